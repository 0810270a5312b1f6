package com.sensetime.ssidmobile.sdk.verify;

/**
 * Base of the SDK's detectors: a detector holds native resources until it is destroyed.
 */
public abstract class BaseDetector {

    /** Frees the detector's native resources; the detector is not usable afterwards. */
    public abstract void destroy();
}
