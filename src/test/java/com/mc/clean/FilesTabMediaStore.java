/*
 * Acts as the provider for the "media" authority and keeps every registered file in one in-memory
 * files table. install registers it, and add writes a row through the content resolver for a file
 * already on disk. query narrows by media_type when the URI path names images, audio or video, so
 * one table answers the Files, Images, Audio and Video URIs alike. insert, delete and update
 * ignore the URI and act on the whole table.
 */
package com.mc.clean;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media store for the files-tab tests: one files table behind the "media" authority, read
 * through the Files, Images, Audio and Video URIs (by media_type) the way the app asks it.
 */
public class FilesTabMediaStore extends ContentProvider {
    /**
     * These are the columns the app's queries can project or filter on. SQLite rejects a query
     * naming any other column.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, title TEXT,"
            + " _display_name TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER, media_type INTEGER,"
            + " duration INTEGER, artist TEXT, album TEXT, bucket_id TEXT, bucket_display_name TEXT, width INTEGER,"
            + " height INTEGER, orientation INTEGER, datetaken INTEGER";
    private SQLiteDatabase db;

    /** Registers the store; call in @Before. */
    public static void install() {
        // Must run before anything queries the media authority. FilesTabRobot.setUpDevice does
        // this.
        Robolectric.setupContentProvider(FilesTabMediaStore.class, "media");
    }

    /** Inserts a row for an existing file through the content resolver. */
    public static Uri add(File file, String mimeType, int mediaType) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("mime_type", mimeType);
        String name = file.getName();
        v.put("_display_name", name);
        // The title is the name up to its last dot, so report_2024.doc gives report_2024. A name
        // without a dot is kept whole.
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_size", file.length());
        // Times are stored in seconds, so lastModified's milliseconds are divided by 1000.
        v.put("date_modified", file.lastModified() / 1000);
        v.put("date_added", file.lastModified() / 1000);
        v.put("media_type", mediaType);
        v.put("duration", 1000);
        return org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Files.getContentUri("external"), v);
    }

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so each new provider instance starts from an
        // empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        return true;
    }

    /**
     * Returns the media_type code for the typed URIs: 1 for images, 2 for audio, 3 for video,
     * matching MediaStore's file media types. Any other path, such as the files URI that add uses,
     * gets null and sees every row.
     */
    private static String mediaTypeOf(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return "1";
        } else if (path.contains("/audio/")) {
            return "2";
        } else if (path.contains("/video/")) {
            return "3";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        String type = mediaTypeOf(uri);
        if (type != null) {
            qb.appendWhere("media_type = " + type);
        }
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the URI with the new row id appended. db.insert gives -1 on failure, and that -1
        // ends up in the URI.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }
}
