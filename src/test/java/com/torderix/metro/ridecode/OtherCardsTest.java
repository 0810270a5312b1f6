/*
 * Both tests seed the backend stub's per-phone maps, then let the production layout or view model
 * fetch and poll until the UI or flow reflects the seeded data. The helper logs the user in and
 * stores the month's ride count. It then hosts a new discount layout in a bare activity.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.StageDiscountLayout;
import com.torderix.metro.ridecode.ui.viewmodel.ChargeCardViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stage-discount card's top tier (its tiers from the tab: QrCodeTabCardsTest) and the charge-card remaining times. */
@RunWith(RobolectricTestRunner.class)
public class OtherCardsTest {

    private StageDiscountLayout showDiscount(String phone, int rides) {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, phone, true);
        // The count is stored before the layout is built, so the layout's first request already
        // sees it.
        RidecodeEndpoints.RIDES.put(phone, rides);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StageDiscountLayout layout = new StageDiscountLayout(activity);
        activity.setContentView(layout);
        return layout;
    }

    @Test
    public void topTierSaysHighestDiscount() {
        // Twenty-five rides is expected to fall in the top tier.
        StageDiscountLayout layout = showDiscount("13900000092", 25);
        TextView desc = layout.findViewById(R.id.desc_tv);
        RideCodeTestSupport.await("top tier", 10_000, () -> "当前已享受最高折扣优惠".contentEquals(desc.getText()));
    }

    @Test
    public void enabledChargeCardWithNoTimesLeftIsFlagged() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000093";
        RideCodeTestSupport.login(app, phone, true);
        JsonObject card = new JsonObject();
        // A zero balance with the card set as default pay is the enabled-but-empty case.
        card.addProperty("balance", 0);
        card.addProperty("defaultTimeCardsPay", 1);
        RidecodeEndpoints.TIME_CARDS.put(phone, card);

        ChargeCardViewModel model = new ChargeCardViewModel();
        model.getIfRemainingTimes();
        // The await's condition is the flow value itself, so it returns only once the flag turns
        // true.
        RideCodeTestSupport.await("no remaining times", 10_000, () -> model.getMNoRemainingFlow().getValue());
        assertTrue(model.getMNoRemainingFlow().getValue());
    }
}
