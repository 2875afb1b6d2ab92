/*
 * Builds and runs HTTP requests over one shared OkHttp client and turns each response into a
 * BaseData subclass. Callers configure a RequestHelper with URL, method, params, post type and an
 * optional auth token. They then call executeSync, or executeAsync, which wraps the helper in a
 * RequestTask and enqueues it on a new instance of executorClass. Both paths reach sendRequest,
 * which encodes the params by post type, builds headers and body, runs the call blocking, and
 * wraps the bytes and status code in a ReturnResult. BaseDataGenericHelper converts that
 * ReturnResult and parse() fills it. Subclasses supply the auth token and the log-out reaction to
 * certain error codes.
 */
package prof.wang.e.o.request

import com.google.gson.Gson
import okhttp3.Call
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import prof.wang.core.base.data.BaseData
import prof.wang.core.base.data.BaseDataGenericHelper
import prof.wang.core.base.data.ReturnResult
import prof.wang.e.o.dns.DnsResolver
import prof.wang.base.log.BaseLog
import prof.wang.base.utils.BaseUtils
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import prof.wang.e.o.request.CancelableRequest as IAsyncExecutor
import prof.wang.e.o.request.Checker as NetworkHelper
import prof.wang.e.o.request.HttpMethod as RequestMethod
import prof.wang.e.o.request.PostBodyType as PostType
import prof.wang.e.o.request.StateCallback as CancelableRequest
import prof.wang.e.o.request.ValueHolder as AsyncEngine

/**
 * E is instantiated once per async request through its no-arg constructor; dns, when not empty,
 * routes host lookups through DnsResolver.
 */
