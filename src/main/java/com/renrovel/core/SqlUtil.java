/*
 * Thin helpers over SQLite databases in the app's private storage: each call opens '<dbName>.db'
 * through AppContext's Context, creating it if absent, runs one statement or query and closes the
 * handle before returning. AppContext.setContext must have run first.
 */
package com.renrovel.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlUtil {
	/**
	 * 获取SQLite操作句柄
	 * 
	 * @param dbName
	 *            数据库名称
	 */
	public static SQLiteDatabase getSQLiteDatabase(String dbName) {
		SQLiteDatabase sqliteDatabase = AppContext.getContext()
				.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE,
						null);
		return sqliteDatabase;
	}

	/**
	 * 创建数据表
	 * 
	 * @param sql
	 *            SQL语句
	 */
	public static void createTable(String dbName, String sql) {
		SQLiteDatabase sqliteDatabase = getSQLiteDatabase(dbName);
		sqliteDatabase.execSQL(sql);
		sqliteDatabase.close();
	}

	/**
	 * 插入数据
	 * 
	 * @param sql
	 *            SQL语句
	 * @param args
	 *            参数列表
	 */
	public static void insert(String dbName, String sql, Object[] args) {
		SQLiteDatabase sqliteDatabase = getSQLiteDatabase(dbName);
		// args bind to '?' placeholders in sql, so values are not spliced into the statement text.
		sqliteDatabase.execSQL(sql, args);
		sqliteDatabase.close();
	}

	/**
	 * 更新数据库记录
	 * 
	 * @param dbName
	 *            数据库名称
	 * @param tableName
	 *            表名称
	 * @param cv
	 *            数据内容
	 * @param whereClause
	 *            条件语句
	 * @param whereArgs
	 *            判断
	 */
	public static void update(String dbName, String tableName, ContentValues cv,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase sqliteDatabase = getSQLiteDatabase(dbName);
		// whereArgs fill the '?' marks in whereClause; a null whereClause updates every row.
		sqliteDatabase.update(tableName, cv, whereClause, whereArgs);
		sqliteDatabase.close();
	}

	/**
	 * SQL语句查询
	 * 
	 * @param sql
	 *            SQL语句
	 * @param args
	 *            参数列表
	 */
	public static List select(String dbName, String sql, String[] args) {
		SQLiteDatabase sqliteDatabase = getSQLiteDatabase(dbName);
		Cursor c = sqliteDatabase.rawQuery(sql, args);
		List results = new ArrayList();
		while (c.moveToNext()) {
			List row = new ArrayList();
			int colNum = c.getColumnCount();
			for (int i = 0; i < colNum; i++) {
				row.add(c.getString(i));
			}
			results.add(row);
		}
		sqliteDatabase.close();
		return results;
	}
}
