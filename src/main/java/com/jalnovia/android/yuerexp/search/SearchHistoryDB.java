/*
 * Row holder for one search history entry, made of an id and the searched text.
 */
package com.jalnovia.android.yuerexp.search;

/**
 * 搜索历史（KJDB 表），id 由数据库自动生成。
 */
public class SearchHistoryDB {
	private int id;
	private String historyMsg;

	public SearchHistoryDB() {
	}

	/**
	 * Leaves id at 0 for the database to assign when the row is saved.
	 */
	public SearchHistoryDB(String historyMsg) {
		this.historyMsg = historyMsg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHistoryMsg() {
		return historyMsg;
	}

	public void setHistoryMsg(String historyMsg) {
		this.historyMsg = historyMsg;
	}
}
