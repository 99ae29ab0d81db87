/*
 * Lists search results for the parenting-expert article kind, one page at a time. The search key
 * from the fragment arguments starts a request for page 0. A reply with STATUS 1 records the page
 * and appends its rows through reflashExpertData, which builds the adapter and its scroll listener
 * on the first batch and refreshes it on later ones. While mSearchCallBack is non-null a request
 * is pending and no further page is requested. A batch shorter than MAX_SIZE ends paging.
 * Selecting a row opens the article detail with the expert kind.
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
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBeanList;
import com.jalnovia.android.yuerexp.classify.ActivitySearchResult;
import com.jalnovia.android.yuerexp.classify.ExpertAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 育儿专家列表
 */
public class FragmentExpert extends MyFragmentV4 {
    @BindView(id = R.id.lv_article_list)
    private ListView articles_lv;                       //文章listview
    /**
     * Made visible while a next page loads, and hidden permanently after a short batch.
     */
    private View mLoadMoreFooterView;
    /**
     * Null until the first successful batch arrives; reflashExpertData relies on that to create it
     * once.
     */
    private ExpertAdapter adapterExpert = null;
    /**
     * Zero-based. It moves to a further page when that page arrives.
     */
    private int mExpertPageIndex = 0;            //专家分页的当前页
    private ArticleExpertBeanList mShowDataExpertList = null;
    /**
     * Shared with the adapter and grown page by page; onDestroy clears it and drops the reference.
     */
    private List<ArticleExpertBean> mListExpert = null;
    /**
     * Becomes true on the first batch under MAX_SIZE rows and is never reset.
     */
    private boolean mIsLoadAllDataCompletely = false;
    private String mSearchKey;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_classif_listview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started here and ended in onPause, both keyed by the class name.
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
        // Added before any setAdapter call, as older ListView versions require for footers.
        articles_lv.addFooterView(mLoadMoreFooterView);

        articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the footer, for which the wrapping adapter returns no item.
                ArticleExpertBean selectItem = (ArticleExpertBean) parent.getAdapter().getItem(position);
                // 点击“加载更多”底部视图时无对应数据
                if (selectItem == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ActivityArticleDetail.class)
                        .putExtra(Var.Intent_Article_AtcId, selectItem.getArticle_id())
                        .putExtra(Var.Intent_Article_AtcKd, Var.Article_Expert_Id));

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            mListExpert = new ArrayList<ArticleExpertBean>();
            // A missing key means nothing is requested and the list stays empty. A null arguments
            // bundle throws, and the catch swallows it.
            if (getArguments().containsKey(Var.Intent_Search_Key)) {
                mSearchKey = getArguments().getString(Var.Intent_Search_Key);
                // Always page 0 and sort mode 1 for the expert kind on first load.
                doSearch(mSearchKey, mExpertPageIndex, Var.Article_Expert_Id, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListExpert != null) {
            mListExpert.clear();
            mListExpert = null;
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
            // The body carries the keyword, sort mode, page number, page size MAX_SIZE and article
            // kind.
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", sortMd);
            params.put("CURPAGE", pageIndex);
            params.put("OPTYPE", "next");
            params.put("SIZE", ActivitySearchResult.MAX_SIZE);
            params.put("ATCKD", topicId);
            // The callback is stored before posting so the scroll listener sees a pending request.
            // onFinish nulls it when the request ends, whatever the outcome.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch, params, false, mSearchCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // A parse error lands in the catch below, leaving the list and page index
                        // as they were.
                        mShowDataExpertList = JSON.parseObject(t, ArticleExpertBeanList.class);
                        if (null != mShowDataExpertList) {
                            // Rows are appended, and the page index moves, only when STATUS is 1.
                            if (mShowDataExpertList.getSTATUS() == 1) {
                                // Set from the page this request asked for, so the index only
                                // moves after that page has arrived.
                                mExpertPageIndex = pageIndex;
                                reflashExpertData(mShowDataExpertList.getArticles());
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

    private void reflashExpertData(List<ArticleExpertBean> showDatas) {
        try {
            // Example: with page size MAX_SIZE, a full batch keeps paging open and a shorter one
            // closes it. An exact-multiple total needs one more request that comes back short or
            // empty.
            if (showDatas.size() < ActivitySearchResult.MAX_SIZE) {
                mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            // Appending before creating the adapter means the first adapter already shows page 0.
            mListExpert.addAll(showDatas);
            if (adapterExpert == null) {
                // Receives the same list object that refresh later passes back.
                adapterExpert = new ExpertAdapter(articles_lv, mListExpert, R.layout.item_lv_expert, mSearchKey);
                adapterExpert.addOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 当滑到底部的时候加载更多
                        if (!mIsLoadAllDataCompletely && mSearchCallBack == null &&
                                scrollState == SCROLL_STATE_IDLE &&
                                lastItemIndex == mListExpert.size() - 1) {
                            // Reached only when idle with the last loaded item showing and no
                            // request pending.
                            mLoadMoreFooterView.setVisibility(View.VISIBLE);
                            // Asks for the page after the last one that succeeded, so a failed
                            // page is retried on the next idle stop.
                            doSearch(mSearchKey, mExpertPageIndex + 1, Var.Article_Expert_Id, 1);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // The extra -1 skips the footer. With 8 rows, first visible 2 and visible
                        // count 7, 2 + 7 - 2 = 7 = size - 1, so the next page loads when scrolling
                        // stops.
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1; // 减1是因为上面加了一个itemView
                    }
                });
                articles_lv.setAdapter(adapterExpert);
            } else {
                // Same list object, so the refresh redraws the old rows together with the newly
                // appended ones.
                adapterExpert.refresh(mListExpert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last visible data row, updated by onScroll and read when scrolling goes idle.
     */
    private int lastItemIndex = 0;

    /**
     * 尚未返回的查询，返回前不再请求下一页
     */
    private HttpCallBack mSearchCallBack;

    private View createSearchMoreFooterView() {
        // Inflated without a parent, so the footer root's layout_ attributes are ignored.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_more_footer_view, null);
        return view;
    }
}
