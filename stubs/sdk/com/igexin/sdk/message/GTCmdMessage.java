// Stand-in for com.igexin.sdk.message.GTCmdMessage (Getui push SDK, not served by any registry):
// the result of a command sent to the push service.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
