/*
 * The two upload modes a BwtTraceEvent can request.
 */
package com.torderix.metro.eventtracking.entity

enum class EventUploadType {
    cumulative,//累计上传，不立即上传，跟随数据库中其他埋点一同合并上传
    immediately//即时上传，与当前页面中其他未上传埋点一同上传，不参与后续跟随上传
}
