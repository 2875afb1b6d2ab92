package prof.wang.fragment

import androidx.fragment.app.Fragment
import prof.wang.activity2.BaseActivity
import prof.wang.e.o.request.StateCallback as CancelableRequest
import java.util.UUID

open class BaseFragment : Fragment() {
    private var loaded = false

    private var requestMap: HashMap<String, CancelableRequest?>? = null

    companion object {}

    override fun onDestroy() {
        super.onDestroy()
        requestMap?.keys?.forEach {
            cancelRequest(it)
        }
    }

    /**
     * Hands the request to the host activity under this tag. Does nothing when the fragment is not
     * attached to a BaseActivity.
     */
    protected fun collectFinalCancelRequests(tag: String, request: CancelableRequest?){
        if(activity != null && activity is BaseActivity){
            (activity as BaseActivity).putRequest(tag, request)
        }
    }

    /**
     * The tag is the current time in milliseconds plus a random UUID, so two calls within one
     * millisecond get different tags.
     */
    protected fun collectFinalCancelRequests(request: CancelableRequest?) = collectFinalCancelRequests("${System.currentTimeMillis()}-${UUID.randomUUID()}", request)

    protected fun cancelRequest(tag: String){
        if(activity != null && activity is BaseActivity){
            (activity as BaseActivity).cancelRequest(tag)
        }
    }

    // called once, the first time the fragment becomes visible to the user
    open fun firstInit(){}

    // subclasses that cache their views clear them here
    open fun clearParams(){}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The loaded flag limits firstInit to one call per instance, however often visibility
        // toggles.
        if(isVisibleToUser && !loaded){
            loaded = true
            firstInit()
        }
    }
}
