/*
 * Tests the album picker against a content provider registered under the media authority, which
 * answers every query with the rows set in setUp. setUp writes four small files in the cache
 * directory, three under Camera and one under Screenshots, and arms a latch that the provider
 * waits on. Each test opens the page first and only then counts the latch down, so the picker's
 * query returns after the page exists. Selections are read from static lists and the single path
 * kept by the album classes, which setUp and tearDown clear so one test's picks do not carry into
 * the next.
 */
package com.torderix.photoalbum;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.torderix.R;
import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.dialog.BwtPermissionApplyDialog;
import com.torderix.photoalbum.album.BwtPicSelectActivity;
import com.torderix.photoalbum.bean.AlbumBean;
import com.torderix.photoalbum.util.MyBimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker opened through TorderixAlbum lists the album's pictures; the picture tapped comes
 * back as the activity result. In feedback mode at most three pictures can be ticked; with storage
 * refused the album stays empty and the page says why.
 */
@RunWith(RobolectricTestRunner.class)
public class TorderixAlbumTest {

    /** The device's media store: four pictures in two folders, newest first. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Rows for the next query, each a file path and a folder name; empty until setUp fills
         * them.
         */
        static String[][] rows = new String[0][];
        /** Opened once the page is up: the picker's answer is not kept for a page that is not listening yet. */
        static CountDownLatch ready = new CountDownLatch(0);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                // Blocks the querying thread until the test counts down, for at most 5 seconds; on
                // timeout the query still proceeds.
                ready.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the cursor is built anyway.
                Thread.currentThread().interrupt();
            }
            // Only the DATA and BUCKET_DISPLAY_NAME columns exist, whatever projection was asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the picker's lists are static (shared with the callers): start from an empty album
        resetAlbum();
        // i < 3 puts files 0, 1 and 2 in Camera and file 3 in Screenshots.
        String[][] rows = new String[4][];
        for (int i = 0; i < 4; i++) {
            File f = new File(app.getCacheDir(), (i < 3 ? "Camera" : "Screenshots") + "_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            rows[i] = new String[]{f.getAbsolutePath(), i < 3 ? "Camera" : "Screenshots"};
        }
        FakeMediaProvider.rows = rows;
        FakeMediaProvider.ready = new CountDownLatch(1);
        // MediaStore content URIs use the "media" authority, so the picker's queries reach this
        // provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Both storage permissions are granted by default; the refusal test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        resetAlbum();
        // The single-select result is static as well, so it is cleared for the next test.
        TorderixAlbum.setSinglePath(null);
    }

    private static void resetAlbum() {
        MyBimp.AblumBitmap.clear();
        MyBimp.AblumAll.clear();
    }

    private BwtPicSelectActivity openPicker(Intent intent) {
        BwtPicSelectActivity picker = Robolectric.buildActivity(BwtPicSelectActivity.class, intent).setup().get();
        // Counted down only after setup, so the query cannot complete before the page can take its
        // answer.
        FakeMediaProvider.ready.countDown();
        GridView grid = picker.findViewById(R.id.gv_main);
        // Waits up to 10 seconds for the grid to hold all four pictures.
        BasebizTestSupport.await("the album grid", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return picker;
    }

    @Test
    public void singlePictureIsReturnedAsResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records the for-result intent instead of launching it, so the test builds the
        // picker itself from that intent.
        TorderixAlbum.toSingleSelectPage(host);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TorderixAlbum.REQUEST_SINGLE_SELECT, started.requestCode);
        Intent opened = started.intent;
        assertEquals(BwtPicSelectActivity.class.getName(), opened.getComponent().getClassName());

        BwtPicSelectActivity picker = openPicker(opened);
        // folders: "all photos" first, then Camera and Screenshots
        assertEquals(3, MyBimp.AblumAll.size());

        GridView grid = picker.findViewById(R.id.gv_main);
        // getView builds the cell for position 1; clicking it selects the second row's file,
        // compared against rows[1][0].
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(FakeMediaProvider.rows[1][0], TorderixAlbum.getSinglePath());
    }

    @Test
    public void feedbackModeTicksAtMostThree() {
        BwtPicSelectActivity picker = openPicker(new Intent(app, BwtPicSelectActivity.class));
        GridView grid = picker.findViewById(R.id.gv_main);
        for (int i = 0; i < 4; i++) {
            // Four taps against a limit of MAX_SELECT: the fourth is refused and shows the limit
            // toast.
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertEquals(MyBimp.MAX_SELECT, TorderixAlbum.getPics().size());
        assertEquals(app.getString(R.string.album_select_max, MyBimp.MAX_SELECT), ShadowToast.getTextOfLatestToast());

        // unticking frees a place
        grid.getAdapter().getView(0, null, grid).performClick();
        // Position 0 was ticked first, so tapping it again unticks it: 3 − 1 = 2.
        assertEquals(2, TorderixAlbum.getPics().size());
    }

    @Test
    public void chosenFolderIsStillShownAfterAnotherScreen() {
        ActivityController<BwtPicSelectActivity> controller = Robolectric.buildActivity(BwtPicSelectActivity.class,
                new Intent(app, BwtPicSelectActivity.class)).setup();
        FakeMediaProvider.ready.countDown();
        BwtPicSelectActivity picker = controller.get();
        GridView grid = picker.findViewById(R.id.gv_main);
        BasebizTestSupport.await("the album grid", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        picker.findViewById(R.id.tv_album).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView folders = popup.getContentView().findViewById(R.id.id_list_dir);
        // Index 0 is the all-photos entry, so the search for Screenshots starts at 1.
        int screenshots = 1;
        while (!"Screenshots".equals(((AlbumBean) folders.getAdapter().getItem(screenshots)).getFolderName())) {
            screenshots++;
        }
        // Choosing the Screenshots entry narrows the grid to its single picture.
        folders.performItemClick(folders.getAdapter().getView(screenshots, null, folders), screenshots, screenshots);
        assertEquals(1, grid.getAdapter().getCount());

        // another screen (a preview) opens over the picker, then the user comes back
        controller.pause().stop().restart().start().resume();
        // After the lifecycle round trip the grid still shows the chosen folder's one picture, not
        // all four.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void refusedStorageLeavesTheAlbumEmptyAndExplains() {
        // Denial overrides the grant made in setUp.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BwtPicSelectActivity picker = Robolectric.buildActivity(BwtPicSelectActivity.class, new Intent(app, BwtPicSelectActivity.class)).setup().get();
        FakeMediaProvider.ready.countDown();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof BwtPermissionApplyDialog);
        // Refusing the permission request should lead to an alert that explains why.
        ask.findViewById(R.id.btn_disagree).performClick();

        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why instanceof BwtAlertDialog);
        assertTrue(why.isShowing());
        GridView grid = picker.findViewById(R.id.gv_main);
        // The pause gives any loading time to finish, so an empty grid afterwards means nothing
        // was loaded.
        BasebizTestSupport.pause(300);
        assertEquals(0, grid.getAdapter().getCount());
    }
}
