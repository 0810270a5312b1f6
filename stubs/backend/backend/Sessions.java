// Backend stand-in (test/start tooling, not part of the app): logged-in users, by token.
// A phone number logs in and gets its own token; the token leads back to that phone number.
package backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sessions {
    private static final Map<String, String> PHONE_BY_TOKEN = new ConcurrentHashMap<>();

    private Sessions() {
    }

    /** A new token for this phone number. */
    public static String login(String phone) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        PHONE_BY_TOKEN.put(token, phone);
        return token;
    }

    /** The phone number a token belongs to, or null for an unknown/absent token. */
    public static String phoneOf(String token) {
        return token == null ? null : PHONE_BY_TOKEN.get(token);
    }

    /** A fresh token for the same user, the old one dropped; null if the old one is unknown. */
    public static String refresh(String oldToken) {
        String phone = phoneOf(oldToken);
        if (phone == null) {
            return null;
        }
        PHONE_BY_TOKEN.remove(oldToken);
        return login(phone);
    }

    /** The session now belongs to the user's new phone number (the user stays logged in). */
    public static void moveTo(String token, String phone) {
        PHONE_BY_TOKEN.replace(token, phone);
    }

    public static void logout(String token) {
        if (token != null) {
            PHONE_BY_TOKEN.remove(token);
        }
    }

    /** Forgets every session (tests). */
    public static void clear() {
        PHONE_BY_TOKEN.clear();
    }
}
