package com.edu.driver.ui.base;

import android.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	/** 标题的字符串资源ID */
	public abstract int customerTitle();
}
