/*
 * Shows search results for a key passed in the launching intent, across four tabs (encyclopedia,
 * expert, practice, FAQ), each backed by a fragment that gets the key in its arguments. initData
 * must run first: it reads the key and adds the encyclopedia fragment. Each tab click then goes
 * through reflashTagBg, which enlarges the chosen tab icon, and selectedSearchResultTag, which
 * shows or creates the chosen fragment and hides the previous one. mLastFragmentTag holds the tag
 * of the fragment now shown and links these steps, while tab choices and lifecycle calls are
 * reported to MobclickAgent.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.MyFragmentActivity;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentEncyclopedias;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentExpert;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentFaq;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentPractice;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;
import com.jalnovia.android.yuerexp.widget.EditTextWithClear;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 点击搜索结果时跳转到的activity
 * 
 * */
public class ActivitySearchResult extends MyFragmentActivity {

	@BindView(id = R.id.iv_toolbar_page_back, click = true)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.iv_user_icon, click = true)
	private RoundImageView userIcon_iv;

	@BindView(id = R.id.et_search)
	private EditTextWithClear search_dt;
	@BindView(id = R.id.relative_search, click = true)
	private RelativeLayout search_relative;

	@BindView(id = R.id.frame_encyclopedia, click = true)
	private FrameLayout encyclopediaFrame;
	@BindView(id = R.id.iv_encyclopedia_bg)
	private ImageView encyclopediaBg_iv;
	@BindView(id = R.id.frame_expert, click = true)
	private FrameLayout expertFrame;
	@BindView(id = R.id.iv_expert_bg)
	private ImageView expert_iv;
	@BindView(id = R.id.frame_faq, click = true)
	private FrameLayout fAQFrame;
	@BindView(id = R.id.iv_faq_bg)
	private ImageView faq_iv;
	@BindView(id = R.id.frame_practice, click = true)
	private FrameLayout practiceFrame;
	@BindView(id = R.id.iv_practice_bg)
	private ImageView practice_iv;
	/**
	 * These tag strings name fragments in the fragment manager and are also compared directly to
	 * decide which fragment class to create.
	 */
	private final String TAG_ENCYCLOPEDIA = "ENCYCLOPEDIA";
	private final String TAG_EXPERT = "EXPERT";
	private final String TAG_PRACTICE = "PRACTICE";
	private final String TAG_FAQ = "FAQ";

	private String mSearchKey;
	/**
	 * Tag of the fragment currently visible; selectedSearchResultTag hides it when another tab is
	 * chosen.
	 */
	private String mLastFragmentTag;

	public static final int MAX_SIZE = 20;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_search_result_display);
	}

	@Override
	public void initData() {
		super.initData();
		try {

			Intent intent = this.getIntent();
			// Without the search key extra there is nothing to show, so the activity closes at
			// once.
			if (intent != null && intent.hasExtra(Var.Intent_Article_All_Problem)) {
				mSearchKey = intent.getStringExtra(Var.Intent_Article_All_Problem);
				search_dt.setText(mSearchKey);

				// The encyclopedia tab starts selected, so its icon is enlarged to match the
				// fragment added below.
				reflashTagBg(encyclopediaBg_iv);
				Fragment encyFragment = new FragmentEncyclopedias();
				Bundle bundle = new Bundle();
				bundle.putString(Var.Intent_Search_Key, mSearchKey);
				encyFragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.frame_content, encyFragment, TAG_ENCYCLOPEDIA)
						.addToBackStack(null).commit();


				// Recorded so the first tab switch knows to hide the encyclopedia fragment.
				mLastFragmentTag = TAG_ENCYCLOPEDIA;

				MobclickAgent.onEvent(aty, "action_search_result_page_encyclopedia");
			} else
				finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The avatar is set on every resume, so a change made in the settings center shows when
		// the user comes back. A logged-in user's avatar is decoded to the toolbar size, with a
		// default icon as fallback; others get a default icon with a black 1-pixel border.
		if (Var.getUserRole(aty) == Var.Role_LoginUser) {
			userIcon_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getAvatar(aty), getResources().getDimension(R.dimen.toolbar_avatar_size), getResources()
					.getDimension(R.dimen.toolbar_avatar_size), R.drawable.default_login_user_icon));
			userIcon_iv.setBorderInsideColor(Color.TRANSPARENT);
		} else {
			userIcon_iv.setImageResource(R.drawable.default_user_icon);
			userIcon_iv.setBorderInsideColor(Color.BLACK);
			userIcon_iv.setBorderThickness(1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.search_result_title);
		userIcon_iv.setVisibility(View.VISIBLE);

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to a 15dp
		// square first or the icon would not show at the intended size.
		Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
		drawable.setBounds(0, 0, Var.dip2px(getApplicationContext(), 15), Var.dip2px(
				getApplicationContext(), 15));
		search_dt.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			this.finish();
			break;
		// Tapping the search bar closes this screen, the same as the back arrow.
		case R.id.relative_search:
			this.finish();
			break;
		case R.id.frame_encyclopedia:
			MobclickAgent.onEvent(aty, "action_search_result_page_encyclopedia");

			reflashTagBg(encyclopediaBg_iv);
			selectedSearchResultTag(TAG_ENCYCLOPEDIA);
			break;
		case R.id.frame_expert:
			MobclickAgent.onEvent(aty, "action_search_result_page_expert");

			reflashTagBg(expert_iv);
			selectedSearchResultTag(TAG_EXPERT);
			break;
		case R.id.frame_practice:
			MobclickAgent.onEvent(aty, "action_search_result_page_practice");

			reflashTagBg(practice_iv);
			selectedSearchResultTag(TAG_PRACTICE);
			break;
		case R.id.frame_faq:
			MobclickAgent.onEvent(aty, "action_search_result_page_faq");

			// Here the fragment switch runs before the icon animation, the reverse of the other
			// tabs; the two calls share no state, so the end result is the same.
			selectedSearchResultTag(TAG_FAQ);
			reflashTagBg(faq_iv);
			break;
		case R.id.iv_user_icon:
			startActivity(new Intent(aty, ActivitySettingCenter.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 此处拦截返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// A first back press closes the whole activity rather than popping the fragments added
			// to the back stack; repeated key events fall through to the default handling.
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets all four tab icons to normal scale, then enlarges the given one to 1.3; passing null
	 * leaves every icon at normal size.
	 */
	private void reflashTagBg(ImageView v) {
		encyclopediaBg_iv.animate().scaleX(1.0f).scaleY(1.0f).start();
		expert_iv.animate().scaleX(1.0f).scaleY(1.0f).start();
		practice_iv.animate().scaleX(1.0f).scaleY(1.0f).start();
		faq_iv.animate().scaleX(1.0f).scaleY(1.0f).start();

		if (v != null) {
			v.animate().scaleX(1.3f).scaleY(1.3f).start();
		}
	}

	/**
	 * 选择检索结果标签记录,跳转fragment
	 * */
	private void selectedSearchResultTag(String nowTag) {
		try {
			// Choosing the tab that is already shown does nothing. Example: on the encyclopedia
			// tab, tapping expert finds no EXPERT fragment, creates FragmentExpert with the search
			// key, adds it and hides the encyclopedia one; tapping encyclopedia later finds it by
			// tag, shows it and hides the expert fragment.
			if (!nowTag.equals(mLastFragmentTag)) {
				// 1、找到之前的fragment
				Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mLastFragmentTag);

				// 2、显示已有的或添加新的fragment
				if (getSupportFragmentManager().findFragmentByTag(nowTag) != null) {
					Fragment fragmentNow = getSupportFragmentManager().findFragmentByTag(nowTag);
					getSupportFragmentManager().beginTransaction().show(fragmentNow).hide(lastFragment).commit();
				} else {
					// Only expert, practice and FAQ fragments are created here; the encyclopedia
					// fragment is added in initData.
					Fragment fragment = null;
					if (nowTag.equals(TAG_EXPERT))
						fragment = new FragmentExpert();
					else if (nowTag.equals(TAG_PRACTICE))
						fragment = new FragmentPractice();
					else if (nowTag.equals(TAG_FAQ))
						fragment = new FragmentFaq();
					if (fragment != null) {
						Bundle b = new Bundle();
						b.putString(Var.Intent_Search_Key, mSearchKey);
						fragment.setArguments(b);
						getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment, nowTag)
								.addToBackStack(null).hide(lastFragment).commit();
					}
				}

				// 3、保存为下次使用
				mLastFragmentTag = nowTag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
