/*
 * Fills each expert article row with the title, with the search key shown in color, followed by
 * the summary, the praise count and the doctor's department. It also loads the expert's picture
 * from the server. Tapping the picture opens that expert's profile with the row's item. An empty
 * or null search key is handled as in the encyclopedia adapter: it is swapped for a random UUID so
 * the title replacement matches nothing.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.UUID;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ExpertAdapter extends KJAdapter<ArticleExpertBean> {

	private String mSearchKey = "";// 搜索词

	/**
	 * 构造器
	 * 
	 * @param view
	 * @param mDatas
	 * @param itemLayoutId
	 * @param searchKey
	 *            搜索词
	 */
	public ExpertAdapter(AbsListView view, Collection<ArticleExpertBean> mDatas, int itemLayoutId, String searchKey) {
		super(view, mDatas, itemLayoutId);

		// A random UUID stands in for an empty key, because replacing an empty string would wrap
		// every character of the title in the color tag.
		if (searchKey == null || TextUtils.isEmpty(searchKey))
			mSearchKey = UUID.randomUUID().toString();
		else
			mSearchKey = searchKey;
	}

	public void setSearchKey(String searchKey) {
		if (searchKey == null || TextUtils.isEmpty(searchKey))
			mSearchKey = UUID.randomUUID().toString();
		else
			mSearchKey = searchKey;
	}

	@Override
	public void convert(AdapterHolder helper, final ArticleExpertBean item, boolean isScrolling) {
		try {

			((TextView) helper.getView(R.id.tv_title)).setText(Html.fromHtml(item.getArticle_title().replace(mSearchKey,
					String.format("<font color='#1FCCCA'>%s</font>", mSearchKey))));

			// The count is appended to an empty string so the text setter receives a String rather
			// than an int.
			helper.setText(R.id.tv_summary, item.getArticle_context());
			helper.setText(R.id.tv_article_support_count, item.getPraiseCt() + "");
			final ImageView expert_iv = helper.getView(R.id.iv_doctor_pic);
			// The image path gets DATA_Q_PATH as a prefix, and ".png" is appended when missing: a
			// value of "abc" loads DATA_Q_PATH + "abc.png", while "abc.png" loads DATA_Q_PATH +
			// "abc.png" unchanged. The default expert drawable is used while loading and on
			// failure.
			if (item.getExpert_headImg() != null) {
				HttpPack.KjBitmap().displayWithDefWH(expert_iv,
						item.getExpert_headImg().endsWith(".png") ? HttpPack.DATA_Q_PATH + item.getExpert_headImg()
								: HttpPack.DATA_Q_PATH + item.getExpert_headImg() + ".png",
						expert_iv.getResources().getDrawable(R.drawable.default_expert),
						expert_iv.getResources().getDrawable(R.drawable.default_expert), null);
			} else
				expert_iv.setImageResource(R.drawable.default_expert);

			// getCompoundDrawables returns left, top, right and bottom in that order; the left
			// icon is resized to a 15dp square and all four are set again so the new bounds take
			// effect.
			Drawable[] drawable = ((TextView) helper.getView(R.id.tv_article_support_count)).getCompoundDrawables();
			drawable[0].setBounds(0, 0, Var.dip2px(expert_iv.getContext(), 15), Var.dip2px(
					expert_iv.getContext(), 15));
			((TextView) helper.getView(R.id.tv_article_support_count)).setCompoundDrawables(
					drawable[0],
					drawable[1],
					drawable[2],
					drawable[3]);
			helper.setText(R.id.tv_doctor_department, item.getDoctor_dep());

			// The listener is set anew on every bind, so a recycled row opens the profile of the
			// item it now shows, not the one it showed before.
			helper.getView(R.id.iv_doctor_pic).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(v.getContext(), "action_common_expert_avatar");
					v.getContext().startActivity(
							new Intent(v.getContext(), ActivityExpertProfile.class)
									.putExtra(Var.Intent_Expert_Info, item));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addOnScrollListener(AbsListView.OnScrollListener listener) {
		super.addOnScrollListener(listener);
	}

}
