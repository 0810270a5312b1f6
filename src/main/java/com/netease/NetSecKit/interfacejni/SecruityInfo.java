/*
 * Turns caller strings and byte arrays into the form the native layer takes, and back again.
 * Outgoing data is Base64 encoded before the encrypt call and the native reply is trimmed;
 * incoming text goes to the decrypt call and its reply is Base64 decoded. Every native call runs
 * under a lock on this class, which SecurityCipher, SecuritySignature and SecurityStore also take,
 * so only one such call runs at a time across all of them. The overloads with a type argument pick
 * the SM pair for 1 and the plain pair for 0.
 */
package com.netease.NetSecKit.interfacejni;

import android.content.Context;
import android.util.Base64;

import com.netease.NetSecKit.impl.getInfo.GenInfoImpl;
import com.netease.NetSecKit.impl.getInfo.IGenInfo;

public class SecruityInfo {
    static {
        // Loading in a static block makes the native library available before any constructor or
        // method here runs. If the load fails, UnsatisfiedLinkError is thrown when the class
        // initializes.
        System.loadLibrary("netseckit-4.3.1");
    }

    IGenInfo genInfo;

    public SecruityInfo(final Context context) {
        synchronized (SecruityInfo.class) {
            if (this.genInfo == null) {
                this.genInfo = GenInfoImpl.getInstance(context);
            }
        }
    }

    /**
     * Null or empty input returns an empty string without a native call. Otherwise, for "hi" the
     * native side receives "aGk=" plus the newline that Base64 DEFAULT appends, and the reply is
     * trimmed of surrounding whitespace.
     */
    public String encryptStringToServer(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            String base64Input = encodeString(origInput);
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getEncryptJson(base64Input);
            }
            if (!result.isEmpty()) {
                result = result.trim();
            }
        }
        return result;
    }

    /**
     * Reverses encryptStringToServer: the native reply is Base64 decoded and rebuilt as a String
     * with the platform default charset. Empty input or a null reply gives an empty string.
     */
    public String decryptStringFromServer(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getDecryptJson(origInput);
            }
            if (result == null) {
                return "";
            }
            String ret = decodeString(result);
            return ret;
        }
        return "";
    }

    public String encryptBufferToServer(final byte[] origInput) {
        String result = "";
        if (origInput != null && origInput.length > 0) {
            String base64Input = encode(origInput);

            synchronized (SecruityInfo.class) {
                result = this.genInfo.getEncryptJson(base64Input);
            }

            if (!result.isEmpty()) {
                result = result.trim();
            }
        }
        return result;
    }

    /**
     * Unlike the String variants, this returns null rather than an empty value, both for empty
     * input and for a null native reply.
     */
    public byte[] decryptBufferFromServer(final String origInput) {
        String result = null;
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getDecryptJson(origInput);
            }

            if (result == null) {
                return null;
            }
            byte[] ret = decode(result);
            return ret;
        }
        return null;
    }

    /**
     * type 1 goes through getEncryptJsonSM and type 0 through getEncryptJson. Any other value
     * makes no native call and returns the initial empty string.
     */
    public String encryptStringToServer(final String origInput, final int type) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            String base64Input = encodeString(origInput);
            if (type == 1) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getEncryptJsonSM(base64Input);
                }
            } else if (type == 0) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getEncryptJson(base64Input);
                }
            }
            if (!result.isEmpty()) {
                result = result.trim();
            }
        }
        return result;
    }

    /**
     * Uses the same type rule as the encrypt overload; a type other than 0 or 1 makes no native
     * call.
     */
    public String decryptStringFromServer(final String origInput, final int type) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            if (type == 1) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getDecryptJsonSM(origInput);
                }
            } else if (type == 0) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getDecryptJson(origInput);
                }
            }
            if (result == null) {
                return "";
            }
            String ret = decodeString(result);
            return ret;
        }
        return "";
    }

    public String encryptBufferToServer(final byte[] origInput, final int type) {
        String result = "";
        if (origInput != null && origInput.length > 0) {
            String base64Input = encode(origInput);
            if (type == 1) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getEncryptJsonSM(base64Input);
                }
            } else if (type == 0) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getEncryptJson(base64Input);
                }
            }
            if (!result.isEmpty()) {
                result = result.trim();
            }
        }
        return result;
    }

    /**
     * result starts empty here rather than null, and only a null native reply leads to a null
     * return.
     */
    public byte[] decryptBufferFromServer(final String origInput, final int type) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            if (type == 1) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getDecryptJsonSM(origInput);
                }
            } else if (type == 0) {
                synchronized (SecruityInfo.class) {
                    result = this.genInfo.getDecryptJson(origInput);
                }
            }
            if (result == null) {
                return null;
            }
            byte[] ret = decode(result);
            return ret;
        }
        return null;
    }

    /**
     * Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters and ends the output with a
     * newline. new String keeps those ASCII characters unchanged.
     */
    private static String encode(final byte[] input) {
        byte[] output = Base64.encode(input, 0);
        return new String(output);
    }

    private static byte[] decode(final String str) {
        byte[] input = str.getBytes();
        byte[] output = Base64.decode(input, 0);
        return output;
    }

    private static String encodeString(final String input_Str) {
        byte[] input = input_Str.getBytes();
        byte[] output = Base64.encode(input, 0);
        return new String(output);
    }

    /**
     * Decoding with DEFAULT throws IllegalArgumentException for text that is not valid Base64. The
     * decoded bytes are read with the platform default charset, matching encodeString.
     */
    private static String decodeString(final String input_Str) {
        byte[] input = input_Str.getBytes();
        byte[] output = Base64.decode(input, 0);
        return new String(output);
    }
}
