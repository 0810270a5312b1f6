/*
 * Sets up the electric ticket entry in the ride code binding. It shows the frame, loads the module
 * item's icon URL into the frame's background with Glide, and sends clicks to the module item's
 * own click handling. A null binding leaves everything untouched.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.metro.ridecode.ui.helper.onModuleItemClick

class MRCElectricTicketHandlerImpl : MRCElectricTicketHandler {

    override fun initElectricCodeView(binding: RideFragmentMrcBinding?, module: ModuleItemV3) {
        binding?.apply {
            flElectricTicket.visibility = View.VISIBLE
            // When there is no icon, the frame keeps the background its layout already gives it.
            if (module.itemIcon != null) {
                setBackground(flElectricTicket, module.itemIcon)
            }
            flElectricTicket.setOnClickListener(object : SafeOnClickListener(800L) {
                override fun onSafeClick(view: View) {
                    module.onModuleItemClick(flElectricTicket.context)
                }
            })
        }
    }

    /**
     * A CustomTarget is used instead of an ImageView target so that the drawable becomes the
     * view's background. The bundled ticket image is both the placeholder and the error image, so
     * the frame shows it while loading and again after a failed load.
     */
    private fun setBackground(view: View, url: String) {
        Glide
            .with(view.context)
            .load(url)
            .dontAnimate()
            .placeholder(R.mipmap.ride_ic_electric_ticket)
            .error(R.mipmap.ride_ic_electric_ticket)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    if (placeholder != null) view.background = placeholder
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (errorDrawable != null) view.background = errorDrawable
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.background = resource
                }

                // Clearing the request keeps the last background instead of resetting it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

}
