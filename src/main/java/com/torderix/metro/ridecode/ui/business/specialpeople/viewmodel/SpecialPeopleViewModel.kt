/*
 * Tracks a rider's special-pass state as a small state machine and publishes each change as a
 * StateModel on a SharedFlow. start() re-derives the state from the stored user info in
 * SpecialUserInfoManager. startCountDown() moves to USING and emits the remaining seconds once per
 * second; when the run finishes normally it clears the stored info and emits EXPIRED. The EventBus
 * subscription is made in init and released in onCleared. Clear, logout and unbind-card events all
 * go through shutdown(), which clears the info, cancels any countdown and emits NOT_AVAILABLE.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torderix.metro.ridecode.ui.business.specialpeople.SpecialUserInfoManager
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.SpecialPeopleUserInfo
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State.AVAILABLE
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State.EXPIRED
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State.NOT_AVAILABLE
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State.NO_FACE
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State.USING
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.StateModel
import com.torderix.metro.ridecode.ui.entity.eventbus.ClearValidateInfoEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialPeopleViewModel : ViewModel() {
    companion object {
        //默认有效时长
        const val MAX_VALID_DURATION = 60L

        /**
         * Sits in the companion, so one value is shared by every instance; volatile makes writes
         * visible across threads.
         */
        @Volatile
        var blockFaceAuthing: Boolean = false;
    }

    /**
     * Has no replay, so a collector that subscribes late does not get states emitted before it
     * arrived.
     */
    private val _stateFlow = MutableSharedFlow<StateModel>()
    val stateFlow: SharedFlow<StateModel> = _stateFlow

    private var mJob: Job? = null
    private var mState: State = NOT_AVAILABLE
    private var mCountDownFlow: Flow<Long>? = null

    val isUsing: Boolean
        get() = mState == USING

    /**
     * A missing user info makes mIsEnable null, which counts as disabled here.
     */
    val isEnable: Boolean
        get() = mIsEnable == true

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns null when no user info is stored; otherwise returns its verify flag.
     */
    val mIsEnable: Boolean?
        get() {
            val specialUserInfo: SpecialPeopleUserInfo = SpecialUserInfoManager.getSpecialUserInfo() ?: return null
            return specialUserInfo.hasVerify
        }

    private val isFaceOpen: Boolean
        get() {
            val specialUserInfo: SpecialPeopleUserInfo = SpecialUserInfoManager.getSpecialUserInfo() ?: return false
            return specialUserInfo.faceOpenStatus == true
        }

    fun start() {
        viewModelScope.launch {
            // USING falls into the empty branch, so calling start() during a countdown leaves it
            // untouched. EXPIRED is only re-emitted while the user is still verified.
            when (mState) {
                NOT_AVAILABLE -> {
                    checkQualification()
                    saveAndEmitState()
                }
                NO_FACE -> {
                    checkQualification()
                    saveAndEmitState()
                }
                AVAILABLE -> {
                    checkQualification()
                    saveAndEmitState()
                }
                EXPIRED -> {
                    if (isEnable) {
                        saveAndEmitState()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 检查用户资质
     */
    private fun checkQualification() {
        // For example, a verified user with face status off maps to NO_FACE.
        mState = if (isEnable && isFaceOpen) {
            AVAILABLE
        } else if (isEnable && !isFaceOpen) {
            NO_FACE
        } else {
            NOT_AVAILABLE
        }
    }

    /**
     * 启动倒计时
     */
    fun startCountDown() {
        // Cancels any earlier run first. The cancelled job completes with a CancellationException,
        // so its handler does not mark the state EXPIRED.
        stop()
        if (isEnable) {
            saveAndEmitState(USING)
        }
        // Collection runs on IO, but saveAndEmitState launches in viewModelScope, so mState is
        // written there.
        mJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mCountDownFlow = countDown(0L, MAX_VALID_DURATION, 1000L)
                mCountDownFlow?.collect { value ->
                    if (isEnable) {
                        // Tick 0 emits 60 and tick 59 emits 1; the flow itself never emits 0.
                        saveAndEmitState(USING, (MAX_VALID_DURATION - value).toInt())
                    }
                }
            }
        }

        // Captures this run's job so the handler below only resets the fields if a newer countdown
        // has not replaced mJob.
        val job = mJob
        mJob?.invokeOnCompletion {
            // A null cause means the run completed normally; a cancelled run skips the expiry.
            if (it == null && isEnable) {
                SpecialUserInfoManager.clearSpecialUserInfo();
                saveAndEmitState(EXPIRED)
            }
            if (mJob === job) {
                dump()
            }
        }
    }

    /**
     * 保存状态和倒计时剩余时长
     */
    private fun saveAndEmitState(state: State? = null, value: Int? = null) {
        // Each call starts its own coroutine, and mState changes only when that coroutine runs.
        viewModelScope.launch {
            if (state != null) {
                mState = state
            }
            _stateFlow.emit(StateModel(mState, value))
        }
    }

    /**
     * 停止倒计时
     */
    private fun stop() {
        // A job that already finished has reset the fields in its own completion handler.
        if (isCountDownJobActive) {
            mJob?.cancel()
            dump()
        }
    }

    private fun shutdown() {
        // Clears the info first, so isEnable is false. A collector still running then stops
        // emitting, and the completion handler skips EXPIRED.
        SpecialUserInfoManager.clearSpecialUserInfo();
        stop()
        saveAndEmitState(NOT_AVAILABLE)
    }

    /**
     * 倒计时
     */
    fun countDown(start: Long, count: Long, periodMs: Long): Flow<Long> = flow {
        // With start 0 and count 60, it emits 0 through 59 and waits after each value, so the flow
        // completes about 60 seconds after the first emission.
        for (i in start until count) {
            emit(i)
            delay(periodMs)
        }
    }

    /**
     * 清除用户信息(用户手动退出、被动退出)后，重置
     */
     @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearValidate(event: ClearValidateInfoEvent) {
        shutdown()
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(event: LogoutEvent) {
        shutdown()
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnBindCardEvent(event: CommBizEvent?) {
        event?.let {
            // Only the event carrying this key triggers a reset; any other key is ignored.
            if ("unBindCard" == event.key) {
                // This clears the info, stops a running countdown and resets the state.
                shutdown()
            }
        }
    }

    private val isCountDownJobActive: Boolean
        get() = mJob?.isActive == true

    private fun dump() {
        mJob = null
        mCountDownFlow = null
    }
}
