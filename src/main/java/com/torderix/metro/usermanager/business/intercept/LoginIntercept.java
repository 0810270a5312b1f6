/*
 * Defines the hook that login flows call once a login result arrives, and a flat holder for the
 * data that hook reads. Each login result type is turned into that holder by its own convertEntity
 * overload. The holder gets the user id, union id, name, phone and check status, so one
 * onInterceptLogin call serves every flow. getInstance hands out the shared default
 * implementation.
 */
package com.torderix.metro.usermanager.business.intercept;

import android.content.Context;

import com.torderix.metro.usermanager.entity.AuthLoginResult;
import com.torderix.metro.usermanager.entity.LoginResultInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;

public interface LoginIntercept {

    /**
     * Delegates to DefaultLoginIntercept's holder, so every call returns the same object and there
     * is one place to swap the implementation.
     */
    static LoginIntercept getInstance() {
        return DefaultLoginIntercept.getInstance();
    }

    /**
     * Returns true when the hook has handled the login itself. The default implementation may also
     * have finished the activity passed as context, so callers should stop their own navigation on
     * true.
     */
    boolean onInterceptLogin(LoginInterceptEntity entity, Context context);

    /**
     * Mutable holder with no validation. Every field stays null or false until set, normally
     * through a convertEntity overload.
     */
    class LoginInterceptEntity {
        /**
         * Copied from the result's check status. The default hook redirects only when this is
         * false.
         */
        private boolean isNeedIntercept;
        private String phone;
        private String name;
        private String id;
        private String unionId;

        public boolean isNeedIntercept() {
            return isNeedIntercept;
        }

        public void setNeedIntercept(boolean needIntercept) {
            isNeedIntercept = needIntercept;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        /**
         * Reads every field from getUser(), so a result whose user is null throws
         * NullPointerException here instead of producing a partly filled entity.
         */
        public static LoginInterceptEntity convertEntity(LoginResultInfo loginResultInfo) {
            LoginInterceptEntity loginInterceptEntity = new LoginInterceptEntity();
            loginInterceptEntity.setId(loginResultInfo.getUser().getUser_id());
            loginInterceptEntity.setUnionId(loginResultInfo.getUser().getUnion_id());
            loginInterceptEntity.setName(loginResultInfo.getUser().getUser_name());
            loginInterceptEntity.setPhone(loginResultInfo.getUser().getMobile_phone());
            loginInterceptEntity.setNeedIntercept(loginResultInfo.isCheck_status());
            return loginInterceptEntity;
        }

        /**
         * Same mapping as the overload above, but for result types whose user object uses
         * camelCase getters instead of snake_case ones.
         */
        public static LoginInterceptEntity convertEntity(LoginEntity loginResultInfo) {
            LoginInterceptEntity loginInterceptEntity = new LoginInterceptEntity();
            loginInterceptEntity.setId(loginResultInfo.getUser().getUserId());
            loginInterceptEntity.setUnionId(loginResultInfo.getUser().getUnionId());
            loginInterceptEntity.setName(loginResultInfo.getUser().getUserName());
            loginInterceptEntity.setPhone(loginResultInfo.getUser().getMobilePhone());
            loginInterceptEntity.setNeedIntercept(loginResultInfo.isCheck_status());
            return loginInterceptEntity;
        }

        public static LoginInterceptEntity convertEntity(ThirdBindAndLoginEntity loginResultInfo) {
            LoginInterceptEntity loginInterceptEntity = new LoginInterceptEntity();
            loginInterceptEntity.setId(loginResultInfo.getUser().getUserId());
            loginInterceptEntity.setUnionId(loginResultInfo.getUser().getUnionId());
            loginInterceptEntity.setName(loginResultInfo.getUser().getUserName());
            loginInterceptEntity.setPhone(loginResultInfo.getUser().getMobilePhone());
            loginInterceptEntity.setNeedIntercept(loginResultInfo.isCheck_status());
            return loginInterceptEntity;
        }

        /**
         * Differs from the other overloads only in reading the status through getCheck_status
         * rather than isCheck_status.
         */
        public static LoginInterceptEntity convertEntity(AuthLoginResult loginResultInfo) {
            LoginInterceptEntity loginInterceptEntity = new LoginInterceptEntity();
            loginInterceptEntity.setId(loginResultInfo.getUser().getUser_id());
            loginInterceptEntity.setUnionId(loginResultInfo.getUser().getUnion_id());
            loginInterceptEntity.setName(loginResultInfo.getUser().getUser_name());
            loginInterceptEntity.setPhone(loginResultInfo.getUser().getMobile_phone());
            loginInterceptEntity.setNeedIntercept(loginResultInfo.getCheck_status());
            return loginInterceptEntity;
        }

        /**
         * Mirrors the ThirdBindAndLoginEntity mapping field for field, so a change to what the
         * hook needs must be repeated in all five overloads.
         */
        public static LoginInterceptEntity convertEntity(ThirdLoginEntity loginResultInfo) {
            LoginInterceptEntity loginInterceptEntity = new LoginInterceptEntity();
            loginInterceptEntity.setId(loginResultInfo.getUser().getUserId());
            loginInterceptEntity.setUnionId(loginResultInfo.getUser().getUnionId());
            loginInterceptEntity.setName(loginResultInfo.getUser().getUserName());
            loginInterceptEntity.setPhone(loginResultInfo.getUser().getMobilePhone());
            loginInterceptEntity.setNeedIntercept(loginResultInfo.isCheck_status());
            return loginInterceptEntity;
        }
    }

}
