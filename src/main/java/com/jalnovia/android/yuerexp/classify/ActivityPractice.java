/*
 * Shows a searchable, paged list of practice articles with two drop-down filters: a
 * disease-category menu and a sort-order menu. initData hides the filter row, starts an
 * asynchronous category download that fills the disease menu and shows the row, builds the sort
 * menu and requests page 0 with an empty keyword. Every new query clears mListPractice and resets
 * paging before calling doSearch. Each reply appends to that shared list, and scrolling to the
 * last row asks for the following page. mSearchCallBack holds the only request whose reply is
 * used, so older replies are dropped and a load-more waits until the pending request finishes.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBeanList;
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
 * 诊疗实践 页面
 */
public class ActivityPractice extends MyFragmentActivity implements View.OnLayoutChangeListener {

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_all_disease)
    private TextView diseaseName_tv;

    /**
     * Arrow beside the disease label; it is turned 180 degrees and made orange while the disease
     * menu is open, and turned back and made black when it closes or the sort menu opens.
     */
    @BindView(id = R.id.iv_icon1)
    private ImageView icon1_iv;

    /**
     * First- and second-level positions last picked in the disease menu, handed to the fragment
     * each time it opens so the same entry is preselected; a keyword search puts it back to 0,0.
     */
    CascadingMenuPosition practice_cmp;

    /**
     * Same kind of position memory for the sort menu. Only the second position matters there,
     * because that menu has a single hidden first level.
     */
    CascadingMenuPosition articleSort_cmp;

    PracticeAdapter practiceAdapter;

    /**
     * 全部疾病需触发的View
     */
    @BindView(id = R.id.linear_all,click = true)
    private LinearLayout all_linear;

    /**
     * 文章排序view
     */
    @BindView(id = R.id.tv_sort)
    private TextView articleSort_tv;

    @BindView(id = R.id.iv_icon2)
    private ImageView icon2_iv;

    /**
     * 数据排序需触发的View
     */
    @BindView(id = R.id.linear_sort,click = true)
    private LinearLayout dataSort_linear;

    /**
     * 实践文章列表
     */
    @BindView(id = R.id.lv_article_list)
    private ListView articles_lv;

    /**
     * 加载更多footer
     */
    private View mLoadMoreFooterView;

    /**
     * 搜索输入框
     */
    @BindView(id = R.id.et_search)
    private EditTextWithClear search_dt;

    /**
     * 筛选条件部分
     */
    @BindView(id = R.id.linear_condition_filter)
    private LinearLayout conditionFilter_linear;

    /**
     * 中间的分界线layout
     */
    @BindView(id = R.id.v_partition,click = true)
    private View partitionView;

    /**
     * 搜索的整行
     */
    @BindView(id = R.id.relative_search)
    private RelativeLayout search_relative;

    /**
     * 内容区域，用于监听键盘的显示和隐藏
     */
    @BindView(id = R.id.frame_content)
    private FrameLayout content_frame;

    /**
     * 默认显示的分页数量
     */
    private final int PAGE_SIZE = 20;

    /**
     * Passed to each menu fragment with setCascadingType and returned in getValue, where it
     * decides whether the pick changes the disease filter (1) or the sort order (2).
     */
    private final int Code_Encyclopedias = 1;
    private final int Code_Sort = 2;

    /**
     * Keyword sent as SEACHCT. It comes from the search box or from the picked disease name. It is
     * empty for the unfiltered list and for the "all" category.
     */
    private String mSearchKey;

    /**
     * 1表示智能排序，2表示按人气排序，3表示按好评排序
     */
    private int mSortMode = 1;

    /**
     * Created when the first page arrives and reused afterwards, so the scroll listener is
     * attached only once.
     */
    private PracticeAdapter adapterPractice = null;

    /**
     * 从服务器下载实践模板列表的页码索引。切换实践模板条件时重置为0
     */
    private int mPracticePageIndex = 0;

    /**
     * 从服务器下载的最新一批的实践模板列表
     */
    private ArticleEncyclopediaOrCaseBeanList mShowDataPracticeList = null;

    /**
     * 显示实践模板列表
     */
    private List<ArticleEncyclopediaOrCaseBean> mListPractice = null;

    /**
     * 是否已经全部加载完毕实践模板数据
     */
    private boolean mIsLoadAllDataCompletely = false;

    /**
     * 最后一条的item索引
     */
    private int lastItemIndex = 0;

    /**
     * 尚未返回的最近一次查询，先前查询的应答不再使用
     */
    private HttpCallBack mSearchCallBack;

    // 一级菜单集合
    private ArrayList<MenuItem> menuItemsForExpert = new ArrayList<>();
    /**
     * Holds one first-level entry whose children are the sort labels from R.array.article_sort.
     */
    private ArrayList<MenuItem> menuItemsForArticleSort = new ArrayList<>();
    // 级联菜单Fragment
    private CascadingMenuFragment cascadingMenuFragment = null;
    /**
     * Both menu fragments are created on the first tap of their row. They keep pointing at their
     * menu lists, so disease categories that arrive later still show up.
     */
    private CascadingMenuFragment articleSortMenuFragment = null;

    /**
     * 搜索关键词编辑框滑动的距离，用来恢复距离
     */
    private int mEditTextSlidLen = 0;
    /**
     * Tell whether each menu is open. Opening one menu clears the other flag, so at most one is
     * true; the tap handler and the divider use them to choose between opening and closing.
     */
    boolean isArticleSortDisplayState= false;
    boolean isEncyclopediasDisplayState = false;
    // 判断键盘弹出或收起的大致高度值
    int keyHeight = 200;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_practice);
    }

    /**
     * Starts the page and session analytics for this screen; onPause ends them, so the two calls
     * stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();

        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        super.initData();
        try{
            // 筛选条件部分
            conditionFilter_linear.setVisibility(View.GONE);
            mListPractice = new ArrayList<ArticleEncyclopediaOrCaseBean>();
            // 监听键盘显示和隐藏
            content_frame.addOnLayoutChangeListener(this);
            // 键盘弹出时调整布局大小，默认隐藏键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            partitionView.setVisibility(View.GONE);
            // 初始化二级菜单
            diseaseName_tv.setText(R.string.classify_common_all);
            articleSort_tv.setText("智能排序");
            // Both menus start at their first entries: "all" diseases and the first sort label,
            // which matches the starting mSortMode of 1.
            practice_cmp = new CascadingMenuPosition(0, 0);
            articleSort_cmp = new CascadingMenuPosition(0, 0);
            doGetClassify();
            initArticleSort();
            mSearchKey = "";
            // First load: empty keyword, page 0 and smart sort, so the full list is shown before
            // any filter is chosen.
            doSearch(mSearchKey, mPracticePageIndex, mSortMode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        try{
            // The footer is added once and stays in the list. reflashPracticeData hides it when
            // the last page arrives, and the scroll listener shows it before asking for another
            // page.
            mLoadMoreFooterView = createSearchMoreFooterView();
            articles_lv.addFooterView(mLoadMoreFooterView);
            pageBack_iv.setVisibility(View.VISIBLE);
            pageTitle_tv.setText(R.string.practice_example);
            Drawable nav_up = getResources().getDrawable(R.drawable.search_icon);
            // Scales the search icon to 15dp square; setCompoundDrawables uses these bounds rather
            // than the image's own size.
            nav_up.setBounds(0, 0, Var.dip2px(getApplicationContext(),15), Var.dip2px(getApplicationContext(), 15));
            search_dt.setCompoundDrawables(nav_up, null, null, null);
            // Runs after layout so the widths are measured. The slide distance is half the space
            // the field leaves free before it is widened. For example, a 1000px row and a 400px
            // field give 300px. The field is then widened to the row minus 10dp and moved 300px
            // right, so its icon starts near the middle; searchIconInCenter later slides it back
            // to the same offset.
            search_dt.post(new Runnable() {
                @Override
                public void run() {
                    // 设置edittext一的长度为布局一的长度减去10dp
                    RelativeLayout.LayoutParams lp_search_v = (RelativeLayout.LayoutParams) search_dt.getLayoutParams();
                    mEditTextSlidLen = (search_relative.getWidth()-search_dt.getWidth()) / 2;
                    lp_search_v.width = search_relative.getWidth() - Var.dip2px(getApplicationContext(), 10);
                    search_dt.setLayoutParams(lp_search_v);
                    search_dt.setTranslationX(mEditTextSlidLen);
                }
            });
            articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter comes from the list, so a position on the footer is also handled
                    // here.
                    ArticleEncyclopediaOrCaseBean bean = (ArticleEncyclopediaOrCaseBean) parent.getAdapter().getItem(position);
                    // 点击“加载更多”底部视图时无对应数据
                    if (bean == null) {
                        return;
                    }
                    // Opens the detail screen with the article id, and with the practice kind so
                    // the detail page knows what type of article it is showing.
                    startActivity(new Intent(aty, ActivityArticleDetail.class).putExtra(Var.Intent_Article_AtcId, bean.getArticle_id()).putExtra(Var.Intent_Article_AtcKd, Var.Article_Practice_Id));
                }
            });
            search_dt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // 收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden for every editor action, not only for search.
                    imm.hideSoftInputFromWindow(aty.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A search resets paging and replaces the disease filter, because both fill
                    // the same SEACHCT parameter. The label goes back to "all", while the sort
                    // order is kept.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mSearchKey = search_dt.getText().toString()
                                .trim();
                        mIsLoadAllDataCompletely = false;
                        mPracticePageIndex = 0;
                        mListPractice.clear();
                        // 器官问题全部还原
                        practice_cmp.setMenuPos(0, 0);
                        diseaseName_tv.setText(R.string.classify_common_all);
                        doSearch(mSearchKey, mPracticePageIndex, mSortMode);
                        result = true;
                    }
                    return result;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                // 返回
                finish();
                break;
            // Disease row tap: opens the menu, or closes it if it is already open.
            case R.id.linear_all:
                if (cascadingMenuFragment == null) {
                    cascadingMenuFragment = new CascadingMenuFragment();
                    cascadingMenuFragment.setMenuItems(menuItemsForExpert);
                    cascadingMenuFragment.setCascadingType(Code_Encyclopedias);
                }
                if (isEncyclopediasDisplayState){
                    closeEncyclopediasProblemMenu();
                }else{
                    // Before opening, the sort arrow is reset. The sort fragment needs no explicit
                    // removal, because both menus are put into the same R.id.liner container with
                    // replace.
                    resetOtherSmallTriangleSign(icon1_iv);
                    openEncyclopediasProblemMenu();
                    isArticleSortDisplayState = false;
                }
                break;
            // Sort row tap mirrors the disease row, with the roles of the two menus and arrows
            // swapped.
            case R.id.linear_sort:
                if (articleSortMenuFragment == null) {
                    articleSortMenuFragment = new CascadingMenuFragment();
                    articleSortMenuFragment.setMenuItems(menuItemsForArticleSort);
                    articleSortMenuFragment.setCascadingType(Code_Sort);
                }
                if (isArticleSortDisplayState){
                    closeArticleSortMenu();
                }else{
                    resetOtherSmallTriangleSign(icon2_iv);
                    openArticleSortMenu();
                    isEncyclopediasDisplayState = false;
                }
                break;
            // The divider is visible only while a menu is open, so tapping it closes whichever
            // menu is showing.
            case R.id.v_partition:
                if (isArticleSortDisplayState) {
                    closeArticleSortMenu();
                }else if (isEncyclopediasDisplayState){
                    closeEncyclopediasProblemMenu();
                }
                break;
        }
    }

    /**
     * 获取疾病分类列表
     */
    private void doGetClassify() {
        try{
            HttpParams params = new HttpParams();
            // Requests the disease categories with no parameters. If the request fails or STATUS
            // is not 1, the disease menu stays empty and the filter row stays hidden.
            HttpPack.KjHttp().post(HttpPack.UrlSearchClassifyUrl,
                    params,
                    false,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try{
                                DiseaseList classify = JSON.parseObject(t, DiseaseList.class);
                                if (classify.getSTATUS()==1){
                                    initProblemClassifyMenu(classify.getSCTYPEINFO());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化疾病分类菜单
     */
    private void initProblemClassifyMenu(List<DiseaseBean> disease) {
        // Turns the category tree into a two-level menu. The first entry is "all", with a single
        // "all" child; each category that has sub-categories follows, with their names as
        // children. Categories without children are skipped. For example, categories A (two
        // children) and B (none) give the menu: all, A.
        try{
            if (disease != null) {
                // 初始化级联菜单
                ArrayList<MenuItem> firstMenuItems = new ArrayList<>();
                firstMenuItems.add(new MenuItem(false,
                        this.getString(R.string.classify_common_all), null));
                // Adds to the existing list instead of replacing it, because the menu fragment may
                // already hold a reference to this list.
                menuItemsForExpert
                        .add(new MenuItem(true, this
                                .getString(R.string.classify_common_all),
                                firstMenuItems));
                for (DiseaseBean bean : disease) {
                    if (bean.getChildren_sc_type() != null && bean.getChildren_sc_type().size() > 0) {
                        ArrayList<MenuItem> subMenuItems = new ArrayList<>();
                        for (DiseaseBean subBean : bean.getChildren_sc_type()) {
                            subMenuItems.add(new MenuItem(false, subBean.getSc_type_name(), null));
                        }
                        menuItemsForExpert.add(new MenuItem(true, bean.getSc_type_name(), subMenuItems));
                    }
                }
                // The filter row is shown when the category list is not null, even if no category
                // has children.
                conditionFilter_linear.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the sort menu as a single first-level entry labelled "0" with every sort label as a
     * child; openArticleSortMenu hides the first level, so the user sees only the labels.
     */
    private void initArticleSort() {
        try{
            ArrayList<MenuItem> tempMenuItems = new ArrayList<>();
            String[] tempItems = getResources().getStringArray(R.array.article_sort);
            for (int j = 0; j < tempItems.length; j++) {
                tempMenuItems.add(new MenuItem(false, tempItems[j], null));
            }
            menuItemsForArticleSort.add(new MenuItem(true, "0", tempMenuItems));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param msg 搜索详情
     * @param pageIndex 从服务器下载实践模板列表的页码索引
     * @param SortMode 排序方式--1表示智能排序，2表示按人气排序，3表示按好评排序
     */
    private void doSearch(String msg, int pageIndex, int SortMode) {
        // Sends one page request. pageIndex 0 starts a new result set, and higher values load more
        // pages into mListPractice.
        try{
            // A first-page load hides the list. onFinish shows it again whether the request
            // succeeded or failed, so the adapter learns of the emptied list first.
            if (pageIndex == 0) {
                articles_lv.setVisibility(View.GONE);
                if (adapterPractice != null) {
                    adapterPractice.refresh(mListPractice);
                }
            }
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", SortMode);
            params.put("CURPAGE", pageIndex);
            // Always asks for the next PAGE_SIZE articles after CURPAGE, limited to practice
            // articles through ATCKD.
            params.put("OPTYPE", "next");
            params.put("SIZE", PAGE_SIZE);
            params.put("ATCKD", Var.Article_Practice_Id);
            // The callback is stored in mSearchCallBack while the argument list is evaluated, so
            // before post runs. A later doSearch replaces it, and the checks below then drop this
            // callback's reply.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch,
                    params,
                    false,
                    mSearchCallBack = new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            // A stale reply is ignored, so it cannot append articles to a list
                            // that a newer query has already cleared.
                            if (this != mSearchCallBack) {
                                return;
                            }
                            try{
                                mShowDataPracticeList = JSON.parseObject(t, ArticleEncyclopediaOrCaseBeanList.class);
                                // Only a STATUS 1 reply moves the page index to the page asked for.
                                if (mShowDataPracticeList != null && mShowDataPracticeList.getSTATUS() == 1){
                                    mPracticePageIndex = pageIndex;
                                    reflashPracticeData(mShowDataPracticeList.getArticles());
                                }
                            }catch (Exception e){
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
                            // Only the current request clears mSearchCallBack. Once it is null,
                            // the scroll listener may ask for the next page.
                            if (this != mSearchCallBack) {
                                return;
                            }
                            mSearchCallBack = null;
                            // This runs after onSuccess or onFailure. A failed first page still
                            // shows the list, now empty; a failed later page leaves
                            // mPracticePageIndex unchanged, so the next scroll asks for the same
                            // page again.
                            articles_lv.setVisibility(View.VISIBLE);
                        }

                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * aty搜索刷新带回来的实践数据
     */
    private void reflashPracticeData(List<ArticleEncyclopediaOrCaseBean> articles){
        // Adds one page of articles to mListPractice and creates the adapter on first use or
        // refreshes it afterwards. A reply without an article list ends in the catch block.
        try{
            // A short page marks the end. With PAGE_SIZE 20, a reply of 20 leaves more to load and
            // a reply of 7 stops further requests. When the total is an exact multiple of 20, one
            // more request returns an empty page, which then ends loading.
            if (articles.size() < PAGE_SIZE) {
                mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }
            // Appends to the list the adapter shows; a new query clears this list before calling
            // doSearch.
            mListPractice.addAll(articles);
            if (adapterPractice == null) {
                adapterPractice = new PracticeAdapter(articles_lv, mListPractice, R.layout.item_lv_practice, mSearchKey);
                adapterPractice.addOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Loads the next page only when scrolling has stopped, not every page has
                        // arrived, no request is pending, and the last article row is on screen.
                        // mPracticePageIndex moves forward when the page arrives.
                        if ((!mIsLoadAllDataCompletely) && (mSearchCallBack == null) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (lastItemIndex == mListPractice.size() - 1)) {
                            mLoadMoreFooterView.setVisibility(View.VISIBLE);
                            doSearch(mSearchKey, mPracticePageIndex + 1, mSortMode);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Position of the last visible row minus one. While the footer is the last
                        // visible row, this is the index of the last article. For example, 20
                        // articles, first visible 10 and 11 visible rows give (10 + 11 - 1) - 1 =
                        // 19, which equals size - 1, so the next page is requested.
                        lastItemIndex = (firstVisibleItem + visibleItemCount - 1) - 1;
                    }
                });
                articles_lv.setAdapter(adapterPractice);
            } else {
                // The keyword is passed again because it may have changed since the adapter was
                // created.
                adapterPractice.setSearchKey(mSearchKey);
                adapterPractice.refresh(mListPractice);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 为搜索结果列表生成尾巴 footer
     *
     * @return
     */
    private View createSearchMoreFooterView() {
        // Inflated without a parent, so the footer's layout parameters come from the list when it
        // is added.
        View view = LayoutInflater.from(aty).inflate(R.layout.layout_search_more_footer_view, null);
        return view;
    }

    /**
     * 打开文章的排序菜单
     */
    private void openArticleSortMenu() {
        // The divider is shown first so that a tap outside the menu can close it.
        try{
            partitionView.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            // Hides the single "0" first level so that only the sort labels appear.
            articleSortMenuFragment.hideFirstMenu();
            // Restores the last pick. A new selection listener is set on every open, and it
            // handles the pick by its cascading type.
            articleSortMenuFragment.setSelectionPosition(articleSort_cmp.getFirstMenuPos(), articleSort_cmp.getSecondMenuPos());
            articleSortMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            // replace swaps out whichever menu fragment is in R.id.liner, so only one menu is ever
            // attached there.
            fragmentTransaction.replace(R.id.liner, articleSortMenuFragment);
            fragmentTransaction.commit();
            isArticleSortDisplayState = true;
            icon2_iv.animate().setDuration(500).rotation(180).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_orange);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the sort menu, clears its flag, hides the divider and turns the sort arrow back to
     * black and upright.
     */
    private void closeArticleSortMenu() {
        try{
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            fragmentTransaction.remove(articleSortMenuFragment);
            fragmentTransaction.commit();
            isArticleSortDisplayState = false;
            partitionView.setVisibility(View.GONE);
            icon2_iv.animate().setDuration(500).rotation(0).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开百科问题的分类菜单
     */
    private void openEncyclopediasProblemMenu() {
        try{
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            // The disease menu is given a 300dp height. The sort menu has no such call and keeps
            // the fragment's own sizing.
            cascadingMenuFragment.setMenuHeight(true, Var.dip2px(aty, 300));
            cascadingMenuFragment.setSelectionPosition(practice_cmp.getFirstMenuPos(), practice_cmp.getSecondMenuPos());
            cascadingMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
            fragmentTransaction.commit();
            partitionView.setVisibility(View.VISIBLE);
            isEncyclopediasDisplayState = true;
            icon1_iv.animate().setDuration(500).rotation(180).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_orange);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reverse of openEncyclopediasProblemMenu: removes the disease fragment, clears its flag,
     * hides the divider and resets the disease arrow.
     */
    private void closeEncyclopediasProblemMenu() {
        try{
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            fragmentTransaction.remove(cascadingMenuFragment);
            fragmentTransaction.commit();
            isEncyclopediasDisplayState = false;
            partitionView.setVisibility(View.GONE);
            icon1_iv.animate().setDuration(500).rotation(0).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 级联菜单选择回调事件
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(int cascadingType, MenuItem menuItem, int firstMenuPos, int secondMenuPos) {
            try{
                switch (cascadingType) {
                    case Code_Encyclopedias:
                        practice_cmp.setMenuPos(firstMenuPos, secondMenuPos);
                        diseaseName_tv.setText(menuItem.toString());
                        closeEncyclopediasProblemMenu();
                        // The chosen disease label becomes the search keyword, so a category pick
                        // replaces any typed keyword.
                        mSearchKey = diseaseName_tv.getText().toString().trim();
                        mIsLoadAllDataCompletely = false;
                        mPracticePageIndex = 0;
                        mListPractice.clear();
                        // 将搜索框的还原
                        search_dt.setText(null);
                        search_dt.clearFocus();
                        searchIconInCenter();
                        // 选择"全部"时搜索关键词清空
                        if (mSearchKey.equals(getString(R.string.classify_common_all))) {
                            mSearchKey = "";
                        }
                        doSearch(mSearchKey, mPracticePageIndex, mSortMode);
                        break;
                    case Code_Sort:
                        articleSort_tv.setText(menuItem.toString());
                        articleSort_cmp.setMenuPos(firstMenuPos, secondMenuPos);
                        closeArticleSortMenu();
                        // The mode is taken from the shown label. The popularity label gives 2,
                        // the rating label gives 3, and any other label gives 1, smart sort. The
                        // keyword stays as it is.
                        if (getString(R.string.classify_popularity_higher).equals(articleSort_tv.getText().toString().trim())) {
                            // 则表示是按人气排序
                            mSortMode = 2;
                        } else if (getString(R.string.classify_evaluate_better).equals(articleSort_tv.getText().toString().trim())) {
                            // 则表示是按好评排序
                            mSortMode = 3;
                        } else {
                            // 则表示是按智能排序
                            mSortMode = 1;
                        }
                        // A new sort order restarts paging from page 0 with the current keyword.
                        mIsLoadAllDataCompletely = false;
                        mPracticePageIndex = 0;
                        mListPractice.clear();
                        doSearch(mSearchKey, mPracticePageIndex, mSortMode);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据布局底部位置的变化判断软键盘的弹出和收起
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The bottom edge moving up by more than keyHeight counts as the keyboard opening, and
        // moving down by more counts as it closing. For example, 1800 to 1000 moves the field left
        // to 5dp, and 1000 to 1800 centres it again. Zero values are skipped, because they come
        // from the first layout pass.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))) {
            search_dt.animate().setDuration(500).translationX(Var.dip2px(getApplicationContext(), 5)).start();
        } else {
            if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))) {
                searchIconInCenter();
            }
        }
    }

    /**
     * 搜索条的搜索图标在搜索框的中间
     */
    private void searchIconInCenter(){
        // The field slides back only while it is empty; once it holds text it stays at the left so
        // the text can be seen.
        if (search_dt.getText().toString().trim().length()<1){
            search_dt.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }
    }

    /**
     * 重置之外所有的小三角符号
     * @param v   当前这个View，不需要重置
     */
    private void resetOtherSmallTriangleSign(ImageView v){
        // Resets only the other arrow, because the caller is about to open the menu that goes with
        // v.
        if (v.getId()==icon1_iv.getId()){
            icon2_iv.animate().setDuration(500).rotation(0).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);
        }else if (v.getId()==icon2_iv.getId()){
            icon1_iv.animate().setDuration(500).rotation(0).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);
        }
    }
}
