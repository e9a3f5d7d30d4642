/*
 * Creates and upgrades one SQLite database holding one message table. Readers and writers get the
 * database through this helper by table name.
 */
package com.eldatix.clean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database clean_message.db with the push-message table of PushMessageDao: one row
 * per received message, newest by column_timestamp, read when column_read_status is 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "clean_message.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_PUSH_MESSAGE = "push_message_table";

    public DatabaseHelper(Context context) {
        // Passes on only the application context, so the helper keeps no reference to an activity
        // handed in.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // column_message_id is assigned by SQLite and never reused because of AUTOINCREMENT.
        // column_read_status and column_report_status are never null and start at 0 for a new row.
        db.execSQL("CREATE TABLE " + TABLE_PUSH_MESSAGE + " ("
                + "column_message_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "column_type INTEGER, "
                + "column_title TEXT, "
                + "column_content TEXT, "
                + "column_icon TEXT, "
                + "column_url TEXT, "
                + "column_url_open_type INTEGER, "
                + "column_timestamp INTEGER, "
                + "column_feedback_content TEXT, "
                + "column_feedback_timestamp INTEGER, "
                + "column_feedback_reply_content TEXT, "
                + "column_feedback_reply_image TEXT, "
                + "column_feedback_reply_timestamp INTEGER, "
                + "column_read_status INTEGER NOT NULL DEFAULT 0, "
                + "column_is_need_wx_login INTEGER, "
                + "column_msg_id TEXT, "
                + "column_report_status INTEGER NOT NULL DEFAULT 0, "
                + "column_notify_id INTEGER, "
                + "column_image_width INTEGER, "
                + "column_image_height INTEGER, "
                + "column_shareable INTEGER, "
                + "column_share_dialog_content TEXT, "
                + "column_class_code TEXT)");
    }

    /**
     * Any version bump drops the table and builds it again, so every stored message is lost. To
     * change the schema, raise DB_VERSION and edit onCreate, knowing the old rows go.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSH_MESSAGE);
        onCreate(db);
    }
}
