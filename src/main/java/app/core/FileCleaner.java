/*
 * Collects file paths and deletes each one when clean runs, passing false to FileUtils.delete;
 * toString reports the base class's getSize as a formatted file size together with the number of
 * collected paths.
 */
package app.core;

import android.text.format.Formatter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FileCleaner extends BaseCleaner implements Cleanable {
    public List<String> fileList = new ArrayList<>();

    public void addFile(String file) {
        fileList.add(file);
    }

    @Override
    public void clean() {
        for (String file : fileList) {
            FileUtils.delete(file, false);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "size:" + Formatter.formatFileSize(ModuleFactory.getApplication(), getSize()) + ",count:" + fileList.size();
    }
}
