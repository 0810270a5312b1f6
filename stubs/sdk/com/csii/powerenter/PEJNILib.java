// Stand-in for the CSII PowerEnter secure-keyboard SDK (com.csii.powerenter), which no registry serves.
// The vendor's native store of what was typed on the secure keyboard; here an in-process store kept per
// keyboard name, shared by every PEJNILib, PEEditText and PEKbdActivity of that name.
package com.csii.powerenter;

import java.util.HashMap;
import java.util.Map;

public class PEJNILib {

    private static final Map<String, StringBuilder> STORE = new HashMap<>();

    private final String name;
    private int encryptType;
    private int softKbdType;
    private boolean kbdRandom;
    private int maxLength = 20;
    private int minLength;
    private int softKbdMode;
    private String acceptType;

    public PEJNILib(String name) {
        this.name = name;
        synchronized (STORE) {
            if (!STORE.containsKey(name)) {
                STORE.put(name, new StringBuilder());
            }
        }
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setSoftKbdType(int softKbdType) {
        this.softKbdType = softKbdType;
    }

    public void setKbdRandom(boolean kbdRandom) {
        this.kbdRandom = kbdRandom;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setSoftKbdMode(int softKbdMode) {
        this.softKbdMode = softKbdMode;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    /** Number of characters typed so far (the vendor's spelling). */
    public int getPlaintextLenght() {
        synchronized (STORE) {
            StringBuilder sb = STORE.get(name);
            return sb == null ? 0 : sb.length();
        }
    }

    public void onDestroy() {
        clear(name);
    }

    static void append(String name, char c, int maxLength) {
        synchronized (STORE) {
            StringBuilder sb = STORE.get(name);
            if (sb == null) {
                sb = new StringBuilder();
                STORE.put(name, sb);
            }
            if (sb.length() < maxLength) {
                sb.append(c);
            }
        }
    }

    static void deleteLast(String name) {
        synchronized (STORE) {
            StringBuilder sb = STORE.get(name);
            if (sb != null && sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
    }

    static void clear(String name) {
        synchronized (STORE) {
            StringBuilder sb = STORE.get(name);
            if (sb != null) {
                sb.setLength(0);
            }
        }
    }

    static String plaintext(String name) {
        synchronized (STORE) {
            StringBuilder sb = STORE.get(name);
            return sb == null ? "" : sb.toString();
        }
    }
}
