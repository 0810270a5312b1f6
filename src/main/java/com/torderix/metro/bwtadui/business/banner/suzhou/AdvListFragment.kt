/*
 * Shows a banner for one ad space named in the arguments under INTENT_KEY. After the view is
 * created, a coroutine fetches that space's ads and passes them to singleBanner. The binding
 * exists only between onCreateView and onDestroyView, so each access is a safe call.
 */
package com.torderix.metro.bwtadui.business.banner.suzhou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.data.toAdInfos
import com.torderix.metro.bwtadui.databinding.RideFragmentAdvListBinding
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.tools.DensityUtil
import kotlinx.coroutines.launch

class AdvListFragment : BaseFragment() {

    companion object {
        const val INTENT_KEY = "advName"
    }

    private var binding: RideFragmentAdvListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RideFragmentAdvListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initData()
    }

    private fun initArguments() {
        // A missing key becomes an empty string and a missing bundle gives null; listAdv returns
        // early on both.
        listAdv(arguments?.getString(INTENT_KEY, ""))
    }

    private fun initData() {
        binding?.singleBanner?.apply {
            // The banner observes the view's lifecycle rather than the fragment's, so it follows
            // view teardown.
            setIsLifeCycle(true)
            viewLifecycleOwner.lifecycle.addObserver(this)
        }
    }

    /**
     * 刷新广告视图
     */
    private fun refreshAdView(advList: List<AdvertInfo>?): Boolean {
        // Returns true for any non-empty list, even when the binding is already gone and nothing
        // is drawn.
        return if (!advList.isNullOrEmpty()) {
            binding?.singleBanner?.let {
                it.setAdData(
                    advList,
                    it.measuredWidth,
                    DensityUtil.dp2px(context, 100f)
                )
            }
            true
        } else {
            false
        }
    }

    /**
     * 获取广告数据
     */
    private fun listAdv(adName: String?) {
        if (adName.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            try {
                AdModelManager.getAdvertInfo(
                    arrayOf(adName), false
                )(this)?.let { response ->
                    response.takeIf { it.isNotNullOrEmpty() }?.let {
                        // Only the first response entry is used, matching the single requested
                        // name; a null entry yields null and refreshAdView returns false.
                        refreshAdView(response[0]?.toAdInfos())
                    }
                }
            } catch (e: Exception) {
                // A failed fetch or conversion is printed and the banner is not updated.
                e.printStackTrace()
            }
        }
    }
}
