/*
 * Full-screen advert view that inflates a layout holding a FullAdBanner and a background image.
 * updateView gives the adverts to the banner and maps clicks by position back to the same list.
 * After 200 ms it fades the background out, and setPlay passes playback state to the banner.
 */
package com.torderix.metro.bwtadui.newui.fullscreen

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.R
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.router.Router

class VideoLayout @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_video_layout, this)
    }

    fun updateView(singleAds: List<AdvertInfo>) {
        findViewById<FullAdBanner>(R.id.banner).setAdData(singleAds)
        // The banner's click position indexes singleAds directly, so it must stay within the list
        // passed here.
        findViewById<FullAdBanner>(R.id.banner).setItemClickListener { position -> onAdClick(singleAds[position]) }
        findViewById<FullAdBanner>(R.id.banner).postDelayed({
            fadeOut(findViewById<ImageView>(R.id.bg_iv))
        }, 200)
    }

    private fun fadeOut(view: View) {
        // Once hidden, the view is left alone, so repeated updates do not replay the fade.
        if (view.visibility!=VISIBLE) {return}
        view.isEnabled = false
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 400
        view.startAnimation(alpha)
        view.visibility = GONE
    }

    fun setPlay(play: Boolean) {
        findViewById<FullAdBanner>(R.id.banner).setPlay(play)
    }

    private fun onAdClick(advertInfo: AdvertInfo?) {
        if (advertInfo == null) {
            return
        }
        val jumpLink = advertInfo.jumpLink
        // Only adverts with a jump link log a type 2 event and navigate; others ignore the click.
        if (!TextUtils.isEmpty(jumpLink)) {
            TorderixAdManager.instance.addLogs(2, advertInfo.advertisementId, advertInfo.adspaceCode, advertInfo.adMaterielId)
            Router.getInstance().buildWithUrl(jumpLink).navigation(context)
        }
    }
}
