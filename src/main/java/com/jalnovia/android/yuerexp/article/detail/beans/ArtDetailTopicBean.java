/*
 * Holds one topic article as thirteen private fields, each with a getter and setter that store
 * values without validation or copying. No accessor reads another field. Unlike the encyclopedia
 * and FAQ beans, it has project_id in place of article_class and has no grade or rank.
 * ArtDetailTopicList keeps one instance as its articleInfo.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailTopicBean {

	/**
	 * Strings default to null and the two int fields to 0 until set.
	 */
	private String article_image;
	private String article_title;
	private String article_site;
	private String article_site_url;
	/**
	 * Record and publish times are raw strings; any comparison or formatting must parse them
	 * first.
	 */
	private String article_record_time;
	private String article_keywords;
	private int article_id;
	/**
	 * Spelled articl_phase as in ArtDetailEncyclopediaOrCaseBean, so both beans share the
	 * getArticl_phase accessor name.
	 */
	private String articl_phase;
	private String article_author;
	private String article_publish_time;
	/**
	 * project_id is a second int alongside article_id, and nothing ties the two values together.
	 */
	private int project_id;
	private String article_context;
	private String article_remark;

	public String getArticle_image() {
		return article_image;
	}

	public void setArticle_image(String article_image) {
		this.article_image = article_image;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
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

	public String getArticle_record_time() {
		return article_record_time;
	}

	public void setArticle_record_time(String article_record_time) {
		this.article_record_time = article_record_time;
	}

	public String getArticle_keywords() {
		return article_keywords;
	}

	public void setArticle_keywords(String article_keywords) {
		this.article_keywords = article_keywords;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getArticl_phase() {
		return articl_phase;
	}

	public void setArticl_phase(String articl_phase) {
		this.articl_phase = articl_phase;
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

	public String getArticle_remark() {
		return article_remark;
	}

	public void setArticle_remark(String article_remark) {
		this.article_remark = article_remark;
	}

}
