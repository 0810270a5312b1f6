package com.torderix.app;

import android.media.MediaDrm;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The host's device (Robolectric) has no Widevine DRM: its MediaDrm answers no property. A phone answers
 * "deviceUniqueId" with its own id, which the app reads at start (SharePreference.getDeviceIdByDrm); this
 * device stand-in answers with a 32-byte id derived from the device's build fingerprint.
 * Registered for every test in robolectric.properties.
 */
@Implements(MediaDrm.class)
public class DeviceDrmShadow {

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(String.valueOf(Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
    }
}
