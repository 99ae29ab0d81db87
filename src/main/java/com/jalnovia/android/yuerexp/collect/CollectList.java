/*
 * Reply to the collect list request, parsed by fastjson; ActivityCollect appends OPATCLIST only
 * when STATUS is 1.
 */
package com.jalnovia.android.yuerexp.collect;

import java.util.List;

public class CollectList {

    private int CURPAGE;
    private int STATUS;

    /**
     * The rows of one page; a null list leaves the screen unchanged.
     */
    private List<CollectBean> OPATCLIST;

    public List<CollectBean> getOPATCLIST() {
        return OPATCLIST;
    }

    public void setOPATCLIST(List<CollectBean> oPATCLIST) {
        OPATCLIST = oPATCLIST;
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
