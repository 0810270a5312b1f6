/*
 * Shows the signed-in user's name, masked or in full, beside a clock that updates every second. A
 * tap on the toggle view flips mToggleSensitiveUserName, and refreshUi redraws the name and the
 * toggle text from that one flag. The host must pair onResume and onPause. onResume rebinds the
 * views and starts a main-thread coroutine that collects a timestamp flow into tv_time. onPause
 * cancels that coroutine.
 */
package com.torderix.metro.ridecode.ui.layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.util.coverSensitiveRealName
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.DensityUtil
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class RealTimeInfoLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    /**
     * Holds the running clock coroutine. startBeats sets it and stopBeats clears it, so isActive
     * tells whether the clock is running.
     */
    private var mJob: Job? = null
    private var mFlow: Flow<String>? = null


    /**
     * Inflating first lets the findViewById calls in initView and compatSize find the child views.
     */
    init {
        inflate(context, R.layout.ride_real_time_info_layout, this)
        initView()
        compatSize()
    }

    /**
     * Re-reads the user name from UserManager on each resume and then restarts the clock.
     */
    fun onResume() {
        initView()
        startBeats()
    }

    fun onPause() {
        stopBeats()
    }

    private fun initView() {
        refreshUi()
        findViewById<TextView>(R.id.tv_toggle)?.setOnClickListener {
            mToggleSensitiveUserName = !mToggleSensitiveUserName
            refreshUi()
        }

    }

    /**
     * True means the name is masked and the toggle offers ride_show. False shows the full name and
     * the toggle offers ride_hide.
     */
    private var mToggleSensitiveUserName = true
    private fun refreshUi() {
        showUserName()
        showSensitiveTipsText()
    }

    @VisibleForTesting
    internal fun showUserName() {
        // A null user name becomes the empty string, so both branches set empty text rather than
        // null.
        val userName = UserManager.getInstance(context).getUserInfo().userName ?: ""
        if (mToggleSensitiveUserName) {
            findViewById<TextView?>(R.id.tv_name)?.text =
                userName.coverSensitiveRealName()
        } else {
            findViewById<TextView?>(R.id.tv_name)?.text = userName
        }
    }


    private fun showSensitiveTipsText() {
        if (mToggleSensitiveUserName) {
            findViewById<TextView?>(R.id.tv_toggle)?.text = context.getString(R.string.ride_show)
        } else {
            findViewById<TextView?>(R.id.tv_toggle)?.text = context.getString(R.string.ride_hide)
        }
    }


    // In caring mode, shrink the name and time text once laid out
    private fun compatSize() {
        if (CaringManager.switch) {
            // Both text views are resized in one posted runnable. This happens only if
            // CaringManager.switch is on when the view is constructed.
            findViewById<TextView?>(R.id.tv_name)?.post {
                findViewById<TextView?>(R.id.tv_name)?.let { compatSize(it) }
                findViewById<TextView?>(R.id.tv_time)?.let { compatSize(it) }
            }
        }
    }


    private fun compatSize(textView: TextView?) {
        // The pixel text size is converted to sp because TextView.setTextSize(float) takes sp.
        val spTextSize = textView?.context?.let { DensityUtil.px2sp(it, textView.textSize) }
        // Divides by 1.25 and truncates. For example, 20sp gives 16sp, and 18sp gives 14.4, which
        // becomes 14sp.
        val textSize = spTextSize?.div(1.25f)?.toInt()?.toFloat()
        if (textSize != null) {
            textView?.textSize = textSize
        }
    }


    // Emits the current time every second and shows it
    private fun startBeats() {
        mJob = MainScope().launch {
            mFlow = flow {
                // The loop ends only when mJob is cancelled. The cancellable delay is where the
                // cancellation takes effect.
                while (true) {
                    emit(getTimeStamp())
                    delay(1000)
                }
            }
            mFlow?.collect {
                findViewById<TextView?>(R.id.tv_time)?.text = it
                // While tv_name is still empty, the name is re-read on every tick until text
                // appears.
                if (findViewById<TextView?>(R.id.tv_name)?.text.isNullOrEmpty()) {
                    showUserName()
                }
            }

        }
    }


    private fun stopBeats() {
        // Cancels only an active job, then drops both references so the next startBeats builds
        // them fresh.
        if (mJob?.isActive == true) {
            mJob?.cancel()
            mJob = null
            mFlow = null
        }
    }

    @VisibleForTesting
    internal fun getTimeStamp(): String {
        val date = Date(System.currentTimeMillis())
        return DATE_FORMAT.format(date)
    }

    companion object {
        /**
         * The pattern gives month-day plus 24-hour time with seconds and no year. The locale is
         * the default one when the class loads.
         */
        @SuppressLint("ConstantLocale")
        val DATE_FORMAT = SimpleDateFormat("MM-dd HH:mm:ss")
    }
}
