/*
 * Lets the user choose one of three font sizes with a SeekBar, saves the choice through
 * FontManager and reopens the home page. SeekBar progress maps 0, 1 and 2 to SMALL, NORMAL and
 * BIG, and the mapping runs both ways. initView reads FontManager's current font to position the
 * bar, and confirm writes the chosen size back. After saving, the app navigates home with NEW_TASK
 * and CLEAR_TASK, which clears the existing task so its pages are created afresh.
 */
package com.torderix.metro.mine.common.business.views

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.tools.FontManager
import com.torderix.router.RouteConsts
import com.torderix.router.Router

class ChangeTextSizeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_textsize
    override fun getPageTitle(): String = "选择字体"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val progress = findViewById<SeekBar>(R.id.seekBar).progress
            // A progress value outside 0 to 2 saves nothing, but the code below still restarts the
            // home page.
            when (progress) {
                0 -> {
                    FontManager.getInstance().setFontScale(FontManager.FontSize.SMALL);
                }
                1 -> {
                    FontManager.getInstance().setFontScale(FontManager.FontSize.NORMAL);
                }
                2 -> {
                    FontManager.getInstance().setFontScale(FontManager.FontSize.BIG);
                }
            }
            // Android only honours FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK.
            // Together they remove every activity already in the task before home starts.
            Router.getInstance()
                .buildWithUrl(RouteConsts.URL_HOME_PAGE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(this@ChangeTextSizeActivity)
            finish()
        }
        val font = FontManager.getInstance().font

        // Any other font value leaves the bar at the progress the layout gives it.
        when (font) {
            FontManager.FontSize.SMALL -> {
                findViewById<SeekBar>(R.id.seekBar).progress = 0
            }
            FontManager.FontSize.NORMAL -> {
                findViewById<SeekBar>(R.id.seekBar).progress = 1
            }
            FontManager.FontSize.BIG -> {
                findViewById<SeekBar>(R.id.seekBar).progress = 2
            }
            else -> {
            }
        }


    }


}
