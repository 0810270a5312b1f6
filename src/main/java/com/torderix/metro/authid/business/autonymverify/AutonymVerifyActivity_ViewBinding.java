/*
 * Connects AutonymVerifyActivity's annotated fields and handlers to its views. The constructor
 * looks up each view in the given root, assigns it to the activity's field, and attaches listeners
 * that forward to nameTextChanged, idNoTextChanged and onClick. The name and ID views and their
 * watchers, together with the confirm view, are kept so that unbind can null the activity's fields
 * and detach exactly those listeners.
 */
package com.torderix.metro.authid.business.autonymverify;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;

public class AutonymVerifyActivity_ViewBinding implements Unbinder {
  private AutonymVerifyActivity target;

  private View nameView;
  private TextWatcher nameTextWatcher;
  private View idNoView;
  private TextWatcher idNoTextWatcher;
  private View confirmView;

  public AutonymVerifyActivity_ViewBinding(AutonymVerifyActivity target) {
    // With no root given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AutonymVerifyActivity_ViewBinding(final AutonymVerifyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a view missing from the layout throws instead of leaving a null
    // field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.authid_autonym_name, "field 'mEtName' and method 'nameTextChanged'");
    target.mEtName = Utils.castView(view, R.id.authid_autonym_name, "field 'mEtName'", BwtEditText.class);
    nameView = view;
    // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback on the activity
    // methods; the other two callbacks are empty.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.nameTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.authid_autonym_idno, "field 'mEtIdno' and method 'idNoTextChanged'");
    target.mEtIdno = Utils.castView(view, R.id.authid_autonym_idno, "field 'mEtIdno'", BwtEditText.class);
    idNoView = view;
    idNoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.idNoTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(idNoTextWatcher);
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.authid_recyclerview, "field 'mRecycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.authid_btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.authid_btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    // The debouncing listener drops rapid repeat taps before calling onClick, so a double tap does
    // not start verification twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutonymVerifyActivity target = this.target;
    // unbind may run only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtName = null;
    target.mEtIdno = null;
    target.mRecycleview = null;
    target.mBtnConfirm = null;

    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    ((TextView) idNoView).removeTextChangedListener(idNoTextWatcher);
    idNoTextWatcher = null;
    idNoView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
