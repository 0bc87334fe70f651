/*
 * Shows one contact list at a time under three tabs. Each tap calls showTab, which builds a fresh
 * fragment, swaps it into the content area, takes the title from it and recolors the tabs so that
 * only the chosen one is highlighted.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.ui.base.BaseFragment;
import com.edu.driver.ui.fragment.contact.InternationalContactFragment;
import com.edu.driver.ui.fragment.contact.LocalContactFragment;
import com.edu.driver.ui.fragment.contact.NationalContactFragment;

/**
 * 常用联系人：本地、全国、国际三个标签页
 */
public class ContactsListActivity extends BaseActivity {
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_list);
		// Array order sets the tab index: 0 is local, 1 national and 2 international, matching the
		// switch in showTab.
		tabs = new TextView[] { (TextView) findViewById(R.id.txtV_contact_local),
				(TextView) findViewById(R.id.txtV_contact_national),
				(TextView) findViewById(R.id.txtV_contact_international) };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy is made on each loop pass, so each listener keeps its own index.
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	/**
	 * 切换到指定的标签页
	 */
	private void showTab(int index) {
		BaseFragment fragment;
		// Any index other than 1 or 2 falls back to the local tab.
		switch (index) {
		case 1:
			fragment = new NationalContactFragment();
			break;
		case 2:
			fragment = new InternationalContactFragment();
			break;
		default:
			fragment = new LocalContactFragment();
			break;
		}
		// 先移走上一页的视图，新页面才能找到自己的“暂无数据”视图
		((ViewGroup) findViewById(R.id.layout_contact_content)).removeAllViews();
		// A new fragment is made on every tap, even for the tab already shown, so nothing from the
		// previous visit is kept.
		getFragmentManager().beginTransaction()
				.replace(R.id.layout_contact_content, fragment).commit();
		// Replaces the activity's own contact title with the title of the fragment.
		setCustomerTitle(fragment.customerTitle());

		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				tabs[i].setBackgroundColor(getResources().getColor(R.color.blue_enable));
				tabs[i].setTextColor(getResources().getColor(R.color.white));
			} else {
				tabs[i].setBackgroundResource(R.drawable.border);
				tabs[i].setTextColor(getResources().getColor(android.R.color.black));
			}
		}
	}

	@Override
	public int customerTitle() {
		return R.string.contact;
	}
}
