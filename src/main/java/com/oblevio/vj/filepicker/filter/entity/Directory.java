package com.oblevio.vj.filepicker.filter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder, as the media store query groups them.
 */
public class Directory<T extends BaseFile> {
    private List<T> files = new ArrayList<>();

    public List<T> getFiles() {
        // Returns the live list, so additions change this folder.
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
