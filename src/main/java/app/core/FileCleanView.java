/*
 * Contract for a manager that holds file lists for cleaning. Lists, sizes and counts are queried
 * or updated by an int type code, and a FileCleanPresenter can observe it.
 */
package app.core;

import com.quameza.app.bean.spaceclean.IFile;

import java.util.List;

public interface FileCleanView extends BaseManager, Observable<FileCleanPresenter> {
    void clearFiles();

    List<IFile> getDuplicateFiles();

    String getFileTitle();

    long getFileSize(int type);

    List<IFile> getFilesByType(int type);

    List<IFile> getImageList();

    List<IFile> getLargeFiles();

    List<IFile> getSelectedFiles();

    long getTotalSize(int type);

    List<IFile> getTrashFiles();

    void refreshFiles();

    void setFileType(int type);

    void updateFileCount(int type, int count);
}
