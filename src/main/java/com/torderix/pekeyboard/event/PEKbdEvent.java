package com.torderix.pekeyboard.event;

/**
 * A message from the secure keyboard (such as "kbdchanged"), posted on EventBus by PekBdReceiver.
 */
public class PEKbdEvent {

    private final String PEKbdInfo;

    public PEKbdEvent(String PEKbdInfo) {
        this.PEKbdInfo = PEKbdInfo;
    }

    public String getPEKbdInfo() {
        return PEKbdInfo;
    }
}
