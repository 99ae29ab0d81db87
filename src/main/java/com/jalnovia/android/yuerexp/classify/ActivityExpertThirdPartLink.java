/*
 * Shows a toolbar with a back button and loads the URL passed in the intent into the WebView. The
 * back button only finishes the screen.
 */
package com.jalnovia.android.yuerexp.classify;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 专家的第三方链接，在本页的 WebView 中打开。
 */
public class ActivityExpertThirdPartLink extends KJActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.wv_third_part_link)
	private WebView thirdPartLink_wv;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_expert_third_part_link);
	}

	@Override
	public void initData() {
		super.initData();
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.expert_third_part_link);
		// 链接在本页打开，不跳到浏览器
		thirdPartLink_wv.setWebViewClient(new WebViewClient());
		// The URL comes only from the intent extra under
		// Var.Intent_Article_Expert_Third_Part_Link, so the starting screen must put it there.
		thirdPartLink_wv.loadUrl(getIntent().getStringExtra(Var.Intent_Article_Expert_Third_Part_Link));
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
}
