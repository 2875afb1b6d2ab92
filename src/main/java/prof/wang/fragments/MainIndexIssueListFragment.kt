/*
 * Hosts the issue list screen, wiring its filter, order, search, create and "new issues" controls
 * to two view models that belong to the host activity, so their state outlives this fragment's
 * view. The view model feeds full lists through issueListLD and extra pages through nextPageData,
 * and IssueListBinder renders both. Filter or order changes, view-type toggles and taps on the
 * new-issue banner all reload the list and scroll to the top. EventBus events trigger a refresh or
 * a new-issue check. Options arrive as arguments from newInstanceWithOptions; newInstance sets
 * none.
 */
package prof.wang.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prof.wang.ResourceIds
import prof.wang.account.PWAccountManager
import prof.wang.activity.IssueCreateActivity
import prof.wang.activity.IssueSearchActivity
import prof.wang.activity.TeamManagerActivity
import prof.wang.adapter.IssueListAdapter
import prof.wang.core.components.CheckableTextView
import prof.wang.fragment.BaseFragment
import prof.wang.data.ControlScreen
import prof.wang.data.TeamData
import prof.wang.eventbus.IssueListRefreshEvent
import prof.wang.holders.ToggleHolder as IssueListNewEvent
import prof.wang.issue2.IssueOrderManager
import prof.wang.issue2.IssueScreenManager
import prof.wang.util.ViewUtils
import prof.wang.views.BottomRefreshHelper
import prof.wang.views.IssueListBinder
import prof.wang.viewmodel.IssueListViewModel as MainIndexIssueListViewModel
import prof.wang.viewmodel.IssueViewToggleViewModel as MainIssueViewModel

/**
 * MainActivity 之中的问题管理主界面核心fragment
 */
class MainIndexIssueListFragment : BaseFragment() {
    lateinit var viewModel: MainIndexIssueListViewModel
    lateinit var mainIssueViewModel: MainIssueViewModel
    lateinit var issueBinder: IssueListBinder

    private var issueScreenManager: IssueScreenManager? = null

