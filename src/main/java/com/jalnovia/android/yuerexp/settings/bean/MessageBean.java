/*
 * Carries one message record and lets Android pass it between components through Parcel.
 * writeToParcel writes the ten fields in a fixed order, and CREATOR.createFromParcel reads them
 * back into a fresh instance with matching types in the same order. The two sequences must stay
 * identical: Parcel stores values without names, so a mismatch shifts every later field. Plain
 * getters and setters expose each field without checks.
 */
package com.jalnovia.android.yuerexp.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {

    /**
     * modifytime and createtime are longs while pushtime is a String, so each travels with a
     * different Parcel call.
     */
    private long modifytime;
    private String pushtime;
    private long createtime;
    private String msg_content;
    private int data_state;
    private String modifyer;
    private String msg_id;
    private String creater;
    private String msg_title;
    private int producttype;

    public long getModifytime() {
        return modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public int getData_state() {
        return data_state;
    }

    public void setData_state(int data_state) {
        this.data_state = data_state;
    }

    public String getModifyer() {
        return modifyer;
    }

    public void setModifyer(String modifyer) {
        this.modifyer = modifyer;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public int getProducttype() {
        return producttype;
    }

    public void setProducttype(int producttype) {
        this.producttype = producttype;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: long, String, long, String, int, String, String,
        // String, String, int. A new field must be written and read at the same position in both
        // methods.
        dest.writeLong(modifytime);
        // writeString accepts null and the matching readString returns null, so unset string
        // fields survive the round trip.
        dest.writeString(pushtime);
        dest.writeLong(createtime);
        dest.writeString(msg_content);
        dest.writeInt(data_state);
        dest.writeString(modifyer);
        dest.writeString(msg_id);
        dest.writeString(creater);
        dest.writeString(msg_title);
        dest.writeInt(producttype);
    }

    /**
     * Parcelable requires a static field with exactly this name, which the framework looks up when
     * rebuilding instances.
     */
    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters, which the nested anonymous
            // class is allowed to do.
            MessageBean msgBean = new MessageBean();
            msgBean.modifytime =source.readLong();
            msgBean.pushtime =source.readString();
            msgBean.createtime =source.readLong();
            msgBean.msg_content =source.readString();
            msgBean.data_state =source.readInt();
            msgBean.modifyer =source.readString();
            msgBean.msg_id =source.readString();
            msgBean.creater =source.readString();
            msgBean.msg_title =source.readString();
            msgBean.producttype =source.readInt();

            return msgBean;
        }

        @Override
        public MessageBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new MessageBean[size];
        }
    };
}
