/*
 * Shows a paged list of topic articles for one sub-topic, loading pages from the more-topic URL as
 * the user scrolls and opening an article's detail screen on tap. initData reads the sub-topic id
 * and timestamp from the launching Intent and sends the first request. Each successful reply
 * advances the page counter and passes its rows to reflashListViewData, which appends them to
 * mData and creates the adapter on the first page or refreshes it later. The adapter's scroll
 * listener, attached with the first page, starts each further request, and mMoreCallBack serves as
 * the in-flight flag, so at most one request is pending at a time.
 */
package com.jalnovia.android.yuerexp.moremodule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.home.beans.TopicDetailInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ActivityMoreModule extends KJActivity {
    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;
    @BindView(id = R.id.lv_article_list, click = false)
    private ListView mArticleList;

    /**
     * Only this view is bound with click=true, so it is the only view whose clicks reach
     * widgetClick.
     */
    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;

    /**
     * Page number sent as CURPAGE. It starts at 0 and advances once per page that arrives.
     */
    private int mPageIndex =0;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private final int mPageSize = 20;
    /**
     * Timestamp from the launching Intent, sent unchanged as PSTM with every page.
     */
    private String mPsTm ="";
    /**
     * Sub-topic id from the Intent, sent as SUBID with every page.
     */
    private int mSubId = 0;

    /**
     * Loading row under the list; hidden once the last page arrives and shown again while a
     * further page is fetched.
     */
    private View mFooterView;
    private MoreModuleAdapter mMoreAdapter = null;
    /**
     * Set once a page comes back short; after that the scroll listener stops requesting.
     */
    private boolean mIsLoadAllDataCompletely = false;
    /**
     * All rows received so far, in arrival order; created only when the Intent carries both
     * extras, and the same list is handed to the adapter.
     */
    private List<TopicDetailInfo> mData;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_more_module);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart and onResume here pair with onPageEnd and onPause in
        // onPause.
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
    public void initWidget() {
        super.initWidget();

        // Added here, before reflashListViewData sets any adapter, so the footer sits below the
        // rows.
        mFooterView = createSearchMoreFooterView();
        mArticleList.addFooterView(mFooterView);

        mArticleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击“加载更多”底部视图时无对应数据
                if (parent.getAdapter().getItem(position) == null) {
                    return;
                }
                // Opens the detail screen with the topic article kind and the tapped row's article
                // id.
                startActivity(
                        new Intent(aty, ActivityArticleDetail.class)
                                .putExtra(Var.Intent_Article_AtcKd, Var.Article_Topic_Id)
                                .putExtra(Var.Intent_Article_AtcId,
                                        ((TopicDetailInfo) parent.getAdapter()
                                                .getItem(position))
                                                .getArticle_id()));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        pageTitle_tv.setText(R.string.module_text);
        pageBack_iv.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            // Nothing is loaded unless both the sub-topic id and the timestamp are present; mData
            // stays null otherwise.
            if (intent.hasExtra(Var.Intent_Topic_SubId) && intent.hasExtra(Var.Intent_Topic_Time_Stamp)) {
                mData = new ArrayList<TopicDetailInfo>();
                mSubId = intent.getIntExtra(Var.Intent_Topic_SubId, -1);
                mPsTm = intent.getStringExtra(Var.Intent_Topic_Time_Stamp);
                // First request, sent with page 0.
                doMoreTopic();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mData is null when the Intent lacked the extras, hence the check.
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    private void doMoreTopic() {
        try {
            HttpParams params = new HttpParams();
            params.put("SUBID", mSubId);
            // The first request sends 0 and the second sends 1. The counter moves on when a
            // page arrives, so a failed page is asked for again.
            params.put("CURPAGE", mPageIndex);
            params.put("OPTYPE", "next");
            params.put("SIZE", mPageSize);
            params.put("PSTM", mPsTm);

            // mMoreCallBack is assigned while the argument is built, before post runs, so it is
            // non-null for as long as the request is pending; onFinish clears it, after success or
            // failure, which lets the scroll listener ask again.
            HttpPack.KjHttp().post(HttpPack.UrlGetMoreTopic, params, false, mMoreCallBack = new HttpCallBack() {

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mMoreCallBack = null;
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        MoreModuleList moreModule = JSON.parseObject(t, MoreModuleList.class);
                        // Only STATUS 1 counts as a page: the counter advances and the rows are
                        // shown. Any other status, unparsable JSON or a null body leaves
                        // mPageIndex as it is, so the same page is asked for next time.
                        if ((moreModule != null) && (moreModule.getSTATUS() == 1)) {
                            mPageIndex++;
                            reflashListViewData(moreModule.getSubInfos());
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

    private void reflashListViewData(List<TopicDetailInfo> data) {
        // A null row list changes nothing here, although mPageIndex has already moved on.
        if ((data != null)) {
            try {
                // Example: with mPageSize 20, pages of 20 and then 7 rows give 27 rows and end
                // paging; if the total is an exact multiple of 20, one more request returns fewer
                // rows, for instance 0, and ends it then.
                if (data.size() < mPageSize) {
                    mIsLoadAllDataCompletely = true;
                    mFooterView.setVisibility(View.GONE);
                }
                mData.addAll(data);
                // First page: build the adapter over mData itself and attach the paging listener
                // through it; later pages only refresh, since mData already holds the new rows.
                if (mMoreAdapter == null) {
                    mMoreAdapter = new MoreModuleAdapter(mArticleList, mData,
                            R.layout.item_more_topic);
                    mMoreAdapter.addOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // The next page is requested only when scrolling stops, the last data
                            // row is in view, no request is pending and more pages may exist.
                            if (!mIsLoadAllDataCompletely && mMoreCallBack == null && scrollState == SCROLL_STATE_IDLE
                                    && lastItemIndex == mData.size() - 1) {
                                mFooterView.setVisibility(View.VISIBLE);
                                doMoreTopic();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int first, int visibleItem,
                                int totalItem) {
                            // The footer counts as one visible item, so one more is subtracted to
                            // get the last data row's position. Example: with 20 rows and the
                            // footer all on screen from first 0, visibleItem is 21 and
                            // lastItemIndex is 19, which equals mData.size() - 1.
                            lastItemIndex = first + visibleItem - 1 - 1;
                        }
                    });
                    mArticleList.setAdapter(mMoreAdapter);
                } else {
                    mMoreAdapter.refresh(mData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 保存最后一行数据的位置
    private int lastItemIndex = 0;
    // 尚未返回的查询，返回前不再请求下一页
    private HttpCallBack mMoreCallBack;

    /**
     * Builds the loading footer from its layout.
     */
    private View createSearchMoreFooterView() {
        View v = LayoutInflater.from(aty).inflate(R.layout.layout_search_more_footer_view, null);
        return v;
    }
}
