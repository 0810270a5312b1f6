// Stand-in for Microsoft CodePush for React Native (com.microsoft.codepush.react.CodePush), which no
// registry serves. Plain stand-in: no update server is reached and no update is ever downloaded,
// so the bundle is always the one shipped in the app's assets, as CodePush answers before its
// first update; a rollback has no installed update to remove.
package com.microsoft.codepush.react;

import java.util.HashSet;
import java.util.Set;

public class CodePush {

    private static final String ASSETS_BUNDLE_PREFIX = "assets://";
    private static final Set<String> sRolledBack = new HashSet<>();

    /**
     * The JS bundle to load for a bundle file name: the shipped asset.
     */
    public static String getJSBundleFile(String assetsBundleFileName) {
        return ASSETS_BUNDLE_PREFIX + assetsBundleFileName;
    }

    /**
     * Rolls the deployment of the key back to the shipped bundle.
     */
    public static void rollbackPackage(String deploymentKey) {
        synchronized (sRolledBack) {
            sRolledBack.add(deploymentKey);
        }
    }
}
