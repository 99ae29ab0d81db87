/*
 * Runs a searchable, paged list of expert articles with three drop-down filter menus: problem
 * category, sort order and hospital source. Searches go through doSearch, which posts the keyword,
 * sort mode, page index and hospital filter. Its callback hands each page to reflashExpertData,
 * which appends it to mListExpert and builds or refreshes the adapter. Typing a query, picking a
 * menu entry or scrolling to the bottom all feed doSearch. The first three reset the page index
 * and clear the list first. mSearchCallBack holds the single outstanding request: replies from
 * older requests are dropped, and load-more waits until it is cleared. The three menu fragments
 * share one container and one overlay, so opening one menu clears the open flags and arrows of the
 * other two.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBeanList;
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
 * Listens to layout changes of the content frame to tell when the soft keyboard opens or closes,
 * and slides the search box to match.
 */
public class ActivityExpert extends MyFragmentActivity implements View.OnLayoutChangeListener {

    // 问题分类Item布局
    @BindView(id = R.id.linear_all, click = true)
    private LinearLayout all_linear;
    // 主页面列表对象
    @BindView(id = R.id.lv_article_list)
    private ListView articles_lv;
    // 问题分类
    @BindView(id = R.id.tv_all_disease)
    private TextView diseaseName_tv;
    // 列表排序
    @BindView(id = R.id.tv_sort)
    private TextView articleSort_tv;
    // 来源筛选
    @BindView(id = R.id.tv_source)
    private TextView articleSource_tv;
    // 设定搜索条件布局
    @BindView(id = R.id.linear_condition_filter)
    private LinearLayout conditionFilter_linear;
    // 主页面布局
    @BindView(id = R.id.frame_content)
    private FrameLayout content_frame;
    // 排序Item布局
    @BindView(id = R.id.linear_sort, click = true)
    private LinearLayout dataSort_linear;
    // 来源筛选Item布局
    @BindView(id = R.id.linear_source, click = true)
    private LinearLayout dataSource_linear;
    // 搜索条带后退按钮
    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;
    // 搜索条带title
    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;
    // 分割线视图
    @BindView(id = R.id.v_partition, click = true)
    private View partitionView;

    /**-----找专家 start-----*/
    //搜索框
    @BindView(id = R.id.relative_search)
    private RelativeLayout search_relative;

    //搜索框
    @BindView(id = R.id.et_search)
    private EditTextWithClear search_dt;
    //问题分类
    @BindView(id = R.id.iv_icon1)
    private ImageView icon1_iv;
    //排序
    @BindView(id = R.id.iv_icon2)
    private ImageView icon2_iv;
    //来源(医院)
    @BindView(id = R.id.iv_icon3 )
    private ImageView icon3_iv;

    /**-----找专家 end-----*/


    // *** ------------- 级联菜单 ----------------- ***//
    private final int Code_Encyclopedias = 1;
    /**
     * Like the category code above, these are set as each menu fragment's cascading type and come
     * back in getValue, which uses them to route the selection.
     */
    private final int Code_Sort = 2;
    private final int Code_Source = 3;

    // 每一页加载多少数据。
    private final int PAGE_SIZE = 20;

    // 搜索关键字
    private String mSearchKey;
    // 搜索分类模式排序《1》智能排序，《2》浏览量排序，《3》评分排序。
    private int mSortMode = 1;
    // 来源筛选,医院名称。
    private String mFt = "";
    // 文章（专家和专业知识列表）列表。
    private ExpertAdapter adapterExpert = null;

    // 专家列表变量。
    private int mExpertPageIndex = 0;
    /**
     * Last parsed search reply; it is only read inside onSuccess right after parsing.
     */
    private ArticleExpertBeanList mShowDataExpertList = null;


    // 专家列表数据。
    private List<ArticleExpertBean> mListExpert = null;

