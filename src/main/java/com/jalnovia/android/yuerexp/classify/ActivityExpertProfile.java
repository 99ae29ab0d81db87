/*
 * Shows one expert's profile, read from an ArticleExpertBean parcelable in the launching Intent;
 * if that extra is missing or null, the activity finishes at once. Name, rank, department and
 * hospital are each shown as a dark label and a grey value rendered from labelValueFormat. Empty
 * text fields are treated differently: those four lines keep their layout text, while the profile,
 * specialty and link sections are hidden. Tapping the link text opens ActivityExpertThirdPartLink
 * with that text.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 专家简介页面
 */
public class ActivityExpertProfile extends KJActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;

	@BindView(id = R.id.iv_expert_pic)
	private ImageView expertPic_iv;

	@BindView(id = R.id.tv_expert_name)
	private TextView expertName_tv;

	@BindView(id = R.id.tv_expert_job)
	private TextView expertJob_tv;

	@BindView(id = R.id.tv_expert_department)
	private TextView expertDepartment_tv;

	@BindView(id = R.id.tv_expert_work_unit)
	private TextView expertWorkUnit_tv;

	@BindView(id = R.id.tv_expert_profile_content)
	private TextView expertProfileContent_tv;

	@BindView(id = R.id.tv_expert_specialty_content)
	private TextView expertSpecialtyContent_tv;

	/**
	 * click = true sends taps on this view to widgetClick, which opens the link page with the
	 * shown text.
	 */
	@BindView(click = true, id = R.id.article_web_source)
	private TextView articleWebSource_tv;

	@BindView(id = R.id.relative_expert_profile)
	private RelativeLayout expertProfile_relative;

	@BindView(id = R.id.relative_expert_specialty)
	private RelativeLayout expertSpecialty_relative;

	@BindView(id = R.id.linear_expert_link)
	private LinearLayout expertLink_linear;

	/**
	 * The first %s is the label and the second is the value. For example, label "Name" and value
	 * "Li" render as a dark "Name:" with two non-breaking spaces, then a grey "Li". The value is
	 * inserted as is and then parsed by Html.fromHtml.
	 */
	private String labelValueFormat = "<font color='#1B1B1B'>%s:&nbsp;&nbsp;</font><font color='#949494'>%s</font>";

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_expert_profile);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause pair up, so analytics times this screen
		// only while it is visible.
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
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.expert_profile_text);
		Intent it = getIntent();
		// Only an Intent that carries the expert extra can fill the page; any other case falls
		// through to finish below.
		if (it != null && it.hasExtra(Var.Intent_Expert_Info)) {
			ArticleExpertBean expertBean = it.getParcelableExtra(Var.Intent_Expert_Info);
			if (expertBean != null) {
				// The image URL is DATA_Q_PATH plus the head image name, with ".png" added unless
				// the name already ends with it. For example, "abc" becomes DATA_Q_PATH +
				// "abc.png". The same default drawable is passed for both placeholder arguments.
				// Without a head image name the layout's picture stays.
				if (expertBean.getExpert_headImg() != null) {
					HttpPack.KjBitmap().displayWithDefWH(expertPic_iv,
							expertBean.getExpert_headImg().endsWith(".png") ? HttpPack.DATA_Q_PATH + expertBean.getExpert_headImg()
									: HttpPack.DATA_Q_PATH + expertBean.getExpert_headImg() + ".png",
							getResources().getDrawable(R.drawable.default_expert), getResources()
									.getDrawable(R.drawable.default_expert), null);
				}
				// When a header field is null or empty, its TextView is left as the layout defines
				// it and stays visible.
				if (expertBean.getDoctor_name() != null && !TextUtils.isEmpty(expertBean.getDoctor_name())) {
					expertName_tv.setText(Html.fromHtml(String.format(labelValueFormat, getString(R.string.common_name), expertBean.getDoctor_name())));
				}
				if (expertBean.getDoctor_rank() != null && !TextUtils.isEmpty(expertBean.getDoctor_rank())) {
					expertJob_tv.setText(Html.fromHtml(String.format(labelValueFormat, getString(R.string.common_rank), expertBean.getDoctor_rank())));
				}
				if (expertBean.getDoctor_dep() != null && !TextUtils.isEmpty(expertBean.getDoctor_dep())) {
					expertDepartment_tv.setText(Html.fromHtml(String.format(labelValueFormat, getString(R.string.common_department),
							expertBean.getDoctor_dep())));
				}
				if (expertBean.getHospital_name() != null && !TextUtils.isEmpty(expertBean.getHospital_name())) {
					expertWorkUnit_tv.setText(Html.fromHtml(String.format(labelValueFormat, getString(R.string.common_work_unit),
							expertBean.getHospital_name())));
				}
				// An empty profile hides the whole section, heading included, instead of showing
				// an empty box.
				if (expertBean.getExpert_instr() != null && !TextUtils.isEmpty(expertBean.getExpert_instr())) {
					expertProfileContent_tv.setText(expertBean.getExpert_instr());
				} else {
					expertProfile_relative.setVisibility(View.GONE);
				}
				if (expertBean.getDoctor_speciality() != null && !TextUtils.isEmpty(expertBean.getDoctor_speciality())) {
					expertSpecialtyContent_tv.setText(expertBean.getDoctor_speciality());
				} else {
					expertSpecialty_relative.setVisibility(View.GONE);
				}
				// The link text set here is the exact value that widgetClick later reads back and
				// passes on.
				if (expertBean.getExpert_link() != null && !TextUtils.isEmpty(expertBean.getExpert_link())) {
					articleWebSource_tv.setText(expertBean.getExpert_link());
				} else {
					expertLink_linear.setVisibility(View.GONE);
				}
				// The return skips the finish call, which is reached only when the extra or the
				// bean is missing.
				return;
			}
		}
		finish();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		case R.id.article_web_source:
			Intent it = new Intent(aty, ActivityExpertThirdPartLink.class);
			// The trimmed displayed text is sent as the link, so the page opened gets the same
			// value shown in articleWebSource_tv.
			it.putExtra(Var.Intent_Article_Expert_Third_Part_Link, articleWebSource_tv.getText().toString().trim());
			startActivity(it);
			break;
		}
	}
}
