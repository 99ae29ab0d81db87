/*
 * Holds one page of ArticleFAQBean items with its page number and status code. The list is stored
 * and returned as the same object and is null until set.
 */
package com.jalnovia.android.yuerexp.beans;

import java.util.List;

public class ArticleFAQBeanList {
	private int CURPAGE;
	private int STATUS;
	private List<ArticleFAQBean> articles;

	public int getCURPAGE() {
		return CURPAGE;
	}

	public void setCURPAGE(int CURPAGE) {
		this.CURPAGE = CURPAGE;
	}

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int STATUS) {
		this.STATUS = STATUS;
	}

	public List<ArticleFAQBean> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleFAQBean> articles) {
		this.articles = articles;
	}

}
