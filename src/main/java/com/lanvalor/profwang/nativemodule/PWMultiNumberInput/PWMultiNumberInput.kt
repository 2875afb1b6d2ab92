/*
 * Shows a horizontal row of EditText boxes inside the host web view and reports their combined
 * text through the module context's success callback. jsmethod_open must run first: it builds the
 * Config and the boxes, gives them ids 1 to count, and attaches listeners. jsmethod_get and
 * jsmethod_set then reach the boxes by those ids. Touch, focus gain and each user edit move focus
 * to the first empty box, and a user edit also sends a valueChange event. The shared
 * isSettingEvent flag keeps most writes made by jsmethod_set from sending that event.
 */
package com.lanvalor.profwang.nativemodule.PWMultiNumberInput

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWMultiNumberInput.data.Config
import com.lanvalor.shareLib.BaseViewUZModule
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

class PWMultiNumberInput(webView: UZWebView) : BaseViewUZModule(webView) {

    companion object {
        const val EVENT_TYPE_VALUE_CHANGE = "valueChange"
        const val EVENT_TYPE_ACTION_DONE = "actionDone"
    }

    private lateinit var mConfig: Config
    private lateinit var mContentView: LinearLayout
    /**
     * Set true while jsmethod_set writes the boxes so afterTextChanged skips them. It is cleared
     * just before the last box is written, so that final write still runs focusNextEmpty and sends
     * one valueChange; with count 4, only the write to box 4 does.
     */
    private var isSettingEvent:Boolean = false

    fun jsmethod_open(uzContext:UZModuleContext){
        super.setBaseConfig(uzContext)
        mConfig = Config(uzContext.get())
        mContentView = LinearLayout(getContext())
        mContentView.orientation = LinearLayout.HORIZONTAL
        mContentView.gravity = Gravity.CENTER
        for (i in 0 until mConfig.count) {
            val editText = LayoutInflater.from(getContext()).inflate(R.layout.pw_multi_input_edittext, null) as EditText
            editText.isSingleLine = true
            // Box i gets id i + 1, the id every other method uses to find it.
            editText.id = i + 1
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The 7dp gaps go only on inner sides, so neighbours sit 14dp apart and the outer
            // edges are flush; with count 1 both margins are 0.
            lp.setMargins(if (i == 0) 0 else UZCoreUtil.dipToPix(7),0,if(i == mConfig.count - 1) 0 else UZCoreUtil.dipToPix(7),0)
            // Equal weights split the row width evenly between the boxes.
            lp.weight = 1F
            mContentView.addView(editText,lp)
        }
        bindViewEvent(uzContext)
        val params = RelativeLayout.LayoutParams(w, h)
        params.leftMargin = x
        params.topMargin = y
        insertViewToCurWindow(mContentView, params, fixedOn, true)
        Util.callback(uzContext, "show", -1, -1)
    }

    fun jsmethod_get(uzContext: UZModuleContext) {
        // An empty type leaves the eventType key out, so get answers with only inputValue.
        callBackInput(uzContext,"")
    }
    fun jsmethod_set(uzContext: UZModuleContext){
        val value = uzContext.optString("value","")
        isSettingEvent = true
        for (i in 0 until mConfig.count){
            val focusId = i + 1
            if(focusId == mConfig.count){
                isSettingEvent = false
            }
            val editText = mContentView.findViewById(focusId) as EditText
            // Box n takes the nth character of value, and boxes past its end are cleared. With
            // count 4 and value "12", boxes 1 and 2 get '1' and '2' and boxes 3 and 4 become
            // empty; characters beyond count are ignored.
            if (focusId <= value.length){
                editText.setText(value[i].toString())
            }else{
                editText.setText("")
            }
        }
        val ret = JSONObject()
        ret.put("status",true)
        uzContext.success(ret,false)
    }

    private fun bindViewEvent(uzContext: UZModuleContext) {
        for (i in 0 until mConfig.count) {
            val editText = mContentView.findViewById(i + 1) as EditText
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Only edits made while the flag is false move focus and report the value.
                    if(!isSettingEvent){
                        focusNextEmpty()
                        callBackInput(uzContext,EVENT_TYPE_VALUE_CHANGE)
                    }
                }
            })
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val ret = JSONObject()
                    try {
                        ret.put("eventType", EVENT_TYPE_ACTION_DONE)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    uzContext.success(ret, false)
                }
                // Returning false leaves the done action to the default editor handling as well.
                false
            }
            // Delete pressed in an empty box other than box 1 moves focus back and clears the
            // previous box. That clear fires afterTextChanged, which then moves focus to the first
            // empty box. Returning false lets the key continue to the view.
            editText.setOnKeyListener { _, keyCode, event ->
                val inputText = editText.text
                if(inputText.isEmpty()){
                    if (event.action == KeyEvent.ACTION_DOWN){
                        when(keyCode){
                            KeyEvent.KEYCODE_DEL ->{
                                val focusId = editText.id
                                if (focusId > 1){
                                    val perEditText = mContentView.findViewById(focusId - 1) as EditText
                                    perEditText.requestFocus()
                                    perEditText.setText("")
                                }
                            }
                        }
                    }
                }
                false
            }
            editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus)focusNextEmpty()
            }
            editText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN){
                    // 聚焦第一个空内容的文本框
                    focusNextEmpty()
                    // 弹出键盘
                    val focusEditText = mContentView.findFocus() as EditText
                    Util.showSoftKeyBoard(getContext(), focusEditText)
                }
                // Returning true consumes the touch, so focus and the keyboard come only from
                // focusNextEmpty and showSoftKeyBoard.
                true
            }
            Util.showSoftKeyBoard(getContext(),editText)
        }
    }

    /**
     * Focuses the lowest-numbered empty box. If every box is filled, it focuses the last one
     * instead. With count 4 and boxes 1 and 2 filled, box 3 gets focus; with count 0 nothing
     * changes.
     */
    private fun focusNextEmpty(){
        for (i in 0 until mConfig.count){
            val focusId = i + 1
            val editText = mContentView.findViewById(focusId) as EditText
            if(editText.text.isEmpty()){
                editText.requestFocus()
                break
            }else if(i == mConfig.count - 1){
                editText.requestFocus()
                if(editText.text.isNotEmpty()){
                    editText.setSelection(1) // 把光标移到文字后面
                }
                break
            }
        }
    }

    /**
     * Joins the box texts in id order, and empty boxes add nothing, so boxes "1", "", "3" give
     * "13".
     */
    private fun callBackInput(uzContext:UZModuleContext,type:String){
        var inputValue = ""
        for(i in 0 until mConfig.count){
            val editText = mContentView.findViewById(i + 1) as EditText
            inputValue += editText.text
        }
        val ret = JSONObject()
        try {
            if (type.isNotEmpty())ret.put("eventType", type)
            ret.put("inputValue",inputValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        uzContext.success(ret, false)
    }

}
