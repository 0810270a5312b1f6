package com.torderix.metro.sharedata.event;

/**
 * EventBus event: the user chose another language; locale is e.g. "zh-CN" or "en-US".
 */
public class LanguageChangeEvent {

    private String locale;

    public LanguageChangeEvent(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
