/*
 * Shows one theme received as a parcelable intent extra and lets the user apply it through a
 * server request. onCreate reads the extra first, then builds the views from it. Tapping the use
 * button calls SKinApi.useTheme; on success the theme code is stored locally, a BwtChangeSkinEvent
 * is posted, RESULT_OK is set and the page closes, and on failure the error message is shown as a
 * toast. The companion object builds the launch intent under the same extra key that getData
 * reads.
 */
package com.torderix.metro.skinlib.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.api.SKinApi
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.entity.request.ChangeSkinThemesRequest
import com.torderix.metro.skinlib.storage.SkinStorageManager
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.BwtTopBarView

import org.greenrobot.eventbus.EventBus

class SkinDetailActivity : BaseActivity() ,ICoroutineScope by CoroutineScopeDelegate() {
    var skinData: Theme? = null

    /**
     * The delegate is given the activity's lifecycleScope at construction, so the scope it exposes
     * follows this activity's lifecycle.
     */
    init {
        setCoroutineScope(lifecycleScope)
    }

    override fun getLayoutId(): Int {
        return R.layout.skin_theme_activity_skin_detail
    }

    override fun getPageTitle(): String {
        return getString(R.string.skin_theme_skin_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because initView skips all theme binding while skinData is
        // still null.
        getData()
        findViewById<BwtTopBarView>(R.id.toolbar)?.setOnTopBarListener(object :
            BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                closeCurrPage()
            }

            override fun onClickRight() {

            }

        })
        initView()
    }

    private fun initView(){
        // If no theme was passed, the views keep their layout defaults, but the click listener
        // below is still attached.
        skinData?.also {it->
            findViewById<BwtTopBarView>(R.id.toolbar).setTitle(getString(R.string.skin_theme_skin_detail))
            // Default themes have no image to load, so the whole introduction section is hidden
            // instead.
            if (!it.isDefaultTheme){
                Glide.with(this).load(it.themeImage).into(findViewById<ImageView>(R.id.iv_detail))
            }else{
                findViewById<LinearLayout>(R.id.ll_skin_introduce).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_skin_title).text = it.themeReleaseName
            findViewById<TextView>(R.id.tv_skin_time).text = it.themeReleaseExp
            findViewById<TextView>(R.id.tv_skin_introduce).text = it.themeReleaseDesc
            //button
            findViewById<Button>(R.id.btn_use).isEnabled = it.isValid()
            //button展示
            if (!it.isValid()) {
                findViewById<Button>(R.id.btn_use).text = "已失效"
                findViewById<Button>(R.id.btn_use).isSelected = false
            }
            // Runs after the validity check and overrides it, so a theme that is both invalid and
            // selected ends up selected, disabled and labelled as in use.
            if (it.isSelectTheme()) {
                findViewById<Button>(R.id.btn_use).isSelected = true
                findViewById<Button>(R.id.btn_use).isEnabled = false
                findViewById<Button>(R.id.btn_use).text = "使用中"
            }
        }

        findViewById<Button>(R.id.btn_use).setOnClickListener {
            clickChangeTheme()
        }
    }

    private fun clickChangeTheme(){
        // The code and type are sent as they stand and may be null when no theme was passed;
        // success goes to notifyChangeTheme, failure shows the error message.
        SKinApi.useTheme( ChangeSkinThemesRequest(skinData?.themeReleaseCode, skinData?.themeReleaseType)).exec1({
            notifyChangeTheme()
        },{
            BwtToast.showLong(it?.message)
        })
    }



    private fun getData(){
        skinData = intent.extras?.getParcelable(INTENT_SKIN)
    }

    private fun notifyChangeTheme() {
        // Stores themeReleaseCode as the current theme id, not the theme's id field.
        SkinStorageManager.setCurrentThemeId(skinData?.themeReleaseCode)
        BwtToast.showShort("皮肤应用成功")
        // Set before finish so a caller that used startActivityForResult receives RESULT_OK; other
        // listeners learn of the change through the EventBus post.
        setResult(RESULT_OK)
        EventBus.getDefault().post(BwtChangeSkinEvent())
        finish()
    }

    companion object {
        /**
         * Extra key shared by getData and both launch helpers.
         */
        val INTENT_SKIN = "skin"

        fun startActivity(context: Activity, skin: Theme) {
            val intent = Intent(context, SkinDetailActivity::class.java)
            intent.putExtra(INTENT_SKIN, skin)
            context.startActivity(intent)
        }

        /**
         * Used when the caller needs the RESULT_OK that is set after a successful switch.
         */
        fun startActivityForResult(launcher: ActivityResultLauncher<Intent>, context: Context, skin: Theme) {
            val intent = Intent(context, SkinDetailActivity::class.java)
            intent.putExtra(INTENT_SKIN, skin)
            launcher.launch(intent)
        }
    }
}
