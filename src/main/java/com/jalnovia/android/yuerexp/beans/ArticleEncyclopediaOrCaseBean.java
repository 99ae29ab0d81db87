/*
 * Holds one encyclopedia or case article: its id, class, title, body text, source, site, link,
 * publish time, image path and two integer values, each behind a plain getter and setter. There is
 * no logic, validation or defaulting, so unset strings stay null and unset ints stay 0.
 */
package com.jalnovia.android.yuerexp.beans;

/**
 * 百科或案例 类
 */
public class ArticleEncyclopediaOrCaseBean {
	/**
	 * The id and class are plain ints with no range checks; a bean whose setters were never called
	 * reports 0 for both.
	 */
	private int article_id;
	private int article_class;
	private String article_title;//标题
	private String article_context;
	private String article_author;//来源
	private String article_site;//网站来源
	private String article_site_url;//链接地址
	private String article_publish_time;//发布时间
	private String article_image;//路径
	/**
	 * praiseCt and ifFav are stored and returned exactly as given; this class gives their values
	 * no meaning.
	 */
	private int praiseCt;
	private int ifFav;
	
	/**
	 * Returns the body text exactly as set, or null if it was never set.
	 */
	public String getArticle_context() {
		return article_context;
	}
	public void setArticle_context(String article_context) {
		this.article_context = article_context;
	}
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
	public int getArticle_id() {
		return article_id;
	}
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
	public int getArticle_class() {
		return article_class;
	}
	public void setArticle_class(int article_class) {
		this.article_class = article_class;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getArticle_author() {
		return article_author;
	}
	public void setArticle_author(String article_author) {
		this.article_author = article_author;
	}
	public String getArticle_site() {
		return article_site;
	}
	public void setArticle_site(String article_site) {
		this.article_site = article_site;
	}
	public String getArticle_site_url() {
		return article_site_url;
	}
	public void setArticle_site_url(String article_site_url) {
		this.article_site_url = article_site_url;
	}
	public String getArticle_publish_time() {
		return article_publish_time;
	}
	public void setArticle_publish_time(String article_publish_time) {
		this.article_publish_time = article_publish_time;
	}
	public String getArticle_image() {
		return article_image;
	}
	public void setArticle_image(String article_image) {
		this.article_image = article_image;
	}
	
	
}
