/*
 * Stores the context given to init in a lateinit field; the field is unset until init runs.
 */
package com.solvaza.privacy

import android.content.Context

class PrivacyModule {

    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

}
