/*
 * Inflates its layout straight into a caller-supplied parent and then binds nine child views by
 * searching that parent. Unlike a holder that creates its own root, this one treats the parent as
 * its root, so only the two-argument inflate exists and there is no attach flag. The bind step
 * checks IDs in a fixed order and stops at the first missing one, throwing a NullPointerException
 * that names the field.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.notice.ScrollNoticeView2;

public final class HpHomeNewuiContainerMetroInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BwtCommBanner bannerAd;

  @NonNull
  public final LinearLayout dtwc;

  @NonNull
  public final LinearLayout linearCulturalCellParent;

  @NonNull
  public final ScrollNoticeView2 scrollNoticeView;

  @NonNull
  public final TextView tvCulturalName;

  @NonNull
  public final LinearLayout tvTopNewsLl;

  @NonNull
  public final TextView tvTopNewsName;

  @NonNull
  public final ImageView tvTopNewsNext;

  @NonNull
  public final TextView tvTopNewsPublishTime;

  private HpHomeNewuiContainerMetroInfoBinding(@NonNull View rootView,
      @NonNull BwtCommBanner bannerAd, @NonNull LinearLayout dtwc,
      @NonNull LinearLayout linearCulturalCellParent,
      @NonNull ScrollNoticeView2 scrollNoticeView, @NonNull TextView tvCulturalName,
      @NonNull LinearLayout tvTopNewsLl, @NonNull TextView tvTopNewsName,
      @NonNull ImageView tvTopNewsNext, @NonNull TextView tvTopNewsPublishTime) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.dtwc = dtwc;
    this.linearCulturalCellParent = linearCulturalCellParent;
    this.scrollNoticeView = scrollNoticeView;
    this.tvCulturalName = tvCulturalName;
    this.tvTopNewsLl = tvTopNewsLl;
    this.tvTopNewsName = tvTopNewsName;
    this.tvTopNewsNext = tvTopNewsNext;
    this.tvTopNewsPublishTime = tvTopNewsPublishTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerMetroInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this explicit check turns a null parent into
    // a NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate with a non-null root attaches the inflated views to
    // parent, which is why no separate addView call follows.
    inflater.inflate(R.layout.hp_home_newui_container_metro_info, parent);
    // The lookups below search every descendant of parent, not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static HpHomeNewuiContainerMetroInfoBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // Because each label is set just before its lookup, the message names the first missing
      // view; if both dtwc and tv_cultural_name were absent, the message would read "Missing
      // required view with ID: dtwc".
      missingId = "bannerAd";
      BwtCommBanner bannerAd = rootView.findViewById(R.id.banner_ad);
      if (bannerAd == null) {
        break missingId;
      }

      missingId = "dtwc";
      LinearLayout dtwc = rootView.findViewById(R.id.dtwc);
      if (dtwc == null) {
        break missingId;
      }

      missingId = "linearCulturalCellParent";
      LinearLayout linearCulturalCellParent = rootView.findViewById(R.id.linear_cultural_cell_parent);
      if (linearCulturalCellParent == null) {
        break missingId;
      }

      missingId = "scrollNoticeView";
      ScrollNoticeView2 scrollNoticeView = rootView.findViewById(R.id.scroll_notice_view);
      if (scrollNoticeView == null) {
        break missingId;
      }

      missingId = "tvCulturalName";
      TextView tvCulturalName = rootView.findViewById(R.id.tv_cultural_name);
      if (tvCulturalName == null) {
        break missingId;
      }

      missingId = "tvTopNewsLl";
      LinearLayout tvTopNewsLl = rootView.findViewById(R.id.tv_top_news_ll);
      if (tvTopNewsLl == null) {
        break missingId;
      }

      missingId = "tvTopNewsName";
      TextView tvTopNewsName = rootView.findViewById(R.id.tv_top_news_name);
      if (tvTopNewsName == null) {
        break missingId;
      }

      missingId = "tvTopNewsNext";
      ImageView tvTopNewsNext = rootView.findViewById(R.id.tv_top_news_next);
      if (tvTopNewsNext == null) {
        break missingId;
      }

      missingId = "tvTopNewsPublishTime";
      TextView tvTopNewsPublishTime = rootView.findViewById(R.id.tv_top_news_publish_time);
      if (tvTopNewsPublishTime == null) {
        break missingId;
      }

      // All nine views were found; rootView is stored as given, with no cast, so any View type is
      // accepted.
      return new HpHomeNewuiContainerMetroInfoBinding(rootView, bannerAd, dtwc,
          linearCulturalCellParent, scrollNoticeView, tvCulturalName, tvTopNewsLl, tvTopNewsName,
          tvTopNewsNext, tvTopNewsPublishTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
