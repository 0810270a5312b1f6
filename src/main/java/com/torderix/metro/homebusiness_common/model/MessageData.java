/*
 * Gson model of a message list reply: a list of MessagesBean, each with a numeric type, its
 * description, the content and a request time.
 */
package com.torderix.metro.homebusiness_common.model;

import java.util.List;

/**
 * Reply of app/message/new/list: the latest message of each type.
 */
public class MessageData {
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        /**
         * Field names match the JSON keys in snake case, so Gson fills them without annotations.
         */
        private int msg_type;
        private String msg_type_desc;
        private String msg_content;
        private String request_time;

        public int getMsg_type() {
            return msg_type;
        }

        public String getMsg_type_desc() {
            return msg_type_desc;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public String getRequest_time() {
            return request_time;
        }
    }
}
