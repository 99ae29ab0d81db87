/*
 * Holds one page of ArticleExpertBean items along with the page number and status code. Unlike the
 * items it holds, the wrapper itself is not Parcelable.
 */
package com.jalnovia.android.yuerexp.beans;

import java.util.List;

public class ArticleExpertBeanList {
	private int CURPAGE;
	private int STATUS;
	private List<ArticleExpertBean> articles;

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

	public List<ArticleExpertBean> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleExpertBean> articles) {
		this.articles = articles;
	}
}
