/*
 * Holds only the nested MessagesBeanNew, a Gson model of one message with getters only: business
 * type code and name, content and creation time, all strings.
 */
package com.torderix.metro.homebusiness_common.model;

/**
 * Messages of bas/mc/v1/msg/msg-center.
 */
public class MessageDataNew {

    public static class MessagesBeanNew {
        private String msgBizType;
        private String msgBizTypeName;
        private String msgContent;
        private String createTime;

        public String getMsgBizType() {
            return msgBizType;
        }

        public String getMsgBizTypeName() {
            return msgBizTypeName;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
