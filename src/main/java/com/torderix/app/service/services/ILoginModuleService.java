package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 登录模块提供的服务
 *
 */
public interface ILoginModuleService extends IModuleService {

}
