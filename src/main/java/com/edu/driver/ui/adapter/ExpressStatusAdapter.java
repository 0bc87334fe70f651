/*
 * Binds rows as SimpleAdapter does, then shows the company icon only in the first row, loaded from
 * BACK_EXPRESS_IMAGE_URL plus companyId plus .png.
 */
package com.edu.driver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.edu.driver.Constants;
import com.edu.driver.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 快递状态列表适配器，最新一条状态前显示快递公司图标
 */
public class ExpressStatusAdapter extends SimpleAdapter {
	private String companyId;

	public ExpressStatusAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/**
	 * Read at bind time, so call this before the list draws, or call notifyDataSetChanged
	 * afterwards. A null id hides the icon in every row.
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imgVCompany = (ImageView) view.findViewById(R.id.imgV_express_company);
		if (position == 0 && companyId != null) {
			imgVCompany.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Constants.BACK_EXPRESS_IMAGE_URL + companyId + ".png", imgVCompany);
		} else {
			// Recycled rows may still show the icon, so every other row resets it. INVISIBLE keeps
			// the icon's space, so the text stays aligned.
			imgVCompany.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
