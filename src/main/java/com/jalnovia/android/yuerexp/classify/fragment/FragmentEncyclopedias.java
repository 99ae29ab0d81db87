/*
 * Shows encyclopedia search results a page at a time. initData takes the search key from the
 * fragment arguments and asks for page 0. doSearch posts the query, and on STATUS 1 it stores the
 * page number and passes the rows to reflashEncyclopediasData. That method appends them to one
 * shared list, building the adapter and scroll listener on the first batch and refreshing it after
 * that. The scroll listener asks for the next page only when no request is pending and the last
 * batch was full. Tapping a row opens the article detail for the encyclopedia kind.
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
import com.jalnovia.android.yuerexp.classify.EncyclopediasAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 百科列表
 */
public class FragmentEncyclopedias extends MyFragmentV4 {

    @BindView(id = R.id.lv_article_list)
    private ListView articles_lv;                       //文章listview
    /**
     * Shown when a next page is requested, and hidden for good once a short batch arrives.
     */
    private View mLoadMoreFooterView;
    /**
     * Zero-based. It moves to a further page when that page arrives, so pages go 0, 1, 2 and so on.
     */
    private int mEncyclopediasPageIndex = 0;            //百科分页的当前页
    /**
     * Stays null until the first successful batch; that null check decides between building the
     * adapter and refreshing it.
     */
    private EncyclopediasAdapter adapterEncyclopedias = null;
    /**
     * The same list object is handed to the adapter and grows by one batch per page. onDestroy
     * empties and drops it.
     */
    private List<ArticleEncyclopediaOrCaseBean> mListEncyclopedias = null;
    private ArticleEncyclopediaOrCaseBeanList mShowDataEncyclopediasList = null;
    /**
     * Set once a batch is shorter than MAX_SIZE and never reset, so this fragment then stops
     * paging.
     */
    private boolean mIsLoadAllDataCompletely = false;
    private String mSearchKey;
    /**
     * Data index of the last visible row, written by onScroll and compared with the list size when
     * scrolling stops.
     */
    private int lastItemIndex = 0;
    /**
     * 尚未返回的查询，返回前不再请求下一页
     */
    private HttpCallBack mSearchCallBack;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_classif_listview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics page time covers only the visible
        // period.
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
        mLoadMoreFooterView = createSearchMoreFooterView();
        // The footer is added here, before the first batch calls setAdapter, which older Android
        // versions require for footers.
        articles_lv.addFooterView(mLoadMoreFooterView);
        articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView wraps the adapter to add the footer, so the footer's position is
                // included and returns no item.
                ArticleEncyclopediaOrCaseBean selectItem = (ArticleEncyclopediaOrCaseBean) parent.getAdapter().getItem(position);
                // 点击“加载更多”底部视图时无对应数据
                if (selectItem == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ActivityArticleDetail.class)
                        .putExtra(Var.Intent_Article_AtcId, selectItem.getArticle_id())
                        .putExtra(Var.Intent_Article_AtcKd, Var.Article_Encyclopedia_Id));

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            articles_lv.setDividerHeight(0);
            mListEncyclopedias = new ArrayList<ArticleEncyclopediaOrCaseBean>();
            // Without this argument no request is made and the list stays empty. A missing
            // arguments bundle throws, and the catch below swallows it.
            if (getArguments().containsKey(Var.Intent_Search_Key)) {
                mSearchKey = getArguments().getString(Var.Intent_Search_Key);
                // Starts at page 0 with sort mode 1 for the encyclopedia article kind.
                doSearch(mSearchKey, mEncyclopediasPageIndex, Var.Article_Encyclopedia_Id, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListEncyclopedias != null) {
            mListEncyclopedias.clear();
            mListEncyclopedias = null;
        }
    }

    /**
     * @param msg       搜索关键字
     * @param pageIndex 取第几页数据
     * @param topicId   搜索的类型Id
     * @param sortMd    排序
     */
    private void doSearch(String msg, int pageIndex, int topicId, int sortMd) {
        try {
            // The body names the keyword, sort mode, requested page, page size MAX_SIZE and
            // article kind.
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", sortMd);
            params.put("CURPAGE", pageIndex);
            params.put("OPTYPE", "next");
            params.put("SIZE", ActivitySearchResult.MAX_SIZE);
            params.put("ATCKD", topicId);
            // Assigning the callback before the post marks a request as pending. onFinish clears
            // it once the request ends. Because the page index moves only on success, the next
            // scroll after a failure asks for the same page again.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch, params, false, mSearchCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // A reply that does not parse is caught below and leaves the list and page
                        // index unchanged.
                        mShowDataEncyclopediasList = JSON.parseObject(t, ArticleEncyclopediaOrCaseBeanList.class);
                        if (null != mShowDataEncyclopediasList) {
                            // Only STATUS 1 appends rows and moves the page index. Any other
                            // reply leaves the list unchanged.
                            if (mShowDataEncyclopediasList.getSTATUS() == 1) {
                                // pageIndex is the value this call captured, so a reply for page 2
                                // sets the index to 2 and the next scroll asks for page 3.
                                mEncyclopediasPageIndex = pageIndex;
                                reflashEncyclopediasData(mShowDataEncyclopediasList.getArticles());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mSearchCallBack = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reflashEncyclopediasData(List<ArticleEncyclopediaOrCaseBean> showDatas) {
        try {
            // A batch of exactly MAX_SIZE rows keeps paging open. A total that is an exact
            // multiple of the page size therefore costs one extra request, which returns a short
            // or empty batch.
            if (showDatas.size() < ActivitySearchResult.MAX_SIZE) {
                mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            // Rows are appended before the adapter is built, so the first adapter already holds
            // page 0.
            mListEncyclopedias.addAll(showDatas);
            if (adapterEncyclopedias == null) {
                // The adapter gets the shared list itself, and later refresh calls pass the same
                // object.
                adapterEncyclopedias = new EncyclopediasAdapter(articles_lv, mListEncyclopedias, R.layout.item_lv_encyclopedias, mSearchKey);
                // Registered once, with the adapter; later batches reuse this listener.
                adapterEncyclopedias.addOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) { // 当滑到底部的时候加载更多
                        // Fetch the next page when scrolling stops with the last loaded item
                        // visible and no request pending.
                        if (!mIsLoadAllDataCompletely && mSearchCallBack == null &&
                                scrollState == SCROLL_STATE_IDLE &&
                                lastItemIndex == mListEncyclopedias.size() - 1) {
                            // The footer is shown before the post, so it is visible while the next
                            // page loads.
                            mLoadMoreFooterView.setVisibility(View.VISIBLE);
                            doSearch(mSearchKey, mEncyclopediasPageIndex + 1, Var.Article_Encyclopedia_Id, 1);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Example: 10 rows loaded, footer visible, first visible 4, visible count
                        // 7: 4 + 7 - 2 = 9, which equals size - 1, so an idle stop here loads
                        // more.
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1; // 减1是因为上面加了一个itemView
                    }
                });
                articles_lv.setAdapter(adapterEncyclopedias);
            } else {
                // Refreshing with the same list lets the adapter redraw the rows it already holds
                // plus the new ones.
                adapterEncyclopedias.refresh(mListEncyclopedias);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createSearchMoreFooterView() {
        // Inflating with a null parent means the root's layout_ attributes are not applied to the
        // footer.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_more_footer_view, null);
        return view;
    }
}
