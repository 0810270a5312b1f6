/*
 * Drives each home-page widget inside a bare Robolectric activity. A test builds the widget, makes
 * it the content view and feeds it model objects. It then runs layout or idles the main looper, so
 * adapters and posted work settle before it reads child views and taps them. Listener lambdas
 * capture taps into AtomicInteger or list holders, and page opens are read back as the next
 * started intent. The page field is shared by open and the @After hook, so every test must call
 * open first; otherwise endPage has no controller to end.
 */
package com.torderix.msx;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.banner.BwtBanner;
import com.torderix.msx.uiwidget.components.minetopview.MineTopView;
import com.torderix.msx.uiwidget.components.news.NewsView;
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBar;
import com.torderix.msx.uiwidget.components.notice.NoticeView;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.msx.uiwidget.components.notice.ScrollNoticeView;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.msx.uiwidget.entity.BannerEntity;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.torderix.msx.uiwidget.components.grid.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home widget kit: a grid renders its module's items and reports the tapped
 * one; a banner shows its images with one dot each and reports the tapped one (no images: one
 * blank page that does not react), plays on to the next image with touch scrolling off, and on a
 * wide screen a drag blends its top toward the image dragged in; the notice board shows its
 * notices and reports the tapped one, or its empty text; the news block lists its articles and its
 * "more" opens the news page;
 * the toolbar shows its right-hand buttons (the message one with its red dot), a tap opening the
 * button's page; the mine page's top cards show their items, take their amounts, and a tap opens
 * the card's page; an exposure layout reports once when it comes on screen, and again only after it was
 * hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetKitTest {

    /**
     * Controller of the current test's activity: set by open and driven to destroyed by endPage
     * after each test.
     */
    private ActivityController<Activity> page;

    private Activity open() {
        // setup() runs create, start, resume and visible, so the window exists and views added
        // afterwards can be attached and measured.
        page = Robolectric.buildActivity(Activity.class).setup();
        return page.get();
    }

    @After
    public void endPage() {
        // Finishes the lifecycle after every test, so no activity outlives its test.
        page.pause().stop().destroy();
    }

    /**
     * Forces a measure and layout pass at exactly 1080×1920 pixels, so every test that calls this
     * sees the same sizes whatever screen is configured.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs work the widgets posted to the main looper during layout, such as RecyclerView
        // binding, before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridRendersItsItemsAndReportsTheTappedOne() {
        Activity activity = open();
        GridView grid = new GridView(activity);
        // The 1080×1920 size gives the grid's RecyclerView room to bind all three items.
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 1920));
        List<ModuleItemV3> items = new ArrayList<>();
        for (String name : new String[]{"乘车码", "充值", "线路"}) {
            ModuleItemV3 item = new ModuleItemV3();
            item.setItemName(name);
            items.add(item);
        }
        ModuleGroupV3 group = new ModuleGroupV3();
        group.setGroupName("常用服务");
        group.setItemList(items);
        grid.setData(group);
        AtomicInteger tapped = new AtomicInteger(-1);
        // The listener receives the adapter position, which is stored so the tap on position 1 can
        // be compared.
        grid.setOnListItemClickListener(tapped::set);
        layout(activity);
        RecyclerView rv = grid.findViewById(R.id.uibiz_rv_grid);
        assertEquals(3, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for an unbound position, so this relies on
        // layout having bound row 1.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, tapped.get());
    }

    @Test
    public void exposureLayoutReportsWhenSeen() {
        Activity activity = open();
        FrameLayout root = new FrameLayout(activity);
        ExposureFrameLayout card = new ExposureFrameLayout(activity);
        AtomicInteger shows = new AtomicInteger();
        card.setExposureCallback(shows::incrementAndGet);
        root.addView(card, new FrameLayout.LayoutParams(500, 300));
        activity.setContentView(root);
        layout(activity);
        // No real frame is drawn in the test, so pre-draw is dispatched by hand to make the layout
        // check whether it is on screen.
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, shows.get());
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals("reported once while it stays on screen", 1, shows.get());
        // Dispatching pre-draw while the card is GONE lets the layout see it leave the screen,
        // which re-arms the report; the relayout afterwards gives it bounds again before the
        // second report is expected.
        card.setVisibility(View.GONE);
        card.getViewTreeObserver().dispatchOnPreDraw();
        card.setVisibility(View.VISIBLE);
        layout(activity);
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(2, shows.get());
    }

    @Test
    public void bannerShowsItsImagesAndReportsTheTappedOne() {
        Activity activity = open();
        BwtBanner banner = new BwtBanner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(1080, 1920));
        List<BannerEntity> images = images("#FF0000", "#00FF00", "#0000FF");
        AtomicInteger tapped = new AtomicInteger(-1);
        banner.setItemClickListener(tapped::set);
        banner.setData(images);
        layout(activity);
        // The indicator holds one dot per image: three images, three children.
        LinearLayout dots = banner.findViewById(R.id.ll_indicator);
        assertEquals(3, dots.getChildCount());
        // The inner banner is read as a field; its RecyclerView holds the pages.
        RecyclerView pages = banner.mBwtCommBanner.getRecyclerView();
        // Child 0 is the first laid-out page; tapping its image reports index 0.
        pages.getChildAt(0).findViewById(R.id.iv_item).performClick();
        assertEquals(0, tapped.get());

        // Reset to -1 so any report from the empty banner would show.
        tapped.set(-1);
        // With null data the dots drop to 0, yet child 0 still exists; its tap must leave the
        // holder at -1.
        banner.setData(null);
        layout(activity);
        assertEquals(0, dots.getChildCount());
        pages.getChildAt(0).findViewById(R.id.iv_item).performClick();
        assertEquals(-1, tapped.get());
    }

    @Test
    public void bannerStopsPlayingWhenAutoPlayIsTurnedOff() {
        Activity activity = open();
        BwtBanner banner = new BwtBanner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(1080, 1920));
        List<BannerEntity> images = images("#FF0000", "#00FF00");
        banner.setData(images);
        layout(activity);
        // Two images are enough for the banner to be playing once laid out.
        assertTrue(banner.mBwtCommBanner.isPlaying());
        banner.mBwtCommBanner.setAutoPlaying(false);
        // Replacing the content view detaches the banner; with auto-play switched off first, it
        // must not be playing afterwards.
        activity.setContentView(new FrameLayout(activity));
        assertFalse(banner.mBwtCommBanner.isPlaying());
    }

    @Test
    public void bannerWithTouchScrollingOffStillPlaysToTheNextImage() {
        Activity activity = open();
        BwtBanner banner = new BwtBanner(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.touchScroll, "false").build());
        activity.setContentView(banner, new ViewGroup.LayoutParams(1080, 1920));
        List<BannerEntity> images = images("#FF0000", "#00FF00");
        banner.setData(images);
        layout(activity);
        LinearLayoutManager pages = (LinearLayoutManager) banner.mBwtCommBanner.getRecyclerView().getLayoutManager();
        // Page fully shown before time passes; auto-play should move it on by exactly one.
        int shown = pages.findFirstCompletelyVisibleItemPosition();
        // Advancing the main looper clock 3.5 seconds runs the delayed play step, provided the
        // banner's interval fits within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(shown + 1, pages.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    @Config(qualifiers = "w480dp-h1040dp-xxhdpi")
    public void bannerOnAWideScreenBlendsTowardTheImageDraggedIn() {
        Activity activity = open();
        BwtBanner banner = new BwtBanner(activity);
        // layout() is not called here because its fixed 1080 width would replace the 1440-pixel
        // screen this test needs.
        activity.setContentView(banner);
        List<BannerEntity> images = images("#FF0000", "#00FF00", "#0000FF");
        banner.setData(images);
        shadowOf(Looper.getMainLooper()).idle();
        View pages = banner.mBwtCommBanner.getRecyclerView();
        assertEquals(1440, pages.getWidth());
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        // The vertical centre of the pages in window coordinates, so every event lands on the
        // banner.
        float y = at[1] + pages.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down at 1200 followed by moves to 1100 and 800 drags left by 400 pixels, pulling the
        // next image in from the right; event times are 20 ms apart.
        float[] xs = {1200, 1100, 800};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0);
            // Dispatched from the decor view so each event goes through the normal hierarchy to
            // the RecyclerView.
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // dragging the second (green) image in over the red one blends the top toward green
        int top = ((ColorDrawable) banner.getBackground()).getColor();
        // The first two images are #FF0000 and #00FF00, so a blend of them has some green and no
        // blue; blue 0 also shows the third image was not mixed in.
        assertTrue(Color.green(top) > 0);
        assertEquals(0, Color.blue(top));
    }

    @Test
    public void noticeBoardShowsItsNoticesAndReportsTheTappedOne() {
        Activity activity = open();
        NoticeView notice = new NoticeView(activity);
        activity.setContentView(notice);
        // The JSON keys must match NoticeEntity's serialized names for the id, title and content
        // fields to fill; the second notice has no content.
        List<NoticeEntity> notices = new Gson().fromJson(
                "[{\"id\":\"n1\",\"msg_title\":\"延误\",\"msg_content\":\"2号线\"},{\"id\":\"n2\",\"msg_title\":\"通知\"}]",
                new TypeToken<List<NoticeEntity>>() { }.getType());
        List<String> tapped = new ArrayList<>();
        notice.setNoticeClickListener(entity -> tapped.add(entity.getId()));
        notice.setNotices(notices);
        ScrollNoticeView board = notice.findViewById(R.id.scroll_notice_view);
        View empty = notice.findViewById(R.id.uibiz_tv_empty);
        // The first notice's title and content are joined by a full-width colon.
        assertEquals("延误：2号线", String.valueOf(((TextView) board.getCurrentView()).getText()));
        assertEquals(View.GONE, empty.getVisibility());
        // Tapping the shown view reports its entity; the list proves only n1 was reported.
        board.getCurrentView().performClick();
        assertEquals(java.util.Collections.singletonList("n1"), tapped);
        // A null list switches the block to its empty text.
        notice.setNotices(null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Playing is stopped before the test ends and the activity is torn down.
        notice.stopPlaying();
    }

    @Test
    public void newsListsItsArticlesAndMoreOpensTheNewsPage() {
        Activity activity = open();
        NewsView news = new NewsView(activity);
        activity.setContentView(news, new ViewGroup.LayoutParams(1080, 1920));
        ModuleGroupV3 group = new ModuleGroupV3();
        group.setGroupName("地铁资讯");
        // The remark is JSON whose morePageUrl is the route "more" opens; that route is expected
        // to resolve to SearchActivity.
        group.setRemark("{\"morePageUrl\":\"msx://m.torderix.com/business/search\"}");
        group.setBizNews(new Gson().fromJson(
                "[{\"title\":\"新线开通\",\"update_time\":\"12-15\"},{\"title\":\"换乘指南\",\"update_time\":\"12-14\"}]",
                new TypeToken<List<NewsEntity>>() { }.getType()));
        news.setData(group);
        AtomicInteger tapped = new AtomicInteger(-1);
        news.setOnListItemClickListener(tapped::set);
        layout(activity);
        RecyclerView rows = news.findViewById(R.id.uibiz_rv_news);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("换乘指南", String.valueOf(((TextView) row.findViewById(R.id.uibiz_tv_news_item_title)).getText()));
        row.performClick();
        assertEquals(1, tapped.get());
        news.findViewById(R.id.uibiz_tv_more).performClick();
        // This intent is read from the application's shadow rather than the activity's, so it was
        // started on the application context.
        android.content.Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.torderix.business.views.SearchActivity", more.getComponent().getClassName());
        // a group without articles hides the block
        news.setData(new ModuleGroupV3());
        assertEquals(View.GONE, news.getVisibility());
    }

    @Test
    public void toolbarShowsItsRightButtonsAndATapOpensTheirPage() {
        Activity activity = open();
        BwtToolBar toolbar = new BwtToolBar(activity);
        activity.setContentView(toolbar);
        List<ModuleItemV3> buttons = new ArrayList<>();
        // The utility code picks which button an item becomes; both share one route, so either tap
        // opens SearchActivity.
        for (String code : new String[]{"MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE", "MSX_HOME_NAVIGATION_RIGHT_BUTTON_SEARCH"}) {
            ModuleItemV3 button = new ModuleItemV3();
            button.setUtilityCode(code);
            button.setEnable(true);
            button.setItemUrl("msx://m.torderix.com/business/search");
            buttons.add(button);
        }
        // The dot flag is set before the buttons are added, so the message button is built with
        // its dot on.
        toolbar.setReddotIsShow(true);
        toolbar.setToolbarRightIcons(buttons);
        LinearLayout right = toolbar.findViewById(R.id.uibiz_ll_right);
        assertEquals(2, right.getChildCount());
        // each button goes in front of the ones before it: the message button ends up last
        assertEquals(View.VISIBLE, right.getChildAt(1).findViewById(R.id.uibiz_iv_reddot).getVisibility());
        // The search button, now at index 0, keeps its dot INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, right.getChildAt(0).findViewById(R.id.uibiz_iv_reddot).getVisibility());
        // Tapping the search icon opens its item URL, recorded on the activity's shadow.
        right.getChildAt(0).findViewById(R.id.uibiz_iv_right).performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.business.views.SearchActivity", page.getComponent().getClassName());
    }

    @Test
    public void mineTopCardsShowTheirItemsAndAmounts() {
        Activity activity = open();
        MineTopView cards = new MineTopView(activity);
        activity.setContentView(cards);
        List<ModuleItemV3> items = new ArrayList<>();
        // Two items fill cards one and two; card three stays GONE because there is no third item.
        for (String code : new String[]{"BALANCE", "COUPON"}) {
            ModuleItemV3 item = new ModuleItemV3();
            item.setItemName(code);
            item.setUtilityCode(code);
            item.setEnable(true);
            item.setItemUrl("msx://m.torderix.com/business/search");
            items.add(item);
        }
        cards.setDatas(items);
        View one = cards.findViewById(R.id.imt_one);
        View two = cards.findViewById(R.id.imt_two);
        assertEquals(View.VISIBLE, two.getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.imt_three).getVisibility());
        // The card is matched by item, so 12.50 lands on card two while card one keeps its default
        // 0.00.
        cards.refreshContent("12.50", items.get(1));
        assertEquals("12.50", String.valueOf(((TextView) two.findViewById(R.id.tv_menu_mine_topview_content)).getText()));
        assertEquals("0.00", String.valueOf(((TextView) one.findViewById(R.id.tv_menu_mine_topview_content)).getText()));
        two.performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.business.views.SearchActivity", page.getComponent().getClassName());
    }

    /**
     * One banner entity per colour string, in order and with no other fields set; the tests tell
     * images apart by colour.
     */
    private static List<BannerEntity> images(String... colors) {
        List<BannerEntity> images = new ArrayList<>();
        for (String color : colors) {
            BannerEntity image = new BannerEntity();
            image.setColor(color);
            images.add(image);
        }
        return images;
    }
}
