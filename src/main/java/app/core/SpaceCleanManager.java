/*
 * Contract for a space-cleaning view, combining BaseView with an MvpView typed to
 * SpaceCleanListener. It covers scan control (init, start, stop, cancel), recycle groups, grouped
 * and per-type file lists, and selection by item, group or all. It also covers size and progress
 * queries and deleting the selected files.
 */
package app.core;

import com.quameza.app.bean.spaceclean.IFile;
import com.quameza.app.bean.spaceclean.RecycleGroupBean;

import java.util.List;
import java.util.WeakHashMap;

public interface SpaceCleanManager extends BaseView, MvpView<SpaceCleanListener> {
	void stopScan();

	void cancelScan();

	void setItemChecked(int itemCount, boolean isChecked);

	void clearData();

	List<RecycleGroupBean> getRecycleGroups();

	void removeGroup(int index);

	WeakHashMap<Integer, List<IFile>> getGroupedFiles();

	void deleteSelectedFiles();

	void init();

	long getTotalSize();

	List<IFile> getSelectedFiles();

	long getSelectedSize();

	void startScan();

	float getProgress(long total, long totalSize);

	void resetSelection();

	void setGroupSelected(int itemCount, int checkState);

	long getGroupSize(int index);

	void setFilterType(int itemCount);

	boolean hasSelectedItems();

	List<IFile> getAudioFiles();

	List<IFile> getImageList();

	List<IFile> getApkFiles();

	List<IFile> getOtherFiles();


	void selectGroup(RecycleGroupBean group);

	boolean isSelectedAll();
}
