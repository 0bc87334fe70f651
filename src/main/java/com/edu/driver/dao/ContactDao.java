/*
 * Writes and reads the contact table through the DatabaseHelper it is given. insert adds one row
 * per call with no duplicate check, and findAll turns each row into a map keyed for list adapters,
 * adding an icon URL built from the company id.
 */
package com.edu.driver.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.edu.driver.Constants;
import com.edu.driver.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//联系人数据访问
public class ContactDao {

	private DatabaseHelper helper;

	public ContactDao(DatabaseHelper helper) {
		this.helper = helper;
	}

	// 保存联系人
	public void insert(String name, String phone, String companyId) {
		ContentValues values = new ContentValues();
		values.put(Constants.COLUMN_CONTACT_NAME, name);
		values.put(Constants.COLUMN_CONTACT_PHONE, phone);
		values.put(Constants.COLUMN_EXPRESS_COMPANY_ID, companyId);
		helper.getWritableDatabase().insert(Constants.TABLE_CONTACT, null, values);
	}

	// 所有联系人，按保存顺序
	public List<Map<String, Object>> findAll() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = helper.getReadableDatabase().query(Constants.TABLE_CONTACT,
				new String[] { Constants.COLUMN_CONTACT_NAME,
						Constants.COLUMN_CONTACT_PHONE,
						Constants.COLUMN_EXPRESS_COMPANY_ID },
				null, null, null, null, Constants.COLUMN_ID);
		try {
			while (cursor.moveToNext()) {
				// Indexes 0 to 2 follow the order of the projection above. For example, company id
				// sf gives BACK_EXPRESS_IMAGE_URL + sf.png, and a null or empty id gives the base
				// URL + .png.
				String companyId = cursor.getString(2);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constants.KEY_CONTACT_NAME, cursor.getString(0));
				map.put(Constants.KEY_CONTACT_PHONE, cursor.getString(1));
				// 快递公司图标
				map.put(Constants.KEY_EXPRESS_COMPANY_ICON, Constants.BACK_EXPRESS_IMAGE_URL
						+ (companyId == null ? "" : companyId) + ".png");
				list.add(map);
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
