/*
 * Drives wallet pages from start to finish under Robolectric. Each test logs a user in through
 * PayTestSupport and opens an activity by its route or by a plain intent. It then polls with await
 * until data from the backend fills the views, and acts through clicks or synthesized touch
 * events. Results are checked through toasts, started intents, EventBus events and what the
 * backend has stored. Bus events reach the events list only while a test has registered this
 * instance. tearDown unregisters it and closes every page, so the next test starts with no open
 * activity.
 */
package com.torderix.metro.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.wallet.business.bankcard_v2.BankListActivity;
import com.torderix.metro.wallet.business.payorder.PayOrderActivity;
import com.torderix.metro.wallet.business.recharge.detail.CardDetailActivity;
import com.torderix.metro.wallet.business.recharge.newui.RechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import torderix.com.bwtonpay.business.pay.ConfirmPayActivity;

import static com.torderix.payability.PayTestSupport.app;
import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.awaitStarted;
import static com.torderix.payability.PayTestSupport.findByText;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge, ride-count card details, bound bank cards, pay order — each page opened
 * by its route with a logged-in user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Each CommBizEvent is stored as its key and content joined by a space, for example
     * "unBindCard ext-1".
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CommBizEvent event) {
        events.add(event.key + " " + event.content);
    }

    @After
    public void tearDown() {
        // Only the bank-card test registers this instance, so the check skips unregistering in
        // every other test.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PayTestSupport.closeAll();
    }

    /**
     * String.valueOf turns "no toast yet" into the text "null". An expected string's equals then
     * just returns false, and the wait keeps polling.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeListsAmountsAndGoesToTheCashier() {
        login("13800009001", true);
        RechargeActivity activity = open(RechargeActivity.class,
                route("msx://m.torderix.com/wallet/moneymeal", "rechargeType", "1"));
        RecyclerView tabs = activity.findViewById(R.id.wallet_recyclerview_tabs);
        // The list fills asynchronously, so this waits up to ten seconds for the three amount
        // options to arrive.
        await("recharge amounts", 10000, () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) activity.findViewById(R.id.wallet_tv_balance)).getText().toString().contains("10.00"));

        activity.findViewById(R.id.btn_pay).performClick();
        // The default choice reaches the cashier as extras: amount 1000 and business type 2.
        Intent cashier = awaitStarted(ConfirmPayActivity.class, 5000);
        assertEquals(1000, cashier.getIntExtra("amount", 0));
        assertEquals(2, cashier.getIntExtra("business_type", 0));
    }

    @Test
    public void rechargeOtherAmountIsChecked() {
        login("13800009002", true);
        RechargeActivity activity = open(RechargeActivity.class,
                route("msx://m.torderix.com/wallet/moneymeal", "rechargeType", "1"));
        RecyclerView tabs = activity.findViewById(R.id.wallet_recyclerview_tabs);
        // Waiting for the view holder at position 2 ensures the third option is laid out before it
        // is clicked. That option is the one that reveals the free-amount field rl_money.
        await("recharge amounts", 10000, () -> tabs.findViewHolderForAdapterPosition(2) != null);
        tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.wallet_item_rb).performClick();
        // Runs the posted UI work so the visibility change has landed before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_money).getVisibility());

        activity.findViewById(R.id.btn_pay).performClick();
        // Paying with the amount field empty must show the enter-amount toast.
        await("empty amount", 3000, () -> activity.getString(R.string.wallet_recharge_moeny_entermoney).equals(toast()));
        ((EditText) activity.findViewById(R.id.ed_money)).setText("600");
        activity.findViewById(R.id.btn_pay).performClick();
        // The expected text fills the limit in as "500.0". So 600 must be refused, and the page
        // must format its limit the same way.
        String over = String.format(activity.getString(R.string.wallet_recharge_money_moneyover), "500.0");
        await("amount over the limit", 3000, () -> over.equals(toast()));
    }

    @Test
    public void cardDetailShowsTabbedUsage() {
        login("13800009003", true);
        CardDetailActivity activity = open(CardDetailActivity.class, route("msx://m.torderix.com/wallet/carddetail"));
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // The page builds three tabs, and the third carries the text checked next.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("使用", String.valueOf(tabLayout.getTabAt(2).getText()));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The usage list lives inside a ViewPager page, so it is looked up through the pager. It
        // stays null until that page is created, and one usage row is expected.
        await("usage rows", 10000, () -> {
            RecyclerView list = pager.findViewById(R.id.rv_card_used_detail_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void bankCardsListUnbindAndAdd() {
        login("13800009004", true);
        EventBus.getDefault().register(this);
        BankListActivity activity = open(BankListActivity.class, route("msx://m.torderix.com/wallet/bankcard"));
        RecyclerView list = activity.findViewById(R.id.rvList);
        // row 0 is the "add card" header, then the two cards
        await("bank cards", 10000, () -> list.getChildCount() == 3);

        // Pressing the centre of row 1, the first card, and idling one second lets the long press
        // fire. Only ACTION_DOWN is sent, which is enough to open the unbind confirmation.
        View row = list.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The confirm button is found by its text within the dialog's window.
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        // Two items remain: the add-card header and the one card left.
        await("card unbound", 10000, () -> list.getAdapter().getItemCount() == 2);
        // Unbinding posts the key unBindCard with the card id ext-1. The events list is the
        // assertion message, so a failure shows what did arrive.
        assertTrue(events.toString(), events.contains("unBindCard ext-1"));

        // Clears the recorded dialogs before the add-card step.
        ShadowDialog.reset();
        // On this page the add-card view llFootView sits in row 0, the header.
        list.getChildAt(0).findViewById(R.id.llFootView).performClick();
        awaitStarted(com.torderix.metro.authid.business.addbankcard.AddBankActivity.class, 5000);
    }

    @Test
    public void oldBankCardPageListsTheCards() {
        // the first bank-card page has no route: the manifest declares it and an intent opens it
        login("13800009006", true);
        // This older BankListActivity has the same simple name as the imported one, so it is
        // written with its full package.
        com.torderix.metro.wallet.business.bankcard.BankListActivity activity = open(
                com.torderix.metro.wallet.business.bankcard.BankListActivity.class,
                new Intent(app(), com.torderix.metro.wallet.business.bankcard.BankListActivity.class));
        RecyclerView list = activity.findViewById(R.id.rvList);
        // the two cards, then the "add card" footer
        await("bank cards", 10000, () -> list.getAdapter().getItemCount() == 3);
    }

    /**
     * A fixed 360x640 dp xhdpi screen gives the list a known size. Both rows fit, and the drag
     * distances below land on real rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void payOrderRowsReorderAndSaveAndTheSwitchKeepsItsState() {
        login("13800009005", true);
        PayOrderActivity activity = open(PayOrderActivity.class, route("msx://m.torderix.com/wallet/payorder"));
        RecyclerView list = activity.findViewById(R.id.rvList);
        SwitchButton aiPay = activity.findViewById(R.id.switchAIPay);
        assertFalse(aiPay.isChecked());
        await("pay order rows", 10000, () -> list.getChildCount() == 2);
        // Both rows must lie fully inside the list, or the drag below could not reach past the
        // second row.
        assertTrue("both rows show on the page: " + list.getHeight(), list.getChildAt(1).getBottom() <= list.getHeight());
        // Each row's text is its position plus a name, and the balance starts first.
        assertEquals("1. 余额", ((TextView) list.getChildAt(0)).getText().toString());

        // long-press the first row and drag it below the second
        View row = list.getChildAt(0);
        // The finger starts at the first row's centre. After one second held down, the long press
        // starts the drag. Ten moves of a fifth of a row height each then carry it two rows down;
        // with a 100 px row, each step is 20 px, ending 200 px lower.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() / 5f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The release comes at the same two-row offset the last move reached.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y + 2 * row.getHeight(), 0));
        // After the drop the bank card holds position 0, and the row texts are numbered again.
        await("rows renumbered", 5000, () -> list.findViewHolderForAdapterPosition(0) != null
                && "1. 工商银行(0001)".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText()));
        // Leaving the page is what saves the order; the saved toast confirms it.
        activity.onBackPressed();
        await("order saved", 10000, () -> activity.getString(R.string.wallet_pay_order_saved).equals(toast()));
        // Reads the stored sequence straight from the backend: card ext-1 must now come before
        // acc-balance.
        String saved = PayTestSupport.post("app/account/queryChargeSequenceList", "{}");
        assertTrue(saved, saved.indexOf("ext-1") < saved.indexOf("acc-balance"));

        // Without this reset, the saved toast from the order save would already satisfy the next
        // wait.
        ShadowToast.reset();
        // The switch is marked pressed before it is checked, as a touch would leave it.
        aiPay.setPressed(true);
        aiPay.setChecked(true);
        await("switch saved", 10000, () -> activity.getString(R.string.wallet_pay_order_saved).equals(toast()));
        // Every page is closed and a new one opened, so the checked state can only come from what
        // was saved.
        PayTestSupport.closeAll();
        PayOrderActivity again = open(PayOrderActivity.class, route("msx://m.torderix.com/wallet/payorder"));
        assertTrue(((SwitchButton) again.findViewById(R.id.switchAIPay)).isChecked());
    }
}
