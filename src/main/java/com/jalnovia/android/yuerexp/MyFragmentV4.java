/*
 * Base fragment whose onCreateView gets a view from inflaterView, binds @BindView fields against
 * it, then calls initData and initWidget with that view before returning it. Clicks on bound views
 * go to widgetClick.
 */
package com.jalnovia.android.yuerexp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * Fragment 基类：inflaterView 得到布局后绑定 @BindView 控件，再依次调用 initData、initWidget；
 * click = true 的控件点击交给 widgetClick。
 */
public abstract class MyFragmentV4 extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflaterView(inflater, container, savedInstanceState);
		// Binding uses the inflated view, so bound fields are usable only after this line, which
		// is why initData and initWidget come after it.
		AnnotateUtil.initBindView(this, view);
		initData();
		initWidget(view);
		return view;
	}

	/** 加载布局 */
	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 初始化数据 */
	protected void initData() {
	}

	/** 初始化控件 */
	protected void initWidget(View parentView) {
	}

	/** 控件点击事件 */
	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
