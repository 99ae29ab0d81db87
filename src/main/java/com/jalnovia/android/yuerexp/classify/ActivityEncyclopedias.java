/*
 * Shows a paged list of encyclopedia articles fetched from the server, filtered by a keyword, a
 * sort mode and a source value. The keyword comes either from the search box or from the disease
 * menu, and sort and source come from two other menus. All three are CascadingMenuFragment
 * instances swapped into one container behind a shadow view, and each pick clears the list and
 * requests page 0 again. doSearch records its callback in mSearchCallBack so only the newest reply
 * is used, and the scroll listener asks for the next page only when no request is pending. A
 * layout-change listener notices the soft keyboard opening or closing and slides the search box to
 * match.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
 * 百科知识查询界面
 */
public class ActivityEncyclopedias extends MyFragmentActivity implements OnLayoutChangeListener{
	
	/**
	 * Sent as SIZE with each request; a reply holding fewer rows than this is taken as the last
	 * page.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Type codes given to each menu fragment through setCascadingType and matched in
	 * NMCascadingMenuViewOnSelectListener.getValue to tell which menu made a pick.
	 */
	private final int Code_Encyclopedias = 1;
	private final int Code_Sort = 2;
	private final int Code_Source = 3;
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
	
	@BindView(click = true, id = R.id.linear_source)
	private LinearLayout dataSource_linear;
	@BindView(id = R.id.tv_source)
	private TextView articleSource_tv;
	@BindView(id = R.id.iv_icon3)
	private ImageView icon3_iv;
	
	@BindView(id = R.id.lv_article_list)
	private ListView articles_lv;
	@BindView(id = R.id.linear_condition_filter)
	private LinearLayout conditionFilter_linear;

