/*
 * Queries the face-verification status for the current card id and reports it to a caller-supplied
 * callback as one of three states.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import com.torderix.metro.facesdk.FaceSDKModule
import com.torderix.metro.facesdk.api.FaceApi
import com.torderix.metro.facesdk.api.entity.FaceQueryInfo
import com.torderix.metro.mvvm.BaseViewModel

class FaceVerifyViewModel:BaseViewModel()  {
     /**
      * The hook runs from the subscription's success or error callback. A failed query, a null
      * result, or any biz_status other than 1 or 2 all map to DEFAULT.
      */
     fun checkFaceVerification(hook: (FaceStatus)-> Unit){
         FaceApi.faceQuery(FaceSDKModule.CARD_ID)
             .subscribe({
                val faceQuery =  it.result as FaceQueryInfo?
                 val faceStatus = when(faceQuery?.biz_status){
                     "0"-> FaceStatus.DEFAULT
                     "1"->FaceStatus.SUCCESS
                     "2"->FaceStatus.DISABLED
                     else -> FaceStatus.DEFAULT
                 }
                 hook.invoke(faceStatus)
             },{
                 hook.invoke(FaceStatus.DEFAULT)
             })
     }


    enum class FaceStatus{
        DEFAULT,SUCCESS,DISABLED
    }
}
