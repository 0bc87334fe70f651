/*
 * Creates the contact and location tables on first open, each with an autoincrement id column that
 * the DAOs sort by. Any version change drops both tables and recreates them empty.
 */
package com.edu.driver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.edu.driver.Constants;

//本地数据库：联系人表和位置历史表
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Constants.TABLE_CONTACT + " ("
				+ Constants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Constants.COLUMN_CONTACT_NAME + " TEXT, "
				+ Constants.COLUMN_CONTACT_PHONE + " TEXT, "
				+ Constants.COLUMN_EXPRESS_COMPANY_ID + " TEXT)");
		db.execSQL("CREATE TABLE " + Constants.TABLE_LOCATION + " ("
				+ Constants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Constants.COLUMN_LOCATION + " TEXT, "
				+ Constants.COLUMN_LATITUDE + " REAL, "
				+ Constants.COLUMN_LONGITUDE + " REAL, "
				+ Constants.COLUMN_DISTRICT + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading removes all saved contacts and location history with no migration, so raising
		// the version passed to the constructor wipes this data.
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_CONTACT);
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_LOCATION);
		// Recreating through onCreate keeps both table schemas defined in one place.
		onCreate(db);
	}
}
