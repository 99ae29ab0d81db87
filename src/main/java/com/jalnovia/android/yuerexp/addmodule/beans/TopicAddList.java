/*
 * Root of the topic-list reply: the activity builds the topic screen from SUBSINFO only when
 * STATUS equals 1.
 */
package com.jalnovia.android.yuerexp.addmodule.beans;

import java.util.List;

public class TopicAddList {
	private int STATUS;

	private List<TopicAddBean> SUBSINFO;

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public List<TopicAddBean> getSUBSINFO() {
		return SUBSINFO;
	}

	public void setSUBSINFO(List<TopicAddBean> sUBSINFO) {
		SUBSINFO = sUBSINFO;
	}

}
