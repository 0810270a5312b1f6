package com.torderix.metro.reactnative.event;

/**
 * EventBus event: the payment password was bound, reset or changed.
 * Posted from JS through {@link BwtRNEventModule#sendNativeEvent} by class name (no content).
 */
public class PaymentPasswordEvent {

    public PaymentPasswordEvent() {
    }
}
