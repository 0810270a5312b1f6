package com.netease.NetSecKit.impl.getInfo;

/**
 * The security kit's operations (server encryption incl. the SM variant, white-box cipher,
 * signatures, secure local store), as {@link GenInfoImpl} offers them.
 */
public interface IGenInfo {

    String getEncryptJson(String origInput);

    String getDecryptJson(String origInput);

    int EncryptStringToLocal(String urlstr, byte[] origInput);

    byte[] DecryptStringFromLocal(String origInput);

    int RemoveStringFromLocal(String origInput);

    String getWBEncryptString(String origInput);

    String getWBDecryptString(String origInput);

    String getWBSign(String origInput);

    String getCommonSign(String origInput);

    String getEncryptJsonSM(String origInput);

    String getDecryptJsonSM(String origInput);

    String getFingerPrint(int origInput);
}
