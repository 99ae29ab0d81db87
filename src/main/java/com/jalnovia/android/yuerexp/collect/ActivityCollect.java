/*
 * Shows the user's saved articles as a paged list, with a title filter and a search box that
 * slides when the soft keyboard opens or closes. Each onResume empties the loaded rows and asks
 * the server for page 0. doQueryCollect posts the page request, and showCollectList appends each
 * successful page to mData and builds or refreshes the adapter. The adapter's scroll listener then
 * starts the next request. mQueryCallBack marks the one request in flight, the text watcher
 * filters mData into mSearchData, and tapping a row opens the FAQ or article detail screen.
 */
package com.jalnovia.android.yuerexp.collect;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.widget.EditTextWithClear;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ActivityCollect extends KJActivity implements View.OnLayoutChangeListener {

    @BindView(id = R.id.frame_content)
    private FrameLayout content_frame;

    @BindView(id = R.id.lv_collect)
    private ListView collect_lv;

    @BindView(id = R.id.et_search)
    private EditTextWithClear search_dt;

    @BindView(id = R.id.relative_search)
    private RelativeLayout search_relative;

    /**
     * Horizontal offset that puts the widened search box where the original-width, centred box
     * began; set once after the first layout and used as the box's resting translation.
     */
    private int mEditTextSlidLen = 0;
    private CollectAdapter adapter = null;

    /**
     * All rows loaded so far, in arrival order; handed to the adapter, which is refreshed from it
     * after each page.
     */
    private List<CollectBean> mData = null;
    /**
     * Rows of mData whose title contains the current search text; rebuilt from scratch on every
     * text change.
     */
    private List<CollectBean> mSearchData = null;
    /**
     * Next page to request; it advances only when a reply with STATUS 1 arrives.
     */
    private int mPageIndex = 0;
    /**
     * Rows asked for per request; a reply with fewer rows marks the last page.
     */
    private final int PAGE_SIZE = 20;

    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_collect);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        MobclickAgent.onResume(this);
        // Every return to the foreground reloads from page 0. Clearing the search text also fires
        // the text watcher, so initData must already have created mData and mSearchData.
        if (mData != null) {
            mData.clear();
        }
        mPageIndex = 0;
        mIsLoadAllDataCompletely = false;
        search_dt.setText(null);
        doQueryCollect();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        try {
            // The footer is the loading row under the last item; addFooterView gives it no data
            // object.
            mFooterView = createSearchMoreFooterView();
            collect_lv.addFooterView(mFooterView);

            search_dt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MobclickAgent.onEvent(aty, "action_collect_page_search"); //统计《我的收藏页面》搜索事件
                    // Only rows already loaded are searched, by case-sensitive substring on the
                    // title. An empty text matches every title, so clearing the box shows all
                    // loaded rows again.
                    mSearchData.clear();
                    for (CollectBean collect : mData) {
                        if (collect.getArticle_title().contains(s)) {
                            mSearchData.add(collect);
                        }
                    }
                    if (adapter != null) {
                        adapter.refresh(mSearchData);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem goes through the list's wrapper adapter, so a tap on the footer row
                    // yields null and is skipped by the check below.
                    CollectBean collect = (CollectBean) parent.getAdapter().getItem(position);
                    if (collect != null) {
                        // FAQ entries open the FAQ detail screen and any other class opens the
                        // article screen; both receive the article id and class.
                        if (collect.getArticle_class() == Var.Article_FAQ_Id) {
                            startActivity(new Intent(aty, ActivityFAQDetail.class)
                                    .putExtra(Var.Intent_Article_AtcId, collect.getArticle_id())
                                    .putExtra(Var.Intent_Article_AtcKd, collect.getArticle_class()));
                        } else {
                            startActivity(new Intent(aty, ActivityArticleDetail.class)
                                    .putExtra(Var.Intent_Article_AtcId, collect.getArticle_id())
                                    .putExtra(Var.Intent_Article_AtcKd, collect.getArticle_class()));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();

        mData = new ArrayList<>();
        mSearchData = new ArrayList<>();
        // Changes to the content frame's bottom edge are how onLayoutChange detects the keyboard.
        content_frame.addOnLayoutChangeListener(this);

        //设置标题栏
        pageBack_iv.setVisibility(View.VISIBLE);
        pageTitle_tv.setText(R.string.settings_my_collect);

        //设置搜索小图标
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, Var.dip2px(getApplicationContext(), 15), Var.dip2px(getApplicationContext(), 15));
        search_dt.setCompoundDrawables(drawable, null, null, null);

        // 动态设置EditText的宽度_延时
        search_dt.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp_search_v = (RelativeLayout.LayoutParams) search_dt.getLayoutParams();
                mEditTextSlidLen = (search_relative.getWidth() - search_dt.getWidth()) / 2;
                lp_search_v.width = search_relative.getWidth() - Var.dip2px(getApplicationContext(), 10);
                search_dt.setLayoutParams(lp_search_v);
                search_dt.setTranslationX(mEditTextSlidLen);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The back icon is bound with click enabled and closes this page.
            case R.id.iv_toolbar_page_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        if (mSearchData != null) {
            mSearchData.clear();
            mSearchData = null;
        }
    }

    private void doQueryCollect() {
        try {
            HttpParams params = new HttpParams();
            // The current page is sent and advances when it arrives, so the first request asks
            // for page 0, the next for page 1.
            params.put("CURPAGE", mPageIndex);
            params.put("SIZE", PAGE_SIZE);
            params.put("OPTYPE", "next");
            params.put("ATCOPTYPE", "05");

            // mQueryCallBack is assigned before post runs, so each callback can compare itself
            // with it. A newer request replaces it, and replies to older requests are then
            // ignored.
            HttpPack.KjHttp().post(HttpPack.UrlCollectList, params, false, mQueryCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (this != mQueryCallBack) {
                        return;
                    }
                    try {
                        CollectList list = JSON.parseObject(t, CollectList.class);
                        // Only STATUS 1 is shown; any other status or a failed request leaves the
                        // list and the page as they were.
                        if (list != null && list.getSTATUS() == 1) {
                            mPageIndex++;
                            showCollectList(list.getOPATCLIST());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Only the current request clears the marker, which allows the scroll trigger
                    // to load again. A stale request that finishes leaves the newer one marked.
                    if (this == mQueryCallBack) {
                        mQueryCallBack = null;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showCollectList(List<CollectBean> collects) {
        // A null list changes nothing: the footer keeps its state and more pages stay allowed.
        if (collects != null) {
            try {
                // A page with fewer than 20 rows ends paging; for example, 7 rows set the flag and
                // hide the footer. A full 20-row page allows another request, and paging stops
                // only when a later reply is short or empty.
                if (collects.size() < PAGE_SIZE) {
                    mIsLoadAllDataCompletely = true;
                    mFooterView.setVisibility(View.GONE);
                }
                mData.addAll(collects);

                // The adapter is built on the first page that arrives and receives the scroll
                // listener at that point; later pages only refresh it from mData.
                if (adapter == null) {
                    adapter = new CollectAdapter(collect_lv, mData, R.layout.item_lv_collect);
                    adapter.addOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // The next page loads only once scrolling stops with the last data row
                            // in view and no request pending, and never after the last page.
                            if (!mIsLoadAllDataCompletely && mQueryCallBack == null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == mData.size() - 1) {
                                mFooterView.setVisibility(View.VISIBLE);
                                doQueryCollect(); //加载下一页数据
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Subtracts one for the last visible position and one more for the
                            // footer row. Example: first 10 with 11 visible puts the footer at
                            // position 20, so lastItemIndex is 19, which equals mData.size() - 1
                            // after one 20-row page.
                            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1; //计算最后一个Item的下标
                        }
                    });
                    collect_lv.setAdapter(adapter);
                } else {
                    adapter.refresh(mData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set once a short page arrives; only onResume resets it.
     */
    private boolean mIsLoadAllDataCompletely = false;
    private View mFooterView;
    /**
     * Position of the last visible data row, kept current by onScroll.
     */
    private int lastItemIndex = 0;
    /**
     * 尚未返回的最近一次查询；返回前不再请求下一页，先前查询的应答不再使用
     */
    private HttpCallBack mQueryCallBack;

    private View createSearchMoreFooterView() {
        View view = LayoutInflater.from(aty).inflate(R.layout.layout_search_more_footer_view, null);
        return view;
    }

    /**
     * Change in pixels of the frame's bottom edge that counts as the keyboard opening or closing.
     */
    int keyHeight = 200;

    /**
     * EditText 针对键盘的弹出做出动画操作
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Requiring both bottoms to be non-zero skips the first layout. Example: a bottom falling
        // from 1800 to 1000 (a change of 800, more than 200) slides the box to 5 dp. A rise of
        // more than 200 slides it back to the resting offset only when the box is empty, so a box
        // holding text stays at 5 dp.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            search_dt.animate().setDuration(500).translationX(Var.dip2px(getApplicationContext(), 5)).start();

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight && search_dt.getText().toString().trim().length() < 1) {
            search_dt.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }
    }

}
