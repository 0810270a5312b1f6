/*
 * Binds SceneMapActivity's three view fields to views found by id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view. Each lookup throws if the id is
 * absent or the view has another type, naming the field in the message.
 */
package com.torderix.metro.scene;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.scene.customview.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SceneMapActivity_ViewBinding implements Unbinder {
  private SceneMapActivity target;

  public SceneMapActivity_ViewBinding(SceneMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneMapActivity_ViewBinding(SceneMapActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.hp_iv_back, "field 'mIvBack'", ImageView.class);
    target.mSTLViewPageTab = Utils.findRequiredViewAsType(source, R.id.hp_stl_viewpagertab, "field 'mSTLViewPageTab'", SmartTabLayout.class);
    target.mCustomViewPager = Utils.findRequiredViewAsType(source, R.id.hp_custom_viewpager, "field 'mCustomViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    SceneMapActivity target = this.target;
    // Since target is nulled below, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSTLViewPageTab = null;
    target.mCustomViewPager = null;
  }
}
