package com.jalnovia.android.yuerexp.home.beans;

import java.util.List;

/**
 * Plain holder with no logic. Each getter returns the stored reference, not a copy. Unset fields,
 * the lists included, stay null, so callers must check before iterating.
 */
public class HomeTopicList {
	private int STATUS;
	private TopicInfoBean PHDFSUBINFO;
	private List<TopicDetailInfo> SYSDFSUBLIST;
    private List<TopicInfoBean> USERSUBINFO;
    private TopicInfoBean SYSDFSUBINFO;
    
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public TopicInfoBean getPHDFSUBINFO() {
		return PHDFSUBINFO;
	}
	public void setPHDFSUBINFO(TopicInfoBean pHDFSUBINFO) {
		PHDFSUBINFO = pHDFSUBINFO;
	}
	public List<TopicDetailInfo> getSYSDFSUBLIST() {
		return SYSDFSUBLIST;
	}
	public void setSYSDFSUBLIST(List<TopicDetailInfo> sYSDFSUBLIST) {
		SYSDFSUBLIST = sYSDFSUBLIST;
	}
	public List<TopicInfoBean> getUSERSUBINFO() {
		return USERSUBINFO;
	}
	public void setUSERSUBINFO(List<TopicInfoBean> uSERSUBINFO) {
		USERSUBINFO = uSERSUBINFO;
	}
	public TopicInfoBean getSYSDFSUBINFO() {
		return SYSDFSUBINFO;
	}
	public void setSYSDFSUBINFO(TopicInfoBean sYSDFSUBINFO) {
		SYSDFSUBINFO = sYSDFSUBINFO;
	}
	
}
