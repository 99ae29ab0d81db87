/*
 * Carries one expert article (hospital and doctor details, an introduction, links, a head image,
 * publication data, body text and two int values) and implements Parcelable so it can be written
 * into an Android Parcel and rebuilt from one. writeToParcel and CREATOR.createFromParcel must
 * handle the same twenty values in the same order: two ints, then sixteen strings, then two ints.
 * The rest of the class is plain getters and setters.
 */
package com.jalnovia.android.yuerexp.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleExpertBean implements Parcelable {

	/**
	 * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout. createFromParcel reads the values back in exactly this
		// sequence, so adding, removing or reordering a field here needs the same change there.
		// Otherwise the later values land in the wrong fields or are read as the wrong type.
		dest.writeInt(article_id);
		dest.writeInt(article_class);
		dest.writeString(article_title);
		dest.writeString(hospital_name);
		dest.writeString(hospital_rank);
		dest.writeString(hospital_address);
		dest.writeString(doctor_name);
		dest.writeString(doctor_rank);
		dest.writeString(doctor_speciality);
		dest.writeString(expert_instr);
		dest.writeString(expert_link);
		dest.writeString(expert_headImg);
		dest.writeString(doctor_dep);
		dest.writeString(article_site);
		dest.writeString(article_site_url);
		dest.writeString(article_publish_time);
		dest.writeString(article_image);
		dest.writeString(article_context);
		// The two trailing ints follow all sixteen strings; moving them would shift every read
		// after that point.
		dest.writeInt(praiseCt);
		dest.writeInt(ifFav);
	}
	
	/**
	 * Android finds this public static field named CREATOR when it rebuilds instances from a
	 * parcel, so its name and static modifier must stay.
	 */
	public static final Parcelable.Creator<ArticleExpertBean> CREATOR = new Creator<ArticleExpertBean>() {
		
		@Override
		public ArticleExpertBean[] newArray(int size) {
			// Returns an array of nulls of the requested size; the caller fills it in.
			return new ArticleExpertBean[size];
		}
		
		@Override
		public ArticleExpertBean createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and sets the private fields directly,
			// which works because the anonymous class is nested inside ArticleExpertBean.
			ArticleExpertBean articleExpertBean = new ArticleExpertBean();
			
			articleExpertBean.article_id = source.readInt();
			articleExpertBean.article_class = source.readInt();
			articleExpertBean.article_title = source.readString();
			articleExpertBean.hospital_name = source.readString();
			articleExpertBean.hospital_rank = source.readString();
			articleExpertBean.hospital_address = source.readString();
			articleExpertBean.doctor_name = source.readString();
			articleExpertBean.doctor_rank = source.readString();
			articleExpertBean.doctor_speciality = source.readString();
			articleExpertBean.expert_instr = source.readString();
			articleExpertBean.expert_link = source.readString();
			articleExpertBean.expert_headImg = source.readString();
			articleExpertBean.doctor_dep = source.readString();
			articleExpertBean.article_site = source.readString();
			articleExpertBean.article_site_url = source.readString();
			articleExpertBean.article_publish_time = source.readString();
			articleExpertBean.article_image = source.readString();
			articleExpertBean.article_context = source.readString();
			articleExpertBean.praiseCt = source.readInt();
			articleExpertBean.ifFav = source.readInt();
			return articleExpertBean;
		}
	};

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

	/**
	 * The order of these declarations has no effect on parceling; only the sequence in
	 * writeToParcel and createFromParcel matters.
	 */
	private int article_id;
	private int article_class;
	private String article_title;
	private String hospital_name;
	private String hospital_rank;
	private String hospital_address;
	private String doctor_name;
	private String doctor_rank;
	private String doctor_speciality;
	private String expert_instr; //简介
	private String expert_link;
	private String expert_headImg;
	private String doctor_dep;
	private String article_site;
	private String article_site_url;
	private String article_publish_time;
	private String article_image;
	private String article_context;
	private int praiseCt;
	private int ifFav;
	
	/**
	 * Plain accessors from here on. String fields may be null, and writeString and readString
	 * carry null through a parcel.
	 */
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
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getHospital_rank() {
		return hospital_rank;
	}
	public void setHospital_rank(String hospital_rank) {
		this.hospital_rank = hospital_rank;
	}
	public String getHospital_address() {
		return hospital_address;
	}
	public void setHospital_address(String hospital_address) {
		this.hospital_address = hospital_address;
	}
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
	public String getDoctor_speciality() {
		return doctor_speciality;
	}
	public void setDoctor_speciality(String doctor_speciality) {
		this.doctor_speciality = doctor_speciality;
	}
	public String getExpert_instr() {
		return expert_instr;
	}
	public void setExpert_instr(String expert_instr) {
		this.expert_instr = expert_instr;
	}
	public String getExpert_link() {
		return expert_link;
	}
	public void setExpert_link(String expert_link) {
		this.expert_link = expert_link;
	}
	public String getExpert_headImg() {
		return expert_headImg;
	}
	public void setExpert_headImg(String expert_headImg) {
		this.expert_headImg = expert_headImg;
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
