package com.torderix.jsbridge.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The JS-module-to-handler-class table that auth.config registers from: the asset
 * {@value #FILE_NAME}, lines "module=full.class.Name".
 */
public class ModulesUtil {

    public static final String FILE_NAME = "jsbridge_modules.properties";
    private static Properties sProperties;

    /**
     * The handler class of the module, or null when the table lacks it.
     */
    public static String getProperties(Context context, String module) {
        Properties properties = load(context);
        return properties.getProperty(module);
    }

    private static synchronized Properties load(Context context) {
        if (sProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(FILE_NAME)) {
                properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sProperties = properties;
        }
        return sProperties;
    }
}
