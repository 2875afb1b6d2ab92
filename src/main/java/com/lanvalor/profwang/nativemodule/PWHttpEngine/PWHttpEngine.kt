package com.lanvalor.profwang.nativemodule.PWHttpEngine

import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.RequestData
import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.RunnableParam
import com.lanvalor.profwang.nativemodule.PWHttpEngine.upload.MultiPartRunnable
import com.lanvalor.profwang.nativemodule.PWHttpEngine.upload.RequestRunnable
import com.lanvalor.profwang.nativemodule.PWHttpEngine.upload.StopRunnable
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService

import org.json.JSONObject

class PWHttpEngine(webView: UZWebView?) : UZModule(webView) {
    /**
     * At most five workers run at once; further submissions wait in the pool's queue.
     */
    private val mExecutors: ScheduledExecutorService = Executors.newScheduledThreadPool(5)
    private var mStopAbleFutures: HashMap<String, RunnableParam> = HashMap()

    companion object {
        const val DATA_TYPE_TEXT = "text"
        const val DATA_TYPE_JSON = "json"
        const val DATA_TYPE_MULTI_PART = "multipart"
        // A fixed prefix followed by the JVM's http.agent property.
        val USER_AGENT = "PW_Android;${System.getProperties().getProperty("http.agent")}"
    }

    fun jsmethod_request(uzModuleContext: UZModuleContext) {
        val requestData = RequestData(uzModuleContext.get())
        var worker: StopRunnable? = null
        // The multipart, json and text types create a worker; any other type submits nothing.
        when (requestData.dataType) {
            DATA_TYPE_MULTI_PART -> {
                worker = MultiPartRunnable(requestData, uzModuleContext)
                // Responses are forwarded to the script only when report is true.
                if (requestData.report) {
                    worker.responseListener = object : MultiPartRunnable.ResponseListener {
                        override fun onResponse(json: JSONObject) {
                            uzModuleContext.success(json, false)
                        }
                    }
                }
            }
            DATA_TYPE_JSON -> {
                worker = RequestRunnable(requestData, uzModuleContext)
            }
            DATA_TYPE_TEXT -> {
                worker = RequestRunnable(requestData, uzModuleContext)
            }
            else -> {
            }
        }

        // Keep the running worker by tag so it can be stopped later
        worker?.let {
            val future: Future<*> = mExecutors.submit(it)
            val tag = requestData.tag
            // Entries whose work has already finished are dropped before a new one is stored.
            mStopAbleFutures.values.removeAll { entry -> entry.future.isDone }
            // A later request with the same tag replaces the stored entry.
            mStopAbleFutures.put(tag, RunnableParam(it, future))
        }
    }

    fun jsmethod_stop(uzModuleContext: UZModuleContext) {
        val threadId = uzModuleContext.optString("tag")
        // An unknown tag gives null, and nothing is stopped.
        val runnableParam = mStopAbleFutures[threadId]
        runnableParam?.let {
            // The worker is signalled to stop before its future is cancelled with interruption.
            it.runnable?.stop()
        }
        runnableParam?.let {
            it.future?.cancel(true)
        }
    }

    fun jsmethod_stopAll(uzModuleContext: UZModuleContext) {
        // Each running worker is stopped as jsmethod_stop stops one; later requests still run.
        for (runnableParam in mStopAbleFutures.values) {
            runnableParam.runnable.stop()
            runnableParam.future.cancel(true)
        }
        mStopAbleFutures.clear()
    }
}
