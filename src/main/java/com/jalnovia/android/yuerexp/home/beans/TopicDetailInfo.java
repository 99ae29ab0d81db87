/*
 * Plain data holder for one article entry and the element type of HomeTopicList's SYSDFSUBLIST
 * list. It has nine String fields and two int fields, with getters and setters that store and
 * return values unchanged.
 */
package com.jalnovia.android.yuerexp.home.beans;

/**
 * Implements neither Parcelable nor Serializable, so passing it through an Intent needs its fields
 * copied out.
 */
public class TopicDetailInfo {

	private String article_image;
	/**
	 * 发布时间
	 */
	private String PSTM;
	private String article_title;
	/**
	 * 这就是头条文章的id
	 */
	private int article_id;
	/**
	 * 头条文章的来源站点
	 */
	private String article_site;
	/**
	 * 文章的作者
	 */
	private String article_author;
	/**
	 * 文章的发布时间
	 */
	private String article_publish_time;
	/**
	 * 抓取时间
	 */
	private String article_record_time;
	/**
	 * article_site_url has no label; like the other Strings it stays null until set.
	 */
	private String article_site_url;
	/**
	 * project_id and article_id are ints, so an unset value reads as 0 rather than null.
	 */
	private int project_id;
	
	private String article_context;

	public String getArticle_image() {
		return article_image;
	}

	public void setArticle_image(String article_image) {
		this.article_image = article_image;
	}

	/**
	 * Returns the time text as stored; this class never parses or validates PSTM or the other time
	 * Strings.
	 */
	public String getPSTM() {
		return PSTM;
	}

	public void setPSTM(String pSTM) {
		PSTM = pSTM;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	
	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getArticle_site() {
		return article_site;
	}

	public void setArticle_site(String article_site) {
		this.article_site = article_site;
	}

	public String getArticle_author() {
		return article_author;
	}

	public void setArticle_author(String article_author) {
		this.article_author = article_author;
	}

	public String getArticle_publish_time() {
		return article_publish_time;
	}

	public void setArticle_publish_time(String article_publish_time) {
		this.article_publish_time = article_publish_time;
	}

	public String getArticle_record_time() {
		return article_record_time;
	}

	public void setArticle_record_time(String article_record_time) {
		this.article_record_time = article_record_time;
	}

	public String getArticle_site_url() {
		return article_site_url;
	}

	public void setArticle_site_url(String article_site_url) {
		this.article_site_url = article_site_url;
	}

	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}

	public String getArticle_context() {
		return article_context;
	}

	public void setArticle_context(String article_context) {
		this.article_context = article_context;
	}

}
