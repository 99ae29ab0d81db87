/*
 * Plain getter/setter holder for one category: an id, a name and a list of child categories.
 */
package com.jalnovia.android.yuerexp.classified_query.bean;

import java.util.List;

/**
 * 一个分类及其子分类（children_sc_type）。
 */
public class DiseaseBean {
	private int sc_type_id;
	private String sc_type_name;
	/**
	 * Children are DiseaseBean again, so categories nest to any depth.
	 */
	private List<DiseaseBean> children_sc_type;

	public int getSc_type_id() {
		return sc_type_id;
	}

	public void setSc_type_id(int sc_type_id) {
		this.sc_type_id = sc_type_id;
	}

	public String getSc_type_name() {
		return sc_type_name;
	}

	public void setSc_type_name(String sc_type_name) {
		this.sc_type_name = sc_type_name;
	}

	public List<DiseaseBean> getChildren_sc_type() {
		return children_sc_type;
	}

	public void setChildren_sc_type(List<DiseaseBean> children_sc_type) {
		this.children_sc_type = children_sc_type;
	}

}
