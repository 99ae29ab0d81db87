/*
 * Carries a module's title, picture reference and content as three strings and makes them
 * Parcelable.
 */
package com.jalnovia.android.yuerexp.plistparse;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleContext implements Parcelable {

    private String moduleTitle;
    private String modulePic;
    private String moduleContent;
    
    /**
     * Any of the three may be null; writeString and readString carry null through as null.
     */
    public ModuleContext(String moduleTitle, String modulePic, String moduleContent) {
        super();
        this.moduleTitle = moduleTitle;
        this.modulePic = modulePic;
        this.moduleContent = moduleContent;
    }
    
    public ModuleContext() {
    }

    public String getModuleTitle() {
        return moduleTitle;
    }
    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }
    public String getModulePic() {
        return modulePic;
    }
    public void setModulePic(String modulePic) {
        this.modulePic = modulePic;
    }
    public String getModuleContent() {
        return moduleContent;
    }
    public void setModuleContent(String moduleContent) {
        this.moduleContent = moduleContent;
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the strings in this same order, title, picture, content;
     * changing one side without the other swaps fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleTitle);
        dest.writeString(modulePic);
        dest.writeString(moduleContent);
    }
    
    public ModuleContext(Parcel parcel){
        this.moduleTitle=parcel.readString();
        this.modulePic=parcel.readString();
        this.moduleContent=parcel.readString();
    }
    
    /**
     * Lets Android rebuild single instances and arrays from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ModuleContext> CREATOR = new Parcelable.Creator<ModuleContext>() {
        @Override
        public ModuleContext createFromParcel(Parcel source) {
            return new ModuleContext(source);
        }
        @Override
        public ModuleContext[] newArray(int size) {
            return new ModuleContext[size];
        }
    };
}
