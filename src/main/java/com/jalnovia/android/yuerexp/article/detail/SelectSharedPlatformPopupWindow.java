/*
 * Bottom-anchored popup offering four share platforms. Each platform item forwards its click to
 * the listener passed in, while the cancel button or a tap on the popup's root view closes it.
 */
package com.jalnovia.android.yuerexp.article.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;

/**
 * 底部弹出popupWindow框
 */
public class SelectSharedPlatformPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btn_cancel;

	/**
	 * The items are found by id in the shared_platform layout, so the caller's listener must
	 * switch on those same ids, as ActivityFAQDetail.widgetClick does.
	 */
	@SuppressWarnings("deprecation")
	public SelectSharedPlatformPopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shared_platform, null);
		TextView WeChat = (TextView) mMenuView.findViewById(R.id.txtWechat);
		TextView WechatMoments = (TextView) mMenuView
				.findViewById(R.id.txtWechatMoments);
		TextView QQ = (TextView) mMenuView.findViewById(R.id.txtQQ);
		TextView SinaWeiBo = (TextView) mMenuView.findViewById(R.id.txtSinaWeiBo);
		WeChat.setOnClickListener(itemsOnClick);
		WechatMoments.setOnClickListener(itemsOnClick);
		QQ.setOnClickListener(itemsOnClick);
		SinaWeiBo.setOnClickListener(itemsOnClick);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch focus while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xEF6F0C);
		this.setBackgroundDrawable(dw);
		// Taps that land on the root area dismiss the popup; clicks on child views with their own
		// listeners are handled by those listeners instead.
		mMenuView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
