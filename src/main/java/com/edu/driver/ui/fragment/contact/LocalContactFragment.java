/*
 * Lists contacts stored in the local database. onCreateView inflates the layout and keeps the
 * ListView. onActivityCreated then loads every row through ContactDao, flags the empty state when
 * there are none, and binds the rows with ContactItemAdapter. The list field must therefore be set
 * before onActivityCreated runs.
 */
package com.edu.driver.ui.fragment.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.ui.adapter.ContactItemAdapter;
import com.edu.driver.ui.adapter.NetImageSimpleAdapter;
import com.edu.driver.ui.base.BaseFragment;
import com.huodull.driver.control.DataStatusViewControl;

import java.util.List;
import java.util.Map;

public class LocalContactFragment extends BaseFragment {

	//本地物流列表视图
	ListView         lstVContact;
	//ListView Adapter列表
	NetImageSimpleAdapter adapterContact;
	//联系人数据，key-->String,value-->Object
	List<Map<String, Object>> contactList;
	//实例化联系人DAO
	ContactDao contactDAO =  new ContactDao(new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_contact,null);
		lstVContact = (ListView) rootView.findViewById(R.id.lstV_contacts);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//初始化联系人列表
		contactList  = contactDAO.findAll();
		Log.e("contactList", contactList.size() + "");
		// With zero rows the empty-state view is shown, but the adapter below is still set, so the
		// list is bound in both cases.
		if(contactList.size() == 0){
			//view空状态
			DataStatusViewControl.setViewStatus(getActivity(),true);
		}
		// Each map key fills the view id at the same index: company icon to the icon view, name to
		// the name view, phone to the phone view.
		adapterContact = new ContactItemAdapter(getActivity(),contactList,R.layout.layout_item_contact,
				new String[]{"ExpressCompanyIcon","ContactName","ContactPhone"},
				new int[]{R.id.imgV_contact_icon,R.id.txtV_contact_name,R.id.txtV_contact_phone});
		lstVContact.setAdapter(adapterContact);
	}

	@Override
	public int customerTitle() {
		return R.string.contact;
	}
}
