/*
 * Marker contract with no methods, resolved by TorderixServiceCenter.getOifiService.
 */
package com.torderix.app.service.services;

import com.solvaza.router.api.IModuleService;

public interface IOifiModuleService extends IModuleService {

}
