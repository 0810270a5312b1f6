/*
 * Carries one history_user flag, false by default, with a getter and setter.
 */
package com.torderix.metro.homebusiness.data;

public class UserCheckResponse {

    /**
     * history_user : false
     */

    private boolean history_user;

    public boolean isHistory_user() {
        return history_user;
    }

    public void setHistory_user(boolean history_user) {
        this.history_user = history_user;
    }
}
