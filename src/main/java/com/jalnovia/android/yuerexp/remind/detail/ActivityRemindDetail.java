/*
 * Shows the detail of one weekly prompt as formatted text. The screen needs both the
 * Var.Intent_RemindDetail and Var.Intent_PromptWeeklyForGestation extras and finishes when either
 * key is missing. It renders the baby-born bean if that bean is non-null and otherwise the
 * gestation bean. Each non-empty field becomes a bold heading from a string resource followed by
 * the field text, and the combined HTML is passed through Html.fromHtml into a single TextView.
 */
package com.jalnovia.android.yuerexp.remind.detail;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.home.beans.PromptWeeklyForBabyBornBean;
import com.jalnovia.android.yuerexp.home.beans.PromptWeeklyForGestationBean;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class ActivityRemindDetail extends KJActivity {
		@BindView(click = true, id = R.id.iv_toolbar_page_back)
		private ImageView pageBack_iv;
		@BindView(id = R.id.tv_toolbar_page_title)
		private TextView pageTitle_tv;

		@BindView(id = R.id.tv_remind_detail)
		private TextView detail_tv;

		/**
		 * Format for section headings: heading "X" becomes "<strong>X</strong>".
		 */
		String subTitle = "<strong>%s</strong>";

		@Override
		public void setRootView() {
			setContentView(R.layout.aty_remind_detail);
		}

		@Override
		public void onResume() {
			super.onResume();

			MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
			MobclickAgent.onResume(this); // 统计时长
		}

		@Override
		public void onPause() {
			super.onPause();

			MobclickAgent.onPageEnd(this.getClass().getName()); // （仅有Activity的应用中SDK自动调用不需要单独写）保证 onPageEnd 在onPause
																// 之前调用,因为  	 onPause 中会保存信息
			MobclickAgent.onPause(this);
		}

		@Override
		public void initData() {
			super.initData();

			pageTitle_tv.setText(R.string.remind_detail_text);
			pageBack_iv.setVisibility(View.VISIBLE);

			Intent intent = getIntent();
			// Both keys must be present even though only one bean is shown. If both beans are
			// null, nothing is rendered and the screen stays open.
			if (intent != null && intent.hasExtra(Var.Intent_RemindDetail) && intent.hasExtra(Var.Intent_PromptWeeklyForGestation)) {
				PromptWeeklyForBabyBornBean promptForBorn = intent.getParcelableExtra(Var.Intent_RemindDetail);
				PromptWeeklyForGestationBean promptForGestation = intent.getParcelableExtra(Var.Intent_PromptWeeklyForGestation);

				if (promptForBorn != null) {
					showPromptDetailForBabyBorn(promptForBorn);
				} else if (promptForGestation != null) {
					showPromptDetailForGestation(promptForGestation);
				}
			} else {
				finish();
			}
		}

		@Override
		public void widgetClick(View v) {
			super.widgetClick(v);

			switch (v.getId()) {
			case R.id.iv_toolbar_page_back: // 返回
				finish();
				break;
			}
		}

		private void showPromptDetailForBabyBorn(PromptWeeklyForBabyBornBean prompt) {

			if (prompt != null) {
				try {
					StringBuilder sb = new StringBuilder();
					// Empty fields add nothing. A section with heading "X" and text "Y" appends
					// "<strong>X</strong><br/>Y<br/><br/>", so a blank line separates it from the
					// next section.
					if (prompt.getFyzhibiao() != null && !TextUtils.isEmpty(prompt.getFyzhibiao())) { // 发育指标
						sb.append(String.format(subTitle, getString(R.string.prompt_fayuzhibiao))).append("<br/>").append(prompt.getFyzhibiao()).append("<br/><br/>");
					}
					if (prompt.getWyyaodian() != null && !TextUtils.isEmpty(prompt.getWyyaodian())) { // 喂养要点
						sb.append(String.format(subTitle, getString(R.string.prompt_weiyangyaodian))).append("<br/>").append(prompt.getWyyaodian()).append("<br/><br/>");
					}
					if (prompt.getYerbaodian() != null && !TextUtils.isEmpty(prompt.getYerbaodian())) {// 育儿宝典
						sb.append(String.format(subTitle, getString(R.string.prompt_yuerbaodian))).append("<br/>").append(prompt.getYerbaodian()).append("<br/><br/>");
					}
					if (prompt.getTbhuati() != null && !TextUtils.isEmpty(prompt.getTbhuati())) {// 特别话题
						sb.append(String.format(subTitle, getString(R.string.prompt_tebiehuati))).append("<br/>").append(prompt.getTbhuati()).append("<br/><br/>");
					}
					if (prompt.getHlyaodian() != null && !TextUtils.isEmpty(prompt.getHlyaodian())) { // 护理要点
						sb.append(String.format(subTitle, getString(R.string.prompt_huliyaodian))).append("<br/>").append(prompt.getHlyaodian()).append("<br/><br/>");
					}
					if (prompt.getBbyimiao() != null && !TextUtils.isEmpty(prompt.getBbyimiao())) { // 宝宝疫苗
						sb.append(String.format(subTitle, getString(R.string.prompt_baobaoyimiao))).append("<br/>").append(prompt.getBbyimiao()).append("<br/><br/>");
					}
					// The last section ends with a single "<br/>", so no blank line is left after
					// it.
					if (prompt.getNlfayu() != null && !TextUtils.isEmpty(prompt.getNlfayu())) { // 能力发育
						sb.append(String.format(subTitle, getString(R.string.prompt_nenglifayu))).append("<br/>").append(prompt.getNlfayu()).append("<br/>");
					}

					// Field text is inserted without escaping, so any HTML tags in it are
					// interpreted by Html.fromHtml.
					detail_tv.setText(Html.fromHtml(sb.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void showPromptDetailForGestation(PromptWeeklyForGestationBean promptForGestation) {
			if (promptForGestation != null) {
				try {
					StringBuilder sb = new StringBuilder();
					// Sections appear in the fixed order of these checks, and any empty field is
					// skipped without leaving a gap.
					if (promptForGestation.getTaierfayu() != null && !TextUtils.isEmpty(promptForGestation.getTaierfayu())) {// 胎儿发育
						sb.append(String.format(subTitle, getString(R.string.prompt_taierfayu))).append("<br/>").append(promptForGestation.getTaierfayu()).append("<br/><br/>");
					}
					if (promptForGestation.getZbmbidu() != null && !TextUtils.isEmpty(promptForGestation.getZbmbidu())) {// 准妈妈必读
						sb.append(String.format(subTitle, getString(R.string.prompt_zhunbamabidu))).append("<br/>").append(promptForGestation.getZbmbidu()).append("<br/><br/>");
					}
					if (promptForGestation.getYytishi() != null && !TextUtils.isEmpty(promptForGestation.getYytishi())) {// 营养提示
						sb.append(String.format(subTitle, getString(R.string.prompt_yingyangtishi))).append("<br/>").append(promptForGestation.getYytishi()).append("<br/><br/>");
					}
					if (promptForGestation.getCjtishi() != null && !TextUtils.isEmpty(promptForGestation.getCjtishi())) {// 产检提示
						// As in the baby-born layout, the last section ends with a single "<br/>".
						sb.append(String.format(subTitle, getString(R.string.prompt_chanjiantishi))).append("<br/>").append(promptForGestation.getCjtishi()).append("<br/>");
					}

					detail_tv.setText(Html.fromHtml(sb.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
