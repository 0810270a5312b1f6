/*
 * Loads images and albums on Dispatchers.IO through AlbumHelper and publishes each result as one
 * ImageResponse on a shared flow.
 */
package com.torderix.photoalbum.album

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.photoalbum.util.AlbumHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PicViewModel : BaseViewModel() {
    /**
     * Without replay, a result emitted while nothing collects is lost.
     */
    private val _imageResponseFlow = MutableSharedFlow<ImageResponse>()
    val imageResponseFlow: MutableSharedFlow<ImageResponse> = _imageResponseFlow

    fun getImage(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val helper = AlbumHelper.newInstance(context)
            helper.getImages { imageBeans, albumBeans ->
                launch  {
                    // The callback cannot suspend, so emit runs in a new child coroutine of the IO
                    // job.
                    _imageResponseFlow.emit(ImageResponse(imageBeans, albumBeans))
                    AlbumHelper.onDestroy()
                }
            }
        }
    }
}
