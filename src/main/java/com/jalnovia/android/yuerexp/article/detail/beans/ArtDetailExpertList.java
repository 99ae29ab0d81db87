/*
 * Bundles one expert article with an int status and an ArtOtherInfoBean. The expert bean carries
 * its own praiseCt and ifFav, kept apart from the ones in articlOtherInfo.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailExpertList {
	private int STATUS;
	private ArtDetailExpertBean articleInfo;
	private ArtOtherInfoBean articlOtherInfo;

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public ArtDetailExpertBean getArticleInfo() {
		return articleInfo;
	}

	public void setArticleInfo(ArtDetailExpertBean articleInfo) {
		this.articleInfo = articleInfo;
	}

	public ArtOtherInfoBean getArticlOtherInfo() {
		return articlOtherInfo;
	}

	public void setArticlOtherInfo(ArtOtherInfoBean articlOtherInfo) {
		this.articlOtherInfo = articlOtherInfo;
	}

}
