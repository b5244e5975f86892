package com.ixnorix.android.phone.database;

import android.database.sqlite.SQLiteDatabase;

import com.ixnorix.android.phone.db.ProjectDBhelper;
import com.ixnorix.android.utils.AppGlobals;

/*************************
 * 工程DB：打开 ProjectDBhelper 的库，并建产品城市记录表
 *************************/
public class ProjectDatabaseHelper {
	public static final String PRODUCT_CITY_INFO = "product_city_info"; // 记录浏览的产品与城市

	/**
	 * Opens the project database, which creates the ProjectDBhelper tables on first use, and adds
	 * the product/city table when it is not there yet.
	 */
	public static void CreateDatabase() {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		db.execSQL(String.format("create table if not exists %s(id integer primary key,b_time text,product_id text,city_id text)", PRODUCT_CITY_INFO));
	}
}
