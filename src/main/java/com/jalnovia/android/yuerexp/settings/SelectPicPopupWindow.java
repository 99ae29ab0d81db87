/*
 * Bottom popup inflated from popwin_photo_selector. The take-photo and pick-photo buttons call the
 * listener passed in, while cancel or a tap on the popup's own area outside the buttons closes it.
 */
package com.jalnovia.android.yuerexp.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalnovia.android.yuerexp.R;

/**
 * 选择头像的底部弹出框：拍照、从相册选择交给传入的监听，取消只关闭弹框。
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, because the popup hosts the view through setContentView.
		mMenuView = inflater.inflate(R.layout.popwin_photo_selector, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		// Both buttons share one listener, which has to tell them apart by the clicked view. The
		// popup does not close itself for these buttons.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		// Full screen width and content height, so the popup sits as a strip.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 可获得焦点，返回键可关闭弹框
		this.setFocusable(true);
		// Style used to animate the popup in and out.
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景后，点弹框外部和返回键才能关闭弹框
		ColorDrawable dw = new ColorDrawable(0xEF6F0C);
		this.setBackgroundDrawable(dw);
		// 点弹框中按钮以外的地方关闭弹框
		mMenuView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
