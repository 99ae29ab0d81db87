/*
 * Holds one home-page topic payload: an int status, two single TopicAddBean entries, a list of
 * TopicAddBean and a list of TopicDetailInfo articles. Each setter stores the reference it is
 * given and each getter returns it, so a list passed in stays shared with the caller, and an unset
 * field stays null or 0.
 */
package com.jalnovia.android.yuerexp.home.beans;

import com.jalnovia.android.yuerexp.addmodule.beans.TopicAddBean;

import java.util.List;

public class HomeTopicList {
	private int STATUS;
	private TopicAddBean PHDFSUBINFO;
	private List<TopicDetailInfo> SYSDFSUBLIST;
    private List<TopicAddBean> USERSUBINFO;
    private TopicAddBean SYSDFSUBINFO;
    
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public TopicAddBean getPHDFSUBINFO() {
		return PHDFSUBINFO;
	}
	public void setPHDFSUBINFO(TopicAddBean pHDFSUBINFO) {
		PHDFSUBINFO = pHDFSUBINFO;
	}
	public List<TopicDetailInfo> getSYSDFSUBLIST() {
		return SYSDFSUBLIST;
	}
	public void setSYSDFSUBLIST(List<TopicDetailInfo> sYSDFSUBLIST) {
		SYSDFSUBLIST = sYSDFSUBLIST;
	}
	public List<TopicAddBean> getUSERSUBINFO() {
		return USERSUBINFO;
	}
	public void setUSERSUBINFO(List<TopicAddBean> uSERSUBINFO) {
		USERSUBINFO = uSERSUBINFO;
	}
	public TopicAddBean getSYSDFSUBINFO() {
		return SYSDFSUBINFO;
	}
	public void setSYSDFSUBINFO(TopicAddBean sYSDFSUBINFO) {
		SYSDFSUBINFO = sYSDFSUBINFO;
	}
	
}
