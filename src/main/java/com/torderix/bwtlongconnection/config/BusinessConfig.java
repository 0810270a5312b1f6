/*
 * Holds an immutable client id and client type; the nested builder's fields are copied into the
 * config by build().
 */
package com.torderix.bwtlongconnection.config;

public class BusinessConfig {
    /**
     * 客户端ID
     */
    private final String clientId;
    /**
     * 客户端类型
     */
    private final int clientType;

    private BusinessConfig(BusinessConfigBuilder builder) {
        clientId = builder.clientId;
        clientType = builder.clientType;
    }

    public String getClientId() {
        return clientId;
    }

    public int getClientType() {
        return clientType;
    }

    public static class BusinessConfigBuilder {
        private final String clientId;
        /**
         * Defaults to 1 unless setClientType is called; that setter returns void, so it cannot be
         * chained.
         */
        private int clientType = 1;

        public BusinessConfigBuilder(String clientId) {
            this.clientId = clientId;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public BusinessConfig build() {
            return new BusinessConfig(this);
        }
    }

}
