package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

/**
 * 人脸模块提供的服务
 *
 */
public interface IFaceModuleService extends IModuleService {

}
