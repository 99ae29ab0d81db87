/*
 * Carries one post-birth weekly tip record as fourteen String and three int fields with plain
 * getters and setters, and is Parcelable so it can be passed between Android components.
 * writeToParcel writes every field in one fixed order, and CREATOR.createFromParcel reads them
 * back in exactly that order into a new instance. Those two matching sequences are the whole
 * parcel layout. A field that is added, removed or moved must change at the same position in both
 * methods, or every later value is read into the wrong field or with the wrong type.
 */
package com.jalnovia.android.yuerexp.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝出生之后新手上路提示内容
 * @ClassName: {@link PromptWeeklyBeanBabyBorn}
 */
public class PromptWeeklyBeanBabyBorn implements Parcelable {
	/** 目前阶段 **/
	private String gdjiyue;
	/** 本周话题 **/
	private String tbhuati;
	/** 能力发育 **/
	private String nlfayu;
	/** 护理要点 **/
	private String hlyaodian;
	/** 岁 **/
	private String sui;
	/** 发育指标 **/
	private String fyzhibiao;
	/** 配图 **/
	private String image;
	/** 宝宝生日 **/
	private String baby_birthday;
	/**
	 * yerbaodian has no label; it is written ninth, right after baby_birthday and before the int
	 * id.
	 */
	private String yerbaodian;
	/** this 的 id 本地的时候...假的 **/
	private int id;
	/** 本地的 status **/
	private int STATUS;
	/** 喂养要点 **/
	private String wyyaodian;
	/** baby_sex == 0 is 男宝 girl  == 1 is girl **/
	private int baby_sex; 
	/**
	 * ydtishi and gdijizhou have no labels; they are parcelled fourteenth and fifteenth, right
	 * after baby_sex.
	 */
	private String ydtishi;
	private String gdijizhou;
	/** 必打疫苗 **/
	private String bbyimiao;
	/** 系统地区 **/
	private String sys_area;
	
	public String getGdjiyue() {
		return gdjiyue;
	}
	public void setGdjiyue(String gdjiyue) {
		this.gdjiyue = gdjiyue;
	}
	public String getTbhuati() {
		return tbhuati;
	}
	public void setTbhuati(String tbhuati) {
		this.tbhuati = tbhuati;
	}
	public String getNlfayu() {
		return nlfayu;
	}
	public void setNlfayu(String nlfayu) {
		this.nlfayu = nlfayu;
	}
	public String getHlyaodian() {
		return hlyaodian;
	}
	public void setHlyaodian(String hlyaodian) {
		this.hlyaodian = hlyaodian;
	}
	public String getSui() {
		return sui;
	}
	public void setSui(String sui) {
		this.sui = sui;
	}
	public String getFyzhibiao() {
		return fyzhibiao;
	}
	public void setFyzhibiao(String fyzhibiao) {
		this.fyzhibiao = fyzhibiao;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getBaby_birthday() {
		return baby_birthday;
	}
	public void setBaby_birthday(String baby_birthday) {
		this.baby_birthday = baby_birthday;
	}
	public String getYerbaodian() {
		return yerbaodian;
	}
	public void setYerbaodian(String yerbaodian) {
		this.yerbaodian = yerbaodian;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	
	public String getWyyaodian() {
		return wyyaodian;
	}
	public void setWyyaodian(String wyyaodian) {
		this.wyyaodian = wyyaodian;
	}
	public int getBaby_sex() {
		return baby_sex;
	}
	public void setBaby_sex(int baby_sex) {
		this.baby_sex = baby_sex;
	}
	public String getYdtishi() {
		return ydtishi;
	}
	public void setYdtishi(String ydtishi) {
		this.ydtishi = ydtishi;
	}
	public String getGdijizhou() {
		return gdijizhou;
	}
	public void setGdijizhou(String gdijizhou) {
		this.gdijizhou = gdijizhou;
	}
	public String getBbyimiao() {
		return bbyimiao;
	}
	public void setBbyimiao(String bbyimiao) {
		this.bbyimiao = bbyimiao;
	}
	public String getSys_area() {
		return sys_area;
	}
	public void setSys_area(String sys_area) {
		this.sys_area = sys_area;
	}
	/**
	 * Returns 0 because the parcel holds only strings and ints, with no file descriptors to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gdjiyue);
		dest.writeString(tbhuati);
		dest.writeString(nlfayu);
		dest.writeString(hlyaodian);
		dest.writeString(sui);
		dest.writeString(fyzhibiao);
		dest.writeString(image);
		dest.writeString(baby_birthday);
		dest.writeString(yerbaodian);
		dest.writeInt(id);
		// The three ints (id, STATUS and, later, baby_sex) sit between strings, so their write and
		// read calls must stay at matching positions.
		dest.writeInt(STATUS);
		dest.writeString(wyyaodian);
		dest.writeInt(baby_sex);
		dest.writeString(ydtishi);
		dest.writeString(gdijizhou);
		dest.writeString(bbyimiao);
		dest.writeString(sys_area);
	}
	public static final Creator<PromptWeeklyBeanBabyBorn> CREATOR = new Creator<PromptWeeklyBeanBabyBorn>() {
		@Override
		public PromptWeeklyBeanBabyBorn createFromParcel(Parcel source) {
			// Built with the implicit no-arg constructor; the nested Creator can assign the
			// private fields directly, so the setters are bypassed.
			PromptWeeklyBeanBabyBorn object = new PromptWeeklyBeanBabyBorn();
			object.gdjiyue = source.readString();
			object.tbhuati = source.readString();
			object.nlfayu = source.readString();
			object.hlyaodian = source.readString();
			object.sui = source.readString();
			object.fyzhibiao = source.readString();
			object.image = source.readString();
			object.baby_birthday = source.readString();
			object.yerbaodian = source.readString();
			object.id = source.readInt();
			object.STATUS = source.readInt();
			object.wyyaodian = source.readString();
			object.baby_sex = source.readInt();
			object.ydtishi = source.readString();
			object.gdijizhou = source.readString();
			object.bbyimiao = source.readString();
			object.sys_area = source.readString();
			
			return object;
		}

		@Override
		public PromptWeeklyBeanBabyBorn[] newArray(int size) {
			// Returns an array of the requested size in which every slot is null.
			return new PromptWeeklyBeanBabyBorn[size];
		}
	};
	
	
}
