package prof.wang.core.base.net

import prof.wang.core.base.data.BaseData
import prof.wang.e.o.request.HttpEngine
import prof.wang.e.o.request.RequestExecutor
import prof.wang.e.o.request.StateCallback

/**
 * 异步发出请求，结果按 T 解析后在主线程交给 callback；返回的句柄可用来取消
 */
inline fun <reified T : BaseData> RequestExecutor.executeAsync(crossinline callback: (T) -> Unit): StateCallback =
        executeAsync(object : HttpEngine.DataListener<T> {
            override fun onData(id: Int, data: T) {
                callback(data)
            }
        }, T::class, -1)
