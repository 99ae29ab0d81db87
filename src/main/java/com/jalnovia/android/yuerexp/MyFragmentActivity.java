/*
 * Base activity that fixes one setup order in onCreate: set the layout, bind @BindView fields
 * against the window's decor view, then call initData and initWidget. Clicks on bound views reach
 * widgetClick through onClick.
 */
package com.jalnovia.android.yuerexp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 带 Fragment 的界面基类，与 KJActivity 同一套模板：setRootView → 绑定 @BindView 控件 → initData →
 * initWidget；click = true 的控件点击交给 widgetClick。
 */
public abstract class MyFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds this activity so that anonymous listeners in subclasses can pass it where a Context is
	 * needed.
	 */
	public Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		// Must run before binding, because the fields are looked up by id in a window that only
		// has views once the layout is set.
		setRootView();
		AnnotateUtil.initBindView(this, getWindow().getDecorView());
		initData();
		initWidget();
	}

	/** 设置界面布局 */
	public abstract void setRootView();

	/** 初始化数据 */
	public void initData() {
	}

	/** 初始化控件 */
	public void initWidget() {
	}

	/** 控件点击事件 */
	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
