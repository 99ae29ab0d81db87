/*
 * Groups ExpertModueContext entries under a module name. A new wrapper always starts with a new
 * empty list, since the field is still null when the constructor checks it; getModuleList returns
 * that same list, so callers add entries to it directly.
 */
package com.jalnovia.android.yuerexp.plistparse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 专家锦囊的专用
 * </p>
 */
public class ExpertWrapper {
    private String moduleName;
    private List<ExpertModueContext> moduleList;
    
    public ExpertWrapper(String name) {
        this.moduleName = name;
        this.moduleList = moduleList == null ? 
                new ArrayList<ExpertModueContext>() : moduleList;
    }
    
    public String getModuleName() {
        return moduleName;
    }
    
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    
    public List<ExpertModueContext> getModuleList() {
        return moduleList;
    }
    
    public void setModuleList(List<ExpertModueContext> moduleList) {
        this.moduleList = moduleList;
    }
}
