/*
 * Exposes the GenInfoFactory operations through IGenInfo as one shared, lazily built instance.
 * Every wrapper in the interfacejni package therefore reaches native code through the same factory
 * and context. Each interface method forwards to one factory method, some under another name. The
 * Decrypt methods reach the getDecode methods, and the three Local methods reach putSting,
 * getSting and RemoveSting.
 */
package com.netease.NetSecKit.impl.getInfo;

import com.netease.NetSecKit.factory.GenInfoFactory;

public class GenInfoImpl implements IGenInfo {

    GenInfoFactory m_factory;
    /**
     * volatile so that the reference written inside the lock is seen by threads that read it on
     * the return line outside the lock.
     */
    private static volatile GenInfoImpl genInfoImpl;

    private GenInfoImpl(final Object context) {
        m_factory = new GenInfoFactory(context);
    }

    /**
     * Only the first call's context is kept. Later calls get the same instance and their context
     * argument is ignored, so that first context stays referenced for as long as the instance
     * does.
     */
    public static GenInfoImpl getInstance(final Object context) {
        synchronized (GenInfoImpl.class) {
            if (genInfoImpl == null) {
                genInfoImpl = new GenInfoImpl(context);
            }
        }
        return genInfoImpl;
    }

    @Override
    public final String getEncryptJson(final String origInput) {
        return m_factory.getEncryptJson(origInput);
    }

    @Override
    public final String getDecryptJson(final String origInput) {
        return m_factory.getDecodeJson(origInput);
    }

    @Override
    public final int EncryptStringToLocal(final String urlstr,
            final byte[] origInput) {
        return m_factory.putSting(urlstr, origInput);
    }

    @Override
    public final byte[] DecryptStringFromLocal(final String origInput) {
        return m_factory.getSting(origInput);
    }

    @Override
    public final int RemoveStringFromLocal(final String origInput) {
        return m_factory.RemoveSting(origInput);
    }

    @Override
    public final String getWBEncryptString(final String origInput) {
        return m_factory.getWBEncryptString(origInput);
    }

    @Override
    public final String getWBDecryptString(final String origInput) {
        return m_factory.getWBDecryptString(origInput);
    }

    @Override
    public final String getWBSign(final String origInput) {
        return m_factory.getWBSign(origInput);
    }

    @Override
    public final String getCommonSign(final String origInput) {
        return m_factory.getCommonSign(origInput);
    }

    @Override
    public final String getEncryptJsonSM(final String origInput) {
        return m_factory.getEncryptJsonSM(origInput);
    }

    @Override
    public final String getDecryptJsonSM(final String origInput) {
        return m_factory.getDecodeJsonSM(origInput);
    }

    @Override
    public final String getFingerPrint(final int origInput) {
        return "";
    }

}
