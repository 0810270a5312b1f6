/*
 * Wraps the native verify library, which a static block loads. The constructor checks the config,
 * loads the license through Launcher and passes the result with three model paths to leafz. The
 * extract overloads turn images into feature strings through xxgnz, compare passes two such
 * strings to mwstq for a float, and destroy calls yihgw. Bitmap input is repacked as BGR bytes in
 * Java before it reaches xxgnz.
 */
package com.sensetime.ssidmobile.sdk.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sensetime.ssidmobile.sdk.verify.model.STImage;
import com.sensetime.ssidmobile.sdk.verify.model.config.ModelsConfig;
import com.sensetime.ssidmobile.sdk.verify.model.config.VerifyConfig;

import java.nio.ByteBuffer;

public final class VerifyDetector extends BaseDetector {

    /**
     * The flag is set once when the class loads, and the constructor throws
     * ST_ERR_ABIS_NOT_SUPPORTED while it is false, so no instance exists without the library.
     */
    public static boolean sLibraryLoaded;

    static {
        try {
            System.loadLibrary("ssid_verify_jni");
            sLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            sLibraryLoaded = false;
        }
    }

    public static void enableLogcat(boolean enabled) {
        LogListener logListener = null;
        // Only a non-null listener makes Launcher.CallLogger write native logs, so an empty
        // anonymous listener is enough to turn output on.
        if (enabled) {
            logListener = new LogListener() {
            };
        }
        Launcher.setLogsCallback(enabled, logListener);
    }

    private native void leafz(String licensePath, String hunterModelPath, String alignModelPath, String featureModelPath) throws STException;

    public VerifyDetector(Context context, VerifyConfig verifyConfig) throws STException {
        if (!sLibraryLoaded) {
            throw new STException("ABIs [armeabi] are not supported for platform. Supported ABIs are [arm64-v8a, armeabi-v7a].", STException.ST_ERR_ABIS_NOT_SUPPORTED);
        }
        if (verifyConfig == null) {
            throw new STException("interactiveConfig can not be null", STException.ST_ERR_CONFIG_NULL);
        } else {
            verifyConfig.check();
        }
        // The path is encoded by LicenseUtil before loading, and loadLicense raises Launcher's use
        // count; leafz receives the returned string, not the path.
        String rsEnLicence = loadLicense(context, LicenseUtil.encode(verifyConfig.getLicensePath()));
        ModelsConfig modelsConfig = verifyConfig.getModelsConfig();
        leafz(rsEnLicence, modelsConfig.getHunterModelPath(),
                modelsConfig.getAlignModelPath(), modelsConfig.getFeatureModelPath());
    }

    @SuppressWarnings("unused")
    public native String xxgnz(byte[] image, int format, int width, int height, int orientation);

    @SuppressWarnings("unused")
    public native float mwstq(String feature1, String feature2);

    @SuppressWarnings("unused")
    public native void yihgw();

    public static String getVersion(){
        return "3.0.2";
    }

    public static String loadLicense(Context context, String licensePath) throws STException{
        return Launcher.loadLicense(context, licensePath);
    }

    @Override
    public void destroy() {
        yihgw();
    }

    public String extract(STImage stImage) throws STException {
        return extract(stImage.data, stImage.format, stImage.width, stImage.height, stImage.orientation);
    }

    public String extract(byte[] image, int format, int width, int height) throws STException {
        return extract(image, format, width, height, 0);
    }

    public String extract(byte[] image, int format, int width, int height, int orientation) throws STException{
        String feature = xxgnz(image, format, width, height, orientation);
        // Null or empty output from xxgnz becomes an ERR_NO_TARGET exception, so a returned
        // feature is never empty.
        if (TextUtils.isEmpty(feature)) {
            throw new STException("ERR_NO_TARGET", STException.ERR_NO_TARGET);
        }
        return feature;
    }

    public String extract(Bitmap bitmap) throws STException {
        // The pixels go out as packed BGR with format code 5, orientation 0, and the bitmap's own
        // width and height.
        return extract(getBGRBytes(bitmap), 5, bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    private byte[] getBGRBytes(Bitmap bitmap){
        byte[] rgbaBytes = getRGBABytes(bitmap);
        // This assumes 4 bytes per pixel. In each pixel the first and third bytes swap places and
        // the fourth is dropped, so bytes 10, 20, 30, 255 become 30, 20, 10, and the 16 bytes of a
        // 2×2 bitmap become 12.
        byte[] bgrBytes = new byte[rgbaBytes.length / 4 * 3];
        for (int i = 0; i < rgbaBytes.length / 4; i++) {
            bgrBytes[i * 3] = rgbaBytes[i * 4 + 2];
            bgrBytes[i * 3 + 1] = rgbaBytes[i * 4 + 1];
            bgrBytes[i * 3 + 2] = rgbaBytes[i * 4 ];
        }
        return bgrBytes;
    }

    private byte[] getRGBABytes(Bitmap bitmap){
        byte[] rgbaBytes = new byte[0];
        if(bitmap != null) {
            // A buffer from allocate has a backing array, so array() returns the copied pixels,
            // while a null bitmap yields an empty array.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            rgbaBytes = byteBuffer.array();
        }
        return rgbaBytes;
    }

    /**
     * Both feature strings go straight to mwstq with no check here.
     */
    public float compare(String feature1, String feature2){
        return mwstq(feature1, feature2);
    }
}
