package com.torderix.app.service.services;

import androidx.fragment.app.Fragment;

import com.solvaza.router.api.IModuleService;

/**
 * 首页我的模块所提供的额服务
 *
 */
public interface IMineModuleService extends IModuleService {
    /**
     * No typed getter or key exists here. Resolve it with TorderixServiceCenter.getService and cast.
     */
    Fragment getHomeFragment();
}
