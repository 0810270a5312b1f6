/*
 * Binds two views of LanguageActivity by id into its fields and clears them again on unbind. The
 * lookup fails at once if a view is missing or has the wrong type.
 */
package com.torderix.metro.language;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.R;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * Binds the language page's title bar and list (ButterKnife binding of LanguageActivity).
 */
public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    public LanguageActivity_ViewBinding(LanguageActivity target) {
        // Uses the window's decor view as the root, so both ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
        this.target = target;
        // The quoted field name only labels the error that findRequiredViewAsType raises when the
        // id is absent.
        target.topbarHeader = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'topbarHeader'", BwtTopBarView.class);
        target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.language_rv_language, "field 'mRvLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LanguageActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so any later call on this binding
        // hits the check above.
        this.target = null;
        target.topbarHeader = null;
        target.mRvLanguage = null;
    }
}
