package com.torderix.metro.sharedata.event;

/**
 * EventBus event: the state of the network, Bluetooth or NFC changed.
 */
public class DeviceStateChangeEvent {

    public enum StateType {
        NETWORK, BLUETOOTH, NFC
    }

    public enum State {
        ON, OFF
    }

    private StateType stateType;
    private State state;

    public DeviceStateChangeEvent(StateType stateType, State state) {
        this.stateType = stateType;
        this.state = state;
    }

    public StateType getStateType() {
        return stateType;
    }

    public State getState() {
        return state;
    }
}
