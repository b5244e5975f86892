/*
 * Owns the on-disk schema of project.db and hands out a lazily created, process-wide writable
 * database. onCreate builds all three tables on a fresh install, while onUpgrade only adds the
 * order-share table for databases created at version 1. Table names are public constants used by
 * the query helpers.
 */
package com.ixnorix.android.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnorix.android.utils.LogUtils;

/*************************
 * 工程DB操作类，创表、增删改
 *************************/
public class ProjectDBhelper extends SQLiteOpenHelper {
	private String TAG = "ProjectDBhelper";
	public static final String MSG_STATUS = "msg_status"; // 记录消息状态
	public static final String MSG_MAX = "msg_max"; // 记录最大id
	public static final String ORDER_SHARE_SHOWED_IDS = "order_share_showed_ids"; // 记录已显示分享弹窗的订单号

	public ProjectDBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private static ProjectDBhelper pd;

	/**
	 * Synchronized so two threads can't create separate helpers; the context passed on the first
	 * call is the one kept. Every call asks the same helper for its writable database.
	 */
	public static synchronized SQLiteDatabase getInstance(Context context) {
		if (null == pd) {
			// Schema version 2: raising it triggers onUpgrade on existing installs.
			pd = new ProjectDBhelper(context, "project.db", null, 2);
		}
		return pd.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i(TAG, "Sql oncreate ------>>>>");
		// Failures are only logged, so a partly created schema is not reported to the caller.
		try {
			String sql = String.format("create table %s(id integer primary key,uid text,msg_id integer,status integer)", MSG_STATUS);
			db.execSQL(sql);
			sql = String.format("create table %s(id integer primary key,uid text,max_id integer)", MSG_MAX);
			db.execSQL(sql);
			sql = String.format("create table %s(id integer primary key,uid text,order_id text)", ORDER_SHARE_SHOWED_IDS);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An install at version 1 upgrading to 2 passes this check and gains the order-share
		// table; fresh installs get it from onCreate instead.
		if (oldVersion <= 1) {
			// 如果数据库版本<=1则添加新表ORDER_SHARE_SHOWED_IDS
			String sql = String.format("create table %s(id integer primary key,uid text,order_id text)", ORDER_SHARE_SHOWED_IDS);
			db.execSQL(sql);
		}
	}
}
