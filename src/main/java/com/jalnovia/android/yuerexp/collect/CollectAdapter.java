/*
 * Binds each CollectBean to a collect row, showing its title, class name and shortened operate
 * time. ActivityCollect builds it over its loaded rows and adds its scroll listener through
 * addOnScrollListener, which only forwards to KJAdapter.
 */
package com.jalnovia.android.yuerexp.collect;

import android.widget.AbsListView;

import com.jalnovia.android.yuerexp.R;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CollectAdapter extends KJAdapter<CollectBean> {

    public CollectAdapter(AbsListView view, Collection<CollectBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void addOnScrollListener(AbsListView.OnScrollListener l) {
        super.addOnScrollListener(l);
    }

    @Override
    public void convert(AdapterHolder helper, CollectBean item,
                        boolean isScrolling) {
        helper.setText(R.id.tv_article_title, item.getArticle_title());
        helper.setText(R.id.tv_article_type, item.getArticle_class_name());
        // A time of 8 characters or fewer is shown whole; a 14-character time shows only its first
        // 8.
        helper.setText(R.id.tv_article_collect_date, item.getOperate_time().length() > 8 ? item.getOperate_time().substring(0, 8) : item.getOperate_time());
    }

}
