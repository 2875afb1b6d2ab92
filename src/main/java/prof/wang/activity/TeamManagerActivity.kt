/*
 * Edits the current team, or creates a new one, and sends the result through PWHttpEngine.
 * onCreate reads the cached team and decides whether to create or edit and whether the fields are
 * editable. initView then fills the fields, and loadConstants fetches the industry and region
 * lists in the background. The industry and address pickers are bottom popups that write into the
 * industry, province and city fields, and save sends these with the name and introduction. After a
 * create the app switches to the new team and opens TeamOptSuccessActivity; after an edit it
 * refetches team info and posts ChangeTeamRefreshDataEvent.
 */
package prof.wang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import prof.wang.AppConfig
import prof.wang.account.PWAccountManager
import prof.wang.activity2.ToolbarActivity
import prof.wang.adapter.CityAdapter
import prof.wang.api.PWHttpEngine
import prof.wang.core.components.TeamInfoItem
import prof.wang.core.extra.maxCharSequenceFilter
import prof.wang.data.AddressData
import prof.wang.data.ContentReturnData
import prof.wang.data.CreateTeamData
import prof.wang.data.ListBtnData
import prof.wang.data.TeamData
import prof.wang.dialog.ConfirmPopup
import prof.wang.e.o.request.HttpEngine
import prof.wang.eventbus.ChangeTeamRefreshDataEvent
import prof.wang.issue2.PermissionChecker
import prof.wang.util.AsyncLambdaTask
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import java.util.Locale

/**
 * 团队管理：修改当前团队的名称、行业、地址与简介，移交管理员、解散团队（管理员）；
 * 当前为个人团队或带 create_or_upgrade = 3（从切换团队处创建）时，改为创建一个新团队。
 */
class TeamManagerActivity : ToolbarActivity(), View.OnClickListener {

    /**
     * Cached team, read once in onCreate; a null team counts as non-multiAccount, so the screen
     * creates.
     */
    private var team: TeamData? = null
    /** 创建新团队，而不是修改当前团队 */
    private var creating = false
    /**
     * True when creating, or when the user is admin of the current team or PermissionChecker
     * grants team permission; it controls the pickers, text input and the save menu.
     */
    private var canEdit = false

    /**
     * Filled by loadConstants and empty until then; the pickers refuse to open while their list is
     * empty.
     */
    private var industries: List<ListBtnData> = emptyList()
    private var provinces: List<AddressData> = emptyList()
    /**
     * Industry is kept as its id (idStr), province and city as display names; empty strings mean
     * unset and are still sent on save.
     */
    private var industry: String = ""
    private var province: String = ""
    private var city: String = ""