    /**
     * 更新筛选视图
     */
    private fun initFilterView() {
        // Null when the fragment has no arguments (newInstance) or the key is absent;
        // IssueScreenManager takes the nullable value as is.
        val controlScreen: ControlScreen? = arguments?.getParcelable("param_control_screen")
        issueScreenManager = IssueScreenManager(activity!!, controlScreen)

        // Needs viewModel already assigned, so onViewCreated must fetch the view models before
        // calling initFilterView.
        viewModel.setIssueScreenManager(issueScreenManager!!)
        issueScreenManager?.applyIssueScreen(
            requireView().findViewById<View>(ResourceIds.pw_issue_screen_v),
            requireView().findViewById<CheckableTextView>(ResourceIds.pw_issue_list_type_tv)
        ) {
            viewModel.reloadList()
            issueBinder.scrollTop()
        }

        // Both managers attach to the same pw_issue_screen_v container, each with its own toggle
        // text view, and each change callback reloads the list and scrolls back to the top.
        val issueOrderManager = IssueOrderManager(activity!!, true)

        viewModel.setIssueOrderManager(issueOrderManager)
        issueOrderManager.applyFilterOrder(
            requireView().findViewById<View>(ResourceIds.pw_issue_screen_v),
            requireView().findViewById<CheckableTextView>(ResourceIds.pw_issue_list_view_type_tv)
        ) {
            viewModel.reloadList()
            issueBinder.scrollTop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pw_fragment_issue_list, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2006：创建问题页面的请求码
        if (requestCode == 2006 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity returns the same instances to every fragment of that activity,
        // so the list and toggle state survive view recreation.
        viewModel = ViewModelProviders.of(activity!!).get(MainIndexIssueListViewModel::class.java)
        mainIssueViewModel = ViewModelProviders.of(activity!!).get(MainIssueViewModel::class.java)
        initFilterView()

        (requireView().findViewById<CheckableTextView>(ResourceIds.pw_issue_list_type_tv).layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                // Converts 16dp to pixels for the current density, for example 48 px at density
                // 3.0.
                marginStart = ViewUtils.dp2px(context!!, 16f)
                // Assigning layoutParams back makes the view lay itself out again with the new
                // margin.
                requireView().findViewById<CheckableTextView>(ResourceIds.pw_issue_list_type_tv).layoutParams = this
            }

        // Hidden until newIssueFlagLD reports true.
        requireView().findViewById<TextView>(ResourceIds.pw_issue_list_new_flag_tv).visibility = View.GONE

        // The string resource holds markup, which Html.fromHtml renders as styled text.
        requireView().findViewById<TextView>(ResourceIds.pw_issue_list_new_flag_tv).text =
            Html.fromHtml(getString(R.string.pw_issue_list_new_message))

        requireView().findViewById<TextView>(ResourceIds.pw_issue_list_new_flag_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Hides the banner right away, then reloads from the first page so the new issues
                // appear at the top.
                requireView().findViewById<TextView>(ResourceIds.pw_issue_list_new_flag_tv).visibility = View.GONE
                viewModel.reloadList()
                issueBinder.scrollTop()
            }
        })

        issueBinder = IssueListBinder(this)
        issueBinder.initView(requireView().findViewById<FrameLayout>(ResourceIds.pw_issue_list_content_ll))

        issueBinder.setOnRefreshAction { viewModel.refreshAfterAction() }

        // Loading a page adds nothing directly; the page arrives through nextPageData and is
        // appended there.
        issueBinder.setOnLoadMoreListener(object : BottomRefreshHelper.EventListener {
            override fun onComplete() {
                viewModel.appendDataByPage()
            }
        })

        requireView().findViewById<LinearLayout>(ResourceIds.pw_include_search_click_bar_search_ll)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(activity!!, IssueSearchActivity::class.java))
                }
            })

        requireView().findViewById<TextView>(ResourceIds.pw_issue_list_create_issue_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val teamData: TeamData? = PWAccountManager.getTeamDataFromCache()

                    // A null team or any type other than "multiAccount" opens team management
                    // instead of issue creation.
                    if (teamData?.type == "multiAccount") {
                        // 如果是多公司的项目
                        val intent = Intent(activity!!, IssueCreateActivity::class.java)
                        intent.putExtra("type", viewModel.getIssueType())
                        // The result comes back in onActivityResult, which refreshes the list only
                        // when it returns RESULT_OK.
                        startActivityForResult(intent, 2006)

                    } else {
                        startActivity(Intent(activity!!, TeamManagerActivity::class.java))
                    }
                }
            })

        // Replaces the whole list shown by the binder, unlike nextPageData, which adds to it.
        viewModel.issueListLD.observe(viewLifecycleOwner, Observer {
            issueBinder.refreshData(it)
        })

        viewModel.newIssueFlagLD.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(ResourceIds.pw_issue_list_new_flag_tv).visibility =
                if (it) View.VISIBLE else View.GONE
        })

        viewModel.issueViewTypeLD.observe(viewLifecycleOwner, Observer {
            // The cast assumes the binder's adapter is an IssueListAdapter; any other type throws
            // ClassCastException.
            val adapter = issueBinder.adapter as IssueListAdapter
            adapter.setViewType(it)
        })

        viewModel.orderMethodLD.observe(viewLifecycleOwner, Observer {
            val adapter = issueBinder.adapter as IssueListAdapter
            adapter.setOrderType(it)
        })

        viewModel.nextPageData.observe(viewLifecycleOwner, Observer {
            issueBinder.appendData(it)
        })

        mainIssueViewModel.viewTypeLD.observe(viewLifecycleOwner, Observer {
            // 切换问题列表视图类型
            viewModel.issueViewTypeLD.value = it
            viewModel.reloadList()
            issueBinder.scrollTop()
        })

        viewModel.showCreateIssueLD.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(ResourceIds.pw_issue_list_create_issue_tv).visibility =
                    if (it) View.VISIBLE else View.GONE
        })

        viewModel.showSearchLD.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(ResourceIds.pw_include_search_click_bar_search_ll).visibility =
                    if (it) View.VISIBLE else View.GONE
        })

        // onViewCreated can run again on the same instance after its view is destroyed, so the
        // check keeps the fragment registered only once; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Receives null arguments when the fragment came from newInstance.
        viewModel.controlFragmentView(arguments)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IssueListNewEvent) {
        viewModel.getNewIssueNewEvent(event)
    }

    /** 详情里标记解决、忽略等之后，从服务端刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IssueListRefreshEvent) {
        viewModel.refreshList()
    }

    companion object {

        /**
         * 默认创建
         */
        fun newInstance(): MainIndexIssueListFragment {
            return MainIndexIssueListFragment()
        }

        /**
         * 带参数创建
         */
        fun newInstanceWithOptions(
            showSearch: Boolean,
            showCreateIssue: Boolean,
            control: ControlScreen
        ): MainIndexIssueListFragment {

            // Everything goes into the arguments Bundle, so the options survive when the system
            // recreates the fragment.
            val instance = MainIndexIssueListFragment()
            val bundle = Bundle()
            bundle.putBoolean("param_show_search", showSearch)
            bundle.putBoolean("param_show_create_issue", showCreateIssue)
            bundle.putParcelable("param_control_screen", control)
            bundle.putBoolean("param_is_index", false)
            instance.arguments = bundle
            return instance
        }
    }
}
