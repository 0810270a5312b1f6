/*
 * Shows the carbon-success popup on a transparent window that touches outside cannot close. Its
 * close icon cancels it, and its open icon dismisses it and then routes to the page named
 * BWTLowCarbonPage.
 */
package com.torderix.metro.mine.suzhou;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.torderix.metro.R;
import com.torderix.router.Router;

public class CarbonSuccessDialog extends Dialog {

    public CarbonSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_carbon_success);
        // Transparent window background, so only the layout's own drawing is visible around the
        // content.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        // cancel(), unlike dismiss(), also notifies any cancel listener set on the dialog.
        findViewById(R.id.cancle_iv).setOnClickListener(v -> cancel());

        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());//不停顿

           animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE );
        animation.setFillAfter(true);
        animation.setStartOffset(10);

        findViewById(R.id.open_iv).setOnClickListener(v -> {
            // Dismisses before navigating, so the dialog is not left over the new page.
            dismiss();
            Router.getInstance().buildWithName("BWTLowCarbonPage").navigation();
        });
    }
}
