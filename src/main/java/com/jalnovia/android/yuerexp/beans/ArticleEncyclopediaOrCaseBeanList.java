/*
 * Wraps one page of ArticleEncyclopediaOrCaseBean items together with a page number and a status
 * code, through plain getters and setters.
 */
package com.jalnovia.android.yuerexp.beans;

import java.util.List;

public class ArticleEncyclopediaOrCaseBeanList {
	private int CURPAGE;
	private int STATUS;
	/**
	 * getArticles returns this same list object, so changes made through it show up in the holder;
	 * it is null until set.
	 */
	private List<ArticleEncyclopediaOrCaseBean> articles;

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

	public List<ArticleEncyclopediaOrCaseBean> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleEncyclopediaOrCaseBean> articles) {
		this.articles = articles;
	}

}
