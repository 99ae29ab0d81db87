/*
 * Lists search results of the practice article kind for the search key in the fragment arguments,
 * loading one page at a time. The first request in initData asks for page 0. Each response with
 * status 1 moves the page index and appends its rows to one list shared with the adapter. On the
 * first page the adapter is created with a scroll listener that posts the next page when scrolling
 * stops at the last data row. That happens only while no request is pending (mSearchCallBack set
 * on post, cleared in onFinish) and no short page has been seen. A row tap opens the article
 * detail screen with the practice kind.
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
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBeanList;
import com.jalnovia.android.yuerexp.classify.ActivitySearchResult;
import com.jalnovia.android.yuerexp.classify.PracticeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class FragmentPractice extends MyFragmentV4{

    @BindView(id = R.id.lv_article_list) private ListView articles_lv;
    private PracticeAdapter adapterPractice = null;
    /**
     * Load-more footer. It becomes visible when a further page is requested and is hidden once a
     * page shorter than SIZE arrives.
     */
    private View mLoadMoreFooterView;
    /**
     * CURPAGE value, starting at 0. Load-more asks for the page after it and moves it there when
     * that page arrives, so the second request asks for page 1.
     */
    private int mPracticePageIndex = 0;
    private String mSearchKey;
    /**
     * Holds the most recent parsed response; only its status and article list are used.
     */
    private ArticleEncyclopediaOrCaseBeanList mShowDataPracticeList = null;
    private List<ArticleEncyclopediaOrCaseBean> mListPractice = null;
    /**
     * Becomes true when a page has fewer rows than SIZE and stops all further load-more requests.
     */
    private boolean mIsLoadAllDataCompletely;
    /**
     * Position computed on every scroll event; load-more fires when it equals the last data index.
     */
    private int lastItemIndex = 0;
    /**
     * 尚未返回的查询，返回前不再请求下一页
     */
    private HttpCallBack mSearchCallBack;

    public FragmentPractice() {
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
        // Starts an analytics page session named after the class; onPause ends it, so the two must
        // stay paired.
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
        // The footer is added before the adapter is set in reflashPracticeData and takes one
        // adapter position after the data rows.
        mLoadMoreFooterView = createSearchMoreFooterView();
        articles_lv.addFooterView(mLoadMoreFooterView);
        articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleEncyclopediaOrCaseBean data = (ArticleEncyclopediaOrCaseBean)parent.getAdapter().getItem(position);
                // the load-more footer has no bean behind it
                if (data == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ActivityArticleDetail.class)
                                .putExtra(Var.Intent_Article_AtcId, data.getArticle_id())
                                .putExtra(Var.Intent_Article_AtcKd, Var.Article_Practice_Id));
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        try{
            // Created before the request is posted, so the callback appends to a list that exists.
            mListPractice = new ArrayList<>();
            // A null arguments bundle throws here; the catch swallows it, no search is sent and
            // the list stays empty.
            if(getArguments().containsKey(Var.Intent_Search_Key)) {
                mSearchKey = getArguments().getString(Var.Intent_Search_Key);
                doSearch(mSearchKey, mPracticePageIndex, Var.Article_Practice_Id, 1);
            }
        }catch (Exception e) {
            e.printStackTrace();;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the row list. A reply arriving after this fails on the null list inside
        // reflashPracticeData and that catch absorbs it.
        if(mListPractice != null) {
            mListPractice.clear();
            mListPractice = null;
        }
    }

    /**
     * Sends one page request: msg goes out as SEACHCT, page as CURPAGE, type as ATCKD and sortD as
     * SORTMD, with SIZE set to ActivitySearchResult.MAX_SIZE. mPracticePageIndex moves only in
     * onSuccess, so a failed load-more is retried for the same page on a later idle scroll.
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
            // mSearchCallBack is assigned as the argument is built, before post starts, so a
            // second idle scroll cannot post a duplicate request.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch,params,false,mSearchCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t)
                {
                    super.onSuccess(t);
                    try{
                        mShowDataPracticeList = JSON.parseObject(t, ArticleEncyclopediaOrCaseBeanList.class);
                        if(mShowDataPracticeList != null) {
                            // Rows are added, and the page index moves, only for status 1. Other
                            // statuses and parse failures leave the current rows untouched.
                            if(mShowDataPracticeList.getSTATUS() == 1) {
                                mPracticePageIndex = page;
                                reflashPracticeData(mShowDataPracticeList.getArticles());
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
                    // onFinish follows both success and failure, so clearing the marker here
                    // re-enables load-more however the request ended.
                    mSearchCallBack = null;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a page of rows to the shared list. Example: if SIZE asks for more rows than the 4 that
     * come back, loading is marked complete and the footer hidden. A page exactly SIZE long keeps
     * loading open, so one more request is made and may come back empty.
     */
    private void reflashPracticeData(List<ArticleEncyclopediaOrCaseBean>data) {
        try{
            if(data.size() < ActivitySearchResult.MAX_SIZE) {
                this.mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            mListPractice.addAll(data);
            if(adapterPractice == null) {
                // Built once, on the first page, around the shared list; the scroll listener is
                // registered through the adapter.
                adapterPractice = new PracticeAdapter(articles_lv, mListPractice, R.layout.item_lv_practice, mSearchKey);
                adapterPractice.addOnScrollListener(new AbsListView.OnScrollListener(){
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState){
                        // 当不滚动并且没有未返回的查询时
                        if((!mIsLoadAllDataCompletely) && (mSearchCallBack == null) && (scrollState ==
                                AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
                            // Example: 20 rows loaded and the list resting with the footer
                            // (position 20) last in view gives lastItemIndex 19, which equals size
                            // - 1 and triggers a request for mPracticePageIndex + 1.
                            if(lastItemIndex == mListPractice.size() - 1){
                                //加载更多功能的代码
                                mLoadMoreFooterView.setVisibility(View.VISIBLE);
                                doSearch(mSearchKey,mPracticePageIndex + 1, Var.Article_Practice_Id, 1);
                            }
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount){
                        // The last visible position is first + visible - 1, and one more is
                        // subtracted for the footer row, so the value is compared with data
                        // indices only.
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
                    }});
                articles_lv.setAdapter(adapterPractice);
            }else{
                // Later pages reuse the adapter and pass it the same, now longer, list object.
                adapterPractice.refresh(mListPractice);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createSearchMoreFooterView(){
        // No parent is given, so the view is only inflated here; the list attaches it through
        // addFooterView.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_more_footer_view, null);
        return v;
    }

}
