/*
 * Picks a wallet launcher by type name; only "ccb" is supported.
 */
package com.torderix.bankwallet.bussiness.wlt;

public class ShowWltFactory {
    public static IBaseShowWlt getShowWlt(String showWltType) {
        // A null type throws NullPointerException in the string switch; any other name ends in
        // IllegalArgumentException.
        switch (showWltType) {
            case "ccb":
                return CCBShowWlt.getInstance();
        }
        throw new IllegalArgumentException("传入参数不支持");
    }
}
