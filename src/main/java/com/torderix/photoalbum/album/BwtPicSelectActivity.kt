/*
 * Shows a grid of device photos that the user can browse by folder and tick, then returns a result
 * to the caller. Storage permission is checked first, and once it is granted a loading dialog is
 * shown and PicViewModel is asked for images. The result arrives through the view model's flow and
 * lands in handleImageData, which fills the shared MyBimp lists, the photo grid adapter and the
 * folder list inside a full-screen popup. Picking a folder swaps the grid's list and remembers it
 * in mShownBeans, which onResume reuses. The "action" intent extra decides whether the top bar
 * offers a complete button and whether leaving reports RESULT_OK.
 */
package com.torderix.photoalbum.album

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.torderix.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.tools.BwtPermissionUtil
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.photoalbum.bean.AlbumBean
import com.torderix.photoalbum.bean.ImageBean
import com.torderix.photoalbum.util.AlbumUtil
import com.torderix.photoalbum.util.MyBimp

import kotlinx.coroutines.flow.collect

class BwtPicSelectActivity : BaseActivity() {

    /**
     * Screen width in pixels, read in initUI and used to size both the grid cells and the folder
     * list items.
     */
    private var mWidth: Int = 0
    private lateinit var mGridView: GridView
    private var mAdapter: PicSelectAdapter? = null
    /**
     * Folder list fed to the popup, with a blank placeholder at index 0 that stands for all
     * photos.
     */
    private var mAlbumBean: List<AlbumBean> = ArrayList()
    /**
     * Every loaded photo; getSelectedCount counts ticked items over this list.
     */
    private var allBean: List<ImageBean>? = ArrayList()
    private var mPopWindow: PopupWindow? = null
    private lateinit var mLlParent: RelativeLayout
    private lateinit var mTvAlbum: TextView
    private var mAlbumAdapter: AlbumAdapter? = null
    private lateinit var mTopBar: BwtTopBarView
    private lateinit var mPopTopBar: BwtTopBarView
    /**
     * Read from the "action" extra, defaulting to 0, which equals ACTION_SUGGSTION, so a caller
     * that omits the extra gets suggestion mode.
     */
    private var mAction: Int = 0
    /**
     * Cached tick count, refreshed by notifyChecked and read back by the grid adapter through
     * onImageSelectedCountListener.
     */
    private var imageSelectedCount: Int = 0
    private var picViewModel: PicViewModel? = null
    /**
     * Folder chosen in the popup; null means all photos, so onResume falls back to
     * MyBimp.AblumBitmap.
     */
    private var mShownBeans: List<ImageBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_activity_picture_selection)

        // The view model must exist before initUI, because initUI can reach showPic, whose safe
        // call to getImage would otherwise be skipped.
        initViewModel()
        initUI()
    }
