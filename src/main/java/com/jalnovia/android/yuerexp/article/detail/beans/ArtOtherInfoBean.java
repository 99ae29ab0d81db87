/*
 * Holds three ints, ifFav, ifPra and praiseCt, which every article detail wrapper carries beside
 * its article bean. Each starts at 0, and its setter accepts any value, negative included.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtOtherInfoBean {
	private int ifFav;
	private int ifPra;
	private int praiseCt;

	public int getPraiseCt() {
		return praiseCt;
	}

	public void setPraiseCt(int praiseCt) {
		this.praiseCt = praiseCt;
	}

	public int getIfFav() {
		return ifFav;
	}

	public void setIfFav(int ifFav) {
		this.ifFav = ifFav;
	}

	public int getIfPra() {
		return ifPra;
	}

	public void setIfPra(int ifPra) {
		this.ifPra = ifPra;
	}

}
