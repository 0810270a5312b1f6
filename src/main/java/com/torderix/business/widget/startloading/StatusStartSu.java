/*
 * Start-loading status with the same lazy animation lifecycle as the common variant, but it plays
 * the loading_anim frame array on the image view that start receives. Stop discards the animation
 * so the next start creates it again.
 */
package com.torderix.business.widget.startloading;

import android.widget.ImageView;

import com.torderix.businesslib.R;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.pngseq.AnimationsContainer;

public class StatusStartSu extends IStatus {

    private AnimationsContainer.FramesSequenceAnimation animation;

    @Override
    public int getLayoutId() {
        return R.layout.home_business_su_start_loading;
    }

    @Override
    public int getReloadViewId() {
        return R.id.image_start_loading;
    }


    @Override
    public void start(ImageView mImageView) {
        try {
            if (animation == null) {
                // Built only on the first start after a stop; a failure while creating or starting
                // it is printed and swallowed.
                animation = AnimationsContainer.getInstance(R.array.loading_anim, 24).createProgressDialogAnim(mImageView);
            }
            if (animation != null)
                animation.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLoadingImageViewId() {
        return R.id.image_start_loading;
    }

    @Override
    public void stop() {
        // Clearing the field after stopping lets start rebuild the animation later.
        super.stop();
        try {
            if (animation != null) {
                animation.stop();
                animation = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
