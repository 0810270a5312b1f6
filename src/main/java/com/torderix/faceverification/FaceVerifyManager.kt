/*
 * Building the manager copies one license file and three model files from assets into the cache
 * directory on a thread pool. It then builds a VerifyDetector from the copied paths, so the
 * constructor blocks the calling thread until the copies are done. extract turns a Bitmap into a
 * feature string, compare scores two such strings, and release destroys the detector. Each of
 * these catches exceptions, and extract and compare return null instead. If the detector could not
 * be built, mVerifyDetector stays null and both return null.
 */
package com.torderix.faceverification

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.torderix.faceverification.utils.FileUtil
import com.torderix.metro.logger.Logger
import com.sensetime.ssidmobile.sdk.verify.VerifyDetector
import com.sensetime.ssidmobile.sdk.verify.model.config.ModelsConfig
import com.sensetime.ssidmobile.sdk.verify.model.config.VerifyConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

class FaceVerifyManager(context: Context) {
    private var mVerifyDetector: VerifyDetector? = null
    private var countDownLatch: CountDownLatch? = null

    init {
        initDetectors(context)
    }

    /**
     * Returns null when the detector was never built or when extraction throws.
     */
    fun extract(bitmap: Bitmap): String? {
        return try {
            mVerifyDetector?.extract(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when the detector was never built or when the comparison throws.
     */
    fun compare(feature1: String, feature2: String): Float? {
        return try {
            mVerifyDetector?.compare(feature1, feature2)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun release() {
        try {
            mVerifyDetector?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDetectors(context: Context) {
        val futureTasks = arrayOf(
            copyFutureTask(context,"SSID-3.0.lic"),
            copyFutureTask(context,"KM_Hunter_SmallFace_Gray_ppl_9.6.1_half_compression_v1_weak.model"),
            copyFutureTask(context,"KM_Aligner_occlusion_106_ppl_1.18.0_half_compression_v2_origin.model"),
            copyFutureTask(context,"KM_Feature_Mobilenetv2Pruned_BGR_Surveillance_4.19.0_half_compression_v2_origin.model")
        )

        // This must be set before the tasks are submitted. The tasks were created above, but each
        // one reads this field only when it runs, in its finally block.
        countDownLatch = CountDownLatch(futureTasks.size)
        val executorService = Executors.newCachedThreadPool()
        for (i in futureTasks.indices) {
            executorService.submit(futureTasks[i])
        }
        // Wait until every asset has been copied to the cache directory
        try {
            // An interrupt is swallowed and ends this wait early, but each get() below still
            // blocks until its own copy has finished.
            countDownLatch?.await()
        } catch (e: InterruptedException) {
        }
        try {
            VerifyDetector.enableLogcat(true)
            // The get() calls return the copied paths in array order: license, hunter model, align
            // model, feature model. A copy that threw surfaces here as an ExecutionException,
            // which is logged and leaves mVerifyDetector null.
            mVerifyDetector = VerifyDetector(
                context, VerifyConfig.Builder()
                    .withLicensePath(futureTasks[0].get())
                    .withModelsConfig(
                        ModelsConfig.Builder()
                            .withHunterModelPath(futureTasks[1].get())
                            .withAlignModelPath(futureTasks[2].get())
                            .withFeatureModelPath(futureTasks[3].get())
                            .build()
                    )
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, "initDetectors: "+e.message)
        }
        // All tasks have finished by this point, so shutdown only lets the pool's idle threads
        // end.
        executorService.shutdown()
    }

    private fun copyFutureTask(context:Context,name: String): FutureTask<String> {
        return FutureTask {
            try {
                // Each task returns the absolute path of the copied file, under the cache
                // directory's assets folder.
                val destAbsolutePath = FileUtil.copyAssetsToFile(context,name, context.cacheDir.absolutePath + "/assets/")
                Log.e("TAG", "destAbsolutePath:$destAbsolutePath")
                destAbsolutePath
            } finally {
                // Counting down in finally opens the latch even when a copy throws, so the wait
                // above cannot hang on a failed copy.
                countDownLatch?.countDown()
            }
        }
    }

    companion object {
        private const val TAG = "FaceVerifyManager"
    }

}
