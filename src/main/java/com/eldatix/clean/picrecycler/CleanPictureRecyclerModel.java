/*
 * Lists the recycler directory on external storage inside a Flowable, so the disk access runs only
 * on subscription, on whatever scheduler the subscriber chooses. Each subscription emits one
 * array: regular files with the recycler suffix, sorted by last-modified time, newest first.
 */
package com.eldatix.clean.picrecycler;

import android.os.Environment;

import com.eldatix.clean.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * The pictures in the picture recycler (deleted pictures kept as "name.cmrec" in
 * Constants.CLEAN_PICTURE_RECYLER_PATH), newest first.
 */
public class CleanPictureRecyclerModel implements PictureRecyclerContract.PictureRecyclerModel {
    @Override
    public Flowable<File[]> getRecyclerPicture() {
        return Flowable.fromCallable(new Callable<File[]>() {
            @Override
            public File[] call() {
                // The constant is appended to the storage root's path string, so it has to start
                // with a separator.
                File dir = new File(Environment.getExternalStorageDirectory() + Constants.CLEAN_PICTURE_RECYLER_PATH);
                File[] files = dir.listFiles();
                List<File> kept = new ArrayList<>();
                // listFiles gives null when the directory is missing or unreadable. That case is
                // treated as empty, so the result is an empty array rather than an error.
                for (File file : files == null ? new File[0] : files) {
                    if (file.isFile() && file.getName().endsWith(Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX)) {
                        kept.add(file);
                    }
                }
                Collections.sort(kept, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Comparing b before a puts the newest first. Long.compare avoids the
                        // overflow that subtracting times could cause.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                return kept.toArray(new File[0]);
            }
        });
    }
}
