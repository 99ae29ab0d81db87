/*
 * Carries one reminder text as a Parcelable.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>提醒页面解析</P>
 *
 */
public class TiXingDataWrapper implements Parcelable {
    
    private String remindContent;

    /**
     * content may be null; the Parcel keeps null as null.
     */
    public TiXingDataWrapper(String content) {
        super();
        this.remindContent = content;
    }
    
    public TiXingDataWrapper() {}

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remindContent);
    }
    
    /**
     * Private, so only CREATOR builds instances from a Parcel; it reads the single string that
     * writeToParcel wrote.
     */
    private TiXingDataWrapper(Parcel in){
        this.remindContent = in.readString();
    }
    
    /**
     * Android looks up this field by name to recreate the object and arrays of it.
     */
    public static final Creator<TiXingDataWrapper> CREATOR = new Creator<TiXingDataWrapper>(){

        @Override
        public TiXingDataWrapper createFromParcel(Parcel source) {
            return new TiXingDataWrapper(source);
        }

        @Override
        public TiXingDataWrapper[] newArray(int size) {
            return new TiXingDataWrapper[size];
        }
        
    };
}
