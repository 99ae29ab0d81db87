/*
 * Fetches a category tree over HTTP and shows it as a two-pane picker. doGetDiseaseMenu posts the
 * request and, on status 1, hands the parsed list to createLeftMenu. createLeftMenu adds one radio
 * button to the left group for each top-level category that has children, and stores those
 * children in mDisease under the category id. Checking a button looks up its id in mDisease and
 * rebuilds the right panel with one text entry per child. Tapping an entry opens
 * ActivitySearchResult with that entry's text. The first button created is checked once the menu
 * is built, so the first category's children appear without any tap.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.MyFragmentActivity;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.classified_query.bean.DiseaseBean;
import com.jalnovia.android.yuerexp.classified_query.bean.DiseaseList;
import com.jalnovia.android.yuerexp.widget.CategoryProblemLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 问题分类页
 */
public class ActivityCategory extends MyFragmentActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;

	@BindView(id = R.id.linear_context)
	private LinearLayout context_linear;

	@BindView(id = R.id.rg_left_menu)
	private RadioGroup leftMenu_rg;

	@BindView(id = R.id.cpl_problems)
	private CategoryProblemLayout frame_context;

	private DiseaseList classify = null;

	/**
	 * Holds the first radio button created, which createLeftMenu checks after the loop. It stays
	 * null when no category has children, and then the content area is never shown.
	 */
	RadioButton mDefaultRButton = null;

	/**
	 * Maps a category id, which is also the id of its radio button, to that category's children.
	 * Filled in createLeftMenu and read by each button's checked-change listener.
	 */
	private SparseArray<List<DiseaseBean>> mDisease;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_category);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause pair up, so analytics times this screen
		// only while it is in the foreground.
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
		// Kept hidden until at least one menu button exists, so an empty result or a failed load
		// never shows a blank two-pane layout.
		context_linear.setVisibility(View.GONE);
		mDisease = new SparseArray<List<DiseaseBean>>();
		pageTitle_tv.setText(R.string.category_text);
		pageBack_iv.setVisibility(View.VISIBLE);
		doGetDiseaseMenu();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		}
	}

	/**
	 * 网络请求获取数据
	 */
	private void doGetDiseaseMenu() {
		try {
			HttpParams params = new HttpParams();
			HttpPack.KjHttp().post(HttpPack.UrlSearchClassifyUrl, params, false, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						DiseaseList classify = JSON.parseObject(t, DiseaseList.class);
						// Only status 1 builds the menu. Any other status, a parse exception or a
						// network failure leaves the content area hidden with no message.
						if (classify.getSTATUS() == 1) {
							createLeftMenu(classify);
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
	 * 创建左侧菜单、右侧子菜单
	 * 
	 * @param classify
	 */
	private void createLeftMenu(DiseaseList classify) {
		try {
			for (DiseaseBean diseaseBean : classify.getSCTYPEINFO()) {
				// A category whose child list is null or empty gets neither a button nor a map
				// entry.
				if (diseaseBean.getChildren_sc_type() != null && diseaseBean.getChildren_sc_type().size() > 0) {
					leftMenu_rg.addView(createRadioButtonMenu(diseaseBean.getSc_type_name(), diseaseBean.getSc_type_id()));
					// The list must be in the map before the default button is checked below,
					// because checking fires the listener that reads it.
					mDisease.put(diseaseBean.getSc_type_id(), diseaseBean.getChildren_sc_type());
				}
			}
			if (mDefaultRButton != null) {
				// Checking fires the first button's listener, which fills the right panel with the
				// first category's children.
				mDefaultRButton.setChecked(true);
				context_linear.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 动态创建RadioButton,作为左侧菜单选项
	 * 
	 * @param disease_name
	 * @param disease_id
	 * 
	 * @return
	 */
	private View createRadioButtonMenu(String disease_name, int disease_id) {
		RadioButton rButton = new RadioButton(aty);
		try {
			if (mDefaultRButton == null) {
				mDefaultRButton = rButton;
			}
			rButton.setText(disease_name);
			rButton.setId(disease_id);
			// A transparent drawable hides the radio indicator, so the category_left_menu
			// background alone shows which item is selected.
			rButton.setButtonDrawable(android.R.color.transparent);
			// Each button gets zero height and weight 1, so in a vertical group the buttons share
			// the group's height equally. For example, four buttons each get a quarter.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, 0, 1);
			rButton.setLayoutParams(lp);
			rButton.setGravity(Gravity.CENTER);
			// 12 dip is converted to pixels and applied in pixel units, so the text scales with
			// screen density.
			rButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Var.dip2px(getApplicationContext(), 12));
			rButton.setTextColor(Color.parseColor("#080808"));
			rButton.setBackgroundResource(R.drawable.category_left_menu);
			rButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// The button id equals the category id, so this finds the children stored
						// in createLeftMenu. It returns null for an id that was never stored.
						List<DiseaseBean> list = mDisease.get(buttonView.getId());
						if (list != null) {
							updateRightSubMenu(list);
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rButton;
	}

	/**
	 * 更新右侧子菜单
	 * 
	 * @param diseaseList
	 */
	private void updateRightSubMenu(List<DiseaseBean> diseaseList) {

		try {
			frame_context.removeAllViews();
			frame_context.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			// The old entries are removed and the scroll is reset to the top, so a newly picked
			// category never opens scrolled partway down.
			frame_context.scrollTo(0, 0);
			for (DiseaseBean diseaseBean : diseaseList) {
				TextView tv = new TextView(aty);
				tv.setText(diseaseBean.getSc_type_name());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(aty, ActivitySearchResult.class);
						// The entry's visible name, trimmed, becomes the search term passed to the
						// results page.
						it.putExtra(Var.Intent_Article_All_Problem, ((TextView) v).getText().toString().trim());
						startActivity(it);
					}
				});
				frame_context.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
