/*
 * Holds one question-and-answer article: id, class, title, question text, hospital and doctor
 * names, an answer and its author, source site and link, publish time, image path, body text and
 * two int values, each behind a plain getter and setter. There is no logic in the class, and
 * unlike ArticleExpertBean it does not implement Parcelable, so it cannot be written into a Parcel
 * as it stands.
 */
package com.jalnovia.android.yuerexp.beans;

public class ArticleFAQBean {
	/**
	 * The body text is kept apart from article_q_content; the getter returns whichever value was
	 * last set, or null.
	 */
	private String article_context;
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

	private int article_id;
	private int article_class;
	private String article_title;
	/**
	 * Nothing here copies article_q_content into article_context or the other way round; each must
	 * be set on its own.
	 */
	private String article_q_content;
	private String hospital_name;
	private String doctor_name;
	/**
	 * question_perf_answer and question_perf_author are independent strings, so setting one leaves
	 * the other null.
	 */
	private String question_perf_answer;
	private String question_perf_author;
	private String article_site;
	private String article_site_url;
	private String article_publish_time;
	private String article_image;
	/**
	 * Both ints stay 0 until their setters are called.
	 */
	private int praiseCt;
	private int ifFav;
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
	public String getArticle_q_content() {
		return article_q_content;
	}
	public void setArticle_q_content(String article_q_content) {
		this.article_q_content = article_q_content;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getQuestion_perf_answer() {
		return question_perf_answer;
	}
	public void setQuestion_perf_answer(String question_perf_answer) {
		this.question_perf_answer = question_perf_answer;
	}
	public String getQuestion_perf_author() {
		return question_perf_author;
	}
	public void setQuestion_perf_author(String question_perf_author) {
		this.question_perf_author = question_perf_author;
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
