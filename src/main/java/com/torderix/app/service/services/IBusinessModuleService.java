package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 业务模块提供的服务
 *
 */
public interface IBusinessModuleService extends IModuleService {

}
