/*
 * Shows a full-screen onboarding sequence of five guide images inside a parent fragment's
 * container. onCreateView inflates the binding, makes the status bar translucent over the image,
 * then init loads the first image and wires the clicks. Each tap on the image advances pos; a tap
 * on the last image, or on the skip text, calls close.
 */
package com.torderix.metro.homebusiness_v3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homebusiness_common.databinding.HomeGuideFragmentBinding
import com.torderix.metro.tools.StatusBarUtil

class GuideFragment : BaseFragment() {

    private var _binding: HomeGuideFragmentBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HomeGuideFragmentBinding.inflate(inflater, container, false)
        activity?.let { StatusBarUtil.setTranslucentForImageView(it, 0, null) }
        init()
        return binding.root
    }

    val list: MutableList<Int> = mutableListOf()
    var pos: Int = 0
    private fun init() {
        // Clearing and zeroing here make a recreated view start again at guide1 instead of
        // appending a second set of images.
        list.clear()
        pos = 0
        list.add(R.drawable.guide1)
        list.add(R.drawable.guide2)
        list.add(R.drawable.guide3)
        list.add(R.drawable.guide4)
        list.add(R.drawable.guide5)


        binding.iv.setImageResource(list[pos])

        binding.skipTv.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                close()
            }
        })


        binding.iv.setOnClickListener(object : SafeOnClickListener(100) {
            override fun onSafeClick(v: View?) {
                // With five images pos runs from 0 to 4; at pos 4 the tap closes instead of
                // advancing.
                if (pos < list.size - 1) {
                    pos++
                    binding.iv.setImageResource(list[pos])
                } else {
                    close()
                }

            }

        })
    }

    fun close() {
        // With no parent fragment the chain yields null, so nothing is removed.
        parentFragment?.let {
            it.childFragmentManager?.beginTransaction()
        }?.run {
            remove(
                this@GuideFragment
            )
        }?.run { commit() }

    }
}
