/*
 * Binds each TopicDetailInfo row of the more-topic list: the title text and an image fetched from
 * MAIN_HOST followed by the article's image path. KJAdapter tells convert whether the list is
 * scrolling, and convert uses that to fetch full images only while the list is still.
 */
package com.jalnovia.android.yuerexp.moremodule;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.home.beans.TopicDetailInfo;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MoreModuleAdapter extends KJAdapter<TopicDetailInfo> {

    public MoreModuleAdapter(AbsListView view, Collection<TopicDetailInfo> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    /**
     * Passes the listener to KJAdapter unchanged; the activity adds its paging listener through
     * it.
     */
    @Override
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        super.addOnScrollListener(listener);
    }

    @Override
    public void convert(AdapterHolder helper, TopicDetailInfo item, boolean isScrolling) {
        helper.setText(R.id.tv_topic_title, item.getArticle_title());

        ImageView iView = helper.getView(R.id.iv_topic_img);
        // At rest the image is loaded with default_expert as placeholder; while scrolling only a
        // cached copy or the img_loading drawable is shown, so a fling does not start a load for
        // every row.
        if (!isScrolling) {
            HttpPack.KjBitmap().displayWithDefWH(iView, HttpPack.MAIN_HOST + item.getArticle_image(),
                    iView.getResources().getDrawable(R.drawable.default_expert),
                    iView.getResources().getDrawable(R.drawable.default_expert), null);
        } else {
            HttpPack.KjBitmap().displayCacheOrDefult(iView,
                    String.format("%s%s", HttpPack.MAIN_HOST, item.getArticle_image()),
                    R.drawable.img_loading);
        }
    }
}
