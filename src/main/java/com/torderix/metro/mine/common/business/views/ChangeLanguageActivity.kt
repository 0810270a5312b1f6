/*
 * Lets the user pick one of two languages on a non-cyclic wheel and applies the choice through
 * LocaleUtil. initView wires the cancel and confirm buttons, fills the wheel from a two-entry
 * adapter, and then preselects the entry that matches the stored locale tag. The confirm button
 * turns the wheel index into a tag: 0 becomes "zh-CN" and 1 becomes "en-US". The adapter's list
 * order, the confirm mapping and the preselection must therefore stay aligned.
 */
package com.torderix.metro.mine.common.business.views

import android.os.Bundle
import android.widget.TextView
import com.bigkoo.pickerview.adapter.WheelAdapter
import com.bigkoo.pickerview.lib.WheelView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.language.LocaleUtil

class ChangeLanguageActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_language
    override fun getPageTitle(): String = "选择语言"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val currentItem = findViewById<WheelView>(R.id.wvLanguage).getCurrentItem()

            // Any index other than 0 or 1 applies no locale, and the page still closes.
            when (currentItem) {
                0 -> LocaleUtil.applyUserLocale(this, "zh-CN")
                1 -> LocaleUtil.applyUserLocale(this, "en-US")
                else -> {}
            }
            finish()
        }

        findViewById<WheelView>(R.id.wvLanguage).apply {
            setCyclic(false)
            adapter = object :
                WheelAdapter<String> {
                // A position in this list is the index that confirm reads, so adding a language
                // means extending this list, the confirm mapping and the preselection together.
                val list = arrayListOf("中文", "English（US）")
                override fun getItemsCount(): Int {
                    return list.size
                }

                override fun getItem(index: Int): String {
                    return list[index]
                }

                override fun indexOf(o: String): Int {
                    return list.indexOf(o)
                }
            }
        }

        // A stored tag that is neither "zh-CN" nor "en-US" leaves the wheel at whatever item it
        // already shows.
        val userLocale = LocaleUtil.getUserLocale(this)
        if (userLocale == "zh-CN") {
            findViewById<WheelView>(R.id.wvLanguage).currentItem = 0
        } else if (userLocale == "en-US") {
            findViewById<WheelView>(R.id.wvLanguage).currentItem = 1
        }
    }

}
