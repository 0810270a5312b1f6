/*
 * Builds a tracking event id from a front id plus up to five levels of parameters. Each level has
 * a chainable setter that returns the same instance. getEventId joins the levels in order.
 * uploadType records whether the event joins the cumulative batch or goes out immediately, and it
 * defaults to cumulative.
 */
package com.torderix.metro.eventtracking.entity

class BwtTraceEvent(val frontEventId:String){
    var firstParams:BwtEventParams? = null // 保存一级参数，用于事件埋点
    var secondParams:BwtEventParams? = null // 保存二级参数，用于事件埋点
    var thirdParams:BwtEventParams? = null // 保存三级参数，用于事件埋点
    var fourthParams:BwtEventParams? = null // 保存四级参数，用于事件埋点
    var fifthParams:BwtEventParams? = null // 保存五级参数，用于事件埋点

    var uploadType:EventUploadType = EventUploadType.cumulative

    /**
     * 设置 一级参数
     * @param param
     * @return
     */
    fun setFirstParams(param:String?):BwtTraceEvent{
        // A null param is stored as an empty string, so the level still counts as set and still
        // adds its separator. For example, front id A with a null first level gives "A?".
        firstParams = BwtEventParams(param?:"")
        return this
    }

    /**
     * 设置 二级参数
     * @param param
     * @return
     */
    fun setSecondParams(param:String?):BwtTraceEvent{
        secondParams = BwtEventParams(param?:"")
        return this
    }

    /**
     * 设置 三级参数
     * @param param
     * @return
     */
    fun setThirdParams(param:String?):BwtTraceEvent{
        thirdParams = BwtEventParams(param?:"")
        return this
    }

    /**
     * 设置 四级参数
     * @param param
     * @return
     */
    fun setFourthParams(param:String?):BwtTraceEvent{
        fourthParams = BwtEventParams(param?:"")
        return this
    }

    /**
     * 设置 五级参数
     * @param param
     * @return
     */
    fun setFifthParams(param:String?):BwtTraceEvent{
        fifthParams = BwtEventParams(param?:"")
        return this
    }

    /**
     * Appends the levels in order and stops at the first one that is unset, so any later levels
     * are ignored. With front id A, first level x, second unset and third z, the result is A?x.
     */
    fun getEventId():String{
        val stringBuilder = StringBuilder(frontEventId)

        //拼装一级参数
        if (firstParams != null){
            // The first level is joined with ?, and each later one with ^, for example A?x^y^z.
            stringBuilder.append("?" + firstParams!!.param)
        }
        else{
            return stringBuilder.toString()
        }

        //拼装二级参数
        if (secondParams != null){
            stringBuilder.append("^" + secondParams!!.param)
        }
        else{
            return stringBuilder.toString()
        }

        //拼装三级参数
        if (thirdParams != null){
            stringBuilder.append("^" + thirdParams!!.param)
        }
        else{
            return stringBuilder.toString()
        }

        //拼装四级参数
        if (fourthParams != null){
            stringBuilder.append("^" + fourthParams!!.param)
        }
        else{
            return stringBuilder.toString()
        }

        //拼装五级参数
        if (fifthParams != null){
            stringBuilder.append("^" + fifthParams!!.param)
        }

        return stringBuilder.toString()
    }

    data class BwtEventParams(val param:String)
}
