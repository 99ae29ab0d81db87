/*
 * Holds one expert article together with doctor, hospital and expert profile text as twenty
 * private fields, each read and replaced through its own getter and setter. Setters store values
 * without checks or copying, and no accessor reads another field, so they can be called in any
 * order. ArtDetailExpertList keeps one instance as its articleInfo.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailExpertBean {
	/**
	 * Text fields default to null and int fields to 0 until their setters run.
	 */
	private String doctor_name;
	private String doctor_rank;
	private String article_image;
	private String hospital_name;
	private String article_title;
	private String hospital_rank;
	private String doctor_dep;
	private String article_site;
	private String expert_link;
	/**
	 * This praiseCt is separate from ArtOtherInfoBean.praiseCt in the wrapping
	 * ArtDetailExpertList. Setting one leaves the other unchanged, so code that shows or updates a
	 * count must pick which copy it uses.
	 */
	private int praiseCt;
	private String article_site_url;
	private String hospital_address;
	/**
	 * article_class and article_id are plain ints with no range check; any value, negative
	 * included, is stored as given.
	 */
	private int article_class;
	private String doctor_speciality;
	private int article_id;
	private String expert_instr;
	private String expert_headImg;
	/**
	 * The publish time is kept as unparsed text.
	 */
	private String article_publish_time;
	private String article_context;
	/**
	 * ifFav likewise duplicates ArtOtherInfoBean.ifFav with no link between them. As a plain int
	 * it accepts any value, not only 0 or 1.
	 */
	private int ifFav;

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_rank() {
		return doctor_rank;
	}

	public void setDoctor_rank(String doctor_rank) {
		this.doctor_rank = doctor_rank;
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

	public String getHospital_rank() {
		return hospital_rank;
	}

	public void setHospital_rank(String hospital_rank) {
		this.hospital_rank = hospital_rank;
	}

	public String getDoctor_dep() {
		return doctor_dep;
	}

	public void setDoctor_dep(String doctor_dep) {
		this.doctor_dep = doctor_dep;
	}

	public String getArticle_site() {
		return article_site;
	}

	public void setArticle_site(String article_site) {
		this.article_site = article_site;
	}

	public String getExpert_link() {
		return expert_link;
	}

	public void setExpert_link(String expert_link) {
		this.expert_link = expert_link;
	}

	public int getPraiseCt() {
		return praiseCt;
	}

	public void setPraiseCt(int praiseCt) {
		this.praiseCt = praiseCt;
	}

	public String getArticle_site_url() {
		return article_site_url;
	}

	public void setArticle_site_url(String article_site_url) {
		this.article_site_url = article_site_url;
	}

	public String getHospital_address() {
		return hospital_address;
	}

	public void setHospital_address(String hospital_address) {
		this.hospital_address = hospital_address;
	}

	public int getArticle_class() {
		return article_class;
	}

	public void setArticle_class(int article_class) {
		this.article_class = article_class;
	}

	public String getDoctor_speciality() {
		return doctor_speciality;
	}

	public void setDoctor_speciality(String doctor_speciality) {
		this.doctor_speciality = doctor_speciality;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getExpert_instr() {
		return expert_instr;
	}

	public void setExpert_instr(String expert_instr) {
		this.expert_instr = expert_instr;
	}

	public String getExpert_headImg() {
		return expert_headImg;
	}

	public void setExpert_headImg(String expert_headImg) {
		this.expert_headImg = expert_headImg;
	}

	public String getArticle_publish_time() {
		return article_publish_time;
	}

	public void setArticle_publish_time(String article_publish_time) {
		this.article_publish_time = article_publish_time;
	}

	public String getArticle_context() {
		return article_context;
	}

	public void setArticle_context(String article_context) {
		this.article_context = article_context;
	}

	public int getIfFav() {
		return ifFav;
	}

	public void setIfFav(int ifFav) {
		this.ifFav = ifFav;
	}

}
