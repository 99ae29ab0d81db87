/*
 * Holds one question-and-answer article: question content, two author and answer pairs, and title,
 * source, time and ranking fields. These are twenty-one private fields, each with its own getter
 * and setter. Setters overwrite with no checks or copies, and no accessor touches another field,
 * so values can be set in any order and read independently. ArtDetailFAQList keeps one instance as
 * its articleInfo.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailFAQBean {
	/**
	 * Unset String fields read back as null and unset int fields as 0.
	 */
	private String doctor_name;
	private String article_image;
	private String hospital_name;
	private String article_title;
	/**
	 * question_perf_author pairs with question_perf_answer, and question_ohter_author with
	 * question_ohter_answer. All four are stored separately, so nothing stops an author being set
	 * without its answer, or an answer without its author.
	 */
	private String question_perf_author;
	private String article_site;
	private String article_record_time;
	private String article_rank;
	private String article_site_url;
	/**
	 * article_grade and article_rank are strings, so any numeric ordering by them needs parsing by
	 * the caller.
	 */
	private String article_grade;
	private String article_keywords;
	private String question_perf_answer;
	/**
	 * article_class and article_id are the only int fields in this bean, and both accept any
	 * value.
	 */
	private int article_class;
	/**
	 * article_q_content is stored apart from article_title and the answer fields; none of them is
	 * derived from another.
	 */
	private String article_q_content;
	private String question_ohter_author;
	private int article_id;
	/**
	 * This bean spells the field artilce_phase, so its accessors are getArtilce_phase and
	 * setArtilce_phase. ArtDetailEncyclopediaOrCaseBean and ArtDetailTopicBean use getArticl_phase
	 * instead, so shared code cannot use one method name for all three.
	 */
	private String artilce_phase;
	private String article_from_type;
	/**
	 * Publish and record times stay unparsed strings, and no method checks their format.
	 */
	private String article_publish_time;
	private String question_ohter_answer;
	private String article_remark;

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getArticle_image() {
		return article_image;
	}

	public void setArticle_image(String article_image) {
		this.article_image = article_image;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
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

	public String getArticle_record_time() {
		return article_record_time;
	}

	public void setArticle_record_time(String article_record_time) {
		this.article_record_time = article_record_time;
	}

	public String getArticle_rank() {
		return article_rank;
	}

	public void setArticle_rank(String article_rank) {
		this.article_rank = article_rank;
	}

	public String getArticle_site_url() {
		return article_site_url;
	}

	public void setArticle_site_url(String article_site_url) {
		this.article_site_url = article_site_url;
	}

	public String getArticle_grade() {
		return article_grade;
	}

	public void setArticle_grade(String article_grade) {
		this.article_grade = article_grade;
	}

	public String getArticle_keywords() {
		return article_keywords;
	}

	public void setArticle_keywords(String article_keywords) {
		this.article_keywords = article_keywords;
	}

	public String getQuestion_perf_answer() {
		return question_perf_answer;
	}

	public void setQuestion_perf_answer(String question_perf_answer) {
		this.question_perf_answer = question_perf_answer;
	}

	public int getArticle_class() {
		return article_class;
	}

	public void setArticle_class(int article_class) {
		this.article_class = article_class;
	}

	public String getArticle_q_content() {
		return article_q_content;
	}

	public void setArticle_q_content(String article_q_content) {
		this.article_q_content = article_q_content;
	}

	public String getQuestion_ohter_author() {
		return question_ohter_author;
	}

	public void setQuestion_ohter_author(String question_ohter_author) {
		this.question_ohter_author = question_ohter_author;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getArtilce_phase() {
		return artilce_phase;
	}

	public void setArtilce_phase(String artilce_phase) {
		this.artilce_phase = artilce_phase;
	}

	public String getArticle_from_type() {
		return article_from_type;
	}

	public void setArticle_from_type(String article_from_type) {
		this.article_from_type = article_from_type;
	}

	public String getArticle_publish_time() {
		return article_publish_time;
	}

	public void setArticle_publish_time(String article_publish_time) {
		this.article_publish_time = article_publish_time;
	}

	public String getQuestion_ohter_answer() {
		return question_ohter_answer;
	}

	public void setQuestion_ohter_answer(String question_ohter_answer) {
		this.question_ohter_answer = question_ohter_answer;
	}

	public String getArticle_remark() {
		return article_remark;
	}

	public void setArticle_remark(String article_remark) {
		this.article_remark = article_remark;
	}

}
