/*
 * Reply body of the more-topic request, filled by fastjson; the activity treats STATUS 1 as
 * success and then appends subInfos to its list, while CURPAGE comes back alongside them.
 */
package com.jalnovia.android.yuerexp.moremodule;

import com.jalnovia.android.yuerexp.home.beans.TopicDetailInfo;

import java.util.List;

public class MoreModuleList {
    private int STATUS;
    private int CURPAGE;
    private List<TopicDetailInfo> subInfos;

    public List<TopicDetailInfo> getSubInfos() {
        return subInfos;
    }

    public void setSubInfos(List<TopicDetailInfo> subInfos) {
        this.subInfos = subInfos;
    }

    public int getCURPAGE() {
        return CURPAGE;
    }

    public void setCURPAGE(int cURPAGE) {
        CURPAGE = cURPAGE;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int sTATUS) {
        STATUS = sTATUS;
    }

}
