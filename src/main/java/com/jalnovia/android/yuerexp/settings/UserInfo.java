/*
 * Holds one user record as a flat, mutable set of values: 39 private fields, each read and written
 * only through its own plain getter and setter pair. There is no validation, conversion or derived
 * value, and nothing ties one field to another, so callers decide which fields are filled. A field
 * never set reads back as null for the strings, 0 for the six int fields and 0L for the two long
 * fields. Every setter replaces the stored value directly, so callers sharing one instance all see
 * each change.
 */
package com.jalnovia.android.yuerexp.settings;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled by
 * setter calls in any order.
 */
public class UserInfo {

    private String sys_id;
    private String sys_name;
    private String sys_adress;
    private String sys_user_os;
    private String sys_user_type;
    private String sys_qq;
    private String sys_weixin;
    private String sys_email;
    /**
     * Stored as an int, unlike most profile fields here; no range is enforced, so any int is
     * accepted and an unset value is 0.
     */
    private int sys_sex;
    private String sys_headimg;
    private String sys_telphone;
    private String sys_bloodtype;
    /**
     * Kept as text, while baby_birthday below is a long, so code that relates the two must handle
     * both forms itself.
     */
    private String sys_birthday;
    private String sys_loadname;
    private String sys_area;
    private String sys_state;
    private String remark;
    private int data_state;
    /**
     * Held exactly as passed to setSys_loadpwd; the class applies no hashing or encoding of its
     * own.
     */
    private String sys_loadpwd;
    /**
     * An unset value is 0L, which a reader cannot tell apart from an explicit 0.
     */
    private long baby_birthday;
    private int baby_sex;
    private String baby_id;
    private String baby_nickName;
    private String itsUsersId;
    private String itsUserType;
    private String pregnancyState;
    private String baby_state;
    private int product_type;
    /**
     * create_time, modfiy_time and update_time are all Strings, and no format is checked when they
     * are set.
     */
    private String create_time;
    private String modfiy_time;
    private String update_time;
    private String create_user;
    private String update_user;
    private String imei;
    /**
     * The upper-case name is used as it stands by getSTATUS and setSTATUS; it reads 0 both when
     * unset and when set to 0.
     */
    private int STATUS;
    private int sys_ageGroup;
    private String index_img;
    /**
     * A long, like baby_birthday, while is_expect below is a separate String field; setting one
     * never changes the other.
     */
    private long expect_date;

    private String is_expect;

    public String getUpdate_user() {
        return update_user;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public String getIs_expect() {
        return is_expect;
    }

    public void setIs_expect(String is_expect) {
        this.is_expect = is_expect;
    }

    public int getData_state() {
        return data_state;
    }

    public void setData_state(int data_state) {
        this.data_state = data_state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSys_state() {
        return sys_state;
    }

    public void setSys_state(String sys_state) {
        this.sys_state = sys_state;
    }

    public String getSys_qq() {
        return sys_qq;
    }

    public void setSys_qq(String sys_qq) {
        this.sys_qq = sys_qq;
    }

    public String getSys_telphone() {
        return sys_telphone;
    }

    public void setSys_telphone(String sys_telphone) {
        this.sys_telphone = sys_telphone;
    }

    public int getSTATUS() {
        return STATUS;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare assignment reaches the
     * field without needing this.
     */
    public void setSTATUS(int sTATUS) {
        STATUS = sTATUS;
    }

    public int getSys_ageGroup() {
        return sys_ageGroup;
    }

    public void setSys_ageGroup(int sys_ageGroup) {
        this.sys_ageGroup = sys_ageGroup;
    }

    public String getSys_user_os() {
        return sys_user_os;
    }

    public void setSys_user_os(String sys_user_os) {
        this.sys_user_os = sys_user_os;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public int getBaby_sex() {
        return baby_sex;
    }

    public void setBaby_sex(int baby_sex) {
        this.baby_sex = baby_sex;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public int getSys_sex() {
        return sys_sex;
    }

    public void setSys_sex(int sys_sex) {
        this.sys_sex = sys_sex;
    }

    public String getBaby_nickName() {
        return baby_nickName;
    }

    public void setBaby_nickName(String baby_nickName) {
        this.baby_nickName = baby_nickName;
    }

    public String getItsUserType() {
        return itsUserType;
    }

    public void setItsUserType(String itsUserType) {
        this.itsUserType = itsUserType;
    }

    public String getSys_area() {
        return sys_area;
    }

    public void setSys_area(String sys_area) {
        this.sys_area = sys_area;
    }

    public String getSys_headimg() {
        return sys_headimg;
    }

    public void setSys_headimg(String sys_headimg) {
        this.sys_headimg = sys_headimg;
    }

    public String getSys_name() {
        return sys_name;
    }

    public void setSys_name(String sys_name) {
        this.sys_name = sys_name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSys_id() {
        return sys_id;
    }

    /**
     * Any String, including null or empty, is stored unchanged.
     */
    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getSys_email() {
        return sys_email;
    }

    public void setSys_email(String sys_email) {
        this.sys_email = sys_email;
    }

    public String getSys_loadpwd() {
        return sys_loadpwd;
    }

    public void setSys_loadpwd(String sys_loadpwd) {
        this.sys_loadpwd = sys_loadpwd;
    }

    public long getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(long baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getModfiy_time() {
        return modfiy_time;
    }

    public void setModfiy_time(String modfiy_time) {
        this.modfiy_time = modfiy_time;
    }

    public String getBaby_state() {
        return baby_state;
    }

    public void setBaby_state(String baby_state) {
        this.baby_state = baby_state;
    }

    public String getSys_adress() {
        return sys_adress;
    }

    public void setSys_adress(String sys_adress) {
        this.sys_adress = sys_adress;
    }

    public String getSys_user_type() {
        return sys_user_type;
    }

    public void setSys_user_type(String sys_user_type) {
        this.sys_user_type = sys_user_type;
    }

    public String getItsUsersId() {
        return itsUsersId;
    }

    public void setItsUsersId(String itsUsersId) {
        this.itsUsersId = itsUsersId;
    }

    public String getSys_bloodtype() {
        return sys_bloodtype;
    }

    public void setSys_bloodtype(String sys_bloodtype) {
        this.sys_bloodtype = sys_bloodtype;
    }

    public long getExpect_date() {
        return expect_date;
    }

    /**
     * Accepts any long, including negative values, with no check.
     */
    public void setExpect_date(long expect_date) {
        this.expect_date = expect_date;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSys_weixin() {
        return sys_weixin;
    }

    public void setSys_weixin(String sys_weixin) {
        this.sys_weixin = sys_weixin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPregnancyState() {
        return pregnancyState;
    }

    public void setPregnancyState(String pregnancyState) {
        this.pregnancyState = pregnancyState;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getSys_birthday() {
        return sys_birthday;
    }

    public void setSys_birthday(String sys_birthday) {
        this.sys_birthday = sys_birthday;
    }

    public String getSys_loadname() {
        return sys_loadname;
    }

    public void setSys_loadname(String sys_loadname) {
        this.sys_loadname = sys_loadname;
    }


}
