/*
 * Plain holder for a category query result, made of a status code and the top-level category list.
 */
package com.jalnovia.android.yuerexp.classified_query.bean;

import java.util.List;

/**
 * 分类查询的返回：STATUS 为 1 时 SCTYPEINFO 是一级分类列表。
 */
public class DiseaseList {
	private int STATUS;

	private List<DiseaseBean> SCTYPEINFO;

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public List<DiseaseBean> getSCTYPEINFO() {
		return SCTYPEINFO;
	}

	public void setSCTYPEINFO(List<DiseaseBean> sCTYPEINFO) {
		SCTYPEINFO = sCTYPEINFO;
	}

}
