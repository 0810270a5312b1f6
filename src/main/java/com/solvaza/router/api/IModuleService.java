package com.solvaza.router.api;

/**
 * A module's service, looked up by its alias through {@link Router#buildWithAlias(String)}. Its
 * methods marked with {@link com.solvaza.router.annotation.ServiceMethod} can also be called by name
 * (ModuleCenter / ServiceBuilder).
 */
public interface IModuleService {
}
