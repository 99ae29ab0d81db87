/*
 * Holds one encyclopedia or case article as plain mutable state: sixteen private fields, each read
 * and replaced through its own getter and setter with no validation, conversion or copying. No
 * method computes anything or reads another field, so setters can run in any order and each value
 * stands alone. ArtDetailEncyclopediaOrCaseList keeps one instance as its articleInfo.
 */
package com.jalnovia.android.yuerexp.article.detail.beans;

public class ArtDetailEncyclopediaOrCaseBean {
    /**
     * Until a setter runs, String fields read back as null and int fields as 0, so readers must
     * handle null text and cannot tell an unset id or class from a real 0.
     */
    private String article_author;
    private String article_keywords;
    /**
     * The field is spelled articl_phase and its accessors follow that spelling exactly,
     * getArticl_phase and setArticl_phase. This matches ArtDetailTopicBean but not the
     * artilce_phase accessors of ArtDetailFAQBean.
     */
    private String articl_phase;
    /**
     * article_grade and article_rank are strings, not numbers, so sorting or comparing them
     * numerically means parsing them first.
     */
    private String article_grade;
    private String article_from_type;
    private String article_remark;
    private String article_site_url;
    /**
     * The body text is stored as given, with no trimming or length limit.
     */
    private String article_context;
    /**
     * Publish and record times are kept as raw strings that no method parses or checks, so
     * ordering two articles by time is left to the caller.
     */
    private String article_publish_time;
    private String article_image;
    /**
     * article_id and article_class are the only int fields in this bean.
     */
    private int article_id;
    private int article_class;
    private String article_title;
    private String article_site;
    private String article_record_time;
    private String article_rank;

    /**
     * Each setter replaces the stored reference outright, null included, and keeps no earlier
     * value.
     */
    public String getArticle_record_time() {
        return article_record_time;
    }

    public void setArticle_record_time(String article_record_time) {
        this.article_record_time = article_record_time;
    }

    public String getArticle_rank() {
        return article_rank;
    }

    public void setArticle_rank(String article_rank) {
        this.article_rank = article_rank;
    }

    public String getArticle_keywords() {
        return article_keywords;
    }

    public void setArticle_keywords(String article_keywords) {
        this.article_keywords = article_keywords;
    }

    public String getArticle_grade() {
        return article_grade;
    }

    public void setArticle_grade(String article_grade) {
        this.article_grade = article_grade;
    }

    public String getArticl_phase() {
        return articl_phase;
    }

    public void setArticl_phase(String articl_phase) {
        this.articl_phase = articl_phase;
    }

    public String getArticle_from_type() {
        return article_from_type;
    }

    public void setArticle_from_type(String article_from_type) {
        this.article_from_type = article_from_type;
    }

    public String getArticle_remark() {
        return article_remark;
    }

    public void setArticle_remark(String article_remark) {
        this.article_remark = article_remark;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public int getArticle_class() {
        return article_class;
    }

    public void setArticle_class(int article_class) {
        this.article_class = article_class;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_author() {
        return article_author;
    }

    public void setArticle_author(String article_author) {
        this.article_author = article_author;
    }

    public String getArticle_site() {
        return article_site;
    }

    public void setArticle_site(String article_site) {
        this.article_site = article_site;
    }

    public String getArticle_site_url() {
        return article_site_url;
    }

    public void setArticle_site_url(String article_site_url) {
        this.article_site_url = article_site_url;
    }

    public String getArticle_context() {
        return article_context;
    }

    public void setArticle_context(String article_context) {
        this.article_context = article_context;
    }

    public String getArticle_publish_time() {
        return article_publish_time;
    }

    public void setArticle_publish_time(String article_publish_time) {
        this.article_publish_time = article_publish_time;
    }

    public String getArticle_image() {
        return article_image;
    }

    public void setArticle_image(String article_image) {
        this.article_image = article_image;
    }

}
