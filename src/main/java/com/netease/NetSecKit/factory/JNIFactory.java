/*
 * Gives one shared object through which the native methods are called. These methods have no Java
 * body. Their native library must be loaded before the first call, or the call throws
 * UnsatisfiedLinkError.
 */
package com.netease.NetSecKit.factory;

/**
 * Holds the native methods of the security kit's library (loaded by the interfacejni classes);
 * {@link GenInfoFactory} calls them through the one instance.
 */
public class JNIFactory {

    /**
     * Volatile so that the double-checked creation hands other threads a fully built instance.
     */
    private static volatile JNIFactory instance;

    private JNIFactory() {
    }

    public static JNIFactory getInstance() {
        if (instance == null) {
            synchronized (JNIFactory.class) {
                if (instance == null) {
                    instance = new JNIFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each native method takes a context, typed as Object, followed by its input. A method's name
     * and signature must match the native side, so renaming one breaks its link.
     */
    public native String w3270a03dafee4a0a(Object context, String origInput);

    public native String w1228bcedf6204eeb(Object context, String origInput);

    /**
     * The only native method here that takes both a string and a byte array.
     */
    public native int w101e1ab92f282335(Object context, String urlstr, byte[] origInput);

    public native byte[] w5dbd0f6bd72afff7(Object context, String origInput);

    public native int w97c82a1471981172(Object context, String origInput);

    public native String w183a9e5310205b79(Object context, String origInput);

    public native String w92bbe0960670a111(Object context, String origInput);

    public native String w534b93edf14c9e3b(Object context, String origInput);

    public native String we3f5598dde26215d(Object context, String origInput);

    public native String w30f61757150c7426(Object context, String origInput);

    public native String wee0ce70608106cfb(Object context, String origInput);
}
