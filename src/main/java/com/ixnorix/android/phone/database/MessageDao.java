package com.ixnorix.android.phone.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.db.ProjectDBhelper;
import com.ixnorix.android.utils.AppGlobals;

/**
 * The message-status operations are DBHelperMethod's (insertMsg, updateMsg, ...); this class adds
 * the product/city record that pages report through itrip://loadPageParameters.
 */
public class MessageDao extends DBHelperMethod {

	/**
	 * Stores b_time, product_id and city_id from the uri's query in the table that
	 * ProjectDatabaseHelper.CreateDatabase made. Returns whether a row was written.
	 */
	public static boolean insertProductCityInfo(Uri uri) {
		SQLiteDatabase db = ProjectDBhelper.getInstance(AppGlobals.getContext());
		ContentValues cv = new ContentValues();
		cv.put("b_time", uri.getQueryParameter("b_time"));
		cv.put("product_id", uri.getQueryParameter("product_id"));
		cv.put("city_id", uri.getQueryParameter("city_id"));
		return db.insert(ProjectDatabaseHelper.PRODUCT_CITY_INFO, null, cv) > 0;
	}
}
