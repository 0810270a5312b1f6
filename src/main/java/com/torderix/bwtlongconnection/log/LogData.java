/*
 * Pairs a log tag with its message as the event LogUtil posts.
 */
package com.torderix.bwtlongconnection.log;

public class LogData {
    public String tag;
    public String message;

    public LogData(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
