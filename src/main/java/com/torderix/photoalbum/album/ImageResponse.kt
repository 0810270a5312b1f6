/*
 * Pairs the image list with the album list delivered together.
 */
package com.torderix.photoalbum.album

import com.torderix.photoalbum.bean.AlbumBean
import com.torderix.photoalbum.bean.ImageBean

data class ImageResponse(val imageBeans: List<ImageBean>, val albumBeans: List<AlbumBean>)
