/*
 * Shows a paged list of FAQ articles from a search service, filtered by a typed keyword or a
 * picked category and ordered by a chosen sort mode. initData builds the sort menu, requests the
 * category tree and loads page 0. doSeachWithKey posts each page request, and its callback hands
 * STATUS 1 replies to reflashFAQData, which appends them to mListFaq and drives the adapter. Every
 * new search, from the keyboard's search action or from either cascading menu, first resets the
 * page index, the shared item list and the end-of-data flag, then asks for page 0. mSearchCallBack
 * marks the one request whose reply still counts, and the scroll listener asks for the next page
 * only while it is null.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.MyFragmentActivity;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBean;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBeanList;
import com.jalnovia.android.yuerexp.cascadingmenu.entity.MenuItem;
import com.jalnovia.android.yuerexp.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.jalnovia.android.yuerexp.classified_query.bean.DiseaseBean;
import com.jalnovia.android.yuerexp.classified_query.bean.DiseaseList;
import com.jalnovia.android.yuerexp.widget.EditTextWithClear;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * Listens to layout changes of the content frame because, with the resize soft-input mode set in
 * initData, a shrinking or growing frame is how this screen learns the keyboard opened or closed.
 */
public class ActivityFAQ extends MyFragmentActivity implements View.OnLayoutChangeListener {

    @BindView(id = R.id.frame_content)
    private FrameLayout content_frame;

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(id = R.id.linear_condition_filter)
    private LinearLayout conditionFilter_linear;

    @BindView(click = true, id = R.id.linear_all)
    private LinearLayout all_linear;

    @BindView(id = R.id.tv_all_disease)
    private TextView diseaseName_tv;

    @BindView(id = R.id.iv_icon1)
    private ImageView icon1_iv;

    @BindView(click = true, id = R.id.linear_sort)
    private LinearLayout dataSort_linear;

    @BindView(id = R.id.tv_sort)
    private TextView articleSort_tv;

    @BindView(id = R.id.iv_icon2)
    private ImageView icon2_iv;

    @BindView(click = true, id = R.id.v_partition)
    private View partitionView;

    @BindView(id = R.id.et_search)
    private EditTextWithClear search_dt;

    @BindView(id = R.id.lv_article_list)
    private ListView articles_lv;

    @BindView(id = R.id.relative_search)
    private RelativeLayout search_relative;

    /**
     * Declared here but never assigned or read in this class; the list uses adapterFAQ instead.
     */
    FAQAdapter practiceAdapter;

    /**
     * Sent as SIZE with every request; a reply holding fewer articles than this is taken as the
     * last page.
     */
    private final int PAGE_SIZE = 20;// 每页数据

    /**
     * Sent as SORTMD: 1 is the default order, 2 and 3 are picked from the sort menu's labels in
     * the selection listener.
     */
    private int mSortMode = 1;// 排序方式

    // 育儿百科
    private int mFaqPageIndex = 0;// 当前项目页
    /**
     * Created on the first successful reply and reused after that, so the scroll listener is
     * attached only once.
     */
    private FAQAdapter adapterFAQ = null;// 适配器
    /**
     * Holds every loaded page in order; the adapter is refreshed with this same list, so it is
     * cleared before each new search and grows by one page per reply.
     */
    private List<ArticleFAQBean> mListFaq;
    private ArticleFAQBeanList mShowDataFaqList;
    /**
     * Set once a page comes back short and reset by each new search; while true the scroll
     * listener sends no more requests.
     */
    private boolean mIsLoadAllDataCompletely = false;
    private View mLoadMoreFooterView;// 加载更多视图
    /**
     * Position of the last visible data row, kept current by onScroll and compared with the list
     * size to detect the bottom.
     */
    private int lastItemIndex = 0;// 最后一子项下标
    private HttpCallBack mSearchCallBack;// 尚未返回的最近一次查询，先前查询的应答不再使用

    /**
     * Remembers the chosen category's first and second menu positions so the menu reopens with
     * that item selected; reset to 0,0 by a keyboard search.
     */
    CascadingMenuPosition faq_cmp;// 记录育儿百科分类
    CascadingMenuPosition articleSort_cmp;// 记录文章排序

