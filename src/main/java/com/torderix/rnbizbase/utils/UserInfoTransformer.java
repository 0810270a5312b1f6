/*
 * Converts user information between the native BwtUserInfo model and JsUserInfo, the flat shape
 * exchanged with JavaScript. mapToUserInfo turns a string map into JsUserInfo through a Gson round
 * trip, then writes its fields onto the user object held by UserManager. userInfoToMap goes the
 * other way and flattens the result into a string map by reflection. Boolean flags travel as 1 or
 * 0, and the ID type travels as a zero-padded string.
 */
package com.torderix.rnbizbase.utils;

import android.text.TextUtils;

import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.rnbizbase.entity.JsUserInfo;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UserInfoTransformer {
    /**
     * Serializing the map to JSON and parsing it as JsUserInfo lets Gson match keys to JsUserInfo
     * fields and convert the string values to the field types; keys with no matching field are
     * ignored.
     */
    public static BwtUserInfo mapToUserInfo(Map<String, String> jsUserInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(jsUserInfo);
        JsUserInfo jsUserInfo1 = gson.fromJson(json, JsUserInfo.class);
        return transform(jsUserInfo1);
    }

    public static Map<String, String> userInfoToMap(BwtUserInfo userInfo) {
        return objectToMap(transform(userInfo));
    }

    /**
     * Reads only the fields declared on the object's runtime class, not inherited ones, and stores
     * each value's toString or null; on IllegalAccessException the map filled so far is returned.
     */
    public static Map<String, String> objectToMap(Object object) {
        Map<String, String> map = new HashMap<>();
        try {
            Class<?> classType = object.getClass();
            Field[] fields = classType.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(object) == null ? null :  field.get(object).toString());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Overwrites fields on the object returned by UserManager.getUserInfo and returns that same
     * object; with null input that object is returned unchanged.
     */
    public static BwtUserInfo transform(JsUserInfo jsUserInfo) {
        UserManager userManager = UserManager.getInstance(BaseApplication.getINSTANCE());
        BwtUserInfo userInfo = userManager.getUserInfo();
        if (jsUserInfo == null) {
            return userInfo;
        }
        userInfo.setUserId(jsUserInfo.getUser_id());
        userInfo.setRegDate(jsUserInfo.getReg_date());
        userInfo.setMobile(jsUserInfo.getMobile_phone());
        userInfo.setIdType(idTypeToInt(jsUserInfo.getId_type()));
        userInfo.setIdNo(jsUserInfo.getId_no());
        userInfo.setSex(jsUserInfo.getSex());
        userInfo.setBirthday(jsUserInfo.getBirthday());
        userInfo.setUserName(jsUserInfo.getUser_name());
        userInfo.setImagePath(jsUserInfo.getUser_image_path());
        userInfo.setProfession(jsUserInfo.getProfession());
        userInfo.setCityId(jsUserInfo.getCity_id());
        userInfo.setCityName(jsUserInfo.getCity_name());
        userInfo.setNickname(jsUserInfo.getNickname());
        userInfo.setShareId(jsUserInfo.getShare_id());
        // Only the value 1 maps to true; 0 or any other number maps to false.
        userInfo.setRealNameAuth(jsUserInfo.getReal_name_auth() == 1);
        userInfo.setRealNameChk(jsUserInfo.getReal_name_chk() == 1);
        userInfo.setRealNameOpen(jsUserInfo.getReal_name_open() == 1);
        userInfo.setRealNameReg(jsUserInfo.getReal_name_reg() == 1);
        userInfo.setRideCodeOpen(jsUserInfo.getObtain_code_status() == 1);
        return userInfo;
    }

    /**
     * A null input yields a JsUserInfo with default field values rather than null.
     */
    public static JsUserInfo transform(BwtUserInfo userInfo) {
        JsUserInfo jsUserInfo = new JsUserInfo();
        if (userInfo == null) {
            return jsUserInfo;
        }
        jsUserInfo.setUser_id(userInfo.getUserId());
        jsUserInfo.setReg_date(userInfo.getRegDate());
        jsUserInfo.setMobile_phone(userInfo.getMobile());
        jsUserInfo.setId_type(idTypeToString(userInfo.getIdType()));
        jsUserInfo.setId_no(userInfo.getIdNo());
        jsUserInfo.setSex(userInfo.getSex());
        jsUserInfo.setBirthday(userInfo.getBirthday());
        jsUserInfo.setUser_name(userInfo.getUserName());
        jsUserInfo.setUser_image_path(userInfo.getImagePath());
        jsUserInfo.setProfession(userInfo.getProfession());
        jsUserInfo.setCity_id(userInfo.getCityId());
        jsUserInfo.setCity_name(userInfo.getCityName());
        jsUserInfo.setNickname(userInfo.getNickname());
        jsUserInfo.setShare_id(userInfo.getShareId());
        jsUserInfo.setReal_name_auth(userInfo.isRealNameAuth() ? 1 : 0);
        jsUserInfo.setReal_name_chk(userInfo.isRealNameChk() ? 1 : 0);
        jsUserInfo.setReal_name_open(userInfo.isRealNameOpen() ? 1 : 0);
        jsUserInfo.setReal_name_reg(userInfo.isRealNameReg() ? 1 : 0);
        jsUserInfo.setObtain_code_status(userInfo.isRideCodeOpen() ? 1 : 0);
        return jsUserInfo;
    }

    /**
     * 0 means no type and becomes an empty string; single digits are padded, so 1 becomes "01"
     * while 12 stays "12".
     */
    private static String idTypeToString(int idType) {
        if (idType == 0) {
            return "";
        }
        String s = "" + idType;
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Inverse of idTypeToString: "01" gives 1, and empty or non-digit text gives 0; a digit string
     * beyond int range makes parseInt throw NumberFormatException.
     */
    private static int idTypeToInt(String idType) {
        if (TextUtils.isEmpty(idType) || !TextUtils.isDigitsOnly(idType)) {
            return 0;
        } else {
            return Integer.parseInt(idType);
        }
    }
}
