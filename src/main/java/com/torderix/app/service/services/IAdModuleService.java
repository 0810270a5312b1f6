package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 广告模块的服务
 *
 */
public interface IAdModuleService extends IModuleService {
}
