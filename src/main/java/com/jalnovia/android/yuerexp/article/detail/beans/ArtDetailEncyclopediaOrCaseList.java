/*
 * Bundles one encyclopedia or case article with an int status and an ArtOtherInfoBean. The three
 * fields are independent and start as 0 or null.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailEncyclopediaOrCaseList {
	private int STATUS;
	private ArtDetailEncyclopediaOrCaseBean articleInfo;
	private ArtOtherInfoBean articlOtherInfo;
	public int getSTATUS() {
		return STATUS;
	}
	/**
	 * The parameter is named sTATUS, so STATUS here needs no this. prefix to reach the field.
	 */
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public ArtDetailEncyclopediaOrCaseBean getArticleInfo() {
		return articleInfo;
	}
	public void setArticleInfo(ArtDetailEncyclopediaOrCaseBean articleInfo) {
		this.articleInfo = articleInfo;
	}
	public ArtOtherInfoBean getArticlOtherInfo() {
		return articlOtherInfo;
	}
	public void setArticlOtherInfo(ArtOtherInfoBean articlOtherInfo) {
		this.articlOtherInfo = articlOtherInfo;
	}

}
