/*
 * Contract for a private-photo list view, combining BaseView with an MvpView typed to
 * PrivatePhotoListener. It covers sort and edit modes, inserting, updating and removing photo
 * beans by index, and reading beans, groups and their photo items. It also covers selection
 * queries and changes by position, bean or photo, including select-all and clear, ending in
 * deleteSelected.
 */
package app.core;

import com.quameza.app.bean.privatephoto.IPhotoItem;
import com.quameza.app.bean.privatephoto.IPrivatePhotoBean;

import java.util.List;

public interface PrivatePhotoManager extends BaseView, MvpView<PrivatePhotoListener> {

	void setSortMode(int sort);

	void setEditMode(boolean isEditMode);

	void addPhotoBean(IPrivatePhotoBean item, int index);

	void updatePhotoBean(IPrivatePhotoBean item, int index);

	void removeAt(int position);

	int getGroupCount(int index);

	IPrivatePhotoBean getPhotoBeanAt(int index, int position);

	List<IPrivatePhotoBean> getPhotoBeans();

	IPrivatePhotoBean getPhotoBean(int position);

	List<IPhotoItem> getPhotoItems(int index);

    boolean isEditable(int selector);

	void clearSelection();

	void toggleSelection(int position);

	int getSelectedCount();

	void selectAll();

	boolean isGroupSelected(int position);

	boolean isPositionSelected(int position);

	boolean isItemSelected(int position);

	int findPhotoPosition(IPhotoItem item, int selector, int p2, int p3);

	boolean isSelected();

	boolean isPhotoSelected(IPhotoItem item, int position);

	boolean isBeanSelected(IPrivatePhotoBean item, int position);

	boolean hasSelection();

	boolean canSelectBean(IPrivatePhotoBean item, int position);

	boolean canSelectPhoto(IPhotoItem item, int position);

	void deleteSelected();
}