    /**
     * Footer row under the list; it is hidden once a short page arrives and shown again when a
     * scroll-triggered load starts.
     */
    private View mLoadMoreFooterView;
    // 是否全部数据加载完毕.
    private boolean mIsLoadAllDataCompletely = false;

    // ListView滑动的最后一项的位置。
    private int lastItemIndex = 0;
    /**
     * Non-null only while a request is pending. Callbacks compare themselves to it by identity,
     * and the scroll listener needs it null before asking for another page, so only one load-more
     * runs at a time.
     */
    private HttpCallBack mSearchCallBack;// 尚未返回的最近一次查询，先前查询的应答不再使用
    // 问题分类级联菜单数据集合
    private ArrayList<MenuItem> menuItemsForExpert = new ArrayList<>();
    // 排序级联菜单数据集合
    private ArrayList<MenuItem> menuItemsForArticleSort = new ArrayList<>();
    // 来源（医院）级联菜单数据集合
    private ArrayList<MenuItem> menuItemsForHospital = new ArrayList<>();

    // 问题分类级联菜单选中位置
    CascadingMenuPosition expert_cmp;
    // 排序级联菜单选中位置
    CascadingMenuPosition articleSort_cmp;
    // 来源（医院）级联菜单选中位置
    CascadingMenuPosition articleSource_cmp;
    // 级联菜单Fragment
    private CascadingMenuFragment cascadingMenuFragment = null;
    /**
     * Like cascadingMenuFragment, these are created on the first tap of their tab in widgetClick
     * and reused afterwards, keeping their menu lists.
     */
    private CascadingMenuFragment articleSortMenuFragment = null;
    private CascadingMenuFragment articleSourceMenuFragment = null;

    /**
     * Horizontal offset in pixels that centres the search box in its container; it stays 0 until
     * the posted layout runnable in initWidget measures it.
     */
    private int mEditTextSlidLen = 0;
    // 排序Item  标志 - 是否已点开显示状态
    boolean isArticleSortDisplayState = false;
    // 问题分类Item 标志 - 是否已点开显示状态
    boolean isEncyclopediasDisplayState = false;
    // 来源筛选Item  标志 - 是否已点开显示状态
    boolean isArticleSourceDisplayState = false;

    /**
     * Pixel change in the content frame's bottom edge treated as a keyboard show or hide; for
     * example, a bottom moving from 1800 to 1000 (800 > 200) counts as the keyboard opening.
     */
    int keyHeight = 200; // 判断软键盘弹起/收起的高度差阈值

