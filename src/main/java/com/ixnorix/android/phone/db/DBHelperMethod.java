/*
 * Static helpers that read and write the three tables of the shared project database, each scoped
 * by a user id. Every method fetches the single writable database from ProjectDBhelper.getInstance
 * using the global application context, so no open or close calls are needed around them.
 * Exceptions are caught and printed rather than thrown, so callers only see an empty list, zero or
 * false. Message status rows and the per-user maximum id are independent tables; keeping them
 * consistent is left to the caller.
 */
package com.ixnorix.android.phone.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程DB操作类，增删改查操作
 */
public class DBHelperMethod {
	private static String TAG = DBHelperMethod.class.getCanonicalName();

	/**
	 * Reads every status row stored for the user, mapping the msg_id column into the entity id.
	 * Returns an empty list when there are no rows or the query fails, and the cursor is closed in
	 * finally either way.
	 */
	public static List<MessageStatusEntity> getMegStsList(String uid) {
		List<MessageStatusEntity> stsList = new ArrayList<MessageStatusEntity>();
		Cursor c = null;
		try {
			SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
			String sql = String.format("SELECT * FROM %s WHERE uid=?", ProjectDBhelper.MSG_STATUS);
			LogUtils.i(TAG, "SQL==" + sql);
			c = db.rawQuery(sql, new String[] { uid });
			while (c.moveToNext()) {
				MessageStatusEntity sts = new MessageStatusEntity();
				sts.setId(c.getInt(c.getColumnIndex("msg_id")));
				sts.setStatus(c.getInt(c.getColumnIndex("status")));
				stsList.add(sts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return stsList;
	}

	public static boolean insertMsg(MessageStatusEntity sts, String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		boolean isSuccess = false;
		cv.put("uid", uid);
		cv.put("msg_id", sts.getId());
		cv.put("status", sts.getStatus());
		try {
			// SQLiteDatabase.insert returns -1 on failure and the new row id otherwise; since id
			// is an integer primary key, row ids start at 1, so a value above 0 means the row was
			// written.
			if (db.insert(ProjectDBhelper.MSG_STATUS, null, cv) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean updateMsg(MessageStatusEntity sts, String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		boolean isSuccess = false;
		cv.put("uid", uid);
		cv.put("msg_id", sts.getId());
		cv.put("status", sts.getStatus());
		try {
			// Matches on both msg_id and uid, so the same message id can hold separate statuses
			// for different users; returns false when no row matched, which separates a missing
			// row from a changed one.
			if (db.update(ProjectDBhelper.MSG_STATUS, cv, "msg_id=? and uid=?", new String[] { String.valueOf(sts.getId()), uid }) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteMsg(String uid, String msgId) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		boolean isSuccess = false;
		try {
			if (db.delete(ProjectDBhelper.MSG_STATUS, "msg_id=? and uid=?", new String[] { msgId, uid }) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteAllMsg(String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		boolean isSuccess = false;
		try {
			String sql = String.format("delete from %s where uid=?", ProjectDBhelper.MSG_STATUS);
			LogUtils.i(TAG, "sql==" + sql);
			// execSQL reports no row count, so success here only means no exception was thrown,
			// even when the user had no rows.
			db.execSQL(sql, new Object[] { uid });
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static int getMsgMaxId(String uid) {
		Cursor c = null;
		int maxId = 0;
		try {
			SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
			String sql = String.format("SELECT * FROM %s WHERE uid=?", ProjectDBhelper.MSG_MAX);
			LogUtils.i(TAG, "SQL==" + sql);
			c = db.rawQuery(sql, new String[] { uid });
			// If several rows exist for the user, the value from the last row the cursor returns
			// wins; with no rows or on error the result stays 0.
			while (c.moveToNext()) {
				maxId = c.getInt(c.getColumnIndex("max_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return maxId;
	}

	public static boolean insertMsgMaxId(int maxId, String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		boolean isSuccess = false;
		cv.put("uid", uid);
		cv.put("max_id", maxId);
		try {
			if (db.insert(ProjectDBhelper.MSG_MAX, null, cv) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean updateMsgMaxId(int maxId, String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		boolean isSuccess = false;
		cv.put("uid", uid);
		cv.put("max_id", maxId);
		try {
			// Filters by uid alone, so every max-id row of that user is overwritten with the new
			// value.
			if (db.update(ProjectDBhelper.MSG_MAX, cv, "uid=?", new String[] { uid }) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteMsgMaxId(String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		boolean isSuccess = false;
		try {
			if (db.delete(ProjectDBhelper.MSG_MAX, "uid=?", new String[] { uid }) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	// 获取已显示分享弹窗的订单号
	public static List<String> getOrderShareAlertList(String uid) {
		List<String> idList = new ArrayList<String>();
		Cursor c = null;
		try {
			SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
			String sql = String.format("SELECT * FROM %s WHERE uid=?", ProjectDBhelper.ORDER_SHARE_SHOWED_IDS);
			LogUtils.i(TAG, "SQL==" + sql);
			c = db.rawQuery(sql, new String[] { uid });
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("order_id"));
				idList.add(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return idList;
	}

	/**
	 * Stores the order id as text; nothing stops the same order id from being inserted twice for a
	 * user.
	 */
	public static boolean insertOrderShareAlertId(String id, String uid) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		boolean isSuccess = false;
		cv.put("uid", uid);
		cv.put("order_id", id);
		try {
			if (db.insert(ProjectDBhelper.ORDER_SHARE_SHOWED_IDS, null, cv) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
