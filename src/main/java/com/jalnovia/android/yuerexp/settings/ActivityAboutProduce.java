/*
 * Shows a back button, the app's version name prefixed with V, and the product introduction link
 * text from HttpPack.
 */
package com.jalnovia.android.yuerexp.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 关于我们：显示版本号和产品介绍的链接。
 */
public class ActivityAboutProduce extends KJActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.tv_version)
	private TextView version_tv;
	@BindView(id = R.id.tv_about_link)
	private TextView link_tv;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_about_produce);
	}

	@Override
	public void initData() {
		super.initData();
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.settings_about_us);
		// For versionName 1.2.0 this shows V1.2.0. If the lookup fails, getVersionName returns an
		// empty string and only V appears.
		version_tv.setText("V" + getVersionName());
		// Set as plain text; this screen adds no click handling to it.
		link_tv.setText(HttpPack.PRODUCT_INTRODUCTION);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		}
	}

	/**
	 * 获取当前版本名称
	 */
	private String getVersionName() {
		String s = "";
		try {
			PackageManager pm = getPackageManager();
			// Flags 0 request only the basic package info, which includes versionName. Any
			// exception is swallowed and the empty default is returned.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			s = pi.versionName;
		} catch (Exception e) {
		}
		return s;
	}
}
