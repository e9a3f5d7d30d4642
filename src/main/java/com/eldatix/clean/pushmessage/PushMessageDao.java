/*
 * Stores push messages in the SQLite table push_message_table and reads them back as CleanMessage
 * objects. A lazily created singleton built on the application context owns one DatabaseHelper.
 * The writable and readable handles are each opened once on first use under a shared lock, then
 * reused by every query. Reads, read-status updates and deletes key rows by the local integer
 * column_message_id, while the report status is keyed by the string in column_msg_id. Read status
 * is 0 for unread and 1 for read, and fillMessage copies a positioned cursor row onto a message.
 */
package com.eldatix.clean.pushmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.db.DatabaseHelper;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据访问类
 */
public class PushMessageDao {
	/** lock */
	private final Object lock = new Object();

	/**
	 * Volatile so that the double-checked locking in getSingleton sees a fully constructed
	 * instance.
	 */
	private static volatile PushMessageDao instance;
	private DatabaseHelper dbHelper;
	/**
	 * Volatile for the same double-checked pattern. It stays null if opening the database threw,
	 * and the next call tries again.
	 */
	private volatile SQLiteDatabase writableDatabase;
	private volatile SQLiteDatabase readableDatabase;

	public PushMessageDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * The first caller creates the instance under the class lock; later callers return it without
	 * locking. It is built from the application instance, so it is not tied to any single screen.
	 */
	public static PushMessageDao getSingleton() {
		if (instance == null) {
			synchronized (PushMessageDao.class) {
				if (instance == null) {
					instance = new PushMessageDao(CleanAppApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * 添加一条消息推送记录.
	 *
	 * @param message
	 *            推送消息
	 * @return 消息id
	 */
	public int addMessage(CleanMessage message) {
		// Copies every message field except the local id, the read status and the report status,
		// which this insert leaves unset.
		ContentValues values = new ContentValues();
		values.put("column_type", message.type);
		values.put("column_title", message.title);
		values.put("column_content", message.content);
		values.put("column_icon", message.icon);
		values.put("column_url", message.url);
		values.put("column_url_open_type", message.urlOpenType);
		// The three timestamps each call currentTimeMillis separately, so they can differ
		// slightly.
		values.put("column_timestamp", System.currentTimeMillis());

		values.put("column_feedback_content", message.feedbackContent);
		values.put("column_feedback_timestamp", System.currentTimeMillis());

		values.put("column_feedback_reply_content", message.feedbackReplyContent);
		values.put("column_feedback_reply_image", message.feedbackReplyImage);
		values.put("column_feedback_reply_timestamp", System.currentTimeMillis());
		values.put("column_is_need_wx_login", message.isNeedWxLogin);
		values.put("column_msg_id", message.msgId);
		values.put("column_notify_id", message.notifyId);
		values.put("column_image_width", message.imageWidth);
		values.put("column_image_height", message.imageHeight);
		values.put("column_shareable", message.shareable);
		values.put("column_share_dialog_content", message.shareDialogContent);
		values.put("column_class_code", message.classCode);

		// The row id returned here (or -1 on failure) selects the row read back by the query below.
		long insert = getWritableDatabase().insert("push_message_table", null, values);
		Logger.i(Logger.TAG, "msgtag", "push_message_table biao "+insert);
		// The id returned is that of the row just inserted, looked up by its row id.
		Cursor cursor = getReadableDatabase().query("push_message_table",
				null, "rowid = ?", new String[] {String.valueOf(insert)}, null, null, null);

		// 查询返回，获取插入消息id
		int messageId = 0;
		// A failed insert matches no row and leaves the returned id at 0.
		if (cursor.moveToFirst()) {
			// The returned id is read from column_message_id, the key that the update, delete and
			// lookup methods below use.
			messageId = cursor.getInt(cursor.getColumnIndex("column_message_id"));
		}

		cursor.close();
		return messageId;
	}

	/**
	 * Returns all rows, newest first by insertion timestamp; an empty table gives an empty list.
	 */
	public List<CleanMessage> findAllMessage() {
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---findAllMessage --66-- Thread Name = "+Thread.currentThread().getName());
		List<CleanMessage> list = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query("push_message_table",
				null, null, null, null, null, "column_timestamp desc");
		CleanMessage message;
		while (cursor.moveToNext()) {
			message = new CleanMessage();
			fillMessage(message, cursor);
			list.add(message);
		}
		cursor.close();
		return list;
	}


	/**
	 * Same as findAllMessage, but only rows with read status 1.
	 */
	public List<CleanMessage> findAllReadMessage() {
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---findAllMessage --66-- Thread Name = "+Thread.currentThread().getName());
		List<CleanMessage> list = new ArrayList<>();
		String[] args = new String[]{String.valueOf(1)};
		Cursor cursor = getReadableDatabase().query("push_message_table", null, "column_read_status = ?", args, null, null, "column_timestamp desc");
		CleanMessage message;
		while (cursor.moveToNext()) {
			message = new CleanMessage();
			fillMessage(message, cursor);
			list.add(message);
		}
		cursor.close();
		return list;
	}

	/**
	 * Counts by loading every row into a cursor and taking its row count, so the cost grows with
	 * the table.
	 */
	public int countAllMessage() {
		Cursor cursor = getReadableDatabase().rawQuery("select * from push_message_table",null);
		int size = cursor.getCount();
		cursor.close();
		return size;
	}


	/**
	 * Counts rows with read status 1 in the same way.
	 */
	public int countAllReadMessage() {
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---findAllMessage --66-- Thread Name = "+Thread.currentThread().getName());
		Cursor cursor = getReadableDatabase().rawQuery("select * from push_message_table where column_read_status = ?",
				new String[]{String.valueOf(1)});
		int size = cursor.getCount();
		cursor.close();
		return size;
	}

	/**
	 * Unlike the other counts, any exception is logged and the method returns 0. This includes a
	 * null handle from a database that failed to open.
	 */
	public int countAllUnReadMessage() {
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---findAllMessage --66-- Thread Name = "+Thread.currentThread().getName());
		Cursor cursor = null;
		int size = 0;
		try {
			cursor = getReadableDatabase().rawQuery("select * from push_message_table where column_read_status = ?",
					new String[]{String.valueOf(0)});
			size = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanMessageDao-countAllUnReadMessage-161- ", e);
		}
		return size;
	}


	/**
	 * 标记为已读.
	 *
	 * @param ids 消息ids集合
	 */
	public void updateReadStatusByListId(List<Integer> ids) {
		// Issues one UPDATE per id and adds the rows each one changed to the logged total. For
		// example, ids [3, 9] where only 3 exists log 1, and an empty list logs 0.
		int updateCount = 0;
		ContentValues values = new ContentValues();
		values.put("column_read_status", 1);
		for (int id : ids) {
			updateCount += getWritableDatabase().update("push_message_table",
					values, "column_message_id = ?",
					new String[] {String.valueOf(id)});
		}
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---updateReadStatusByListId --146-- update count = "+updateCount);
	}

	/**
	 * Deletes one id at a time and discards the per-id counts.
	 */
	public void deleteMessageByListId(List<Integer> ids) {
		for (int id : ids) {
			getWritableDatabase().delete("push_message_table",
					"column_message_id = ?",
					new String[] {String.valueOf(id)});
		}
	}

	/**
	 * 根据ID 删除消息.
	 *
	 * @return 删除的条数
	 */
	public int deleteMessageById(int messageId) {
		// Returns how many rows had this column_message_id, which is 0 when none match.
		int deleteCount = getWritableDatabase().delete("push_message_table",
				"column_message_id = ?", new String[] {String.valueOf(messageId)});
		return deleteCount;
	}

	/**
	 * 标记为已读.
	 *
	 * @param id 消息id
	 */
	public void updateReadStatusId(int id) {
		// Same as the list variant but for a single id, and without counting.
		ContentValues values = new ContentValues();
		values.put("column_read_status", 1);
		getWritableDatabase().update("push_message_table", values,
				"column_message_id = ?", new String[] {String.valueOf(id)});

	}

	/**
	 * 通过消息id查询其详情.
	 *
	 * @param messageId 消息id
	 * @return 对应信息实例{@link CleanMessage}
	 */
	public CleanMessage findMessageById(int messageId) {
		// Created before the query, so a missing id yields a blank message instead of null. Only
		// the first matching row is copied.
		CleanMessage message = new CleanMessage();
		Cursor cursor = getReadableDatabase().query("push_message_table", null,
				"column_message_id = ?",
				new String[] {String.valueOf(messageId)}, null, null, null);
		if (cursor.moveToFirst()) {
			fillMessage(message, cursor);
		}
		cursor.close();
		return message;
	}

	/**
	 * 查询所有未读消息.
	 *
	 * @return 消息列表
	 */
	public List<CleanMessage> findUnreadMessage() {
		Logger.i(Logger.TAG,"msgtag","CleanMessageDao---findAllMessage --66-- Thread Name = "+Thread.currentThread().getName());
		List<CleanMessage> list = new ArrayList<>();
		// Selects unread rows (status 0), newest first; the model's unread Flowable emits this
		// list.
		Cursor cursor = getReadableDatabase().query("push_message_table", null,
				"column_read_status = ?",
				new String[] {String.valueOf(0)}, null, null, "column_timestamp desc");
		CleanMessage message;
		while (cursor.moveToNext()) {
			message = new CleanMessage();
			fillMessage(message, cursor);
			list.add(message);
		}
		cursor.close();
		return list;
	}



	/**
	 * Keyed by the string in column_msg_id rather than the local integer id. The model calls this
	 * with status 1 after queuing a click report.
	 */
	public void updateMessageReportStatus(String msgId, int status) {
		ContentValues values = new ContentValues();
		values.put("column_report_status", status);
		getWritableDatabase().update("push_message_table", values,
				"column_msg_id = ?", new String[] {msgId});
	}


	/**
	 * 延迟获取数据库写操作db.
	 *
	 * @return db SQLiteDatabase
	 */
	private SQLiteDatabase getWritableDatabase() {
		// Double-checked under the same lock object as the readable handle. If the helper throws,
		// the stack trace is printed, the field stays null and the caller gets null.
		if (writableDatabase == null) {
			synchronized (lock) {
				if (writableDatabase == null) {
					try {
						writableDatabase = dbHelper.getWritableDatabase();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return writableDatabase;
	}

	/**
	 * 延迟获取数据库读操作db.
	 *
	 * @return db SQLiteDatabase
	 */
	private SQLiteDatabase getReadableDatabase() {
		// Mirrors getWritableDatabase; the readable handle is opened separately and cached the
		// same way.
		if (readableDatabase == null) {
			synchronized (lock) {
				if (readableDatabase == null) {
					try {
						readableDatabase = dbHelper.getReadableDatabase();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return readableDatabase;
	}

	/**
	 * Reads the cursor's current row by column name. The caller must already have moved the cursor
	 * onto a row, as the loops and moveToFirst checks above do.
	 */
	private void fillMessage(CleanMessage message, Cursor cursor) {
		message.messageId = cursor.getInt(cursor.getColumnIndex("column_message_id"));
		message.type = cursor.getInt(cursor.getColumnIndex("column_type"));
		message.title = cursor.getString(cursor.getColumnIndex("column_title"));
		message.content = cursor.getString(cursor.getColumnIndex("column_content"));
		message.icon = cursor.getString(cursor.getColumnIndex("column_icon"));
		message.url = cursor.getString(cursor.getColumnIndex("column_url"));
		message.urlOpenType = cursor.getInt(cursor.getColumnIndex("column_url_open_type"));
		message.timestamp = cursor.getLong(cursor.getColumnIndex("column_timestamp"));

		message.feedbackContent = cursor.getString(cursor.getColumnIndex("column_feedback_content"));
		message.feedbackTimestamp = cursor.getLong(cursor.getColumnIndex("column_feedback_timestamp"));

		message.feedbackReplyContent = cursor.getString(cursor.getColumnIndex("column_feedback_reply_content"));
		message.feedbackReplyImage = cursor.getString(cursor.getColumnIndex("column_feedback_reply_image"));
		message.feedbackReplyTimestamp = cursor.getLong(cursor.getColumnIndex("column_feedback_reply_timestamp"));
		message.readStatus = cursor.getInt(cursor.getColumnIndex("column_read_status"));
		message.isNeedWxLogin = cursor.getInt(cursor.getColumnIndex("column_is_need_wx_login"));
		message.msgId = cursor.getString(cursor.getColumnIndex("column_msg_id"));
		message.reportStatus = cursor.getInt(cursor.getColumnIndex("column_report_status"));
		message.notifyId = cursor.getInt(cursor.getColumnIndex("column_notify_id"));
		message.imageWidth = cursor.getInt(cursor.getColumnIndex("column_image_width"));
		message.imageHeight = cursor.getInt(cursor.getColumnIndex("column_image_height"));
		message.shareable = cursor.getInt(cursor.getColumnIndex("column_shareable"));
		message.shareDialogContent = cursor.getString(cursor.getColumnIndex("column_share_dialog_content"));
		message.classCode = cursor.getString(cursor.getColumnIndex("column_class_code"));
	}

}
