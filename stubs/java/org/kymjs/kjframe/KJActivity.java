/* Stand-in for KJFrame's KJActivity: a small working replacement written from this app's callers. */
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 页面模板：onCreate 中依次 setRootView()、绑定 @BindView 字段、initData()、initWidget()；
 * click = true 的控件点击后交给 widgetClick(View)。
 */
public abstract class KJActivity extends Activity implements View.OnClickListener {

	public Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		setRootView();
		AnnotateUtil.initBindView(this, getWindow().getDecorView());
		initData();
		initWidget();
	}

	/** 设置布局（setContentView） */
	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
