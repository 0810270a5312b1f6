/*
 * Callback for a component that responds when the user's account detail changes.
 */
package com.torderix.metro.homebusiness_common.mine;

import com.torderix.business.model.AccountResponse;

public interface IUserAccountDetailComponent {
    void onUserExtraAccountChanged(AccountResponse.AccountDetailBean accountDetailBean);
}
