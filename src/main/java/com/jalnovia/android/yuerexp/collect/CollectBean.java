/*
 * Holds one saved article from the collect list reply; fastjson fills it through the setters,
 * matching JSON keys to property names.
 */
package com.jalnovia.android.yuerexp.collect;

public class CollectBean {

    private String operate_id;
    private String user_id;
    /**
     * Sent as the article id extra when the row is tapped.
     */
    private int article_id;
    /**
     * Compared with Var.Article_FAQ_Id to choose between the FAQ and article detail screens, and
     * also passed to that screen as an extra.
     */
    private int article_class;
    private String operate_type;
    /**
     * Shown in the row cut to its first 8 characters.
     */
    private String operate_time;
    private String remark;
    /**
     * Displayed in the row and matched by the search filter with contains.
     */
    private String article_title;
    /**
     * Shown as the row's type label.
     */
    private String article_class_name;

    public String getArticle_class_name() {
        return article_class_name;
    }

    public void setArticle_class_name(String article_class_name) {
        this.article_class_name = article_class_name;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getArticle_class() {
        return article_class;
    }

    public void setArticle_class(int article_class) {
        this.article_class = article_class;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOperate_id() {
        return operate_id;
    }

    public void setOperate_id(String operate_id) {
        this.operate_id = operate_id;
    }
}