    @Override
    public void setRootView() {
        // Sets the page layout whose view ids the BindView fields above refer to.
        setContentView(R.layout.aty_query_expert);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the class name; onPause ends the same page name.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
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
            // 开启页面，设定搜索条件框布局隐藏
            conditionFilter_linear.setVisibility(View.GONE);


            // Created before the first doSearch, because reflashExpertData appends to this list
            // and the reset paths clear it.
            mListExpert = new ArrayList<>();

            /// 监听键盘弹起、收缩事件
            content_frame.addOnLayoutChangeListener(this);
            // ADJUST_RESIZE shrinks the content frame when the keyboard appears, which is the
            // height change onLayoutChange measures; ALWAYS_HIDDEN keeps the keyboard closed when
            // the page opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            // 预设笼罩层View隐藏
            partitionView.setVisibility(View.GONE);

            // 设定问题分类、排序、来源的默认文字。
            diseaseName_tv.setText(R.string.classify_common_all);

            // This label matches the initial mSortMode of 1, so the shown sort and the sent sort
            // agree before any menu choice.
            articleSort_tv.setText("智能排序");

            articleSource_tv.setText(R.string.classify_query_by_hospital);

            //初始化级联菜单坐标
            expert_cmp = new CascadingMenuPosition(0, 0);
            // Each menu starts with the first row of both levels selected, which for the category
            // menu is the leading "all" entry.
            articleSort_cmp = new CascadingMenuPosition(0, 0);
            articleSource_cmp = new CascadingMenuPosition(0, 0);

            // 获取问题分类(科室分类)
            doGetClassify();

            // 初始化文章排序集合
            initArticleSort();

            // 初始化来源筛选(医院集合)数据。
            initHospitalSource();

            // 调用搜索接口
            mSearchKey = "";

            // First request: page 0, mode 1, empty keyword and an empty hospital filter.
            doSearch(mSearchKey, mExpertPageIndex, mSortMode);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        try {
            // 获取列表ListView的布局和文字底部View。
            mLoadMoreFooterView = createSearchMoreFooterView();
            // The footer is added here, before reflashExpertData sets the adapter, so the list
            // wraps the adapter with the footer row.
            articles_lv.addFooterView(mLoadMoreFooterView);

            // 设置标题位置的文字和控件属性。
            pageBack_iv.setVisibility(View.VISIBLE);
            pageTitle_tv.setText(R.string.expert_explanation_text);

            // 设置放大镜位置(靠左边位置)
            Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to a 15dp
            // square at the left of the text.
            drawable.setBounds(0, 0, Var.dip2px(getApplicationContext(), 15),
                    Var.dip2px(getApplicationContext(), 15));
            search_dt.setCompoundDrawables(drawable, null, null, null);
            // 将EditText移动到中间位置,左边为放大镜默认的放大镜图标。
            search_dt.post(new Runnable() {
                @Override
                public void run() {

                    final RelativeLayout.LayoutParams lp_search_v = (RelativeLayout.LayoutParams) search_dt.getLayoutParams();
                    mEditTextSlidLen = (search_relative.getWidth() - search_dt.getWidth()) / 2;
                    lp_search_v.width = search_relative.getWidth() - Var.dip2px(getApplicationContext(), 10);
                    search_dt.setLayoutParams(lp_search_v);
                    search_dt.setTranslationX(mEditTextSlidLen);

                }
            });

            // 列表项的点击处理事件。
            articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                    ArticleExpertBean article = (ArticleExpertBean) adapterView.getAdapter().getItem(pos);
                    // 点击“加载更多”底部视图时无对应数据
                    if (article == null) {
                        return;
                    }

                    // 跳转到文章详情页面。
                    startActivity(new Intent(aty, ActivityArticleDetail.class)
                            .putExtra(Var.Intent_Article_AtcId, article.getArticle_id())
                            .putExtra(  Var.Intent_Article_AtcKd, Var.Article_Expert_Id));


                }
            });


            search_dt.setOnEditorActionListener(new TextView.OnEditorActionListener(){

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden on any editor action, before the action is checked.
                    imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    boolean bRet = false;
                    switch (actionId) {
                        // A keyed search resets paging and puts the category back to "all". The
                        // current sort mode and hospital filter mFt are kept.
                        case EditorInfo.IME_ACTION_SEARCH:

                            // 搜索关键字。
                            mSearchKey = search_dt.getText().toString().trim();
                            // 重置关键数据。
                            mIsLoadAllDataCompletely = false;
                            mExpertPageIndex = 0;
                            mListExpert.clear();

                            // 初始化数据
                            expert_cmp.setMenuPos(0, 0);
                            diseaseName_tv.setText(R.string.classify_common_all);

                            doSearch(mSearchKey, mExpertPageIndex, mSortMode);

                            bRet = true;
                            // 完成搜索

                            break;
                        default:
                            break;
                    }

                    // Returns true, consuming the action, only for the search action.
                    return bRet;
                }

            });

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Each tab toggles its own menu. Opening one replaces whatever fragment is in the shared
        // container, so the other two open flags are cleared and their arrows are reset.
        switch (v.getId()){
            case R.id.iv_toolbar_page_back:
                finish();
                break;

            case R.id.linear_all:

                if(cascadingMenuFragment == null){
                    cascadingMenuFragment = new CascadingMenuFragment();
                    cascadingMenuFragment.setMenuItems( menuItemsForExpert );
                    cascadingMenuFragment.setCascadingType( Code_Encyclopedias );
                }
                if(isEncyclopediasDisplayState){
                    closeEncyclopediasProblemMenu();
                }
                else{
                    resetOtherSmallTriangleSign(icon1_iv);
                    openEncyclopediasProblemMenu();

                    isArticleSortDisplayState = false;
                    isArticleSourceDisplayState = false;
                }

                break;

            case R.id.linear_sort:
                if(articleSortMenuFragment == null){
                    articleSortMenuFragment = new CascadingMenuFragment();
                    articleSortMenuFragment.setMenuItems( menuItemsForArticleSort );
                    articleSortMenuFragment.setCascadingType( Code_Sort );
                }

                if(isArticleSortDisplayState){
                    closeArticleSortMenu();
                }
                else{
                    resetOtherSmallTriangleSign(icon2_iv);
                    openArticleSortMenu();

                    isEncyclopediasDisplayState = false;
                    isArticleSourceDisplayState = false;
                }

                break;

            // The overlay only shows while a menu is open; a tap closes the first open menu found,
            // checked in the order sort, source, category.
            case R.id.v_partition:
                if(isArticleSortDisplayState){
                    closeArticleSortMenu();
                }
                else if(isArticleSourceDisplayState){
                    closeArticleSourceMenu();
                }else if(isEncyclopediasDisplayState){
                    closeEncyclopediasProblemMenu();
                }

                break;

            case R.id.linear_source:
                if(articleSourceMenuFragment == null){
                    articleSourceMenuFragment = new CascadingMenuFragment();
                    articleSourceMenuFragment.setMenuItems( menuItemsForHospital );
                    articleSourceMenuFragment.setCascadingType( Code_Source );
                }

                if(isArticleSourceDisplayState){
                    closeArticleSourceMenu();
                }
                else{
                    resetOtherSmallTriangleSign(icon3_iv);
                    openArticleSourceMenu();

                    isEncyclopediasDisplayState = false;
                    isArticleSortDisplayState = false;
                }

                break;
                default:
                    break;


        }
    }


    private void doGetClassify(){

        try {
            // The category request sends no parameters; only a reply with STATUS 1 builds the
            // menu, and a failure leaves the filter bar hidden.
            HttpParams params = new HttpParams();

            HttpPack.KjHttp().post(HttpPack.UrlSearchClassifyUrl, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    try{
                        DiseaseList retClassify = JSON.parseObject(t,DiseaseList.class);
                        if(retClassify.getSTATUS()== 1){
                            initProblemClassifyMenu(retClassify.getSCTYPEINFO());
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
        catch ( Exception exception ){
            exception.printStackTrace();
        }
    }

    /**
     * 初始化问题分类级联菜单
     */
    private void initProblemClassifyMenu( List<DiseaseBean> diseaseBeanList ) {
        try {
            // A null list leaves the menu empty and the filter bar hidden.
            if (null != diseaseBeanList) {

                ArrayList<MenuItem> childMenuItems = new ArrayList<>();
                // An "all" parent whose only child is also "all" goes first, so position (0,0)
                // matches the default label set in initData and the reset in the search action.
                childMenuItems.add( new MenuItem( false, getString(R.string.classify_common_all), null ));
                menuItemsForExpert.add( new MenuItem( true, getString(R.string.classify_common_all), childMenuItems ));

                for (DiseaseBean tempDiseaseBean : diseaseBeanList) {

                    // Parents with a null or empty child list are skipped and never appear in the
                    // menu.
                    if ((tempDiseaseBean.getChildren_sc_type() != null)&&
                            ( tempDiseaseBean.getChildren_sc_type().size() > 0) ){

                        ArrayList<MenuItem> tempChildren = new ArrayList<>();

                        for( DiseaseBean tempDiseaseChild : tempDiseaseBean.getChildren_sc_type() ){

                            tempChildren.add(new MenuItem(false, tempDiseaseChild.getSc_type_name(), null));
                        }

                        menuItemsForExpert.add( new MenuItem( true, tempDiseaseBean.getSc_type_name(), tempChildren ));

                    }
                }

                // 显示设定搜索条件框布局
                conditionFilter_linear.setVisibility( View.VISIBLE );
            }
        }
        catch ( Exception exp ){
            exp.printStackTrace();
        }
    }

    /**
     * 初始化 文章排序 级联菜单数据
     */
    private void initArticleSort(){
        try{
            // Builds one parent named "0" whose children are the array labels. For example, three
            // labels give positions (0,0) to (0,2). openArticleSortMenu hides the first level, so
            // only the children are shown.
            ArrayList<MenuItem> tempMenuItems = new ArrayList<>();
            String[] menu = getResources().getStringArray(R.array.article_sort);

            for(int j = 0; j< menu.length; j++){
                tempMenuItems.add( new MenuItem( false, menu[j], null ));
            }

            menuItemsForArticleSort.add( new MenuItem( true, "0", tempMenuItems ));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 初始化 来源筛选(医院) 级联菜单数据
     */
    private void initHospitalSource(){
        try{
            // Same single-parent layout as the sort menu, with children taken from the hospital
            // array.
            ArrayList<MenuItem> childMenuItems = new ArrayList<>();
            String[] menu = getResources().getStringArray(R.array.expert_hospital);

            for(int j = 0; j< menu.length; j++){
                childMenuItems.add( new MenuItem( false, menu[j], null ));
            }

            menuItemsForHospital.add( new MenuItem( true, "0", childMenuItems ));
        }
        catch ( Exception ex){
            ex.printStackTrace();
        }
    }


    private void doSearch(String msg,
                          int nPageIndex,
                          int sortMode) {

        try{
            // The list is hidden only for a fresh search. onFinish shows it again whether the
            // request succeeds or fails, so the adapter learns of the emptied list first.
            if( nPageIndex == 0 ){

                //在第一页的时候,隐藏ListView,等查询到最新的数据时，展示出来。
                articles_lv.setVisibility(View.GONE);
                if( adapterExpert != null ){
                    adapterExpert.refresh( mListExpert );
                }
            }

            // The keyword, sort mode, page index, page size, expert article kind and hospital
            // filter go in each request; an empty mFt means no hospital filter.
            HttpParams params = new HttpParams();
            params.put("SEACHCT", msg);
            params.put("SORTMD", sortMode);
            params.put("CURPAGE", nPageIndex);
            params.put("OPTYPE", "next");
            params.put("SIZE", PAGE_SIZE);
            params.put("ATCKD", Var.Article_Expert_Id); // 文章类型
            params.put("FT", mFt); // 来源筛选(医院)

            // Assigning mSearchCallBack in the same expression marks this request as the latest,
            // so callbacks from any earlier request still in flight fail their identity checks.
            HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch, params, false, mSearchCallBack = new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // A reply to a superseded request is ignored, so it cannot append rows to the
                    // list of a newer search.
                    if (this != mSearchCallBack) {
                        return;
                    }

                    try{

                        mShowDataExpertList = JSON.parseObject(t, ArticleExpertBeanList.class);
                        if (mShowDataExpertList != null) {
                            // Rows are merged, and the page index moves to the page asked for,
                            // only for STATUS 1. Other responses leave the list unchanged, and
                            // onFinish still shows it.
                            if (mShowDataExpertList.getSTATUS() == 1) {
                                // The page index only moves on a successful reply, so a failed
                                // load-more retries the same page next time.
                                mExpertPageIndex = nPageIndex;

                                // 更新加载数据。
                                reflashExpertData(mShowDataExpertList.getArticles());

                            }
                        }

                    }
                    catch ( Exception ex ){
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
                    // A stale request finishing must not clear the newer request's marker or
                    // reveal the list early.
                    if (this != mSearchCallBack) {
                        return;
                    }
                    // Clearing the marker lets the scroll listener start the next load-more.
                    mSearchCallBack = null;

                    // 查询结束后显示ListView。
                    articles_lv.setVisibility(View.VISIBLE);
                }
            });
        }
        catch ( Exception ex ){
            ex.printStackTrace();
        }
    }


    private void reflashExpertData(List<ArticleExpertBean> listAtcsTemp) {

        try {

            // A short page means the server has no more rows: 12 rows (< 20) ends paging. Exactly
            // 20 rows leaves paging open, so the next scroll asks for another page, which may come
            // back empty and then ends it. A null list throws here and is caught, leaving the list
            // unchanged.
            if (listAtcsTemp.size() < PAGE_SIZE) {

                mIsLoadAllDataCompletely = true;
                mLoadMoreFooterView.setVisibility(View.GONE);
            }


            // Rows are appended, so page 1 follows page 0 in the same list.
            mListExpert.addAll(listAtcsTemp);

            if(adapterExpert == null) {
                // The adapter is created once, bound to mListExpert; later pages and new searches
                // only refresh it.
                adapterExpert = new ExpertAdapter(articles_lv, mListExpert, R.layout.item_lv_expert, mSearchKey);

                adapterExpert.addOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int newState) {

                        //数据未加载完毕、没有未返回的查询并且LisView状态是空闲的、已滑到最后一项
                        if (!mIsLoadAllDataCompletely && mSearchCallBack == null && (newState == SCROLL_STATE_IDLE) && (lastItemIndex == mListExpert.size() - 1)) {

                            mLoadMoreFooterView.setVisibility(View.VISIBLE);
                            // The page after the last one loaded is asked for, so the first
                            // scroll-triggered load asks for page 1 after the initial page 0.
                            doSearch(mSearchKey, mExpertPageIndex + 1, mSortMode);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // 减去底部加载更多View
                        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
                    }
                });
                // 设置列表数据。
                articles_lv.setAdapter(adapterExpert);
            }
            else{
                // The adapter gets the current key before it refreshes.
                adapterExpert.setSearchKey( mSearchKey );
                adapterExpert.refresh( mListExpert );
            }

        }
        catch ( Exception ex ){
            ex.printStackTrace();
        }
    }

    /**
     * 创建加载更多提示框
     */
    private View createSearchMoreFooterView() {
        View view = LayoutInflater.from(aty).inflate(R.layout.layout_search_more_footer_view, null);

        return view;
    }

    /**
     * 文章排序级联菜单打开
     */
    private void openArticleSortMenu(){

        try{
            partitionView.setVisibility( View.VISIBLE );
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //让你的fragment出现和消失时分别执行动画
            fragmentTransaction.setCustomAnimations( R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

            // 隐藏一级菜单，设置选中位置和选择监听
            articleSortMenuFragment.hideFirstMenu();
            // Restores the last chosen rows, so reopening the menu shows the current selection.
            articleSortMenuFragment.setSelectionPosition( articleSort_cmp.getFirstMenuPos(), articleSort_cmp.getSecondMenuPos() );
            articleSortMenuFragment.setMenuViewOnSelectListener( new NMCascadingMenuViewOnSelectListener() );

            // All three menus use the same container, so replace swaps out whichever menu was
            // shown.
            fragmentTransaction.replace(R.id.liner, articleSortMenuFragment);
            fragmentTransaction.commit();

            isArticleSortDisplayState = true;

            // 旋转180度
            icon2_iv.animate().setDuration( 500 ).rotation( 180 ).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_orange);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 文章排序级联菜单关闭
     */
    private void closeArticleSortMenu(){
        try{
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //让你的fragment出现和消失时分别执行动画
            fragmentTransaction.setCustomAnimations( R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            // Removing the fragment does not discard it; it is reused on the next open.
            fragmentTransaction.remove(articleSortMenuFragment);
            fragmentTransaction.commit();

            isArticleSortDisplayState = false;
            partitionView.setVisibility( View.GONE );

            // 旋转回来
            icon2_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 问题分类级联菜单打开
     */
    private void openEncyclopediasProblemMenu(){
        try{
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //让你的fragment出现和消失时分别执行动画
            fragmentTransaction.setCustomAnimations( R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

            // Unlike the other two menus, the category menu keeps its first level visible and is
            // given a fixed 300dp height.
            cascadingMenuFragment.setMenuHeight( true, Var.dip2px( aty, 300 ));
            cascadingMenuFragment.setSelectionPosition( expert_cmp.getFirstMenuPos(), expert_cmp.getSecondMenuPos() );
            cascadingMenuFragment.setMenuViewOnSelectListener( new NMCascadingMenuViewOnSelectListener() );

            fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
            fragmentTransaction.commit();

            // The overlay covers the list while the menu is open, and tapping it closes the menu
            // through widgetClick.
            partitionView.setVisibility( View.VISIBLE );

            isEncyclopediasDisplayState = true;

            // 旋转180度
            icon1_iv.animate().setDuration( 500 ).rotation( 180 ).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_orange);

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 问题分类级联菜单关闭
     */
    private void closeEncyclopediasProblemMenu() {

        try{
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //让你的fragment出现和消失时分别执行动画
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

            fragmentTransaction.remove(cascadingMenuFragment);
            fragmentTransaction.commit();

            isEncyclopediasDisplayState = false;

            // popview退出移除后,设置partitionView消失
            partitionView.setVisibility( View.GONE );

            // 旋转回来
            icon1_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 来源筛选(医院)级联菜单打开
     */
    private void openArticleSourceMenu(){
        try{
            partitionView.setVisibility( View.VISIBLE );

            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //让你的fragment出现和消失时分别执行动画
            fragmentTransaction.setCustomAnimations( R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

            // 隐藏一级菜单，设置选中位置和选择监听
            articleSourceMenuFragment.hideFirstMenu();
            // Like the sort menu, only the hospital entries are shown, and the saved selection is
            // restored.
            articleSourceMenuFragment.setSelectionPosition( articleSource_cmp.getFirstMenuPos(), articleSource_cmp.getSecondMenuPos() );
            articleSourceMenuFragment.setMenuViewOnSelectListener( new NMCascadingMenuViewOnSelectListener() );

            fragmentTransaction.replace(R.id.liner, articleSourceMenuFragment);
            fragmentTransaction.commit();

            isArticleSourceDisplayState = true;

            // 旋转180度
            icon3_iv.animate().setDuration( 500 ).rotation( 180 ).start();
            icon3_iv.setImageResource(R.drawable.triangle_small_orange);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 来源筛选级联菜单关闭
     */
    private void closeArticleSourceMenu(){
        try{
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations( R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            fragmentTransaction.remove(articleSourceMenuFragment);
            fragmentTransaction.commit();

            isArticleSourceDisplayState = false;
            partitionView.setVisibility( View.GONE );

            // 旋转回来
            icon3_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon3_iv.setImageResource(R.drawable.triangle_small_black);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * 重置其他小标状态
     */
    private void resetOtherSmallTriangleSign( ImageView iv ){
        // Menus are matched by view id; any view that is neither icon1 nor icon2 is treated as
        // icon3.
        if( iv.getId() == icon1_iv.getId() ){
            icon2_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);

            icon3_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon3_iv.setImageResource(R.drawable.triangle_small_black);

        }else if(iv.getId() == icon2_iv.getId() ){
            icon1_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);

            icon3_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon3_iv.setImageResource(R.drawable.triangle_small_black);

        } else{
            icon1_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon1_iv.setImageResource(R.drawable.triangle_small_black);

            icon2_iv.animate().setDuration( 500 ).rotation( 0 ).start();
            icon2_iv.setImageResource(R.drawable.triangle_small_black);

        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 高度不等，说明键盘状态变了。
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

            // 键盘弹起
            search_dt.animate().setDuration(500).translationX(Var.dip2px(getApplicationContext(), 5)).start();
        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

            // 键盘收缩
            searchIconInCenter();
        }

    }

    /**
     * 键盘收缩，需要判断text是否为空，可以决定搜索框靠左还是居中
     */
    private void searchIconInCenter() {

        String strKey = search_dt.getText().toString().trim();
        // Only empty text recentres the box; typed text keeps it at the left, where it moved when
        // the keyboard opened.
        if(strKey.length() < 1 ){
            // 将EditText移动到中间位置,左边为放大镜默认的放大镜图标。
            search_dt.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }
    }

    /** -----级联菜单 -------**/

    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue( int cascadingType,
                              MenuItem menuItem,
                              int firstMenuPos,
                              int secondMenuPos ) {

            // The cascading type set on each fragment picks which filter changed. Every branch
            // closes its menu, resets paging and clears the list before searching again.
            switch (cascadingType) {
                case Code_Encyclopedias:

                    // 对应参数：问题分类第一级菜单的值，第二级菜单的值
                    expert_cmp.setMenuPos(firstMenuPos, secondMenuPos);

                    // The chosen category's label is shown and then read back as the search
                    // keyword, so a category search and a typed search send the same keyword
                    // parameter.
                    diseaseName_tv.setText(menuItem.toString());

                    closeEncyclopediasProblemMenu();

                    mSearchKey = diseaseName_tv.getText().toString().trim();

                    // 重置关键数据。
                    mIsLoadAllDataCompletely = false;
                    mExpertPageIndex = 0;
                    mListExpert.clear();

                    // Typed text is cleared so it does not compete with the category keyword, and
                    // the box recentres because the text is now empty.
                    search_dt.setText( null );
                    search_dt.clearFocus();

                    searchIconInCenter();

                    // The "all" category sends an empty keyword, the same as the page's first
                    // load.
                    if(mSearchKey.equals( getString(R.string.classify_common_all))){
                        mSearchKey = "";
                    }
                    doSearch(mSearchKey, mExpertPageIndex, mSortMode);

                    break;

                case Code_Sort:

                    // 对应参数：排序第一级菜单的值，第二级菜单的值
                    articleSort_tv.setText(menuItem.toString());
                    articleSort_cmp.setMenuPos(firstMenuPos, secondMenuPos);

                    closeArticleSortMenu();

                    // 定义的排序标准(按照受欢迎程度，按照浏览量来排序，按照评价来排序)。
                    if (getString(R.string.classify_popularity_higher).equals(articleSort_tv.getText().toString().trim())) { // 受欢迎程度（浏览量）
                        mSortMode = 2;
                    }
                    else if (getString(R.string.classify_evaluate_better).equals(articleSort_tv.getText().toString().trim())) { // 评价
                        mSortMode = 3;
                    }
                    else {
                        mSortMode = 1;//智能排序。
                    }

                    // 重置关键数据。
                    mIsLoadAllDataCompletely = false;
                    mExpertPageIndex = 0;
                    mListExpert.clear();

                    doSearch(mSearchKey, mExpertPageIndex, mSortMode);

                    break;

                case Code_Source:

                    // 对应参数：文章来源标识
                    articleSource_tv.setText(menuItem.toString());
                    articleSource_cmp.setMenuPos(firstMenuPos, secondMenuPos);

                    closeArticleSourceMenu();

                    mIsLoadAllDataCompletely = false;
                    mExpertPageIndex = 0;
                    mListExpert.clear();
                    // The hospital filter uses the item's name; the "no condition" and placeholder
                    // hospital labels both become an empty filter.
                    mFt = menuItem.getName();

                    //来源筛选中，若选择“无限制”一项，接口提供的参数为空 ”“
                    if (  mFt.equals( getString(R.string.classify_query_no_condition)) ||
                            mFt.equals( getString(R.string.classify_query_by_hospital)) )
                        mFt = "";

                    doSearch(mSearchKey, mExpertPageIndex, mSortMode);

                    break;
                default:

                    break;
            }
        }
    }


}
