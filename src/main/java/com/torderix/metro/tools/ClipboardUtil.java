/*
 * Reads the first clipboard item as text and empties the clipboard.
 */
package com.torderix.metro.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard text.
 */
public class ClipboardUtil {

    /**
     * The text on the clipboard, "" when none.
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a non-text item, such as a URI, into text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clipboard is emptied by putting an empty plain-text clip in its place, so a
            // later read returns "".
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