    private String mSearchKey;// 搜索关键字

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_faq);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());       //统计页面
        MobclickAgent.onResume(this);          //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


    @Override
    public void initData() {
        super.initData();
        try {
            // The filter bar stays hidden until the category tree arrives, so neither menu can be
            // opened while menuItemsForExpert is still empty.
            conditionFilter_linear.setVisibility(View.GONE);
            mSortMode = 1;
            mListFaq = new ArrayList<ArticleFAQBean>();
            content_frame.addOnLayoutChangeListener(this);
            // Resize mode makes the content frame shrink when the keyboard opens, which is what
            // onLayoutChange measures; the keyboard starts hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            //分类分隔部分
            partitionView.setVisibility(View.GONE);
            diseaseName_tv.setText(R.string.classify_common_all);
            articleSort_tv.setText("智能排序");
            faq_cmp = new CascadingMenuPosition(0, 0);
            articleSort_cmp = new CascadingMenuPosition(0, 0);

            // 文章排序
            initArticleSort();
            // Category loading and the first page request run in parallel; neither waits for the
            // other.
            doGetClassify();


            // 文章列表
            mSearchKey = "";
            // Page 0 with an empty key and sort mode 1 loads the unfiltered list in the default
            // order.
            doSeachWithKey(mSearchKey, mFaqPageIndex, mSortMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The footer is added before any adapter is set, so it takes the list position just after
        // the last data row; onScroll's index arithmetic relies on that.
        mLoadMoreFooterView = createSearchMoreFooterView();
        articles_lv.addFooterView(mLoadMoreFooterView);

        pageBack_iv.setVisibility(View.VISIBLE);
        pageTitle_tv.setText(R.string.rear_faq);

        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, Var.dip2px(getApplicationContext(), 15f),
                Var.dip2px(getApplicationContext(), 15f));
        search_dt.setCompoundDrawables(drawable, null, null, null);

        // Posted so it runs after the first layout pass, when both widths are known. Example: a
        // 1080 px container and a 400 px box give a slide of 340 px; the box is then widened to
        // the container minus 10dp and shifted 340 px right, so its search icon starts where the
        // narrow centered box's left edge was.
        search_dt.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_dt
                        .getLayoutParams();
                mEditTextSlidLen = (search_relative.getWidth() - search_dt.getWidth()) / 2;
                layoutParams.width = search_relative.getWidth()
                        - Var.dip2px(getApplicationContext(), 10f);
                search_dt.setLayoutParams(layoutParams);

                search_dt.setTranslationX(mEditTextSlidLen);
            }
        });

        articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer row returns null from the adapter, so the null check below ignores
                // taps on it.
                ArticleFAQBean bean = (ArticleFAQBean) parent.getAdapter().getItem(position);
                // 点击“加载更多”底部视图时无对应数据
                if (bean == null) {
                    return;
                }
                Intent i = new Intent(aty, ActivityFAQDetail.class).putExtra(
                        Var.Intent_Article_AtcId, bean.getArticle_id()).putExtra(
                        Var.Intent_Article_AtcKd, Var.Article_FAQ_Id);
                startActivity(i);
            }
        });

        search_dt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard is hidden for any editor action, but only the search action starts
                // a new query.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A typed search resets the category to all, so keyword and category never
                    // filter together.
                    mSearchKey = search_dt.getText().toString().trim();
                    mFaqPageIndex = 0;
                    mListFaq.clear();
                    mIsLoadAllDataCompletely = false;
                    faq_cmp.setMenuPos(0, 0);
                    diseaseName_tv.setText(R.string.classify_common_all);
                    doSeachWithKey(mSearchKey, mFaqPageIndex, mSortMode);
                    return true;
                }
                return false;
            }

        });

    }

    /**
     * 获取分类
     */
    private void doGetClassify() {

        try {
            HttpParams params = new HttpParams();

            // The reply is parsed as a tree of categories; on failure or a non-1 STATUS the filter
            // bar simply stays hidden.
            HttpPack.KjHttp().post(HttpPack.UrlSearchClassifyUrl, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        DiseaseList data = JSON.parseObject(t, DiseaseList.class);
                        if (data.getSTATUS() == 1) {
                            initProblemClassifyMenu(data.getSCTYPEINFO());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First-level items for the category menu; each holds its children as second-level items.
     * Filled once by initProblemClassifyMenu and handed to the menu fragment when it is first
     * opened.
     */
    private ArrayList<MenuItem> menuItemsForExpert = new ArrayList<MenuItem>();

    /**
     * 生成育儿百科分类菜单
     *
     * @param disease
     */
    private void initProblemClassifyMenu(List<DiseaseBean> disease) {
        try {
            if (disease != null) {
                ArrayList<MenuItem> firstMenuItems = new ArrayList<MenuItem>();
                // The leading all entry has a single all child, so picking either level yields the
                // all label, which the selection listener turns into an empty key.
                firstMenuItems.add(new MenuItem(false, getString(R.string.classify_common_all), null));
                menuItemsForExpert.add(new MenuItem(true, getString(R.string.classify_common_all), firstMenuItems));
                for (int i = 0; i < disease.size(); i++) {
                    DiseaseBean bean = disease.get(i);
                    // 分类存在内容
                    if (bean.getChildren_sc_type() != null && bean.getChildren_sc_type().size() > 0) {
                        ArrayList<MenuItem> subMenuItems = new ArrayList<MenuItem>();
                        for (int j = 0; j < bean.getChildren_sc_type().size(); j++) {
                            DiseaseBean sub = bean.getChildren_sc_type().get(j);
                            subMenuItems.add(new MenuItem(false, sub.getSc_type_name(), null));
                        }
                        menuItemsForExpert.add(new MenuItem(true, bean.getSc_type_name(), subMenuItems));
                    }
                }
                conditionFilter_linear.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 文章排序菜单
    private void initArticleSort() {
        try {
            ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();

            // Each sort label becomes a second-level item under one first-level item labelled 0;
            // the sort fragment hides its first menu, so only these labels are shown.
            String[] tempItems = getResources().getStringArray(R.array.article_sort);

            for (int j = 0; j < tempItems.length; j++) {
                tempMenuItems.add(new MenuItem(false, tempItems[j], null));
            }
            menuItemsForArticleSort.add(new MenuItem(true, "0", tempMenuItems));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds that single first-level item; read only when the sort fragment is first created.
     */
    private ArrayList<MenuItem> menuItemsForArticleSort = new ArrayList<MenuItem>();

    /**
     * 检索搜索关键字
     */
    private void doSeachWithKey(String msg, int pageIndex, int sortMd) {

        try {
            // A first-page request hides the list. onFinish shows it again whether the request
            // succeeded or failed, so the adapter learns of the emptied list first.
            if (pageIndex == 0) {
                articles_lv.setVisibility(View.GONE);
                if (adapterFAQ != null) {
                    adapterFAQ.refresh(mListFaq);
                }
            }
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", sortMd);
            params.put("CURPAGE", pageIndex);
            // Every request asks for the page after CURPAGE.
            params.put("OPTYPE", "next");
            params.put("SIZE", PAGE_SIZE);
            params.put("ATCKD", Var.Article_FAQ_Id);
            // Assigning the new callback before any reply can arrive makes it the current request;
            // a reply to an earlier call fails the identity checks below and is dropped.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch, params, false, mSearchCallBack = new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Replies to a superseded request must not append to a list that a newer
                    // search has already cleared.
                    if (this != mSearchCallBack) {
                        return;
                    }
                    try {
                        // Only STATUS 1 replies reach the list and move the page index to the
                        // page asked for. Other replies leave the current items and paging state
                        // unchanged, so the same page is asked for again.
                        mShowDataFaqList = JSON.parseObject(t, ArticleFAQBeanList.class);
                        if (null != mShowDataFaqList && mShowDataFaqList.getSTATUS() == 1) {
                            mFaqPageIndex = pageIndex;
                            reflashFAQData(mShowDataFaqList.getArticles());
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
                    // Only the current request may clear the marker and show the list, otherwise
                    // an old reply finishing late could unblock paging while a newer request is
                    // still pending.
                    if (this != mSearchCallBack) {
                        return;
                    }
                    mSearchCallBack = null;
                    articles_lv.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reflashFAQData(List<ArticleFAQBean> articles) {
        try {
            // Example: a reply with 12 articles against a page size of 20 marks the end of data
            // and hides the footer; exactly 20 leaves paging open, so one more request may come
            // back empty.
            if (articles.size() < PAGE_SIZE) {
                mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            // Appending keeps earlier pages; a new search must clear mListFaq before its page 0
            // arrives, which every caller does.
            mListFaq.addAll(articles);

            if (adapterFAQ == null) {
                adapterFAQ = new FAQAdapter(articles_lv, mListFaq,
                        R.layout.item_lv_faq, mSearchKey);

                // Scroll events reach this listener through the adapter's addOnScrollListener
                // rather than the list view directly.
                adapterFAQ.addOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        // Next pages load only once scrolling has stopped, no request is pending
                        // and more data may still exist, so a fling does not send one request per
                        // scroll event.
                        if (mIsLoadAllDataCompletely || scrollState != SCROLL_STATE_IDLE || mSearchCallBack != null)
                            return;
                        if (lastItemIndex == mListFaq.size() - 1) {
                            mLoadMoreFooterView.setVisibility(View.VISIBLE);
                            // The page after the current one is asked for; the page index moves to
                            // it when the reply arrives. Pages start at 0.
                            doSeachWithKey(mSearchKey, mFaqPageIndex + 1, mSortMode);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // The extra minus one skips the footer row. Example: 20 rows plus the
                        // footer, first visible 12 and 9 visible, so the last visible position is
                        // 20 (the footer) and lastItemIndex is 19, which equals size minus one and
                        // triggers the next page.
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
                    }
                });
                articles_lv.setAdapter(adapterFAQ);

            } else {
                // The key is passed again because a later search may have changed it since the
                // adapter was built.
                adapterFAQ.setSearchKey(mSearchKey);
                adapterFAQ.refresh(mListFaq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createSearchMoreFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.layout_search_more_footer_view, null);
        return view;
    }

    boolean isArticleSortDisplayState;
    boolean isEncyclopediasDisplayState;
    private final int Code_Encyclopedias = 1;
    private final int Code_Sort = 2;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // The two menus share the container R.id.liner, so opening one replaces the other's
        // fragment; clearing the other flag keeps both flags in step with what is shown.
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;
            case R.id.linear_all:
                // Built lazily on first tap and then reused, keeping its menu items and type.
                if (cascadingMenuFragment == null) {
                    cascadingMenuFragment = new CascadingMenuFragment();
                    cascadingMenuFragment.setMenuItems(menuItemsForExpert);
                    cascadingMenuFragment.setCascadingType(Code_Encyclopedias);
                }
                // Tapping the same header toggles its menu; the other header's arrow is reset
                // before opening.
                if (isEncyclopediasDisplayState) {
                    closeEncyclopediasProblemMenu();
                } else {
                    resetOtherSmallTriangleSign(icon1_iv);
                    openEncyclopediasProblemMenu();
                    isArticleSortDisplayState = false;
                }

                break;
            case R.id.linear_sort:
                if (articleSortMenuFragment == null) {
                    articleSortMenuFragment = new CascadingMenuFragment();
                    articleSortMenuFragment.setMenuItems(menuItemsForArticleSort);
                    articleSortMenuFragment.setCascadingType(Code_Sort);
                }
                if (isArticleSortDisplayState) {
                    closeArticleSortMenu();
                } else {
                    resetOtherSmallTriangleSign(icon2_iv);
                    openArticleSortMenu();
                    isEncyclopediasDisplayState = false;
                }
                break;
            case R.id.v_partition:
                // The partition view covers the area below the open menu; tapping it closes
                // whichever menu is shown.
                if (isArticleSortDisplayState) {
                    closeArticleSortMenu();
                } else if (isEncyclopediasDisplayState) {
                    closeEncyclopediasProblemMenu();
                }
                break;
        }
    }

    private CascadingMenuFragment cascadingMenuFragment = null;
    private CascadingMenuFragment articleSortMenuFragment = null;

    private void openArticleSortMenu() {

        try {
            partitionView.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);

            // Only the second-level list of sort labels is shown, since there is just one
            // first-level item.
            articleSortMenuFragment.hideFirstMenu();

            // Restores the last picked sort so the open menu highlights it.
            articleSortMenuFragment.setSelectionPosition(articleSort_cmp.getFirstMenuPos(),
                    articleSort_cmp.getSecondMenuPos());

            articleSortMenuFragment
                    .setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            fragmentTransaction.replace(R.id.liner, articleSortMenuFragment);
            fragmentTransaction.commit();
            isArticleSortDisplayState = true;
            // The arrow is turned 180 degrees and tinted to mark the open menu; closing turns it
            // back to 0 and black.
            icon2_iv.animate().setDuration(500).rotation(180f).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_orange);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void closeArticleSortMenu() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);
            fragmentTransaction.remove(articleSortMenuFragment);
            fragmentTransaction.commit();
            isArticleSortDisplayState = false;

            partitionView.setVisibility(View.GONE);
            icon2_iv.animate().setDuration(500).rotation(0f).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEncyclopediasProblemMenu() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);

            // The category menu is given a fixed height of 300dp, unlike the sort menu.
            cascadingMenuFragment.setMenuHeight(true, Var.dip2px(aty, 300f));
            cascadingMenuFragment.setSelectionPosition(faq_cmp.getFirstMenuPos(),
                    faq_cmp.getSecondMenuPos());
            cascadingMenuFragment
                    .setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
            fragmentTransaction.commit();
            partitionView.setVisibility(View.VISIBLE);
            isEncyclopediasDisplayState = true;
            icon1_iv.animate().setDuration(500).rotation(180f).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_orange);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void closeEncyclopediasProblemMenu() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);
            fragmentTransaction.remove(cascadingMenuFragment);
            fragmentTransaction.commit();
            isEncyclopediasDisplayState = false;

            partitionView.setVisibility(View.GONE);
            icon1_iv.animate().setDuration(500).rotation(0f).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the arrow that is not passed in, so the passed arrow can then be animated open
     * by the caller.
     */
    private void resetOtherSmallTriangleSign(ImageView v) {
        if (v.getId() == icon1_iv.getId()) {
            icon2_iv.animate().setDuration(500).rotation(0f).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);
        } else if (v.getId() == icon2_iv.getId()) {
            icon1_iv.animate().setDuration(500).rotation(0f).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);
        }
    }

    /**
     * Receives the pick from either menu fragment; cascadingType tells which one, from the codes
     * set by setCascadingType in widgetClick.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(int cascadingType, MenuItem menuItem, int firstMenuPos,
                             int secondMenuPos) {
            try {

                switch (cascadingType) {
                    case Code_Encyclopedias:
                        faq_cmp.setMenuPos(firstMenuPos, secondMenuPos);
                        diseaseName_tv.setText(menuItem.toString());
                        closeEncyclopediasProblemMenu();
                        // 切换搜索关键字
                        mSearchKey = diseaseName_tv.getText().toString().trim();
                        mFaqPageIndex = 0;
                        mListFaq.clear();
                        mIsLoadAllDataCompletely = false;
                        search_dt.setText(null);
                        search_dt.clearFocus();
                        // The search box is recentered after its text is cleared.
                        searchIconInCenter();
                        // The all label is sent as an empty key, which asks for the unfiltered
                        // list.
                        if (mSearchKey.equals(getString(R.string.classify_common_all))){
                            mSearchKey = "";
                        }
                        doSeachWithKey(mSearchKey, mFaqPageIndex, mSortMode);
                        break;
                    case Code_Sort:
                        articleSort_tv.setText(menuItem.toString());
                        articleSort_cmp.setMenuPos(firstMenuPos, secondMenuPos);
                        closeArticleSortMenu();

                        // Sort modes are chosen by matching the shown label: popularity gives 2,
                        // rating gives 3, any other label gives 1. The current keyword or category
                        // is kept.
                        if (getString(R.string.classify_popularity_higher)
                                .equals(articleSort_tv.getText().toString().trim())) {
                            mSortMode = 2;
                        } else if (getString(R.string.classify_evaluate_better)
                                .equals(articleSort_tv.getText().toString().trim())) {
                            mSortMode = 3;
                        } else {
                            mSortMode = 1;
                        }
                        mFaqPageIndex = 0;
                        mListFaq.clear();
                        mIsLoadAllDataCompletely = false;
                        doSeachWithKey(mSearchKey, mFaqPageIndex, mSortMode);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Distance in pixels that centers the search box's icon, measured once after the first layout.
     */
    private int mEditTextSlidLen = 0;

    /**
     * Height change in pixels that counts as the keyboard opening or closing; smaller layout
     * changes are ignored.
     */
    int keyHeight = 200;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // 键盘显示位置改变
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            search_dt.animate().setDuration(500)
                    .translationX(Var.dip2px(getApplicationContext(), 5f)).start();

        } else
            // 键盘收起位置改变
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                searchIconInCenter();

            }
    }

    private void searchIconInCenter() {
        // The box moves back to center only while empty, so typed text stays in the left position.
        if (search_dt.getText().toString().trim().length() < 1) {
            // 输入框无任何输入
            search_dt.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }
    }

}
