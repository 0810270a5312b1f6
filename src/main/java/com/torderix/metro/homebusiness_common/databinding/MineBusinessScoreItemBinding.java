/*
 * Holds the views of one score item, a score container with a number, a unit and a remark text,
 * after inflating mine_business_score_item or binding an existing tree. inflate creates the views
 * and delegates to bind. bind looks up the four children by ID in field order and builds the
 * binding, or throws naming the first absent one.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessScoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mineLlScore;

  @NonNull
  public final TextView mineTvRemark;

  @NonNull
  public final TextView mineTvScoreNumber;

  @NonNull
  public final TextView mineTvScoreUnit;

  private MineBusinessScoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mineLlScore, @NonNull TextView mineTvRemark,
      @NonNull TextView mineTvScoreNumber, @NonNull TextView mineTvScoreUnit) {
    this.rootView = rootView;
    this.mineLlScore = mineLlScore;
    this.mineTvRemark = mineTvRemark;
    this.mineTvScoreNumber = mineTvScoreNumber;
    this.mineTvScoreUnit = mineTvScoreUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessScoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout attributes are not turned into layout params
    // until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessScoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_business_score_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessScoreItemBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    // Each null lookup breaks out of this labelled block, which skips the return below and lands
    // on the throw. missingId is set just before each lookup, so it always names the lookup that
    // failed.
    missingId: {
      missingId = "mineLlScore";
      LinearLayout mineLlScore = rootView.findViewById(R.id.mine_ll_score);
      if (mineLlScore == null) {
        break missingId;
      }

      missingId = "mineTvRemark";
      TextView mineTvRemark = rootView.findViewById(R.id.mine_tv_remark);
      if (mineTvRemark == null) {
        break missingId;
      }

      missingId = "mineTvScoreNumber";
      TextView mineTvScoreNumber = rootView.findViewById(R.id.mine_tv_score_number);
      if (mineTvScoreNumber == null) {
        break missingId;
      }

      missingId = "mineTvScoreUnit";
      TextView mineTvScoreUnit = rootView.findViewById(R.id.mine_tv_score_unit);
      if (mineTvScoreUnit == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails with
      // ClassCastException even when all four children exist.
      return new MineBusinessScoreItemBinding((ConstraintLayout) rootView, mineLlScore,
          mineTvRemark, mineTvScoreNumber, mineTvScoreUnit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
