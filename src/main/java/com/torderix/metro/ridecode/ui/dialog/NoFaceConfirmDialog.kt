/*
 * Modal two-choice dialog that reports the pressed button to callBack, 0 for the top one and 1 for
 * the bottom one, then dismisses. It is not cancelable, so only these buttons close it.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import com.torderix.metro.ridecode.ui.databinding.RideDialogSpecialPeopleNoFaceLayoutBinding
import com.torderix.metro.uikit.dialog.BaseDialog

class NoFaceConfirmDialog(context: Context?, private val callBack: (type: Int) -> Unit) :
    BaseDialog(context) {


    private var binding = RideDialogSpecialPeopleNoFaceLayoutBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        // Listeners are attached again on each show, replacing the earlier ones.
        binding.btnDialogTop.setOnClickListener {
            callBack(0)
            dismiss()
        }
        binding.btnDialogBottom.setOnClickListener {
            callBack(1)
            dismiss()
        }
    }
}
