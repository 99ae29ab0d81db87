/*
 * Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * both sides stay in step. A new field has to be written and read in the same order in both.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FAQContext 的一条回复，随 FAQContext 一起打包。
 */
public class FAQAnswer implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<FAQAnswer> CREATOR = new Creator<FAQAnswer>() {
        @Override
        public FAQAnswer createFromParcel(Parcel source) {
            return new FAQAnswer();
        }
        @Override
        public FAQAnswer[] newArray(int size) {
            return new FAQAnswer[size];
        }
    };
}
