/*
 * Binds one caller-supplied context to the shared JNIFactory and forwards each request, with that
 * context, to its own native entry point. It returns whatever the native side produces. It holds
 * no state beyond the context, so every transform, storage action and status comes from
 * JNIFactory. The string methods come in forward and reverse pairs, and the three Sting methods
 * put, read and remove bytes under a string key.
 */
package com.netease.NetSecKit.factory;

public class GenInfoFactory {
    /**
     * Obtained once per factory, and every method below calls through this same JNIFactory
     * instance.
     */
    private JNIFactory jniInstance = JNIFactory.getInstance();
    private Object m_context;

    public GenInfoFactory(final Object context) {
        this.m_context = context;
    }

    public final String getEncryptJson(final String origInput) {
        String result = this.jniInstance.w3270a03dafee4a0a(this.m_context, origInput);
        return result;
    }

    public final String getDecodeJson(final String origInput) {
        String result = this.jniInstance.w1228bcedf6204eeb(this.m_context, origInput);
        return result;
    }

    /**
     * Passes the key and raw bytes through unchanged and returns the native int status. Callers
     * such as SecurityStore hand this status straight back to their own callers.
     */
    public final int putSting(final String urlstr, final byte[] origInput) {
        return this.jniInstance.w101e1ab92f282335(this.m_context, urlstr, origInput);
    }

    public final byte[] getSting(final String origInput) {
        byte[] data = this.jniInstance.w5dbd0f6bd72afff7(this.m_context, origInput);
        return data;
    }

    public final int RemoveSting(final String origInput) {
        return this.jniInstance.w97c82a1471981172(this.m_context, origInput);
    }

    public final String getWBEncryptString(final String origInput) {
        return this.jniInstance.w183a9e5310205b79(this.m_context, origInput);
    }

    public final String getWBDecryptString(final String origInput) {
        return this.jniInstance.w92bbe0960670a111(this.m_context, origInput);
    }

    public final String getWBSign(final String origInput) {
        return this.jniInstance.w534b93edf14c9e3b(this.m_context, origInput);
    }

    public final String getCommonSign(final String origInput) {
        return this.jniInstance.we3f5598dde26215d(this.m_context, origInput);
    }

    public final String getEncryptJsonSM(final String origInput) {
        String result = this.jniInstance.w30f61757150c7426(this.m_context, origInput);
        return result;
    }

    public final String getDecodeJsonSM(final String origInput) {
        String result = this.jniInstance.wee0ce70608106cfb(this.m_context, origInput);
        return result;
    }

    public final String getFingerPrint(final int origInput) {
            return "";
    }
}