    private val nameItem by lazy { findViewById<TeamInfoItem>(R.id.pw_team_manager_name) }
    private val industryItem by lazy { findViewById<TeamInfoItem>(R.id.pw_team_manager_industry) }
    private val addressItem by lazy { findViewById<TeamInfoItem>(R.id.pw_team_manager_address) }
    private val instrEt by lazy { findViewById<EditText>(R.id.pw_team_manager_instr) }
    private val instrCountTv by lazy { findViewById<TextView>(R.id.pw_team_manager_instr_count) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_team_manager)
        team = PWAccountManager.getTeamDataFromCache()
        // Example: a multiAccount team opened without the extra gives creating = false; any other
        // type, a null team or extra 3 gives true.
        creating = intent.getIntExtra("create_or_upgrade", 0) == CREATE || team?.type != "multiAccount"
        val current = team
        // team is copied into a local val because a mutable property cannot be smart-cast to
        // non-null inside the condition.
        canEdit = creating || (current != null && (current.isAdmin || PermissionChecker.INSTANCE.hasTeamPermission(current.permissions)))
        setTitle(getString(if (creating) R.string.pw_team_create else R.string.pw_team_manage))
        initView()
        // Runs after initView because its callback calls showIndustry, which reads industryItem
        // and the industry id set there.
        loadConstants()
    }

    private fun initView() {
        val current = team
        if (!creating && current != null) {
            nameItem.setContent(current.name ?: "")
            industry = current.industry ?: ""
            province = current.province ?: ""
            city = current.city ?: ""
            // Existing values are loaded only when editing; a new team starts with empty fields.
            instrEt.setText(current.tags?.introduction ?: "")
        }
        nameItem.content.maxCharSequence = NAME_MAX
        maxCharSequenceFilter(instrEt, INTRODUCTION_MAX) { showIntroductionCount(it) }
        // Refreshes the counter after every change; for example, 12 characters shows 12 against
        // INTRODUCTION_MAX.
        instrEt.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) = showIntroductionCount(s?.length ?: 0)
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // setText ran before the watcher was attached, so the first count is shown by hand.
        showIntroductionCount(instrEt.text.length)
        if (!canEdit) {
            // Read-only users still see the values but cannot type; the pickers get no click
            // listener and no arrow.
            nameItem.content.keyListener = null
            instrEt.keyListener = null
        } else {
            industryItem.setOnClickListener(this)
            addressItem.setOnClickListener(this)
            industryItem.setGoBtnImage(R.drawable.core_ic_mine_goto)
            industryItem.setGoBtnVisibility(View.VISIBLE)
            addressItem.setGoBtnImage(R.drawable.core_ic_mine_goto)
            addressItem.setGoBtnVisibility(View.VISIBLE)
        }
        // 只有管理员能移交与解散已有的团队
        val ownerActions = if (!creating && current?.isAdmin == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pw_team_manager_transfer).apply {
            visibility = ownerActions
            setOnClickListener(this@TeamManagerActivity)
        }
        findViewById<View>(R.id.pw_team_manager_cancel).apply {
            visibility = ownerActions
            setOnClickListener(this@TeamManagerActivity)
        }
        showIndustry()
        showAddress()
    }

    private fun showIntroductionCount(count: Int) {
        instrCountTv.text = getString(R.string.pw_team_manager_instr_count, count, INTRODUCTION_MAX)
    }

    private fun showIndustry() {
        // Shows the industry's localized name once the list has loaded; before that, or for an id
        // not in the list, the raw id is shown.
        val name = industries.firstOrNull { it.idStr == industry }?.name ?: industry
        industryItem.setContent(name)
    }

    private fun showAddress() {
        // The same name for province and city is shown once; province A with city B shows "A B",
        // and an empty city trims down to the province alone.
        addressItem.setContent(if (province == city) province else "$province $city".trim())
    }

    /**
     * 行业与省市列表：先读缓存（账号数据 industry_info、address_info），没有时向服务端要一次并缓存
     */
    private fun loadConstants() {
        // Runs both cache-or-network lookups in the task's first lambda; the second stores both
        // lists and refreshes the industry label, while provinces is only read when the address
        // picker opens.
        AsyncLambdaTask<Pair<List<ListBtnData>, List<AddressData>>>({
            val industryJson = cachedConstant(KEY_INDUSTRY_CACHE, "industry")
            val addressJson = cachedConstant(KEY_ADDRESS_CACHE, "address")
            readIndustries(industryJson) to readAddresses(addressJson)
        }, { result ->
            industries = result.first
            provinces = result.second
            showIndustry()
        }, false).execute2()
    }

    private fun cachedConstant(cacheKey: String, constKey: String): String? {
        // The cached string goes through strEnDecodeXor with CACHE_KEY both when written and when
        // read back; an empty result counts as a miss.
        AppConfig.getDataFromAccountManager(this, cacheKey)?.let { Utils.strEnDecodeXor(it, CACHE_KEY) }
                ?.takeIf { it.isNotEmpty() }?.let { return it }
        // Blocks until the server answers; cachedConstant is called only from the first lambda of
        // loadConstants.
        val data = PWHttpEngine.INSTANCE.getUtilsConst(constKey).executeSync(ContentReturnData::class, null)
        // Takes the constKey field of the returned content as JSON text; if the content is not an
        // object or lacks the key, null is returned and nothing is cached.
        val value = (data.contentJsob as? JSONObject)?.opt(constKey)?.toString() ?: return null
        AppConfig.addDataToAccountManager(this, cacheKey, Utils.strEnDecodeXor(value, CACHE_KEY))
        return value
    }

    private fun readIndustries(json: String?): List<ListBtnData> {
        val industries = json?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return emptyList()
        // Any locale whose name contains zh, such as zh_CN or zh_TW, picks the zh_CN display name;
        // every other locale picks en_US.
        val chinese = Locale.getDefault().toString().contains("zh")
        return industries.keys().asSequence().map { id ->
            val names = industries.optJSONObject(id)?.optJSONObject("displayName")
            // Falls back to the id when the localized name is missing or empty, so each key gives
            // exactly one item, in the JSON object's key order.
            ListBtnData(names?.optString(if (chinese) "zh_CN" else "en_US")?.takeIf { it.isNotEmpty() } ?: id, id)
        }.toList()
    }

    private fun readAddresses(json: String?): List<AddressData> {
        // Unparsable JSON gives an empty list, which keeps the address picker closed; array
        // entries that are not objects are dropped.
        val array = json?.let { runCatching { JSONArray(it) }.getOrNull() } ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { AddressData.read(it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pw_team_manager_industry -> showIndustryPicker()
            R.id.pw_team_manager_address -> showAddressPicker()
            R.id.pw_team_manager_transfer -> startActivity(Intent(this, TeamSelectManagerActivity::class.java))
            R.id.pw_team_manager_cancel -> confirmCancel()
        }
    }

    /** 解散须先验证手机 */
    private fun confirmCancel() {
        // Anchored on the dissolve button itself.
        val popup = ConfirmPopup(this, findViewById(R.id.pw_team_manager_cancel))
        popup.setContent(getString(R.string.pw_team_cancel_tip))
        popup.setNegativeButton(getString(R.string.pw_team_cancel))
        popup.setPositiveButton(getString(R.string.pw_team_cancel_sure),
                ContextCompat.getColor(this, R.color.pw_personal_verification_code_error))
        popup.setOnButtonClickListener(object : ConfirmPopup.OnButtonClickListener {
            override fun onCancel() {}

            // Confirming does not dissolve the team here; it only opens
            // PersonalInfoVerificationActivity with fromType set to the team-cancel value.
            override fun onConfirm() {
                val intent = Intent(this@TeamManagerActivity, PersonalInfoVerificationActivity::class.java)
                intent.putExtra("fromType", PersonalInfoCodeVerificationActivity.FROM_TYPE_TEAM_CANCEL)
                startActivity(intent)
            }
        })
        popup.show()
    }

    private fun bottomPopup(layout: Int): Pair<PopupWindow, View> {
        val view = LayoutInflater.from(this).inflate(layout, null, false)
        // Full-screen and focusable; a tap on the inflated root view dismisses it, and the popup
        // is returned with that view so callers can set up its lists.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        view.setOnClickListener { popup.dismiss() }
        popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        return popup to view
    }

    private fun showIndustryPicker() {
        if (industries.isEmpty()) {
            // Shown while loadConstants has not delivered yet, or delivered no industries.
            DialogUtil.showToast(getString(R.string.pw_team_manager_const_loading))
            return
        }
        val (popup, view) = bottomPopup(R.layout.pw_pop_team_industry)
        view.findViewById<RecyclerView>(R.id.pw_industry_rv).apply {
            layoutManager = LinearLayoutManager(this@TeamManagerActivity)
            adapter = IndustryAdapter(industries) {
                // A null idStr clears the industry.
                industry = it.idStr ?: ""
                showIndustry()
                popup.dismiss()
            }
        }
    }

    /**
     * An inner class, so onBindViewHolder can read the activity's industry field to tick the
     * current choice.
     */
    private inner class IndustryAdapter(private val items: List<ListBtnData>,
                                        private val onSelect: (ListBtnData) -> Unit) :
            RecyclerView.Adapter<IndustryAdapter.Holder>() {

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameTv: TextView = itemView.findViewById(R.id.pw_industry_tv)
            val checkBox: CheckBox = itemView.findViewById(R.id.pw_industry_cb)
            val line: View = itemView.findViewById(R.id.pw_rv_industry_v)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_industry, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.nameTv.text = item.name
            holder.checkBox.isChecked = item.idStr == industry
            // Hides the divider under the last row only.
            holder.line.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { onSelect(item) }
        }
    }

    /** 省份在左，所选省份的城市在右 */
    private fun showAddressPicker() {
        if (provinces.isEmpty()) {
            DialogUtil.showToast(getString(R.string.pw_team_manager_const_loading))
            return
        }
        val (popup, view) = bottomPopup(R.layout.pw_pop_team_address)
        val selectTv = view.findViewById<TextView>(R.id.pw_address_select_tv)
        // Opens on the saved province if it is in the list, otherwise on the first one.
        var selectedProvince = provinces.firstOrNull { it.name == province } ?: provinces[0]
        val cityRv = view.findViewById<RecyclerView>(R.id.pw_address_city_rv)
        // The saved city is highlighted only while its own province is shown.
        val cityAdapter = CityAdapter(mutableListOf(), if (selectedProvince.name == province) city else null)
        cityAdapter.onSelectListener = object : CityAdapter.OnSelectListener {
            override fun onSelect(address: AddressData) {
                // The province is committed only when a city is picked, so browsing provinces and
                // dismissing leaves the saved address unchanged.
                province = selectedProvince.name
                city = address.name
                showAddress()
                popup.dismiss()
            }
        }
        cityRv.layoutManager = FlexboxLayoutManager(this)
        cityRv.adapter = cityAdapter
        val provinceRv = view.findViewById<RecyclerView>(R.id.pw_address_province_rv)
        provinceRv.layoutManager = LinearLayoutManager(this)
        // A local function that reassigns the captured selectedProvince, so the province adapter's
        // bind compares against the latest choice.
        fun selectProvince(item: AddressData) {
            selectedProvince = item
            selectTv.text = item.name
            cityAdapter.selectCity = if (item.name == province) city else null
            cityAdapter.refreshAdapter(item.cities, cityRv)
            // Rebinds every province row so that only the row identical to selectedProvince gets
            // the highlight colour.
            provinceRv.adapter?.notifyDataSetChanged()
        }
        provinceRv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = provinces.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_address_province, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = provinces[position]
                val nameTv = holder.itemView.findViewById<TextView>(R.id.pw_address_province_tv)
                nameTv.text = item.name
                nameTv.setTextColor(ContextCompat.getColor(this@TeamManagerActivity,
                        if (item === selectedProvince) R.color.pw_address_province_select else R.color.pw_list_title_color))
                holder.itemView.setOnClickListener { selectProvince(item) }
            }
        }
        // Fills the cities and the highlight for the starting province.
        selectProvince(selectedProvince)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Read-only users get no save item.
        if (canEdit) {
            menuInflater.inflate(R.menu.pw_menu_save, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.pw_menu_save) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val name = nameItem.content.text.toString().trim()
        // Only the name is required; province, city, industry and introduction may be empty.
        if (name.isEmpty()) {
            DialogUtil.showToast(getString(R.string.pw_team_manager_name_empty))
            return
        }
        val introduction = instrEt.text.toString().trim()
        val engine = PWHttpEngine.INSTANCE
        val request = if (creating) {
            // When creating, the mode is create for a multiAccount team and upgrade for any other
            // type.
            engine.addTeam(name, province, city, industry, introduction, if (team?.type == "multiAccount") "create" else "upgrade")
        } else {
            engine.modifyTeam(name, province, city, industry, introduction)
        }
        // Backing out of the dialog cancels the request registered under save.
        val dialog = DialogUtil.createDialogCancelByBack(this) { cancelRequest("save") }
        putRequest("save", request.executeAsync(object : HttpEngine.DataListener<CreateTeamData> {
            override fun onData(id: Int, data: CreateTeamData) {
                val teamId = data.id
                // A 200 code with no id is handled as a failure as well.
                if (data.code != 200 || teamId == null) {
                    dialog.dismissDialog()
                    DialogUtil.showToast(data.errorMsg)
                } else if (creating) {
                    // 新团队建好后切换过去
                    putRequest("switch", PWAccountManager.switchTeam(teamId) { success, message ->
                        dialog.dismissDialog()
                        // The dialog stays up during the team switch; on success the success
                        // screen opens and RESULT_OK is set before finishing.
                        if (success) {
                            startActivity(Intent(this@TeamManagerActivity, TeamOptSuccessActivity::class.java)
                                    .putExtra("title", TeamOptSuccessActivity.TYPE_CREATE))
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            DialogUtil.showToast(message)
                        }
                    })
                } else {
                    // Refetches team info before posting the refresh event; the second lambda does
                    // not look at the Boolean the fetch returns.
                    AsyncLambdaTask<Boolean>({ PWAccountManager.fetchTeamInfo() }, {
                        dialog.dismissDialog()
                        EventBus.getDefault().post(ChangeTeamRefreshDataEvent())
                        DialogUtil.showSuccessTip(getString(R.string.pw_team_manager_save_success))
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, false).execute2()
                }
            }
        }, CreateTeamData::class, -1))
    }

    private companion object {
        /** create_or_upgrade：从切换团队处新建团队 */
        const val CREATE = 3
        /**
         * Length limits for the name and for the introduction counter.
         */
        const val NAME_MAX = 40
        const val INTRODUCTION_MAX = 200
        const val KEY_INDUSTRY_CACHE = "industry_info"
        const val KEY_ADDRESS_CACHE = "address_info"
        /** 与 CacheManager 清除缓存时用的同一个 */
        const val CACHE_KEY = "ENCRYPTION_KEY_PLACEHOLDER"
    }
}
