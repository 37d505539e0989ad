/*
 * getAudios starts an AsyncTask. Its background step reads every audio path from the media store,
 * sorted by path, and groups the files by parent folder. onPostExecute hands the resulting list to
 * the callback. The task holds the context and the callback until it ends.
 */
package com.oblevio.vj.filepicker.filter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.oblevio.vj.filepicker.filter.callback.FilterResultCallback;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;
import com.oblevio.vj.filepicker.filter.entity.Directory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Queries the media store for audio off the main thread and hands the files, grouped by folder,
 * to the callback on the main thread.
 */
public class FileFilter {

    public static void getAudios(final Context context, final FilterResultCallback<AudioFile> callback) {
        new AsyncTask<Void, Void, List<Directory<AudioFile>>>() {
            @Override
            protected List<Directory<AudioFile>> doInBackground(Void... voids) {
                // A LinkedHashMap keeps insertion order, so folders come out in the order their
                // first file appears in the path-sorted rows.
                LinkedHashMap<String, Directory<AudioFile>> directories = new LinkedHashMap<>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.DATA);
                // A null cursor yields an empty list rather than an error.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        File file = new File(cursor.getString(0));
                        String folder = file.getParent();
                        if (!directories.containsKey(folder)) {
                            directories.put(folder, new Directory<AudioFile>());
                        }
                        directories.get(folder).addFile(new AudioFile(file.getName(), file.getPath()));
                    }
                    cursor.close();
                }
                return new ArrayList<>(directories.values());
            }

            @Override
            protected void onPostExecute(List<Directory<AudioFile>> directories) {
                callback.onResult(directories);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