abstract class HttpEngine<E : IAsyncExecutor>(
    val headerClientFlagKey: String,
    val headerClientFlagValue: String,
    val headerAuthTokenKey: String,
    private val userAgent: String,
    private val dns: String,
    networkHelper: NetworkHelper?,
    val executorClass: KClass<E>
) {

    /**
     * Built once at construction and shared by every request; it is created without a cookie jar,
     * and calling getOkHttpClient with one yields a separate client.
     */
    private val okHttpClient: OkHttpClient = getOkHttpClient()

    companion object {
        private val LOG_TAG = HttpEngine::class.java.simpleName
    }

    init {
        // Hands the checker, possibly null, to the shared SwitchHolder instance when the engine is
        // constructed.
        SwitchHolder.instance.setChecker(networkHelper)
    }

    // Orders keys lexicographically
    private val mComparator: Comparator<String> = NaturalOrderComparator

    fun getOkHttpClient(cookieJar: CookieJar? = null): OkHttpClient {
        // HTTP/1.1 is listed alongside HTTP/2 because OkHttp rejects a protocol list that lacks
        // HTTP/1.1.
        val protocols = ArrayList<Protocol>().apply {
            add(Protocol.HTTP_1_1)
            add(Protocol.HTTP_2)
        }
        return OkHttpClient.Builder().apply {
            protocols(protocols)
            // Connecting gives up after 10 s and each read after 30 s; no write or whole-call
            // timeout is set here.
            connectTimeout(10000, TimeUnit.MILLISECONDS)
            readTimeout(30000, TimeUnit.MILLISECONDS)
            if (dns.isNotEmpty())
                dns(DnsResolver(dns))
            cookieJar?.let {
                cookieJar(cookieJar)
            }
        }.build()
    }

    abstract fun logOut()

    abstract fun getToken(): String

    private fun <T : BaseData> sendRequest(
        url: String,
        method: RequestMethod,
        params: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        postType: PostType,
        encodeParams: Boolean,
        listener: ((Call) -> Unit)?,
        klass: KClass<T>
    ): T {
        var requestUrl = url
        var postBody = ""
        var postMediaType: MediaType? = null
        // A random id tags the request log line and the matching response and header log lines so
        // they can be paired.
        val requestId = UUID.randomUUID().toString()
        // Only the form-encoded and JSON post types fill postBody; for POST_URL_FORM_DATA it stays
        // empty and the media type stays null, since multipart parts are built later.
        when {
            postType == PostType.POST_URL_ENCODE_FORM_TYPE -> {
                postBody = BaseUtils.buildQuery(params, encodeParams)
                postMediaType =
                    "application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull()
            }
            postType == PostType.POST_JSON_TYPE -> {
                postBody = Gson().toJson(params)
                postMediaType =
                    "application/json; charset=utf-8".toMediaTypeOrNull()
            }
        }
        // GET, PATCH and DELETE carry params in the query string instead of a body. Example: url
        // "/p?x=1", JSON type, params {a=1}: postBody is non-empty, so "&" plus buildQuery(params)
        // is appended; the form-encoded type reuses the postBody already built. With
        // POST_URL_FORM_DATA postBody is empty, so nothing is appended.
        if ((method == RequestMethod.GET || method == RequestMethod.PATCH || method == RequestMethod.DELETE) && !params.isNullOrEmpty()
            && postBody.isNotEmpty()
        )
            requestUrl += (if (requestUrl.contains("?")) "&" else "?") + if (postType == PostType.POST_URL_ENCODE_FORM_TYPE) {
                postBody
            } else BaseUtils.buildQuery(params, encodeParams)
        // The auth token value is masked so it does not end up in the log
        BaseLog.debug(
            LOG_TAG,
            "\nrequestId:$requestId\nmethod: $method:$requestUrl,$postBody,${headParams?.mapValues { if (it.key == headerAuthTokenKey) "***" else it.value }}"
        )
        // Caller headers go first, then User-Agent and Accept-Language; add() keeps duplicate
        // names instead of replacing them.
        val headersBuilder = Headers.Builder().apply {
            headParams?.forEach { (key, value) ->
                add(key, value)
            }
            add("User-Agent", userAgent)
            val language = Locale.getDefault().toString()
            // Any default locale whose text contains "zh", such as zh_CN or zh_TW, maps to zh-CN;
            // every other locale maps to en-US.
            add("Accept-Language", if (language.contains("zh")) "zh-CN" else "en-US")
        }
        val builder = Request.Builder()
            .url(requestUrl)
            .headers(headersBuilder.build())
        when (method) {
            RequestMethod.GET -> builder.get()
            RequestMethod.POST -> {
                // Multipart form: each File value becomes a file part named after the file, and
                // every other value is sent as its string form; postBody is not used.
                if (postType == PostType.POST_URL_FORM_DATA) {
                    val multipartBuilder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                    params?.forEach {
                        when (it.value) {
                            is File -> {
                                val file = it.value as File
                                val fileMediaType = "application/java-archive".toMediaTypeOrNull()
                                val fileBody = file.asRequestBody(fileMediaType)
                                multipartBuilder.addFormDataPart(
                                    it.key, file.name, fileBody
                                )
                            }
                            else -> {
                                multipartBuilder.addFormDataPart(
                                    it.key,
                                    "${it.value}"
                                )
                            }
                        }
                    }
                    builder.post(multipartBuilder.build())
                } else {
                    builder.post(
                        postBody.toRequestBody(postMediaType)
                    )
                }
            }
            RequestMethod.DELETE -> {
                // DELETE and PATCH send an empty body because their params went into the URL
                // above; postMediaType may be null here.
                builder.delete("".toRequestBody(postMediaType))
            }
            RequestMethod.PUT -> {
                // PUT sends postBody, which is empty for POST_URL_FORM_DATA.
                builder.put(postBody.toRequestBody(postMediaType))
            }
            RequestMethod.PATCH -> {
                builder.patch("".toRequestBody(postMediaType))
            }
            RequestMethod.HEAD -> builder.head()
            // No request is built for any other method
            else -> throw NullPointerException()
        }
        var returnResult: ReturnResult? = null
        val request = builder.build()
        try {
            // The Call is handed to listener before execute() blocks, so another thread, such as
            // RequestTask's cancel path, can cancel it mid-flight.
            val call = okHttpClient.newCall(request)
            listener?.invoke(call)
            val response = call.execute()
            returnResult = when (method) {
                // HEAD responses have no body, so the result carries the text of
                // response.toString() together with the status code.
                RequestMethod.HEAD -> {
                    val headStringBuilder = StringBuilder()
                    headStringBuilder.append(response.toString())
                    val headBody: ByteArray = if (headStringBuilder.toString().isEmpty())
                        ByteArray(0)
                    else
                        headStringBuilder.toString().toByteArray()
                    ReturnResult(headBody, response.code)
                }
                else -> {
                    // bytes() reads the whole body into memory; a missing or empty body becomes an
                    // empty array.
                    val bodyBytes: ByteArray? = response.body?.bytes()
                    val returnBody: ByteArray = if (bodyBytes == null || bodyBytes.isEmpty())
                        ByteArray(0)
                    else bodyBytes
                    val returnResult = ReturnResult(returnBody, response.code)
                    bodyBytes?.let {
                        val message = String(bodyBytes)
                        if (message.isNotEmpty()) {
                            BaseLog.debug(
                                LOG_TAG, "\nrequestId:$requestId\nresponse:" +
                                        message
                            )
                        }
                        // For any status other than 200 the full response header multimap is
                        // logged as well.
                        if (response.code != 200) {
                            val stringBuilder =
                                StringBuilder("\nrequestId:$requestId\nHeader:")
                            for ((key, value1) in response.headers.toMultimap()) {
                                stringBuilder.append("$key:$value1\n")
                            }
                            BaseLog.debug(LOG_TAG, stringBuilder.toString())
                        }
                    }
                    response.body?.close()
                    returnResult
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Network failures, and cancellation of the Call, which OkHttp surfaces as an
            // IOException, become NET_CONNECT_ERROR. The NullPointerException thrown for an
            // unsupported method is raised before this try and still propagates.
            returnResult = ReturnResult.ReturnError.NET_CONNECT_ERROR.generate()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            returnResult = ReturnResult.ReturnError.NET_CONNECT_ERROR.generate()
        }
        // Converts the ReturnResult into an instance of klass; a null from create() throws,
        // otherwise parse() runs before the object is returned.
        return (BaseDataGenericHelper(
            returnResult ?: throw java.lang.NullPointerException(),
            klass
        ).create() ?: throw java.lang.NullPointerException()).apply {
            parse()
        }

    }

    private fun <T : BaseData> sendRequestWithAuth(
        url: String,
        method: RequestMethod,
        params: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        postType: PostType,
        encodeParams: Boolean,
        listener: ((Call) -> Unit)?,
        klass: KClass<T>
    ): T {
        // Delegates the request, then reacts only to the result's errorCode; the same data object
        // is returned in every branch.
        val data = sendRequest(url, method, params, headParams, postType, encodeParams, listener, klass)
        when (data.errorCode) {
            "needToDefine2", "needToDefine1" -> {
            }
            "home.auth.unauthorized", "Shrine.Token.WithoutInfoToken" -> {
                // These two error codes trigger the subclass's logOut().
                logOut()
            }
            else -> {
                ReturnResult.ReturnError.AUTH_ERROR.generate()
            }
        }
        return data
    }

    /**
     * Receives async results; id is the value passed to executeAsync, which lets one listener tell
     * several requests apart.
     */
    interface DataListener<in T> {
        fun onData(id: Int, data: T)
    }

    /**
     * Holds one request's settings, and each setter returns this for chaining. Nothing is reset
     * after execution, so executing again resends the same settings.
     */
    inner class RequestHelper : RequestExecutor {
        private var method: RequestMethod? = null
        private var params = HashMap<String, Any?>()
        /**
         * Every request carries the client flag header given to the engine's constructor.
         */
        private var headParams: HashMap<String, String> = HashMap<String, String>().apply {
            put(headerClientFlagKey, headerClientFlagValue)
        }
        private var url: String? = null
        private var encodeParams = true
        private var postType: PostType = PostType.POST_JSON_TYPE
        /**
         * When true, executeSync takes the sendRequestWithAuth path; only withClientFlag sets it.
         */
        private var requestCancel = false

        // Sends the request with the auth token header and handles auth errors
        fun withClientFlag(): RequestHelper {
            setRequestCancel(true)
            // getToken() is read once here, so a token that changes later is not picked up by this
            // helper.
            headParams.put(headerAuthTokenKey, getToken())
            return this
        }

        private fun setRequestCancel(requestCancel: Boolean) {
            this.requestCancel = requestCancel
        }

        fun setUrl(url: String): RequestHelper {
            this.url = url
            return this
        }

        fun setParams(params: HashMap<String, Any?>): RequestHelper {
            // Copies the entries into a LinkedHashMap without null values, so later changes to the
            // caller's map are ignored and insertion order is kept for the query and body.
            this.params = params.filterTo(LinkedHashMap<String, Any?>()) { it.value != null }
            return this
        }

        fun setPostType(postType: PostType): RequestHelper {
            this.postType = postType
            return this
        }

        fun setMethod(method: RequestMethod): RequestHelper {
            this.method = method
            return this
        }

        /**
         * Calls the first constructor that takes no parameters, or yields null when there is none.
         */
        private fun <T : Any> KClass<T>.findNoArgItem() =
            this.constructors.firstOrNull { it.parameters.isEmpty() }?.call()

        override fun <T : BaseData> executeSync(
            klass: KClass<T>,
            listener: ((Call) -> Unit)?
        ): T {
            // With no network no request is made; the NETWORK_NOT_AVAILABLE result is converted
            // the same way sendRequest converts responses.
            if (BaseUtils.isNetworkAvailable()) {
                // url and method must be set before executing, otherwise a NullPointerException is
                // thrown.
                val requestUrl = this.url ?: throw java.lang.NullPointerException()
                val requestMethod = this.method ?: throw java.lang.NullPointerException()
                return when {
                    requestCancel -> sendRequestWithAuth(
                        requestUrl,
                        requestMethod,
                        params,
                        headParams,
                        postType,
                        encodeParams,
                        listener,
                        klass
                    )
                    else -> sendRequest(
                        requestUrl,
                        requestMethod,
                        params,
                        headParams,
                        postType,
                        encodeParams,
                        listener,
                        klass
                    )
                }
            } else {
                return (BaseDataGenericHelper(
                    ReturnResult.ReturnError.NETWORK_NOT_AVAILABLE.generate(),
                    klass
                ).create() ?: throw java.lang.NullPointerException()).apply {
                    parse()
                }
            }
        }

        override fun <T : BaseData> executeAsync(
            listener: DataListener<T>,
            klass: KClass<T>,
            id: Int
        ): CancelableRequest {
            // A new executor is created on each call. If E has no no-arg constructor it is null
            // and nothing is enqueued, yet the task is still returned.
            val executor = executorClass.findNoArgItem()
            val task = RequestTask(this, listener, id, executor, klass)
            executor?.enqueue(task)
            return task;
        }

    }

    /**
     * Bridges RequestHelper to the async executor: getValue runs the blocking request, setValue
     * delivers the result and onFinished cancels the request.
     */
    inner class RequestTask<T : BaseData>(
        private val requestHelper: RequestHelper,
        private val listener: DataListener<T>,
        private val apiId: Int,
        private val asyncExecutor: IAsyncExecutor?,
        private val baseDataClass: KClass<T>
    ) : AsyncEngine<T>, CancelableRequest {

        /**
         * cancelled is written by the cancelling thread and read by the thread running getValue;
         * caller is written from getValue and read when cancelling.
         */
        @Volatile
        private var cancelled = false
        @Volatile
        private var caller: Call? = null

        override fun getValue(): T {
            // Captures the Call as soon as it is created so onFinished can cancel it.
            var data = requestHelper.executeSync(baseDataClass) { call ->
                caller = call
            }
            // A cancellation arriving during or after the request replaces whatever came back with
            // a REQUEST_CANCELED result.
            if (cancelled) {
                data = (BaseDataGenericHelper(
                    ReturnResult.ReturnError.REQUEST_CANCELED.generate(),
                    baseDataClass
                ).create()
                    ?: throw java.lang.NullPointerException()).apply {
                    parse()
                }

            }
            return data
        }

        override fun setValue(result: T) {
            // Results with these three error codes are dropped without notifying the listener; on
            // the auth path the first two have already triggered logOut.
            when (result.errorCode) {
                "home.auth.unauthorized", "Shrine.Token.WithoutInfoToken", "needToDefine1" -> {
                }
                else -> {
                    listener.onData(apiId, result)
                }
            }
        }

        override fun onStart() {
            onFinished(false)
        }

        /**
         * Marks the task cancelled and cancels the in-flight Call if one exists; with
         * mayInterruptIfRunning the executor is cancelled as well.
         */
        override fun onFinished(mayInterruptIfRunning: Boolean) {
            cancelled = true
            if (mayInterruptIfRunning) {
                caller?.cancel()
                asyncExecutor?.cancel()
            } else {
                caller?.cancel()
            }
        }

    }

}
