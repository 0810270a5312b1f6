package com.torderix.app.service.services;

import androidx.fragment.app.Fragment;

import com.solvaza.router.api.IModuleService;

/**
 * 苏州首页模块所提供的服务
 *
 */
public interface ISuZhouHomeModuleService extends IModuleService {
    /**
     * Obtained through TorderixServiceCenter.getSuZhouHomeService under the key
     * SERVICE_SU_ZHOU_HOME_MODULE.
     */
    Fragment getHomeFragment();

    void changeAppBarStatus(boolean isDarkStatus);
}
