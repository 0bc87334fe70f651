/*
 * Stores chosen locations, one row per address, and lists them newest first. insert deletes any
 * row with the same address and then inserts a fresh one, so the new row gets a higher id and
 * moves to the top of findAll, which sorts by id descending.
 */
package com.edu.driver.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.edu.driver.Constants;
import com.edu.driver.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选过的位置历史
public class LocationHistory {

	private DatabaseHelper helper;

	public LocationHistory(DatabaseHelper helper) {
		this.helper = helper;
	}

	// 保存位置，同一地址只保留最新的一条
	public void insert(String address, String latitude, String longitude,
			String district) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The match is on the exact string, so an address that differs by one character is kept as
		// a separate row.
		db.delete(Constants.TABLE_LOCATION, Constants.COLUMN_LOCATION + " = ?",
				new String[] { address });
		ContentValues values = new ContentValues();
		values.put(Constants.COLUMN_LOCATION, address);
		// Double.valueOf throws on null or non-numeric text. By then the old row for this address
		// is already deleted and nothing new is written.
		values.put(Constants.COLUMN_LATITUDE, Double.valueOf(latitude));
		values.put(Constants.COLUMN_LONGITUDE, Double.valueOf(longitude));
		values.put(Constants.COLUMN_DISTRICT, district);
		db.insert(Constants.TABLE_LOCATION, null, values);
	}

	// 所有位置，最新的在前
	public List<Map<String, Object>> findAll() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = helper.getReadableDatabase().query(Constants.TABLE_LOCATION,
				new String[] { Constants.COLUMN_LOCATION,
						Constants.COLUMN_DISTRICT, Constants.COLUMN_LATITUDE,
						Constants.COLUMN_LONGITUDE },
				null, null, null, null, Constants.COLUMN_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constants.KEY_ADDRESS, cursor.getString(0));
				map.put(Constants.KEY_DISTRICT, cursor.getString(1));
				// Latitude and longitude come back as Double values from the REAL columns.
				map.put(Constants.KEY_LATITUDE, cursor.getDouble(2));
				map.put(Constants.KEY_LONGITUDE, cursor.getDouble(3));
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
