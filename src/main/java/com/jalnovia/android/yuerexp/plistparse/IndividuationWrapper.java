/*
 * Groups ModuleContext entries under a module name; both constructors start with an empty list.
 * The position-based getters read the entry at that index, so a position outside 0 to size-1
 * throws IndexOutOfBoundsException, and after setModuleList(null) they throw NullPointerException.
 */
package com.jalnovia.android.yuerexp.plistparse;

import java.util.ArrayList;
import java.util.List;

public class IndividuationWrapper {
    private String moduleName;
    private List<ModuleContext> moduleList;
    
    public IndividuationWrapper() {
        moduleList = new ArrayList<ModuleContext>();
    }
    
    public IndividuationWrapper(String name) {
        this.moduleName = name;
        moduleList = new ArrayList<ModuleContext>();
    }
    
    public String getModuleName() {
        return moduleName;
    }
    
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    
    public List<ModuleContext> getModuleList() {
        return moduleList;
    }
    
    public void setModuleList(List<ModuleContext> moduleList) {
        this.moduleList = moduleList;
    }
    
    public String getModuleTitle(int position) {
        return this.moduleList.get(position).getModuleTitle();
    }
    
    public String getModulePic(int position) {
        return this.moduleList.get(position).getModulePic();
    }
    
    public String getModuleContent(int position) {
        return this.moduleList.get(position).getModuleContent();
    }
}
