/*
 * Default authorization strategy: runs four checks in a fixed order and stops at the first one
 * that returns TRUE or FALSE. A NO_HANDLE result moves on to the next check.
 */
package com.torderix.jsbridge.authorization;

import com.torderix.jsbridge.authorization.check.AbsApiCheck;
import com.torderix.jsbridge.authorization.check.AuthConfigCheck;
import com.torderix.jsbridge.authorization.check.BwtDomainCheck;
import com.torderix.jsbridge.authorization.check.DebugCheck;
import com.torderix.jsbridge.authorization.check.DomainAuthCheck;
import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeApiAuthImpl implements JsBridgeApiAuth {
    private static final String TAG = "JsBridgeApiAuthImpl";
    private final List<AbsApiCheck> mChecks = new ArrayList<>();

    /**
     * Order matters. The debug and own-domain checks can pass a call before AuthConfigCheck
     * rejects a missing config map, and AuthConfigCheck must come before DomainAuthCheck, which
     * reads that map without a null check.
     */
    public JsBridgeApiAuthImpl() {
        //debug检验
        mChecks.add(new DebugCheck());
        //自有域名及白名单检验
        mChecks.add(new BwtDomainCheck());
        //是否有api配置表校验
        mChecks.add(new AuthConfigCheck());
        //域名以及模块api权限
        mChecks.add(new DomainAuthCheck());
    }


    @Override
    public boolean authorization(JsBridgeApiData jsBridgeApiData) {
        for (AbsApiCheck absApiCheck : mChecks) {
            int result = absApiCheck.apply(jsBridgeApiData);
            switch (result) {
                case AbsApiCheck.NO_HANDLE:
                    //不处理，交给下一个校验
                    continue;
                case AbsApiCheck.TRUE:
                    //校验通过
                    return true;
                // Any value other than NO_HANDLE or TRUE, including FALSE, denies the call.
                default:
                    //出现失败情况
                    return false;
            }
        }
        // Reached only if every check returns NO_HANDLE; DomainAuthCheck never returns NO_HANDLE,
        // so with the current list this line is not reached.
        return true;
    }



}
