/*
 * Shows a ride's legs in a horizontal list and picks one current leg: the first whose isRemind()
 * is true, or else the first whose isNotYet() is true. It runs a one-second countdown to that
 * leg's remind_end_time. Assigning mCourseInfo drives the whole flow: the setter fills the list,
 * the station label, the current leg and the button. When the countdown reaches zero on a leg that
 * is not last, the leg is marked done, the course is saved as JSON under "RECORD_INFO", and the
 * course is reassigned so the next leg is selected. Otherwise handleEnding clears that key, calls
 * finishListener and stops NotificationService.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.jsbridge.service.NotificationService
import com.torderix.jsbridge.util.StorageUtil
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.StationLineAdapter
import com.torderix.metro.ridecode.ui.entity.CourseInfo
import com.torderix.metro.ridecode.ui.entity.LineInfo
import com.torderix.metro.ridecode.ui.entity.eventbus.ClearValidateInfoEvent
import com.torderix.metro.ridecode.ui.helper.checkLogin
import com.torderix.metro.ridecode.ui.helper.friendlyFormatTime
import com.torderix.metro.ridecode.ui.helper.timeInterval
import com.torderix.metro.sharedata.event.TokenOverdueEvent
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**

desc: 到站提醒展示

 **/
class GetOffReminderInfoLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var mAdapter: StationLineAdapter? = null
    private var mCurrentLine: LineInfo? = null
    /**
     * True when the current leg has the last index. For example, with 3 legs and the current one
     * at index 2, 2 == 3 - 1 gives true. With a null list both sides are null, so it is also true.
     */
    private var mLastOne: Boolean? = null

    var finishListener: (() -> Unit)? = null
    var clickListener: (() -> Unit)? = null
    /**
     * The setter runs setData on every assignment, including assigning the same object again,
     * which re-selects the current leg.
     */
    var mCourseInfo: CourseInfo? = null
        set(value) {
            field = value
            setData(value)
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_get_off_reminder_info, this)
        initView(context)
        initListener()
        // The instance is registered here; onAttachedToWindow checks isRegistered so a reattached
        // view is not registered twice.
        EventBus.getDefault().register(this)
    }


    private fun setData(value: CourseInfo?) {
        mAdapter?.setNewData(value?.line_trains)
        renderStationName(value?.orig_station_name, value?.dest_station_name)
        initCurrentLine(value?.line_trains)
        refreshUi()
    }

    private fun renderStationName(orig_station_name: String?, dest_station_name: String?) {
        if (orig_station_name == null || dest_station_name == null) {
            findViewById<TextView>(R.id.tv_point_info).text = ""
        } else {
            findViewById<TextView>(R.id.tv_point_info).text =
                "$orig_station_name 至 $dest_station_name"
        }
    }


    /**替换新的mCurrentLine*/
    private fun initCurrentLine(lines: List<LineInfo>?) {
        // 找寻 ing 的 or 还没到的
        mCurrentLine = lines?.firstOrNull { it?.isRemind() == true } ?: (lines?.firstOrNull { it?.isNotYet() == true })
        // 当前列表的最后一个
        mLastOne = (lines?.indexOf(mCurrentLine) == lines?.size?.minus(1))
    }

    private fun refreshUi() {
        // A null current leg means no leg is in either state, so the trip is ended instead of
        // updating the UI.
        mCurrentLine ?: let {
            // 刷新到最底下ok
            handleEnding()
            return
        }
        mAdapter?.setSelect(mCurrentLine)
        // mCurrentLine only comes from these two states, so one of these branches runs whenever it
        // is non-null.
        if (mCurrentLine?.isRemind() == true) {
            changeButtonClickEvent()
            start()
        } else if (mCurrentLine?.isNotYet() == true) {
            changeButtonClickEvent(false)
        }
    }


    /**
     * 启动倒计时逻辑
     */
    fun start() {
        // The previous job is cancelled first so two countdowns never update the same views.
        stop()
        mJob = MainScope().launch {
            // The ticker is collected on IO; each tick switches to Main inside handleCountDown
            // before it touches views.
            withContext(Dispatchers.IO) {
                countDown().collect {
                    handleCountDown()
                }
            }
        }
    }

    /**
     * 修改按钮的点击事件
     */
    private fun changeButtonClickEvent(performCancel: Boolean = true) {
        // In the reminding state the button ends the trip; otherwise it hands control to
        // clickListener.
        if (performCancel) {
            findViewById<TextView>(R.id.tv_cancel_reminder)?.text = "取消提醒"
            findViewById<TextView>(R.id.tv_cancel_reminder)?.setOnClickListener(object :
                SafeOnClickListener(800L) {
                override fun onSafeClick(v: View?) {
                    handleEnding()
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_cancel_reminder)?.text = "开启提醒"
            findViewById<TextView>(R.id.tv_cancel_reminder)?.setOnClickListener(object :
                SafeOnClickListener(800L) {
                override fun onSafeClick(v: View?) {
                    clickListener?.invoke()
                }
            })
        }
    }

    private fun initListener() {
        setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View?) {
                checkLogin {
                    clickListener?.invoke()
                }
            }
        })
    }

    private fun initView(context: Context) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = StationLineAdapter()
        mAdapter?.setOnItemClickListener { _, _, _ ->
            clickListener?.invoke()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }


    /**处理倒计时*/
    private suspend fun handleCountDown() {
        withContext(Dispatchers.Main) {
            // A null leg or a null end time skips the whole update, so the label keeps its
            // previous text.
            val count = mCurrentLine?.remind_end_time?.timeInterval()
            count?.let {
                findViewById<TextView>(R.id.tv_count_down).text = it.friendlyFormatTime()
                // 判断当前时间是否已经到了
                if (count <= 0) {
                    // This cancels the job that is running this code, so no further ticks follow
                    // the switch or the ending.
                    stop()
                    // mLastOne can be null before any data is set; only an explicit false moves to
                    // the next leg.
                    if (mLastOne == false) {
                        handleSwitching()
                    } else {
                        // 已经到终点站了
                        handleEnding()
                    }
                }
            }
        }
    }

    private fun handleSwitching() {
        // 将当前程序设置完成
        mCurrentLine?.setDone()
        // The course is saved after setDone, so the stored JSON already holds the finished state
        // of this leg.
        val info = Gson().toJson(mCourseInfo)
        StorageUtil.getInstance().setStorage("RECORD_INFO", info)
        // Reassigning runs the setter, which calls initCurrentLine again and picks the next leg
        // now that this one is done.
        mCourseInfo = mCourseInfo
    }


    /**
     * 处理本段行程结束的方法
     */
    private fun handleEnding() {
        // The job is stopped before listeners run so no tick fires after the trip has ended.
        stop()
        StorageUtil.getInstance().removeStorage("RECORD_INFO")
        finishListener?.invoke()
        context.stopService(Intent(context, NotificationService::class.java))
    }

    private var mJob: Job? = null

    /**
     * 仅仅将 Job 停止
     */
    private fun stop() {
        // A job that is no longer active is left in mJob and is replaced on the next start().
        if (mJob != null && mJob!!.isActive) {
            mJob?.cancel()
            mJob = null
        }
    }

    /**
     * 每1s执行一次的逻辑
     */
    private fun countDown(): Flow<Boolean> = flow {
        // The loop never ends by itself; it stops only when the collecting job is cancelled.
        while (true) {
            emit(true)
            delay(1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The countdown is stopped on detach, so it restarts here only if the current leg is still
        // reminding.
        if (mCurrentLine?.isRemind() == true) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The clear event and the token-overdue event both end the trip on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearValidateInfoEvent(event: ClearValidateInfoEvent) {
        handleEnding()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenOverdueEvent(event: TokenOverdueEvent) {
        handleEnding()
    }
}
