/*
 * Binds each ArticleFAQBean to a list row. The title is rendered as HTML with every exact
 * occurrence of the search key wrapped in a coloured font tag. Below it go the answer text, the
 * praise count beside a left icon sized to 15dp, and the site. A null or empty key becomes a
 * random UUID string, which an ordinary title is very unlikely to contain, so nothing is
 * highlighted.
 */
package com.jalnovia.android.yuerexp.classify;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBean;

import java.util.Collection;
import java.util.UUID;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class FAQAdapter extends KJAdapter<ArticleFAQBean> {
    /**
     * The constructor always replaces this, so convert never highlights the empty string.
     */
    private String mSearchKey = "";

    /**
     * @param view      listview|gridview
     * @param mDatas    要绑定的数据
     * @param itemLayoutId  每一项的布局id
     * @param searchKey 搜索关键字
     */
    public FAQAdapter(AbsListView view, Collection<ArticleFAQBean> mDatas, int itemLayoutId, String searchKey) {
        super(view, mDatas, itemLayoutId);
        if (null != searchKey && !TextUtils.isEmpty(searchKey)) {
            mSearchKey = searchKey;
        } else {
            mSearchKey = UUID.randomUUID().toString();
        }
    }

    /**
     * Rows already on screen keep their old highlight until they are bound again, since this
     * method does not refresh the list.
     */
    public void setSearchKey(String searchKey) {
        if (null != searchKey && !TextUtils.isEmpty(searchKey)) {
            mSearchKey = searchKey;
        } else {
            mSearchKey = UUID.randomUUID().toString();
        }
    }

    /**
     * Example: title "baby sleep tips" with key "sleep" becomes "baby <font
     * color='#1FCCCA'>sleep</font> tips"; the match is case-sensitive.
     */
    @Override
    public void convert(AdapterHolder helper, ArticleFAQBean item, boolean isScrolling) {
        ((TextView) helper.getView(R.id.tv_title)).setText(Html.fromHtml(item.getArticle_title().replace(mSearchKey, String.format("<font color='#1FCCCA'>%s</font>", mSearchKey))));
        helper.setText(R.id.tv_summary, item.getQuestion_perf_answer());
        TextView support_count_tv = helper.getView(R.id.tv_article_support_count);
        // Appending "" turns the count into text, so setText does not treat the int as a string
        // resource id.
        support_count_tv.setText(item.getPraiseCt() + "");
        Drawable[] drawable = ((TextView) helper.getView(R.id.tv_article_support_count)).getCompoundDrawables();
        // The layout must give this TextView a left drawable, or drawable[0] is null. Bounds are
        // set first because setCompoundDrawables draws each drawable with the bounds it already
        // has.
        drawable[0].setBounds(0, 0, Var.dip2px(support_count_tv.getContext(), 15), Var.dip2px(support_count_tv.getContext(), 15));
        ((TextView) helper.getView(R.id.tv_article_support_count)).setCompoundDrawables(drawable[0], drawable[1],
                drawable[2], drawable[3]);
        // The literal text "null" counts as no source, and a recycled row then shows none.
        if (null != item.getArticle_site() && !item.getArticle_site().equals("null")) {
            helper.setText(R.id.tv_source, item.getArticle_site());
        } else {
            helper.setText(R.id.tv_source, "");
        }
    }
}
