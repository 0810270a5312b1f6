/*
 * Binds the home_business_news layout, whose root is a RoundCornerBizNewsView, and exposes the
 * same type found by the round_biz_news id. inflate creates the root and passes it to bind, which
 * checks that single lookup before it builds the binding.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.news.RoundCornerBizNewsView;

public final class HomeBusinessNewsBinding implements ViewBinding {
  @NonNull
  private final RoundCornerBizNewsView rootView;

  @NonNull
  public final RoundCornerBizNewsView roundBizNews;

  private HomeBusinessNewsBinding(@NonNull RoundCornerBizNewsView rootView,
      @NonNull RoundCornerBizNewsView roundBizNews) {
    this.rootView = rootView;
    this.roundBizNews = roundBizNews;
  }

  @Override
  @NonNull
  public RoundCornerBizNewsView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the news view itself is returned. The parent, if any, only
    // provides layout params unless attachToParent adds the view to it.
    View root = inflater.inflate(R.layout.home_business_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessNewsBinding bind(@NonNull View rootView) {
    // This can resolve to the root itself when the root carries round_biz_news, since findViewById
    // also tests the view it is called on.
    RoundCornerBizNewsView roundBizNews = rootView.findViewById(R.id.round_biz_news);
    if (roundBizNews == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("roundBizNews"));
    }

    // The cast requires the root to be a RoundCornerBizNewsView.
    return new HomeBusinessNewsBinding((RoundCornerBizNewsView) rootView, roundBizNews);
  }
}
