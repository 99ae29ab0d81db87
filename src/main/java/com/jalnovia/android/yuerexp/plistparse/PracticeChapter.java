/*
 * One chapter of practice material, a content string and an image reference, made Parcelable so it
 * can travel inside PracticeContext's chapter list.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

public class PracticeChapter implements Parcelable {
    private String chapterContent;
    private String chapterImage;
    
    public PracticeChapter() {
    }
    
    public String getChapterContent() {
        return chapterContent;
    }
    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }
    public String getChapterImage() {
        return chapterImage;
    }
    public void setChapterImage(String chapterImage) {
        this.chapterImage = chapterImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Content then image; the Parcel constructor must read in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapterContent);
        dest.writeString(this.chapterImage);
    }
    
    public PracticeChapter(Parcel parcel) {
        this.chapterContent = parcel.readString();
        this.chapterImage = parcel.readString();
    }
    
    /**
     * Set in the static block below; PracticeContext passes it to readTypedList to rebuild each
     * chapter.
     */
    public static final Parcelable.Creator<PracticeChapter> CREATOR ;
    static {
        CREATOR = new Parcelable.Creator<PracticeChapter>(){
            @Override
            public PracticeChapter createFromParcel(Parcel source) {
                return new PracticeChapter(source);
            }

            @Override
            public PracticeChapter[] newArray(int size) {
                return new PracticeChapter[size];
            }
        };
    }
}
