/*
 * Holds one topic node parsed from the server JSON; children_sub nests further nodes, and the
 * activity treats top-level nodes as group headers and their children as checkable topics keyed by
 * subject_id.
 */
package com.jalnovia.android.yuerexp.addmodule.beans;

import java.util.List;

public class TopicAddBean {
	private int subject_id;
	private String subject_name;
	private String subject_style_img;

	/**
	 * Null or empty means the activity does not show this node as a group.
	 */
	private List<TopicAddBean> children_sub;

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public List<TopicAddBean> getChildren_sub() {
		return children_sub;
	}

	public void setChildren_sub(List<TopicAddBean> children_sub) {
		this.children_sub = children_sub;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_style_img() {
		return subject_style_img;
	}

	public void setSubject_style_img(String subject_style_img) {
		this.subject_style_img = subject_style_img;
	}

}
