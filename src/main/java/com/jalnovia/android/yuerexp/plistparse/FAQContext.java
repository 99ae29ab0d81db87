/*
 * Holds one question with its asker, description, time and FAQAnswer replies, and carries it
 * between components as a Parcelable. writeToParcel and createFromParcel must keep the same field
 * order: title, asker, description, time, then the answer list.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FAQContext implements Parcelable {

    private String title;
    //提问者
    private String asker;
    //描述
    private String discribe;
    //提问时间
    private String time;
    //回复List
    private List<FAQAnswer> answers  = new ArrayList<FAQAnswer>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAsker() {
        return asker;
    }

    public void setAsker(String asker) {
        this.asker = asker;
    }

    public String getDiscribe() {
        return discribe;
    }

    public void setDiscribe(String discribe) {
        this.discribe = discribe;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<FAQAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<FAQAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(asker);
        dest.writeString(discribe);
        dest.writeString(time);
        // Written last as a typed list, each FAQAnswer through its own writeToParcel, so the
        // reader must take it last too.
        dest.writeTypedList(answers);
    }

    public FAQContext() {
    }
    
    /**
     * Android uses CREATOR to rebuild instances; it starts from the no-argument constructor, so
     * answers is already an empty list for readTypedList to fill.
     */
    public static final Creator<FAQContext> CREATOR = new Creator<FAQContext>() {
        @Override
        public FAQContext createFromParcel(Parcel source) {
            FAQContext context = new FAQContext();
            context.title = source.readString();
            context.asker = source.readString();
            context.discribe = source.readString();
            context.time = source.readString();
            //list读取
            source.readTypedList(context.answers, FAQAnswer.CREATOR);
            
            return context;
        }
        @Override
        public FAQContext[] newArray(int size) {
            return new FAQContext[size];
        }
    };
}
