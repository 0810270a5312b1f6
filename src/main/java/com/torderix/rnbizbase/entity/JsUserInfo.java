/*
 * A plain data holder whose field names equal the snake_case keys JS reads. Serialising it by
 * field name, as the Gson in BwtRNBaseApi does, therefore gives the expected JSON with no name
 * mapping. Each field has one getter and one setter that store and return it unchanged.
 */
package com.torderix.rnbizbase.entity;

/**
 * The user as RN pages see it: the server's snake_case fields, flags as 0/1.
 */
public class JsUserInfo {

    /**
     * String fields stay null until set; by default, Gson leaves null fields out of its JSON, so
     * JS sees those keys missing rather than null.
     */
    private String user_id;
    private String reg_date;
    private String mobile_phone;
    private String id_type;
    private String id_no;
    /**
     * Int fields default to 0 when never set, so JS cannot tell an unset value from a real 0.
     */
    private int sex;
    private String birthday;
    private String user_name;
    private String user_image_path;
    private String profession;
    private String city_id;
    private String city_name;
    private String nickname;
    private String share_id;
    /**
     * For these flags, 0 also means never set, so a freshly built object reads as every flag off.
     */
    private int real_name_auth;
    private int real_name_chk;
    private int real_name_open;
    private int real_name_reg;
    private int obtain_code_status;

    /**
     * Getters return the stored value as is; the String ones may return null.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The date stays the text the setter was given; no format is parsed or checked here.
     */
    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Same as reg_date: text stored as given, with no date parsing.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image_path() {
        return user_image_path;
    }

    public void setUser_image_path(String user_image_path) {
        this.user_image_path = user_image_path;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public int getReal_name_auth() {
        return real_name_auth;
    }

    public void setReal_name_auth(int real_name_auth) {
        this.real_name_auth = real_name_auth;
    }

    public int getReal_name_chk() {
        return real_name_chk;
    }

    public void setReal_name_chk(int real_name_chk) {
        this.real_name_chk = real_name_chk;
    }

    public int getReal_name_open() {
        return real_name_open;
    }

    public void setReal_name_open(int real_name_open) {
        this.real_name_open = real_name_open;
    }

    public int getReal_name_reg() {
        return real_name_reg;
    }

    public void setReal_name_reg(int real_name_reg) {
        this.real_name_reg = real_name_reg;
    }

    /**
     * Like every other field here, obtain_code_status is stored without any range check. A value
     * outside 0/1 reaches JS as it was set.
     */
    public int getObtain_code_status() {
        return obtain_code_status;
    }

    public void setObtain_code_status(int obtain_code_status) {
        this.obtain_code_status = obtain_code_status;
    }

}
