// Stand-in for leochuan's ScaleLayoutManager (com.leochuan, a layout-manager library no registry serves).
// The pager list of ViewPagerLayoutManager with its builder; the scale options are kept, not drawn.
package com.leochuan;

import android.content.Context;

public class ScaleLayoutManager extends ViewPagerLayoutManager {

    public ScaleLayoutManager(Context context, int itemSpace) {
        this(context, itemSpace, HORIZONTAL);
    }

    public ScaleLayoutManager(Context context, int itemSpace, int orientation) {
        super(context, orientation, false);
        this.itemSpace = itemSpace;
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private int orientation = HORIZONTAL;
        private float minScale = 1f;
        private int maxVisibleItemCount = -1;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            this.maxVisibleItemCount = count;
            return this;
        }

        public ScaleLayoutManager build() {
            ScaleLayoutManager manager = new ScaleLayoutManager(context, itemSpace, orientation);
            // minScale is only stored: this stub draws each item at full size, unlike leochuan's
            // ScaleLayoutManager, which scales items down toward minScale away from the centre.
            manager.setMinScale(minScale);
            manager.setMaxVisibleItemCount(maxVisibleItemCount);
            return manager;
        }
    }
}
