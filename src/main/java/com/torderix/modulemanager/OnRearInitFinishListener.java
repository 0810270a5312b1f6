package com.torderix.modulemanager;

/** Told when BwtAutoModuleRegister.rearInitModules has run every module's rear init. */
public interface OnRearInitFinishListener {
    void onRearInitFinish();
}
