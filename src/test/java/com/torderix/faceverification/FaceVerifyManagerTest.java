package com.torderix.faceverification;

import com.sensetime.ssidmobile.sdk.verify.STException;
import com.sensetime.ssidmobile.sdk.verify.VerifyDetector;
import com.sensetime.ssidmobile.sdk.verify.model.config.ModelsConfig;
import com.sensetime.ssidmobile.sdk.verify.model.config.VerifyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Offline face compare. The SDK's native library and licence are not here, so the
 * path ends in the SDK's own error, which reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyManagerTest {

    @Test
    public void faceVerifyManager_endsInTheSdksLibraryError() {
        try {
            new FaceVerifyManager(RuntimeEnvironment.getApplication());
            fail("the SDK can't start without its native library");
        } catch (UnsatisfiedLinkError expected) {
            // the native log switch of the SDK: its library is not loaded
        }
        assertFalse(VerifyDetector.sLibraryLoaded);
    }

    @Test
    public void detector_refusesWithoutItsLibrary_beforeReadingTheLicence() {
        VerifyConfig config = new VerifyConfig.Builder().withLicensePath("/nonexistent/SSID-3.0.lic")
                .withModelsConfig(new ModelsConfig.Builder().withHunterModelPath("h").withAlignModelPath("a")
                        .withFeatureModelPath("f").build())
                .build();
        try {
            new VerifyDetector(RuntimeEnvironment.getApplication(), config);
            fail();
        } catch (STException e) {
            assertEquals(STException.ST_ERR_ABIS_NOT_SUPPORTED, e.getCode());
        }
    }
}
