/*
 * Drives the goods search page under Robolectric against the local backend, and reads its history
 * database directly through SearchHistoryDataManager. Before each test the view-model factory is
 * reset and the history emptied, so every test starts from zero rows. The page is opened through
 * the router's URL, so the route table is checked as well, and endPage destroys it afterwards.
 * pressEnter, which SearchScreensTest also uses, types a word and sends Enter; that is how these
 * tests start a search. The flow-layout test needs no activity: it measures and lays out the
 * widget by hand so its children exist before the click.
 */
package com.torderix.business;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.database.SearchHistoryDataManager;
import com.torderix.business.model.SearchHistory;
import com.torderix.business.views.SearchActivity;
import com.torderix.business.views.SearchResultActivity;
import com.torderix.business.widget.HistoryFlowLayout;
import com.torderix.businesslib.R;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods search: hot words from the server, a search saved to the local history
 * and opening the results, an empty query not searched; the history keeps one row per word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The current test's Robolectric Application, fetched again in setUp because each test gets a
     * new one.
     */
    private Application app;
    /**
     * Set only by open(); it stays null in tests that never open the page, which is why endPage
     * checks it.
     */
    private ActivityController<SearchActivity> page;

    /**
     * Runs once before the class's tests, so the hot-word and result requests have a server to
     * reach.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // This has to run before the page is created. Otherwise the page's view model binds to an
        // earlier test's Application, whose history database no longer exists.
        SearchScreensTest.forgetEarlierApplication();
        app = RuntimeEnvironment.getApplication();
        // With the history emptied, searchSavesHistoryAndOpensTheResults can expect exactly one
        // row.
        new SearchHistoryDataManager(app).clearAllHistory();
    }

    private SearchActivity open() {
        // A null intent means the URL did not resolve, and the assertion below reports that by
        // name rather than failing later.
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/business/search").parseIntent(app);
        assertNotNull("business/search not in the route table", intent);
        // setup() takes the activity through create, start and resume. The controller is kept so
        // endPage can destroy it.
        page = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return page.get();
    }

    @After
    public void endPage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Sends only the key-down event; the tests rely on the page acting on that alone.
     */
    static void pressEnter(SearchActivity activity, String text) {
        EditText editText = activity.findViewById(R.id.et_search);
        editText.setText(text);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void hotWordsComeFromTheServer() {
        SearchActivity activity = open();
        RecyclerView want = activity.findViewById(R.id.rl_want_search);
        // Hot words arrive asynchronously, so this polls for up to 10 s until the adapter holds
        // the four words the test expects.
        CoreTestSupport.await("hot words", 10000, () -> want.getAdapter() != null && want.getAdapter().getItemCount() == 4);
    }

    @Test
    public void searchSavesHistoryAndOpensTheResults() {
        SearchActivity activity = open();
        pressEnter(activity, "咖啡");
        // Robolectric records the started intent without launching it, so the results page itself
        // is never created here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The query reaches the results page in the extra "key_search_params".
        assertEquals("咖啡", next.getStringExtra("key_search_params"));
        List<SearchHistory> history = new SearchHistoryDataManager(app).getAllSearchHistory();
        assertEquals(1, history.size());
        assertEquals("咖啡", history.get(0).getSearchText());
    }

    @Test
    public void emptyQueryIsNotSearched() {
        SearchActivity activity = open();
        pressEnter(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For an empty table, getAllSearchHistory returns null rather than an empty list.
        assertNull(new SearchHistoryDataManager(app).getAllSearchHistory());
    }

    @Test
    public void searchingAWordAgainKeepsOneRowForIt() {
        SearchHistoryDataManager db = new SearchHistoryDataManager(app);
        db.replaceHistory(new SearchHistory("奶茶"));
        db.replaceHistory(new SearchHistory("咖啡"));
        // The third call stores a word that is already there. Its row is replaced, not added:
        // three calls with two distinct words give two rows.
        db.replaceHistory(new SearchHistory("奶茶"));
        List<SearchHistory> all = db.getAllSearchHistory();
        assertEquals(2, all.size());
        // Ids come from the database and are above zero.
        assertTrue(all.get(0).getId() > 0);
    }

    @Test
    public void historyTagTapSearchesThatWord() {
        HistoryFlowLayout layout = new HistoryFlowLayout(app);
        layout.setData(Arrays.asList("咖啡", "奶茶", "电影票"));
        AtomicInteger tapped = new AtomicInteger(-1);
        layout.setOnItemClickListener((view, position) -> tapped.set(position));
        // The width is exactly 1080 and the height is unspecified, so the layout sizes itself to
        // its rows; layout() then places the children so the click on child 1 reaches the second
        // tag.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 1080, layout.getMeasuredHeight());
        layout.getChildAt(1).performClick();
        // The listener receives the tapped child's position, and that position indexes getData:
        // position 1 gives the second word.
        assertEquals(1, tapped.get());
        assertEquals("奶茶", layout.getData().get(tapped.get()));
    }
}
