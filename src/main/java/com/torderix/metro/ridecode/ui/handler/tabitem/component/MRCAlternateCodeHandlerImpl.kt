/*
 * Reads the module's remark as JSON to choose where the alternate-code entry appears. It then
 * makes that view visible and sends its clicks to the module's onModuleItemClick. The LEFT
 * placement only reveals tvAlternateCode. The BOTTOM placement first fills tvBottomAlternateCode
 * with colored text. Both attach SafeOnClickListener(800). A null binding or a null target view
 * leaves everything hidden.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.metro.ridecode.ui.helper.onModuleItemClick
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class MRCAlternateCodeHandlerImpl : MRCAlternateCodeHandler {

    override fun initAlternateCodeView(binding: RideFragmentMrcBinding?, module: ModuleItemV3) {
        //备用码
        when (getCodeShowType(module.remark)) {
            SHOW_TYPE.LEFT -> binding?.run {
                this.tvAlternateCode?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(object : SafeOnClickListener(800) {
                        override fun onSafeClick(v: View) {
                            module.onModuleItemClick(it.context)
                        }
                    })
                }
            }
            SHOW_TYPE.BOTTOM -> binding?.run {
                this.tvBottomAlternateCode?.let {
                    // Builds "If code generation fails, tap here to use the backup code" in three
                    // spans. SpanUtils applies each setForegroundColor to the segment appended
                    // just before it, so only the middle "tap here" part gets colorPrimary.
                    val bottomSpecialString = SpanUtils()
                        .append("如生码失败，")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                it.context, R.color.colorTextDarkGrey
                            )
                        )
                        .append("请点击此处")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                it.context, R.color.colorPrimary
                            )
                        )
                        .append("使用备用码")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                it.context, R.color.colorTextDarkGrey
                            )
                        )
                        .create()
                    it.setText(bottomSpecialString)
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(object : SafeOnClickListener(800) {
                        override fun onSafeClick(v: View) {
                            module.onModuleItemClick(it.context)
                        }
                    })
                }
            }
            else -> {}
        }
    }

    private enum class SHOW_TYPE {
        LEFT, BOTTOM
    }

    /**
     * Falls back to LEFT for every failure. Null or empty remark gives LEFT. {"showType":"bottom"}
     * is uppercased to BOTTOM. {"showType":"middle"} fails valueOf with IllegalArgumentException
     * and gives LEFT. Non-JSON text or a missing showType key throws JSONException and also gives
     * LEFT.
     */
    private fun getCodeShowType(remark: String?): SHOW_TYPE? {
        if (remark.isNullOrEmpty()) {
            return SHOW_TYPE.LEFT
        }
        try {
            val jsonObject = JSONObject(remark)
            val showTypeStr = jsonObject.getString("showType")
            return SHOW_TYPE.valueOf(showTypeStr.uppercase(Locale.getDefault()))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return SHOW_TYPE.LEFT
    }

}
