package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 单车模块提供的服务
 *
 */
public interface IBicycleModuleService extends IModuleService {

}
