package com.torderix.app.service.services;

import androidx.fragment.app.Fragment;

import com.solvaza.router.api.IModuleService;

/**
 * 首页我的模块所提供的额服务
 *
 */
public interface IHomeModuleService extends IModuleService {
    /**
     * Obtained through TorderixServiceCenter.getHomeService under the key SERVICE_HOME_MODULE.
     */
    Fragment getMineFragment();
}
