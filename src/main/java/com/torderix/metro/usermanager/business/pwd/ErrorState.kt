/*
 * Validation outcome that ISetPwdView.showError uses to pick the error to display.
 */
package com.torderix.metro.usermanager.business.pwd

enum class ErrorState {
    RIGHT,
    ERROR,
    UNEQUAL,
    EMPTY
}
