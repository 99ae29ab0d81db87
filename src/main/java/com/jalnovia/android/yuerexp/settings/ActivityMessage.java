/*
 * Shows the user's recent messages in a list and opens a detail page for the one tapped. initData
 * wires the item click, then fetches up to msgCount messages once. A STATUS 1 reply is parsed with
 * fastjson into MessageList and handed to showMessage, which creates the adapter the first time
 * and refreshes it after that. Tapping an item also posts its id to the sign endpoint, whose reply
 * is ignored.
 */
package com.jalnovia.android.yuerexp.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.settings.bean.MessageBean;
import com.jalnovia.android.yuerexp.settings.bean.MessageList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ActivityMessage extends KJActivity {

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(id = R.id.lv_message_list)
    private ListView messageList;

    /**
     * Null until the first non-empty result arrives; from then on the same adapter is refreshed.
     */
    private MessageAdapter mMsgAdapter = null;

    /**
     * Number of messages asked for in the single fetch; nothing in this class changes it, so no
     * further pages are loaded.
     */
    private int msgCount = 10;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_message_center);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        super.initData();

        pageBack_iv.setVisibility(View.VISIBLE);

        pageTitle_tv.setText(R.string.my_message);

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is cast to MessageBean and passed whole as an extra, which
                // needs the bean to be Serializable or Parcelable. The detail page opens before
                // the sign request is sent.
                MessageBean msg = (MessageBean) parent.getAdapter().getItem(position);
                startActivity(new Intent(aty, ActivityMessageDetail.class).putExtra(Var.Intent_Message_Context, msg));
                doSignMyMessage(msg.getMsg_id());
            }
        });

        // Called only from initData, so returning from the detail page does not reload the list.
        doGetMyMessage();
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
     * 获取历史消息列表
     */
    private void doGetMyMessage() {
        try {

            HttpParams params = new HttpParams();
            params.put("count", msgCount);
            params.put("productType", 1);

            HttpPack.KjHttp().post(HttpPack.UrlMyMessage, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        MessageList msgList = JSON.parseObject(t, MessageList.class);
                        // A reply that fails to parse, or has any STATUS other than 1, leaves the
                        // list unchanged; parse errors are printed.
                        if (msgList != null && msgList.getSTATUS() == 1) {
                            showMessage(msgList.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessage(List<MessageBean> msgs) {
        try {
            // A null or empty list is ignored, so an empty result never clears rows already shown.
            if (msgs != null && msgs.size() > 0) {
                if (mMsgAdapter == null) {
                    mMsgAdapter = new MessageAdapter(messageList, msgs, R.layout.item_lv_msg_center);
                    messageList.setAdapter(mMsgAdapter);
                } else {
                    mMsgAdapter.refresh(msgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the message by its id; the reply is not read, so a failed call goes unnoticed here.
     */
    private void doSignMyMessage(String msgId) {
        try {
            HttpParams params = new HttpParams();
            params.put("MsgId", msgId);
            HttpPack.KjHttp().post(HttpPack.UrlSignMessage, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
