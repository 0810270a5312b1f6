package com.torderix.metro.basebiz.util;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

/**
 * Consulted only for ModuleItemV3 items, after the enable, login, phone and real-name checks pass.
 * Returning true skips the default URL routing.
 */
public interface ModuleItemRouterInterceptor {

    /**
     * 拦截规则
     *
     * @param item 拦截后会执行相应的跳转
     * @return 是否拦截 true：拦截 false:不拦截
     */
    boolean onIntercept(ModuleItemV3 item);
}
