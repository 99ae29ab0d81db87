/*
 * Holds one pregnancy-period weekly tip as eight Strings, three ints and a long, with plain
 * getters and setters, and is Parcelable. writeToParcel writes the fields in an order unlike their
 * declaration order. It starts with zdtishi and ends with Id, STATUS, taierfayu and sys_area.
 * createFromParcel reads them back in that same order into a new instance.
 */
package com.jalnovia.android.yuerexp.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新手上路孕期提示
 */
public class PromptWeeklyForGestationBean implements Parcelable{
	/** this id **/
	private int Id; 
	/** 本地 status **/
	private int STATUS;
	/** 胎儿发育 **/
	private String taierfayu;
	/** 系统地区 **/
	private String sys_area;
	/** 注意事项 **/
	private String zdtishi;
	/** 营养提示 **/
	private String yytishi;
	/** 孕期 **/
	private String yunqi; 
	/**
	 * zbmbidu has no label; it is the fourth value in the parcel.
	 */
	private String zbmbidu;
	/** baby_sex == 0 is 男宝 girl  == 1 is girl  **/
	private int baby_sex; 
	/** 产检提示 **/
	private String cjtishi;
	/** 配图 **/
	private String image;
	/** 宝宝生日 **/
	private long baby_birthday;
	
	
	
	/**
	 * The field Id starts with a capital letter, yet the accessors use the usual getId and setId
	 * names.
	 */
	public int getId() {
		return Id;
	}



	public void setId(int id) {
		Id = id;
	}



	public int getSTATUS() {
		return STATUS;
	}



	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}



	public String getTaierfayu() {
		return taierfayu;
	}



	public void setTaierfayu(String taierfayu) {
		this.taierfayu = taierfayu;
	}



	public String getSys_area() {
		return sys_area;
	}



	public void setSys_area(String sys_area) {
		this.sys_area = sys_area;
	}



	public String getZdtishi() {
		return zdtishi;
	}



	public void setZdtishi(String zdtishi) {
		this.zdtishi = zdtishi;
	}



	public String getYytishi() {
		return yytishi;
	}



	public void setYytishi(String yytishi) {
		this.yytishi = yytishi;
	}



	public String getYunqi() {
		return yunqi;
	}



	public void setYunqi(String yunqi) {
		this.yunqi = yunqi;
	}



	public String getZbmbidu() {
		return zbmbidu;
	}



	public void setZbmbidu(String zbmbidu) {
		this.zbmbidu = zbmbidu;
	}



	public int getBaby_sex() {
		return baby_sex;
	}



	public void setBaby_sex(int baby_sex) {
		this.baby_sex = baby_sex;
	}



	public String getCjtishi() {
		return cjtishi;
	}



	public void setCjtishi(String cjtishi) {
		this.cjtishi = cjtishi;
	}



	public String getImage() {
		return image;
	}



	public void setImage(String image) {
		this.image = image;
	}



	public long getBaby_birthday() {
		return baby_birthday;
	}



	public void setBaby_birthday(long baby_birthday) {
		this.baby_birthday = baby_birthday;
	}



	/**
	 * No file descriptors are written, so this returns 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order here is not the declaration order. When adding a field, put it at the same spot in
	 * both this method and createFromParcel rather than following the field list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.zdtishi);
		dest.writeString(this.yytishi);
		dest.writeString(this.yunqi);
		dest.writeString(this.zbmbidu);
		dest.writeInt(this.baby_sex);
		dest.writeString(this.cjtishi);
		dest.writeString(this.image);
		// baby_birthday is a long here, unlike the String birthday in the post-birth beans, so it
		// must be written with writeLong and read with readLong at the same position.
		dest.writeLong(this.baby_birthday);
		dest.writeInt(this.Id);
		dest.writeInt(this.STATUS);
		dest.writeString(this.taierfayu);
		dest.writeString(this.sys_area);
		
	}
	
	public static final Creator<PromptWeeklyForGestationBean> CREATOR = new Creator<PromptWeeklyForGestationBean>() {
		
		@Override
		public PromptWeeklyForGestationBean createFromParcel(Parcel source) {
			// A fresh object from the implicit constructor is filled field by field in write
			// order.
			PromptWeeklyForGestationBean object = new PromptWeeklyForGestationBean();
			object.zdtishi = source.readString();
			object.yytishi = source.readString();
			object.yunqi = source.readString();
			object.zbmbidu = source.readString();
			object.baby_sex = source.readInt();
			object.cjtishi = source.readString();
			object.image = source.readString();
			object.baby_birthday = source.readLong();
			object.Id = source.readInt();
			object.STATUS = source.readInt();
			object.taierfayu = source.readString();
			object.sys_area = source.readString();
			
			return object;
		}

		@Override
		public PromptWeeklyForGestationBean[] newArray(int size) {
			// All slots start null.
			return new PromptWeeklyForGestationBean[size];
		}
	};


}
