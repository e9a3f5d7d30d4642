/*
 * Writes a file or a folder tree into one zip archive. zipFile opens the archive and closes it in
 * a finally block; addChildren walks folders and builds entry names; add copies one file into its
 * own entry. Entry names are relative to the source folder, so for a folder holding b.txt and
 * c/d.txt the entries are "b.txt" and "c/d.txt". The folder name itself is not stored.
 */
package com.seldeno.next.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives.
 */
public class ZipUtil {
    /**
     * Packs source (a file, or a folder with everything under it, named relative to the folder)
     * into the zip file target.
     */
    public static void zipFile(File source, File target) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        try {
            if (source.isDirectory()) {
                // Starting with an empty prefix keeps the top folder's name out of every entry.
                addChildren(out, source, "");
            } else {
                add(out, source, source.getName());
            }
        } finally {
            out.close();
        }
    }

    private static void addChildren(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder. That folder is then skipped without an
        // error and the rest is still packed.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are added only through their files, so an empty subfolder leaves no
                // entry in the archive.
                addChildren(out, file, prefix + file.getName() + "/");
            } else {
                add(out, file, prefix + file.getName());
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Reached only when the copy succeeded. On an exception the archive is still closed by
        // zipFile's finally block.
        out.closeEntry();
    }
}
