package com.torderix.metro.extensions;

import android.view.View;

/**
 * Declares the click callback of {@link SafeOnClickListener} from Java, so Kotlin listeners may
 * override it with either View or View? as the parameter (both forms are in use).
 */
public abstract class SafeClickBase implements View.OnClickListener {

    public abstract void onSafeClick(View v);
}
