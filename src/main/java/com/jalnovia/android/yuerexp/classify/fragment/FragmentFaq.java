/*
 * Shows FAQ search results, page by page, for the search key passed in the fragment arguments.
 * initData sends the request for page 0, and each response with status 1 is appended to one shared
 * list that backs the adapter. The adapter is built when the first page arrives. Its scroll
 * listener asks for the next page when the list comes to rest on its last row, no request is
 * pending and no short page has arrived yet. mSearchCallBack is set when a request is posted and
 * cleared in onFinish, and the scroll listener treats it as the pending-request marker. Tapping a
 * row opens the FAQ detail screen for that article.
 */
package com.jalnovia.android.yuerexp.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.MyFragmentV4;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBean;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBeanList;
import com.jalnovia.android.yuerexp.classify.ActivitySearchResult;
import com.jalnovia.android.yuerexp.classify.FAQAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class FragmentFaq extends MyFragmentV4{
    @BindView(id = R.id.lv_article_list) private ListView articles_lv;

    private FAQAdapter adapterFAQ = null;
    /**
     * Footer row below the results. It is shown when a next page is requested and hidden for good
     * once a short page arrives.
     */
    private View mLoadMoreFooterView;
    /**
     * Zero-based page sent as CURPAGE. The first request uses 0, and each load-more asks for the
     * next page and raises it when that page arrives.
     */
    private int mFaqPageIndex = 0;
    private String mSearchKey;
    private List<ArticleFAQBean>mListFaq = null;
    /**
     * Last parsed response; only its status and article list are read.
     */
    private ArticleFAQBeanList mShowDataFaqList = null;
    /**
     * Set once a page comes back with fewer rows than SIZE; from then on scrolling requests
     * nothing more.
     */
    private boolean mIsLoadAllDataCompletely;
    /**
     * Adapter position worked out in onScroll and compared with the last data index to decide when
     * to load more.
     */
    private int lastItemIndex = 0;
    /**
     * 尚未返回的查询，返回前不再请求下一页
     */
    private HttpCallBack mSearchCallBack;

    public FragmentFaq() {
        mIsLoadAllDataCompletely = false;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_classif_listview,
                container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page session spans only the resumed
        // time, keyed by class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The footer is added here, before reflashFAQData sets the adapter, and it takes the
        // position right after the last data row.
        mLoadMoreFooterView = createSearchMoreFooterView();
        articles_lv.addFooterView(mLoadMoreFooterView);
        articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleFAQBean data = (ArticleFAQBean)parent.getAdapter().getItem(position);
                // the load-more footer has no bean behind it
                if (data == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ActivityFAQDetail.class)
                                                .putExtra(Var.Intent_Article_AtcId, data.getArticle_id())
                                                .putExtra(Var.Intent_Article_AtcKd, Var.Article_FAQ_Id));
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();

        try{
            // The list is created before the request, so the response callback has a list to
            // append to.
            mListFaq = new ArrayList<>();
            // Without an arguments bundle this throws and the catch below swallows it, so no
            // request is sent and the list stays empty.
            if(getArguments().containsKey(Var.Intent_Search_Key)) {
                mSearchKey = getArguments().getString(Var.Intent_Search_Key);
                doSearch(mSearchKey, mFaqPageIndex, Var.Article_FAQ_Id, 1);
            }
        }catch (Exception e) {
            e.printStackTrace();;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the backing list is released. A response that arrives later meets a null list in
        // reflashFAQData and its catch swallows the error.
        if(mListFaq != null) {
            mListFaq.clear();
            mListFaq = null;
        }
    }

    /**
     * Posts one search page with msg as SEACHCT, page as CURPAGE, type as ATCKD and sortD as
     * SORTMD. SIZE is fixed at ActivitySearchResult.MAX_SIZE. The page index is not moved here, so
     * after a failure the next idle scroll asks for the same page again.
     */
    private void doSearch(String msg, int page, int type, int sortD) {
        try{
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", sortD);
            params.put("CURPAGE", page);
            params.put("OPTYPE", "next");
            params.put("SIZE", ActivitySearchResult.MAX_SIZE);
            params.put("ATCKD", type);
            // The assignment runs while the argument is evaluated, before post is called, so the
            // scroll listener sees a pending request at once.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch,params,false,mSearchCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t)
                {
                    super.onSuccess(t);
                    try{
                        mShowDataFaqList = JSON.parseObject(t, ArticleFAQBeanList.class);
                        if(mShowDataFaqList != null) {
                            // Only status 1 is shown and moves the page index. Any other status,
                            // or a body that fails to parse, leaves the list unchanged.
                            if(mShowDataFaqList.getSTATUS() == 1) {
                                mFaqPageIndex = page;
                                reflashFAQData(mShowDataFaqList.getArticles());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int errorNo, String strMsg)
                {
                    super.onFailure(errorNo, strMsg);
                }
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // Runs after success or failure, so the next page can be requested only after
                    // this request has ended.
                    mSearchCallBack = null;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one page to the shared list. Example: a 3-row page when SIZE asks for more marks the
     * data complete and hides the footer. A full page leaves loading open, even if the next page
     * turns out to be empty.
     */
    private void reflashFAQData(List<ArticleFAQBean>data) {
        try{
            if(data.size() < ActivitySearchResult.MAX_SIZE) {
                this.mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            mListFaq.addAll(data);
            if(adapterFAQ == null) {
                // First page only: the adapter holds the shared list, and the scroll listener is
                // attached through it.
                adapterFAQ = new FAQAdapter(articles_lv, mListFaq, R.layout.item_lv_faq,mSearchKey);
                adapterFAQ.addOnScrollListener(new AbsListView.OnScrollListener(){
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState){
                        // 当不滚动并且没有未返回的查询时
                        if((!mIsLoadAllDataCompletely) && (mSearchCallBack == null) && (scrollState ==
                                AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
                            // Example: with 10 rows loaded, the footer sits at position 10.
                            // Resting with it as the last visible item gives lastItemIndex 9,
                            // which equals size - 1, so the next page is requested.
                            if(lastItemIndex == mListFaq.size() - 1){
                                //加载更多功能的代码
                                mLoadMoreFooterView.setVisibility(View.VISIBLE);
                                doSearch(mSearchKey,mFaqPageIndex + 1,Var.Article_FAQ_Id,1);
                            }
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount){
                        // first + visible - 1 is the last visible position; the extra - 1 steps
                        // back over the footer so the value lines up with a data index.
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
                    }});
                articles_lv.setAdapter(adapterFAQ);
            }else{
                // Later pages reuse the adapter and hand it the same list object, now longer.
                adapterFAQ.refresh(mListFaq);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createSearchMoreFooterView(){
        // Inflated with no parent, so nothing is attached here; addFooterView places it in the
        // list.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_more_footer_view, null);
        return v;
    }

}
