/*
 * Checks that FullBanner plays the video page it shows and moves to the next one when that video
 * ends. Two empty video files stand in the app's downloads folder, named like the last segment of
 * each advert's URL. The banner is laid out and started, and then the first player's completion is
 * fired by hand.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torderix.metro.bwtadui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen banner pages through downloaded video adverts, playing the one it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FullBannerTest {

    /** When the shown video ends the banner moves on and plays the next, though it laid out the page after it too. */
    @Test
    public void theNextVideoPlaysWhenTheShownOneEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FullBannerEntity> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // The banner plays from a local file named after the URL's last segment, so an empty
            // file with that name is enough here.
            new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).createNewFile();
            FullBannerEntity video = new FullBannerEntity();
            video.setMaterielType("2");
            video.setImageUrl("http://127.0.0.1/" + name);
            videos.add(video);
        }
        FullBanner banner = new FullBanner(activity);
        activity.setContentView(banner);
        banner.setData(videos);
        // Lets the banner bind and lay out its pages before play is switched on; otherwise no
        // player view would exist to start.
        shadowOf(Looper.getMainLooper()).idle();
        banner.setPlay(true);
        LinearLayoutManager pages = (LinearLayoutManager) banner.mBwtCommBanner.getRecyclerView().getLayoutManager();
        // Takes the player of the first visible page, which is the page shown, not the neighbour
        // the banner also laid out.
        VideoView shown = pages.findViewByPosition(pages.findFirstVisibleItemPosition()).findViewById(R.id.player_view);
        assertTrue(shown.isPlaying());

        // Robolectric's VideoView never finishes by itself, so the completion the banner
        // registered is called directly.
        shadowOf(shown).getOnCompletionListener().onCompletion(null);
        // Three seconds of main-looper time let the banner's posted page change and the start of
        // the next player run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        VideoView next = pages.findViewByPosition(pages.findFirstVisibleItemPosition()).findViewById(R.id.player_view);
        assertTrue(shadowOf(next).getVideoPath().endsWith("b.mp4"));
        assertTrue(next.isPlaying());
    }
}
