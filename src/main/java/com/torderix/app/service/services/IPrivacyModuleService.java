package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 隐私模块提供的服务
 *
 */
public interface IPrivacyModuleService extends IModuleService {

}
