package com.torderix.metro.permission;

/**
 * Lets an app replace where the privacy settings rows lead (its own privacy, permission and
 * authorisation pages) and show the authorisation row. Without a listener the rows open the
 * routes BWTH5Privacy, BWTPermissionPage and BWTAuthPage.
 */
public class PermissionRouterManager {

    public interface RouterListener {
        void toPrivacy();

        void toPermission();

        void toAuth();
    }

    private static final PermissionRouterManager INSTANCE = new PermissionRouterManager();

    private RouterListener mListener;
    private boolean mNeedAuthItem;

    private PermissionRouterManager() {
    }

    public static PermissionRouterManager getInstance() {
        return INSTANCE;
    }

    public RouterListener getListener() {
        return mListener;
    }

    public void setListener(RouterListener listener) {
        mListener = listener;
    }

    public boolean isNeedAuthItem() {
        return mNeedAuthItem;
    }

    public void setNeedAuthItem(boolean needAuthItem) {
        mNeedAuthItem = needAuthItem;
    }
}
