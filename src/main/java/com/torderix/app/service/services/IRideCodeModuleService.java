package com.torderix.app.service.services;

import androidx.fragment.app.Fragment;

import com.solvaza.router.api.IModuleService;

/**
 * 骑行码模块提供的服务
 *
 */
public interface IRideCodeModuleService extends IModuleService {

    /**
     * 获取骑行码界面
     *
     * @return
     */
    Fragment getRideCodeFragment();

}
