/*
 * Describes one policy entry: a description, an all-modules flag and a list of module entries,
 * each with its own all-APIs flag and list of API entries. The lists come from deserialization.
 * Each level builds a lookup map from its list on first access, keyed by moduleName, so callers
 * can find an entry by name. Once a map has been built it is kept in a field, so later changes to
 * the list no longer show in it.
 */
package com.torderix.jsbridge.authorization.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthConfigItem implements Serializable {

    private String description;
    private boolean authAllModule;
    private List<AuthModuleListBean> authModuleList;
    /**
     * Filled lazily from authModuleList by getAuthModuleMap, unless it is set directly.
     */
    private Map<String,AuthModuleListBean> authModuleMap;

    /**
     * Builds the map only on the first call. When the list is null, empty or has no named entries,
     * an empty HashMap is stored instead, so this never returns null and later calls reuse the
     * same instance.
     */
    public Map<String, AuthModuleListBean> getAuthModuleMap() {
        if(authModuleMap==null){
            authModuleMap= list2Map(authModuleList);
            if(authModuleMap==null){
                authModuleMap=new HashMap<>();
            }
        }
        return authModuleMap;
    }
    /**
     * Returns null rather than an empty map when nothing can be keyed. Entries with a null or
     * empty moduleName are skipped, and for a duplicate name the later entry wins: modules "a",
     * "", "a" give one key "a" mapped to the third entry.
     */
    private Map<String, AuthModuleListBean> list2Map(List<AuthModuleListBean> list) {
        if(list==null||list.size()==0){
            return null;
        }
        HashMap<String, AuthModuleListBean> tempMap=new HashMap<>();
        for (AuthModuleListBean bean:list) {
            String key=bean.getModuleName();
            if(TextUtils.isEmpty(key)) continue;
            tempMap.put(key,bean);
        }
        if(tempMap.size()==0){
            tempMap=null;
        }
        return tempMap;
    }

    public void setAuthModuleMap(Map<String, AuthModuleListBean> authModuleMap) {
        this.authModuleMap = authModuleMap;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAuthAllModule() {
        return authAllModule;
    }

    public void setAuthAllModule(boolean authAllModule) {
        this.authAllModule = authAllModule;
    }

    public List<AuthModuleListBean> getAuthModuleList() {
        return authModuleList;
    }

    public void setAuthModuleList(List<AuthModuleListBean> authModuleList) {
        this.authModuleList = authModuleList;
    }

    public static class AuthModuleListBean {

        private String moduleName;
        private String mid;
        private boolean authAllApi;
        private List<ApiListBean> apiList;
        /**
         * Filled lazily from apiList by getApiMap.
         */
        private Map<String,ApiListBean> apiMap;

        /**
         * Unlike the outer getter, this can return null. When apiList yields no keyed entry, null
         * is stored, so the map is rebuilt on each call until one exists.
         */
        public Map<String, ApiListBean> getApiMap() {
            if(apiMap==null){
                apiMap =list2Map(apiList);
                setApiMap(apiMap);
            }
            return apiMap;
        }

        /**
         * Keys API entries by their own moduleName, skipping null or empty names. A duplicate name
         * keeps the last entry, and an empty result comes back as null.
         */
        private Map<String, ApiListBean> list2Map(List<ApiListBean> list) {
            if(list==null||list.size()==0){
                return null;
            }
            HashMap<String, ApiListBean> tempMap=new HashMap<>();
            for (ApiListBean bean:list) {
                String key=bean.getModuleName();
                if(TextUtils.isEmpty(key)) continue;
                tempMap.put(key,bean);
            }
            if(tempMap.size()==0){
                tempMap=null;
            }
            return tempMap;
        }

        public void setApiMap(Map<String, ApiListBean> apiMap) {
            this.apiMap = apiMap;
        }

        public boolean isAuthAllApi() {
            return authAllApi;
        }

        public void setAuthAllApi(boolean authAllApi) {
            this.authAllApi = authAllApi;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public List<ApiListBean> getApiList() {
            return apiList;
        }

        public void setApiList(List<ApiListBean> apiList) {
            this.apiList = apiList;
        }

        public static class ApiListBean {

            private String moduleName;
            private String mid;
            private String parent;

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }
        }
    }
}
