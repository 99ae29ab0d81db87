/*
 * Reads a MessageBean from the intent and shows its title, formatted modify time and content under
 * a toolbar with a back button.
 */
package com.jalnovia.android.yuerexp.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.settings.bean.MessageBean;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 消息详情：显示消息中心传来的 MessageBean 的标题、日期和内容。
 */
public class ActivityMessageDetail extends KJActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.tv_msg_title)
	private TextView msgTitle_tv;
	@BindView(id = R.id.tv_msg_date)
	private TextView msgDate_tv;
	@BindView(id = R.id.tv_msg_content)
	private TextView msgContent_tv;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_msg_detail);
	}

	@Override
	public void initData() {
		super.initData();
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.message_detail);
		// Without the extra, msg is null and the three text views keep their layout defaults.
		MessageBean msg = getIntent().getParcelableExtra(Var.Intent_Message_Context);
		if (msg != null) {
			msgTitle_tv.setText(msg.getMsg_title());
			// 与消息列表相同的日期格式
			msgDate_tv.setText(Var.long2Date(msg.getModifytime(), 2));
			msgContent_tv.setText(msg.getMsg_content());
		}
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
