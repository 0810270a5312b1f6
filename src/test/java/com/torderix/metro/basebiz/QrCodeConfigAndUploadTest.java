/*
 * Starts the app as it runs after its privacy agreement is accepted: the agreement flag is stored
 * in the login preferences and the rear init is run. It then checks the QR-code configuration and
 * the file upload through CommBizManager. The config test notes the time before fetching, so the
 * stored config time may not be earlier. Refused uploads are read straight after uploadFile
 * returns, without waiting. The real upload writes a small file to the cache, logs a session in
 * for its token, and waits for the result map.
 */
package com.torderix.metro.basebiz;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult;
import com.torderix.metro.basebiz.business.QrCodeConfigHelper;
import com.torderix.metro.lanuch.BwtAutoModuleRearInitHelper;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The QR-code configuration is fetched from the global config and stored; a file is uploaded
 * through CommBizManager.uploadFile (GfsFileUploadApi); a call without a file, or naming a file outside
 * the cache, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeConfigAndUploadTest {

    private Application app;
    /**
     * Saved before the rear init replaces it, and put back in tearDown.
     */
    private Thread.UncaughtExceptionHandler handlerBefore;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // the app as started once its privacy agreement was accepted: the Application's rear init
        // runs the common-business module, which hands CommBizManager this application
        // (rear init installs the crash handlers of the app's SDKs for the whole JVM: put back the one before)
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        // The agreement flag is stored before the rear init runs, matching the app's start after
        // the agreement is accepted.
        SPUtil.put(app, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        BwtAutoModuleRearInitHelper.RearInitModule(app);
    }

    @After
    public void tearDown() {
        // Logging out drops the token that fileIsUploaded sets, so no test starts already logged
        // in.
        com.torderix.metro.sharedata.UserManager.getInstance(app).logout();
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    @Test
    public void qrCodeConfigIsFetchedAndStored() {
        // Milliseconds since the epoch, compared below with the config time after that string is
        // parsed as a long.
        long before = System.currentTimeMillis();
        final String[] outcome = new String[1];
        QrCodeConfigHelper.INSTANCE.uploadConfig(new QrCodeConfigHelper.QrCodeConfigCallBack() {
            @Override
            public void failCallback(String errorCode, String msg) {
                outcome[0] = "fail " + errorCode + " " + msg;
            }

            @Override
            public void successCallback(QrCodeConfigResult result) {
                outcome[0] = "ok";
            }
        });
        BasebizTestSupport.await("the QR-code config", 10000, () -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        assertNotNull(QrCodeConfigHelper.INSTANCE.getConfig());
        // the time it was stored, as the ride-code logs report it
        assertTrue(Long.parseLong(QrCodeConfigHelper.INSTANCE.getConfigTime()) >= before);
    }

    @Test
    public void uploadWithoutFileOrWithANameOutsideTheCacheIsRefused() {
        // An empty map has no "file" key, which is refused with its own message.
        assertEquals("file key is null, please input file", uploadFailure(new HashMap<>()));

        Map<String, Object> params = new HashMap<>();
        // The file is given as a string here, while the name uses ../ segments to reach outside
        // the cache; the name check refuses it.
        params.put("file", "aGVsbG8=");
        params.put("fileName", "../../outside");
        assertEquals("file name is invalid, please check", uploadFailure(params));
    }

    @Test
    public void aPictureThatIsGoneIsNotUploaded() {
        Map<String, Object> params = new HashMap<>();
        // A File that was never created in the cache directory; the upload reports that the file
        // could not be written.
        params.put("file", new File(app.getCacheDir(), "gone.jpg"));
        assertEquals("file write failed", uploadFailure(params));
    }

    /**
     * No waiting happens here: the failure is read as soon as uploadFile returns, so this only
     * works for refusals that call uploadFail before returning; otherwise it returns null and the
     * assertion fails.
     */
    private static String uploadFailure(Map<String, Object> params) {
        final String[] failure = new String[1];
        CommBizManager.getInstance().uploadFile(params, new CommBizManager.IUploadResultCallBack() {
            @Override
            public void uploadFail(String message) {
                failure[0] = message;
            }

            @Override
            public void uploadSuccess(Map<String, String> result) {
                failure[0] = "unexpected success";
            }
        });
        return failure[0];
    }

    @Test
    public void fileIsUploaded() throws Exception {
        File picture = new File(app.getCacheDir(), "upload-test.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The content is not a real JPEG, yet the upload below is expected to succeed with it.
            out.write("not really a jpeg".getBytes("UTF-8"));
        }
        // uploads need the logged-in user's token
        String token = backend.Sessions.login("13800000001");
        com.torderix.metro.sharedata.UserManager.getInstance(app).setTokenAndLoginStatus(token, true);
        final Object[] outcome = new Object[1];
        Map<String, Object> params = new HashMap<>();
        params.put("file", picture);
        // The bizType sent here comes back as biz_type, and also as a path segment in file_url.
        params.put("bizType", "feedback");
        CommBizManager.getInstance().uploadFile(params, new CommBizManager.IUploadResultCallBack() {
            @Override
            public void uploadFail(String message) {
                outcome[0] = "fail " + message;
            }

            @Override
            public void uploadSuccess(Map<String, String> result) {
                outcome[0] = result;
            }
        });
        BasebizTestSupport.await("the upload", 10000, () -> outcome[0] != null);
        // The outcome's string form is the failure message, so a failed upload shows why.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof Map);
        assertEquals("feedback", ((Map<?, ?>) outcome[0]).get("biz_type"));
        assertTrue(((Map<?, ?>) outcome[0]).get("file_url").toString().contains("/files/feedback/"));
    }
}