	private int mSortMode = 1;//排序模式(1默认,2人气最高,3评价最好)
	/**
	 * Index of the last page that loaded with STATUS 1; it changes only in doSearch's success
	 * path, and every new query resets it to 0 before requesting.
	 */
	private int mEncyclopediasPageIndex = 0;
	/**
	 * Sent as FT; it stays empty when the source menu's pick is the placeholder label or the
	 * no-condition label.
	 */
	private String mFt = "";
	private EncyclopediasAdapter adapterEncyclopedias = null;
	/**
	 * Rows gathered across all loaded pages; the adapter is refreshed with this same list, and
	 * each new query clears it before page 0 is requested.
	 */
	private List<ArticleEncyclopediaOrCaseBean> mListEncyclopedias = null;
	private ArticleEncyclopediaOrCaseBeanList mShowDataEncyclopediasList = null;
	/**
	 * Set once a short page arrives; while true the scroll listener never requests more, so every
	 * new query must set it back to false.
	 */
	private boolean mIsLoadAllDataCompletely = false;
	/** 标记上拉最后itemIndex */
	private int lastItemIndex = 0;
	/**
	 * It is null when no request is in flight, which the scroll listener checks so that only one
	 * page request runs at a time.
	 */
	private HttpCallBack mSearchCallBack;// 尚未返回的最近一次查询，先前查询的应答不再使用
	/** 下载更多 */
	private View mLoadMoreFooterView;
	/** 搜索栏 */
	@BindView(id = R.id.relative_search)
	private RelativeLayout search_relative;
	/** 搜索关键字 */
	private String mSearchKey;
	/** 输入关键词 */
	@BindView(id = R.id.et_search)
	private EditTextWithClear search_dt;
	/** 返回按钮 */
	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.frame_content)
	private FrameLayout content_frame;
	@BindView(click = true, id = R.id.v_partition)
	private View partitionView;

	/**
	 * The disease list fills only after the classify reply arrives; the sort and source lists each
	 * hold one top-level item named "0" whose children are the entries of a string array.
	 */
	private ArrayList<MenuItem> menuItemsForEncyclopedias = new ArrayList<>();
	private ArrayList<MenuItem> menuItemsForArticleSort = new ArrayList<>();
	private ArrayList<MenuItem> menuItemsForArticleSource = new ArrayList<>();
	/**
	 * Each menu fragment is created on the first tap of its bar and then reused.
	 */
	private CascadingMenuFragment cascadingMenuFragment = null;
	private CascadingMenuFragment articleSortMenuFragment = null;
	private CascadingMenuFragment articleSourceMenuFragment = null;
	/**
	 * Horizontal offset in pixels that puts the widened search box where the narrower one started;
	 * it is zero until the posted runnable in initWidget has measured the widths.
	 */
	private int mEditTextSlidLen = 0;
	
	/**
	 * Remember the first and second positions picked in each menu, so a reopened menu shows the
	 * last selection; all start at (0, 0).
	 */
	CascadingMenuPosition encyclopedias_cmp;
	CascadingMenuPosition articleSort_cmp;
	CascadingMenuPosition articleSource_cmp;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.aty_query_encyclopedias);
	}
	
	/**
	 * The Umeng page and duration tracking calls are paired with the matching calls in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); //统计页面
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets up initial state, builds the three menus and starts the first unfiltered query (empty
	 * keyword, page 0, sort mode 1).
	 */
	@Override
	public void initData() {
		super.initData();
		// The filter bar stays hidden until initProblemClassifyMenu receives a usable classify
		// reply and shows it.
		conditionFilter_linear.setVisibility(View.GONE);
		articles_lv.setDividerHeight(0);
		mListEncyclopedias = new ArrayList<ArticleEncyclopediaOrCaseBean>();
		// Keyboard detection relies on this listener together with SOFT_INPUT_ADJUST_RESIZE below,
		// which makes the frame shrink when the keyboard opens.
		content_frame.addOnLayoutChangeListener(this);
		//进入时隐藏软键盘，弹出时调整布局大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		partitionView.setVisibility(View.GONE);
		
		diseaseName_tv.setText(R.string.classify_common_all);
		articleSort_tv.setText("智能排序");
		articleSource_tv.setText(R.string.classify_query_by_source);
		encyclopedias_cmp = new CascadingMenuPosition(0, 0);
		articleSort_cmp = new CascadingMenuPosition(0, 0);
		articleSource_cmp = new CascadingMenuPosition(0, 0);
		// The request is asynchronous, so the disease menu list can still be empty when the first
		// article query below is sent.
		doGetClassify();
		initArticleSort();
		initArticleSource();
		mSearchKey = "";
		doSearch(mSearchKey, mEncyclopediasPageIndex, mSortMode);
	}

	/**
	 * Adds the load-more footer and sizes the search box, then wires list taps and the keyboard
	 * search action.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		try {
			// The footer is added before any adapter exists, which ListView on older Android
			// releases requires.
			mLoadMoreFooterView = createSearchMoreFooterView();
			articles_lv.addFooterView(mLoadMoreFooterView);
			
			pageBack_iv.setVisibility(View.VISIBLE);
			pageTitle_tv.setText(R.string.encyclopedia_knowledge_text);
			Drawable tempDrawable = getResources().getDrawable(R.drawable.search_icon);
			// setCompoundDrawables draws the drawable at its own bounds, so a 15dp square is set
			// here first.
			tempDrawable.setBounds(0, 0, Var.dip2px(getApplicationContext(), 15), Var.dip2px(getApplicationContext(), 15));
			search_dt.setCompoundDrawables(tempDrawable, null, null, null);
			
			// Posted so that it runs after layout, when both widths are measured. Example: bar
			// 1000px and box 400px give a slide of (1000 - 400) / 2 = 300; the box is then widened
			// to the bar minus 10dp and shifted right by 300px.
			search_dt.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams lp_search_v = (RelativeLayout.LayoutParams) search_dt.getLayoutParams();
					mEditTextSlidLen = (search_relative.getWidth()-search_dt.getWidth())/2;
					lp_search_v.width = search_relative.getWidth()-Var.dip2px(getApplicationContext(), 10);
					search_dt.setLayoutParams(lp_search_v);
					search_dt.setTranslationX(mEditTextSlidLen);
				}
			});
			//列表item点击事件
			articles_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ArticleEncyclopediaOrCaseBean temp = (ArticleEncyclopediaOrCaseBean) parent.getAdapter().getItem(position);
					// 点击“加载更多”底部视图时无对应数据
					if (temp == null) {
						return;
					}
					// Opens the detail screen with the article's id and the encyclopedia kind.
					startActivity(new Intent(aty,ActivityArticleDetail.class)
						.putExtra(Var.Intent_Article_AtcId, temp.getArticle_id())
						.putExtra(Var.Intent_Article_AtcKd, Var.Article_Encyclopedia_Id)
					);
				}
			});
			//键盘搜索键搜索
			search_dt.setOnEditorActionListener(new OnEditorActionListener() {
				// The keyboard is hidden for any editor action, but only the search action starts
				// a query.
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// A typed search starts again from page 0 with the trimmed text, and keeps
						// the current sort mode and source filter.
						mSearchKey = search_dt.getText().toString().trim();
						mEncyclopediasPageIndex = 0;
						mListEncyclopedias.clear();
						mIsLoadAllDataCompletely = false;
						// 搜索时候重置菜单位置
						encyclopedias_cmp.setMenuPos(0, 0);
						diseaseName_tv.setText(R.string.classify_common_all);
						doSearch(mSearchKey, mEncyclopediasPageIndex, mSortMode);
						return true;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			ActivityEncyclopedias.this.finish();
			break;
		case R.id.linear_all://所有疾病
			if (cascadingMenuFragment==null) {
				cascadingMenuFragment = new CascadingMenuFragment();
				cascadingMenuFragment.setMenuItems(menuItemsForEncyclopedias);
				//发起百科知识查询
				cascadingMenuFragment.setCascadingType(Code_Encyclopedias);
			}
			// Opening one menu clears the other two flags, because replace() in the shared
			// container takes out whatever menu fragment was shown there.
			if (isEncyclopediasDisplayState==false) {
				resetOtherSmallTriangleSign(icon1_iv);
				openEncyclopediasProblemMenu();
				isArticleSortDisplayState = false;
				isArticleSourceDisplayState = false;
			}else {
				closeEncyclopediasProblemMenu();
			}
			break;
			
		case R.id.linear_sort://排序
			if (articleSortMenuFragment ==null) {
		        articleSortMenuFragment = new CascadingMenuFragment();
		        articleSortMenuFragment.setMenuItems(menuItemsForArticleSort);
		        //发起文章排序
		        articleSortMenuFragment.setCascadingType(Code_Sort);
			}
			if (isArticleSortDisplayState == false) {
				resetOtherSmallTriangleSign(icon2_iv);
				openArticleSortMenu();
				isEncyclopediasDisplayState = false;
				isArticleSourceDisplayState = false;
			}else {
				closeArticleSortMenu();
			}
			break;
			
		// A tap on the shadow closes the open menu, checked in the order sort, source, disease; at
		// most one flag is true, so only one close runs.
		case R.id.v_partition://阴影
			if (isArticleSortDisplayState) {
				closeArticleSortMenu();
			}else if (isArticleSourceDisplayState) {
				closeArticleSourceMenu();
			}else if (isEncyclopediasDisplayState) {
				closeEncyclopediasProblemMenu();
			}
			break;
			
		case R.id.linear_source://文章来源
			if (articleSourceMenuFragment ==null) {
		        articleSourceMenuFragment = new CascadingMenuFragment();
		        articleSourceMenuFragment.setMenuItems(menuItemsForArticleSource);
		        //发起文章来源
		        articleSourceMenuFragment.setCascadingType(Code_Source);
			}
			if (isArticleSourceDisplayState == false) {
				resetOtherSmallTriangleSign(icon3_iv);
				openArticleSourceMenu();
				isEncyclopediasDisplayState = false;
				isArticleSortDisplayState = false;
			}else {
				closeArticleSourceMenu();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Requests the disease classification tree with empty parameters; failures and a STATUS other
	 * than 1 only leave the disease menu empty and the filter bar hidden.
	 */
	private void doGetClassify(){
		try {
			HttpParams params = new HttpParams();
			HttpPack.KjHttp().post(HttpPack.UrlSearchClassifyUrl, params, false,new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						DiseaseList classify = JSON.parseObject(t,DiseaseList.class);
						if (classify.getSTATUS()==1) {
							initProblemClassifyMenu(classify.getSCTYPEINFO());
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
	 * Turns the classification tree into the two-level disease menu, appending to
	 * menuItemsForEncyclopedias.
	 */
	private void initProblemClassifyMenu(List<DiseaseBean> disease){
		try {
			if (disease!=null) {
				ArrayList<MenuItem> firstMenuItems = new ArrayList<>();
				// The first entry is "all" with a single "all" child, so picking it clears the
				// keyword in getValue.
				firstMenuItems.add(new MenuItem(false, getString(R.string.classify_common_all), null));
				menuItemsForEncyclopedias.add(new MenuItem(true, getString(R.string.classify_common_all), firstMenuItems));
				for (DiseaseBean bean:disease) {
					// Types without children are skipped, so only types with at least one child
					// reach the menu.
					if (bean.getChildren_sc_type()!=null&&bean.getChildren_sc_type().size()>0) {
						ArrayList<MenuItem> subMenuItems = new ArrayList<>();
						for (DiseaseBean subBean:bean.getChildren_sc_type()) {
							subMenuItems.add(new MenuItem(false, subBean.getSc_type_name(), null));
						}
						menuItemsForEncyclopedias.add(new MenuItem(true, bean.getSc_type_name(), subMenuItems));
					}
				}
				conditionFilter_linear.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a one-branch menu from the sort names; openArticleSortMenu hides the first level, so
	 * only these children are shown.
	 */
	private void initArticleSort(){
		try {
			ArrayList<MenuItem> tempMenuItems = new ArrayList<>();
			String tempItems[] = getResources().getStringArray(R.array.article_sort);
			for (int j = 0; j < tempItems.length; j++) {
				tempMenuItems.add(new MenuItem(false, tempItems[j], null));
			}
			menuItemsForArticleSort.add(new MenuItem(true, "0", tempMenuItems));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same shape as the sort menu, built from the source names; the picked name becomes FT in
	 * getValue.
	 */
	private void initArticleSource(){
		try {
			ArrayList<MenuItem> tempMenuItems = new ArrayList<>();
			String tempItems[] = getResources().getStringArray(R.array.article_sourse);
			for (int j = 0; j < tempItems.length; j++) {
				tempMenuItems.add(new MenuItem(false, tempItems[j], null));
			}
			menuItemsForArticleSource.add(new MenuItem(true, "0", tempMenuItems));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doSearch(String msg,int pageIndex,int sortMd){
		try {
			// A first-page request hides the list until onFinish shows it again, after either
			// success or failure, so stale rows are not seen while a new query loads. The adapter
			// learns of the emptied list first.
			if (pageIndex==0) {
				articles_lv.setVisibility(View.GONE);
				if (adapterEncyclopedias!=null) {
					adapterEncyclopedias.refresh(mListEncyclopedias);
				}
			}
			// SEACHCT carries the keyword, SORTMD the mode from mSortMode (1 to 3), CURPAGE the
			// 0-based page and FT the source filter.
			HttpParams params = new HttpParams();
			params.put("SEACHCT", msg);
			params.put("SORTMD", sortMd);
			params.put("CURPAGE", pageIndex);
			params.put("OPTYPE", "next");
			params.put("SIZE", PAGE_SIZE);
			params.put("ATCKD", Var.Article_Encyclopedia_Id);
			params.put("FT", mFt);
			// Assigning the new callback here makes it the newest request; a reply to any earlier
			// call finds a different object in mSearchCallBack and is dropped.
			HttpPack.KjHttp().post(HttpPack.UrlMultipleSearch, params,false, mSearchCallBack = new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Example: typing a key sends request A, then picking a sort sends B before A
					// returns; A's reply is ignored, so its rows never mix into B's list.
					if (this!=mSearchCallBack) {
						return;
					}
					try {
						mShowDataEncyclopediasList = JSON.parseObject(t,ArticleEncyclopediaOrCaseBeanList.class);
						if (mShowDataEncyclopediasList!=null) {
							// Only a STATUS 1 reply moves the page index to the page asked for.
							if (mShowDataEncyclopediasList.getSTATUS()==1) {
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
					// A stale request's onFinish also returns early, so it neither clears B's
					// pending mark nor shows the list before B's reply.
					if (this!=mSearchCallBack) {
						return;
					}
					// Clearing the mark lets the scroll listener request again, and showing the
					// list undoes the hiding done for a page-0 request.
					mSearchCallBack = null;
					articles_lv.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends a page of rows to the shared list and creates the adapter on the first reply or
	 * refreshes it on later ones.
	 */
	private void reflashEncyclopediasData(List<ArticleEncyclopediaOrCaseBean> articles) {
		try {
			// Example: with PAGE_SIZE 20, a page of 20 rows lets loading go on, while a page of 7
			// marks the end and hides the footer.
			if (articles.size()<PAGE_SIZE) {
				mIsLoadAllDataCompletely = true;
				mLoadMoreFooterView.setVisibility(View.GONE);
			}
			mListEncyclopedias.addAll(articles);
			// The adapter and its scroll listener are created once; later pages and new queries
			// reuse them.
			if (adapterEncyclopedias==null) {
				adapterEncyclopedias = new EncyclopediasAdapter(articles_lv, mListEncyclopedias, R.layout.item_lv_encyclopedias, mSearchKey);
				adapterEncyclopedias.addOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						/** 已经加载到底部 并且处于停止滑动状态 */
						if (!mIsLoadAllDataCompletely) {
							// A next page is requested only when scrolling has stopped, the last
							// data row is visible and no request is pending.
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == mListEncyclopedias.size() - 1 && mSearchCallBack==null) {
								mLoadMoreFooterView.setVisibility(View.VISIBLE);
								// CURPAGE counts from 0, and each idle stop at the last row with no
								// request pending asks for the page after the one last loaded.
								doSearch(mSearchKey, mEncyclopediasPageIndex + 1, mSortMode);
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// -1 是除去 mLoadMoreFooterView 这项占用的index
						// -1 item 个数从0开始，但是size从1开始
						lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1; 
					}
				});
				articles_lv.setAdapter(adapterEncyclopedias);
			}else {
				// The current keyword is passed in again, since it may have changed since the
				// adapter was built.
				adapterEncyclopedias.setSearchKey(mSearchKey);
				adapterEncyclopedias.refresh(mListEncyclopedias);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private View createSearchMoreFooterView() {
		// Inflated without a parent because ListView.addFooterView attaches it.
		View view = LayoutInflater.from(aty).inflate(R.layout.layout_search_more_footer_view, null);
		return view;
	}
	
	/**
	 * Receives menu picks and sends them to the matching filter, resetting paging and requesting
	 * page 0 again.
	 */
	class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener{

		@Override
		public void getValue(int cascadingType, MenuItem menuItem, int firstMenuPos, int secondMenuPos) {
			try {
				switch (cascadingType) {
				case Code_Encyclopedias://百科查询
					encyclopedias_cmp.setMenuPos(firstMenuPos, secondMenuPos);
					diseaseName_tv.setText(menuItem.toString());
					// The picked menu text becomes the keyword, read back from the label and
					// trimmed.
					mSearchKey = diseaseName_tv.getText().toString().trim();
					closeEncyclopediasProblemMenu();
					mEncyclopediasPageIndex = 0;
					mListEncyclopedias.clear();
					mIsLoadAllDataCompletely = false;
					// A menu pick replaces any typed keyword, so the box is emptied and its icon
					// returned to the centre.
					search_dt.setText(null);
					search_dt.clearFocus();
					searchIconInCenter();
					// Picking "all" becomes an empty keyword, which asks for unfiltered results.
					if (mSearchKey.equals(getString(R.string.classify_common_all))) {
						mSearchKey = "";
					}
					doSearch(mSearchKey, mEncyclopediasPageIndex, mSortMode);
					break;
				case Code_Sort://选择文章排序
					articleSort_tv.setText(menuItem.toString());
					articleSort_cmp.setMenuPos(firstMenuPos, secondMenuPos);
					closeArticleSortMenu();
					
					// The mode is chosen by comparing the shown label with two string resources;
					// any other label, including the default one, gives mode 1.
					if (getString(R.string.classify_popularity_higher).equals(articleSort_tv.getText().toString().trim())) {
						mSortMode = 2;
					}else if (getString(R.string.classify_evaluate_better).equals(articleSort_tv.getText().toString().trim())) {
						mSortMode = 3;
					}else {
						mSortMode = 1;
					}
					//防止选了排序就不能查了，主要是因为加载过全数据时，上拉逻辑一直阻塞
					mIsLoadAllDataCompletely = false;
					mEncyclopediasPageIndex = 0;
					mListEncyclopedias.clear();
					doSearch(mSearchKey, mEncyclopediasPageIndex, mSortMode);
					break;
				case Code_Source://选择文章来源
					articleSource_tv.setText(menuItem.toString());
					articleSource_cmp.setMenuPos(firstMenuPos, secondMenuPos);
					closeArticleSourceMenu();
					// The item's name is used, not its toString() text as for the label above.
					mFt = menuItem.getName();
					if (mFt.equals(getString(R.string.classify_query_by_source))||mFt.equals(getString(R.string.classify_query_no_condition))) {
						mFt = "";
					}
					mIsLoadAllDataCompletely = false;
					mEncyclopediasPageIndex = 0;
					mListEncyclopedias.clear();
					doSearch(mSearchKey, mEncyclopediasPageIndex, mSortMode);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Open flags for the three menus; widgetClick keeps at most one of them true.
	 */
	boolean isArticleSortDisplayState = false;
	boolean isEncyclopediasDisplayState = false;
	boolean isArticleSourceDisplayState = false;
	
	/**
	 * 打开文章排序方式菜单
	 */
	private void openArticleSortMenu(){
		// Shows the shadow, puts the sort menu in the shared container with its saved selection,
		// and turns its arrow orange and upside down.
		try {
			partitionView.setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			// Only the second level is shown, since this menu has a single top-level item.
			articleSortMenuFragment.hideFirstMenu();
			articleSortMenuFragment.setSelectionPosition(articleSort_cmp.getFirstMenuPos(), articleSort_cmp.getSecondMenuPos());
			articleSortMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			fragmentTransaction.replace(R.id.liner, articleSortMenuFragment);
			fragmentTransaction.commit();
			
			isArticleSortDisplayState = true;
			icon2_iv.animate().setDuration(500).rotation(180).start();
			icon2_iv.setImageResource(R.drawable.triangle_small_orange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the sort menu, clears its flag, hides the shadow and resets its arrow.
	 */
	private void closeArticleSortMenu(){
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			fragmentTransaction.remove(articleSortMenuFragment);
			fragmentTransaction.commit();

			isArticleSortDisplayState = false;
			
			partitionView.setVisibility(View.GONE);
			icon2_iv.animate().setDuration(500).rotation(0).start();
			icon2_iv.setImageResource(R.drawable.triangle_small_black);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the sort and source menus, this one keeps its first level shown and has a fixed
	 * height of 300dp.
	 */
	private void openEncyclopediasProblemMenu(){
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			cascadingMenuFragment.setMenuHeight(true, Var.dip2px(aty, 300));
			cascadingMenuFragment.setSelectionPosition(encyclopedias_cmp.getFirstMenuPos(), encyclopedias_cmp.getSecondMenuPos());
			cascadingMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
			fragmentTransaction.commit();
			
			partitionView.setVisibility(View.VISIBLE);
			isEncyclopediasDisplayState = true;
			icon1_iv.animate().setDuration(500).rotation(180).start();
			icon1_iv.setImageResource(R.drawable.triangle_small_orange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the disease menu, clears its flag, hides the shadow and resets its arrow.
	 */
	private void closeEncyclopediasProblemMenu(){
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			fragmentTransaction.remove(cascadingMenuFragment);
			fragmentTransaction.commit();
			
			isEncyclopediasDisplayState = false;
			partitionView.setVisibility(View.GONE);
			icon1_iv.animate().setDuration(500).rotation(0).start();
			icon1_iv.setImageResource(R.drawable.triangle_small_black);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the source menu with only its second level and its saved selection, and marks it open.
	 */
	private void openArticleSourceMenu(){
		try {
			partitionView.setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			articleSourceMenuFragment.hideFirstMenu();
			articleSourceMenuFragment.setSelectionPosition(articleSource_cmp.getFirstMenuPos(), articleSource_cmp.getSecondMenuPos());
			articleSourceMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			fragmentTransaction.replace(R.id.liner, articleSourceMenuFragment);
			fragmentTransaction.commit();
			
			isArticleSourceDisplayState = true;
			icon3_iv.animate().setDuration(500).rotation(180).start();
			icon3_iv.setImageResource(R.drawable.triangle_small_orange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the source menu, clears its flag, hides the shadow and resets its arrow.
	 */
	private void closeArticleSourceMenu(){
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			fragmentTransaction.remove(articleSourceMenuFragment);
			fragmentTransaction.commit();
			
			isArticleSourceDisplayState = false;
			partitionView.setVisibility(View.GONE);
			icon3_iv.animate().setDuration(500).rotation(0).start();
			icon3_iv.setImageResource(R.drawable.triangle_small_black);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置图标为黑色小三角
	 * @param v 当前选中的图标，其余图标被重置
	 */
	private void resetOtherSmallTriangleSign(ImageView v){
		// Compared by view id; any view other than the first two arrows falls to the last branch,
		// which resets the first and second arrows.
		if (v.getId()==icon1_iv.getId()) {
			icon2_iv.animate().setDuration(500).rotation(0).start();
			icon2_iv.setImageResource(R.drawable.triangle_small_black);
			icon3_iv.animate().setDuration(500).rotation(0).start();
			icon3_iv.setImageResource(R.drawable.triangle_small_black);
		}else if (v.getId()==icon2_iv.getId()) {
			icon1_iv.animate().setDuration(500).rotation(0).start();
			icon1_iv.setImageResource(R.drawable.triangle_small_black);
			icon3_iv.animate().setDuration(500).rotation(0).start();
			icon3_iv.setImageResource(R.drawable.triangle_small_black);
		}else {
			icon1_iv.animate().setDuration(500).rotation(0).start();
			icon1_iv.setImageResource(R.drawable.triangle_small_black);
			icon2_iv.animate().setDuration(500).rotation(0).start();
			icon2_iv.setImageResource(R.drawable.triangle_small_black);
		}
	}
	
	/**
	 * A change in the frame's bottom edge must exceed this many pixels to count as the keyboard
	 * opening or closing; it is compared in raw pixels, not dips.
	 */
	int keyHeight = 200;//输入法键盘高度
	/**
	 * Zero bottoms, as on a first layout, are ignored. Example: bottom going from 1800 to 1000 is
	 * a drop of 800, over 200, so the keyboard counts as open and the box slides to 5dp; the
	 * reverse change recentres it.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top,int right, int bottom, int oldLeft, int oldTop,int oldRight, int oldBottom) {
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			// 键盘弹起
			search_dt.animate().setDuration(500).translationX(Var.dip2px(getApplicationContext(), 5)).start();
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
			// 键盘关闭
			searchIconInCenter();
		}
	}
	
	/**搜索词没有时，输入栏搜索图标在中间*/
	private void searchIconInCenter(){
		// The box returns to its centred offset only when it holds no text after trimming; with a
		// keyword in it, the box stays to the left.
		if (search_dt.getText().toString().trim().length()<1) {
			search_dt.animate().setDuration(500).translationX(mEditTextSlidLen).start();
		}
	}
}
