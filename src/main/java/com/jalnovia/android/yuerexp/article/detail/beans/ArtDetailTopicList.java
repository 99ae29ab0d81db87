/*
 * Bundles one topic article with an int status and an ArtOtherInfoBean. The three fields are
 * independent, default to 0 or null, and setters replace them without checks.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailTopicList {
	private int STATUS;
	private ArtDetailTopicBean articleInfo;
	private ArtOtherInfoBean articlOtherInfo;

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public ArtDetailTopicBean getArticleInfo() {
		return articleInfo;
	}

	public void setArticleInfo(ArtDetailTopicBean articleInfo) {
		this.articleInfo = articleInfo;
	}

	public ArtOtherInfoBean getArticlOtherInfo() {
		return articlOtherInfo;
	}

	public void setArticlOtherInfo(ArtOtherInfoBean articlOtherInfo) {
		this.articlOtherInfo = articlOtherInfo;
	}

}
