/*
 * Holds practice material, a source, picture, title and an ordered list of PracticeChapter, and is
 * Parcelable as a whole. The three strings are written first and the chapter list after them with
 * writeTypedList; the Parcel constructor reads them back in that order, using
 * PracticeChapter.CREATOR for the list.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PracticeContext implements Parcelable {
    //来源
    private String comefrom;
    //彩图
    private String picture;
    //主题
    private String title;
    //list
    private List<PracticeChapter> mChapterList = new ArrayList<PracticeChapter>();
    
    public PracticeContext() {
    }
    
    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, so chapters added to it are parcelled too.
     */
    public List<PracticeChapter> getmChapterList() {
        return mChapterList;
    }

    public void setmChapterList(List<PracticeChapter> mChapterList) {
        this.mChapterList = mChapterList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comefrom);
        dest.writeString(this.picture);
        dest.writeString(this.title);
        dest.writeTypedList(mChapterList);
    }

    /**
     * The field initializer has already run, so mChapterList is an empty list that readTypedList
     * fills with the parcelled chapters.
     */
    public PracticeContext(Parcel parcel) {
        this.comefrom = parcel.readString();
        this.picture = parcel.readString();
        this.title = parcel.readString();
        parcel.readTypedList(mChapterList, PracticeChapter.CREATOR);
    }

    public static final Parcelable.Creator<PracticeContext> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<PracticeContext>() {
            @Override
            public PracticeContext createFromParcel(Parcel parcel) {
                return new PracticeContext(parcel);
            }

            @Override
            public PracticeContext[] newArray(int size) {
                return new PracticeContext[size];
            }
        };
    }
}