//使用viewmodel处理数据
    private fun initViewModel() {
        picViewModel = ViewModelProvider(this).get(PicViewModel::class.java)
        // Collection runs only while the activity is started, after onCreate has built mAdapter,
        // so handleImageData can dereference it; each emission also closes the dialog opened in
        // showPic.
        lifecycleScope.launchWhenStarted {
            picViewModel!!.imageResponseFlow.collect { imageResponse ->
                dismissLoadingDialog()
                when (imageResponse) {
                    is ImageResponse -> handleImageData(imageResponse)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the grid from the selected folder, or the shared MyBimp.AblumBitmap list, on every
        // return to the foreground; mAdapter is set in initUI during onCreate, so it is non-null here.
        mAdapter!!.setmImageBeans(mShownBeans ?: MyBimp.AblumBitmap)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_ASK_STORAGE) {
            // Only the first grant result is checked; a denial offers settings (button 1) or
            // closes the screen with any other button.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPic()
            } else {//申请存储权限不通过
                BwtAlertDialog.Builder(this)
                        .setMessage(getString(R.string.album_open_album_permission_warning))
                        .setButtons(resources.getStringArray(R.array.permission_setting_button)) { dialog, i ->
                            if (i == 1) {
                                CommonUtil.openSetting(this)
                            } else {
                                finish()
                            }
                        }
                        .create()
                        .show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun getLayoutId()= R.layout.album_activity_picture_selection

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 1013 request that comes back OK passes its intent straight to this screen's caller;
        // any other request that returns result code 4 closes this screen with RESULT_OK and no
        // data.
        if (requestCode == 1013) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
        else if (resultCode == 4) {
            setResult(RESULT_OK)
            finish()
        }
    }

    protected fun initUI() {
        mTopBar = findViewById<View>(R.id.topbar_header) as BwtTopBarView
        mTopBar.setRightText(getString(R.string.bwt_complete))
        mTopBar.setTitle(getString(R.string.album_all_photo))
        mTopBar.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
            // Back first closes an open folder popup; only when none is showing does it leave,
            // adding RESULT_OK in suggestion mode.
            override fun onClickBack() {
                if (mPopWindow != null && mPopWindow!!.isShowing) {
                    mPopWindow!!.dismiss()
                    return
                }
                if (mAction == ACTION_SUGGSTION) {
                    setResult(RESULT_OK)
                }
                finish()
            }

            override fun onClickRight() {
                // Complete finishes only while the popup is closed; with the popup open it just
                // closes it.
                if (mPopWindow != null && mPopWindow!!.isShowing == false) {
                    setResult(RESULT_OK)
                    finish()
                } else if (mPopWindow != null) {
                    mPopWindow!!.dismiss()
                }
            }
        })
        mLlParent = findViewById<View>(R.id.ll_parent) as RelativeLayout
        mGridView = findViewById<View>(R.id.gv_main) as GridView
        mTvAlbum = findViewById<View>(R.id.tv_album) as TextView
        mTvAlbum.setOnClickListener {
            if (null != mPopWindow) {
                if (!mPopWindow!!.isShowing()) {
                    // Dims the window to 0.3 alpha while the popup shows; the dismiss listener in
                    // initPopWindow restores it to 1.
                    val lp = window.attributes
                    lp.alpha = 0.3f
                    window.attributes = lp
                    mPopWindow!!.showAtLocation(mLlParent, Gravity.BOTTOM, 0, 0)
                } else {
                    mPopWindow!!.dismiss()
                }
            }
        }

        mAction = getIntent().getIntExtra("action", 0)
        if (mAction == ACTION_HEAD_IMG) {
            // Head-image mode clears the right-hand text, so the top bar shows no complete label.
            mTopBar.setRightText("")
        }
        val dm = resources.getDisplayMetrics()
        mWidth = dm.widthPixels

        // Four columns share the width minus seven 5dp gaps; with 1080 pixels and dp2px returning
        // 15, (1080 - 105) / 4 = 243 pixels per cell.
        var width = (mWidth - AlbumUtil.dp2px(this, 5f) * 7) / 4
        if (mAction == ACTION_SUGGSTION) {
            mAdapter = PicSelectAdapter(this, mGridView, width, onImageSelectedCountListener)
        } else {
            mAdapter = PicSelectAdapter(this, mGridView, width, mAction, onImageSelectedCountListener)
        }
        mGridView.adapter = mAdapter

        // Registered here so that every tick change reported by the adapter recomputes
        // imageSelectedCount.
        mAdapter!!.setOnImageSelectedListener(onImageSelectedListener)

        initPopWindow()

        //检查权限并获取图片
        checkStoragePermission()
    }

    private fun checkStoragePermission() {
        // Runtime permissions exist only from Android M, so older devices load photos at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                val callback = object : BwtPermissionUtil.IPermissionCallback {
                    override fun onGranted(permissions: List<String>) {
                        showPic()
                    }

                    override fun onDenied(permissions: List<String>) {
                        showPermissionDialog()
                    }
                }
                BwtPermissionUtil.requestPermissionWithDialog(this, callback, Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                showPic()
            }
        } else {
            showPic()
        }
    }

    private fun showPermissionDialog() {
        BwtAlertDialog.Builder(this)
                .setMessage(getString(R.string.album_open_album_permission_warning))
                .setButtons(resources.getStringArray(R.array.permission_setting_button)) { dialog, i ->
                    if (i == 1) {
                        CommonUtil.openSetting(this@BwtPicSelectActivity)
                    } else {
                        finish()
                    }
                }
                .create()
                .show()
    }

    private fun initPopWindow() {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.album_dialog_list_dir, null)
        // Focusable full-screen popup; the empty background drawable together with
        // outside-touchable lets touches outside it dismiss it.
        mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mPopWindow!!.setOutsideTouchable(true)
        mPopWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopWindow!!.animationStyle = R.style.BwtBottomMenuAnimation

        val listDir = contentView.findViewById<View>(R.id.id_list_dir) as ListView
        mPopTopBar = contentView.findViewById<View>(R.id.topbar_header) as BwtTopBarView
        mPopTopBar.setTitle(getString(R.string.album_all_album))
        mPopTopBar.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                mPopWindow!!.dismiss()
            }

            override fun onClickRight() {

            }
        })
        // Folder list items use a quarter of the screen width minus 50 pixels, for example (1080 -
        // 50) / 4 = 257.
        mAlbumAdapter = AlbumAdapter(this, (mWidth - 50) / 4, listDir)
        listDir.setAdapter(mAlbumAdapter)
        // At this point mAlbumBean is still empty; handleImageData supplies the real folders
        // later.
        mAlbumAdapter!!.setData(mAlbumBean)

        mPopWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        listDir.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Index 0 is the placeholder added in handleImageData, so only higher positions
                // are real folders.
                if (position > 0) {
                    val bean = parent.getItemAtPosition(position) as AlbumBean
                    mShownBeans = bean.sets
                    mAdapter!!.setmImageBeans(bean.sets)
                    mTopBar.setTitle(bean.folderName)
                    mPopWindow!!.dismiss()
                } else {
                    // Clearing the remembered folder makes onResume show all photos again.
                    mShownBeans = null
                    mAdapter!!.setmImageBeans(allBean)
                    mTopBar.setTitle(getString(R.string.album_all_photo))
                    mPopWindow!!.dismiss()
                }
            }
        }
    }

    /**
     * Callback the grid adapter receives through setOnImageSelectedListener.
     */
    interface OnImageSelectedListener {
        fun notifyChecked()
    }

    /**
     * Lets the grid adapter read the activity's current tick count.
     */
    interface OnImageSelectedCountListener {
        fun getImageSelectedCount(): Int
    }


    private fun showPic() {
        // 显示进度条
        showLoadingDialog("", "请稍等...")
        // The loading dialog stays up until the view model's flow emits and initViewModel
        // dismisses it.
        picViewModel?.getImage(this)
    }


    private
    val onImageSelectedCountListener = object : OnImageSelectedCountListener {
        override fun getImageSelectedCount(): Int {
            return imageSelectedCount
        }
    }

    private
    val onImageSelectedListener = object : OnImageSelectedListener {
        override fun notifyChecked() {
            imageSelectedCount = getSelectedCount()
        }
    }

    internal fun handleImageData(imageResponse: ImageResponse) {
        // The MyBimp lists are cleared and refilled in place, so any other holder of those lists
        // sees the new data.
        MyBimp.AblumBitmap.clear()
        MyBimp.AblumBitmap.addAll(imageResponse.imageBeans)
        MyBimp.AblumAll.clear()
        MyBimp.AblumAll.addAll(imageResponse.albumBeans)

        // allBean points at the shared list itself; only when it is empty is it swapped for a
        // fresh list.
        allBean = MyBimp.AblumBitmap
        if (null == allBean || allBean!!.isEmpty() || allBean!!.size == 0) {
            allBean = ArrayList()
        }
        mAdapter!!.setmImageBeans(allBean)
        // mAlbumBean is the very MyBimp.AblumAll list, so the placeholder inserted next also lands
        // in that shared list, and every delivery clears it first, leaving one placeholder.
        mAlbumBean = MyBimp.AblumAll
        // the first entry stands for "all photos"
        (mAlbumBean as ArrayList<AlbumBean>?)?.add(0, AlbumBean())
        mAlbumAdapter?.setData(mAlbumBean)
    }

    override fun onBackPressed() {

        // Suggestion mode reports RESULT_OK even when the user backs out.
        if (mAction == ACTION_SUGGSTION) {
            setResult(RESULT_OK)
        }

        super.onBackPressed()
    }

    private fun getSelectedCount(): Int {
        var count = 0
        // Counts ticked photos across every loaded image, not just the folder currently shown.
        for (item in allBean!!) {
            if (item.isChecked) {
                count++
            }
        }
        return count
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this screen's storage request apart from
         * others.
         */
        private const val REQUEST_CODE_ASK_STORAGE = 3001
        /**
         * Values of the "action" extra read in initUI.
         */
        const val ACTION_HEAD_IMG = 1//头像处理
        const val ACTION_SUGGSTION = 0//意见反馈处理方式
        const val CROPPICREQUST = 1020
        const val SCAN_OK = 0x1001
    }

    override fun getPageTitle() = "所有图片"
}
