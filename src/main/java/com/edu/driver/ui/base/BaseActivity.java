/*
 * Gives every screen the same custom title bar. onCreate inflates it before the subclass sets its
 * layout, fills it from the customer hooks and installs it as the action bar's custom view.
 * Subclasses override the hooks instead of building a bar themselves.
 */
package com.edu.driver.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.driver.R;

/**
 * 所有页面的基类：在ActionBar上显示标题栏（左侧图标、标题、右侧图标或文字）
 */
public abstract class BaseActivity extends Activity {
	private ImageView imgVTitleLeft;
	private TextView txtVTitle;
	private ImageView imgVTitleRight;
	private TextView txtVTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside super.onCreate, so customerTitle and the other hooks are called before the
		// subclass's own onCreate body and must not rely on fields set there.
		initTitleBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// Inflated without a parent; the layout params are supplied later through setCustomView.
		View titleBar = LayoutInflater.from(this).inflate(R.layout.view_title_bar, null);
		imgVTitleLeft = (ImageView) titleBar.findViewById(R.id.imgV_title_left);
		txtVTitle = (TextView) titleBar.findViewById(R.id.txtV_title);
		imgVTitleRight = (ImageView) titleBar.findViewById(R.id.imgV_title_right);
		txtVTitleRight = (TextView) titleBar.findViewById(R.id.txtV_title_right);

		setCustomerTitle(customerTitle());

		// 左侧图标，默认为返回
		int leftIcon = customerLeftIcon();
		// A value of 0 leaves the icon alone, so its visibility stays as the layout defines it.
		if (leftIcon != 0) {
			imgVTitleLeft.setImageResource(leftIcon);
			imgVTitleLeft.setVisibility(View.VISIBLE);
		}
		View.OnClickListener leftListener = customerLeftListener();
		if (leftListener != null) {
			imgVTitleLeft.setOnClickListener(leftListener);
		}

		// 右侧图标和文字，默认不显示
		int rightIcon = customerRightIcon();
		if (rightIcon != 0) {
			imgVTitleRight.setImageResource(rightIcon);
			imgVTitleRight.setVisibility(View.VISIBLE);
		}
		int rightText = customerRightText();
		if (rightText != 0) {
			txtVTitleRight.setText(rightText);
			txtVTitleRight.setVisibility(View.VISIBLE);
		}
		View.OnClickListener rightListener = customerRightListener();
		// One listener serves both the right icon and the right text.
		if (rightListener != null) {
			imgVTitleRight.setOnClickListener(rightListener);
			txtVTitleRight.setOnClickListener(rightListener);
		}

		// With a theme that has no action bar this is null and the bar is never shown. Its views
		// still exist, so setCustomerTitle still works.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(titleBar, new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** 标题的字符串资源ID */
	public abstract int customerTitle();

	/** 左侧图标，0为不显示 */
	public int customerLeftIcon() {
		return R.drawable.back;
	}

	/** 左侧图标的点击事件，默认关闭当前页面 */
	public View.OnClickListener customerLeftListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	/** 右侧图标，0为不显示 */
	public int customerRightIcon() {
		return 0;
	}

	/** 右侧文字的字符串资源ID，0为不显示 */
	public int customerRightText() {
		return 0;
	}

	/** 右侧图标和文字的点击事件 */
	public View.OnClickListener customerRightListener() {
		return null;
	}

	/** 设置标题 */
	public void setCustomerTitle(int titleId) {
		txtVTitle.setText(titleId);
	}

	/** 设置并显示标题栏右侧文字 */
	public void setRighText(String text) {
		// No click listener is added here. The text only responds to clicks if
		// customerRightListener returned a listener at creation.
		txtVTitleRight.setText(text);
		txtVTitleRight.setVisibility(View.VISIBLE);
	}

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
