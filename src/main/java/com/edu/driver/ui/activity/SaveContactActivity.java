/*
 * Saves a contact typed by the user into the local database through ContactDao, linked to the
 * company id passed in the "CompanyId" extra. The phone field is prefilled from the "Phone" extra,
 * and pressing save inserts name, phone and company id, confirms with a toast and closes the
 * screen.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.ui.base.BaseActivity;

public class SaveContactActivity extends BaseActivity {
	private EditText edtTxtContactName;
	private EditText edtTxtContactPhone;
	private EditText edtTxtContactCompany;
	private String expressCompanyId;
	/**
	 * Built when the activity is constructed, using the application context, so it does not depend
	 * on onCreate having run.
	 */
	ContactDao contactDAO = new ContactDao(new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_contact);
		edtTxtContactName = (EditText) findViewById(R.id.edTxt_contact_name);
		edtTxtContactPhone = (EditText) findViewById(R.id.edTxt_contact_phone);
		edtTxtContactCompany = (EditText) findViewById(R.id.edTxt_contact_company);
		expressCompanyId = getIntent().getStringExtra("CompanyId");
		String contactPhone = getIntent().getStringExtra("Phone");
		edtTxtContactPhone.setText(contactPhone);
		Button save = (Button) findViewById(R.id.btn_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No field is checked before the insert; an empty name or phone is stored as an
				// empty string, and the toast and finish follow right after the call.
				contactDAO.insert(edtTxtContactName.getText().toString(),edtTxtContactPhone.getText().toString()
						, expressCompanyId);
				Toast.makeText(SaveContactActivity.this, "保存成功"	, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
	@Override
	public int customerTitle() {
		return R.string.save_contact;
	}
}
