/*
 * Fills each message row from a MessageBean: the title and content go to the title and summary
 * views, and the modification time is formatted by Var.long2Date with mode 2.
 */
package com.jalnovia.android.yuerexp.settings;

import android.widget.AbsListView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.settings.bean.MessageBean;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MessageAdapter extends KJAdapter<MessageBean>{

	public MessageAdapter(AbsListView view, Collection<MessageBean> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, MessageBean item,	boolean isScrolling) {
		helper.setText(R.id.tv_msg_title, item.getMsg_title());
		helper.setText(R.id.tv_msg_summary, item.getMsg_content());
		helper.setText(R.id.tv_msg_date, Var.long2Date(item.getModifytime(),2));
	}
	
}
