/*
 * Collects a free-text suggestion and submits it to the server. onCreate loads the layout, sets up
 * the shared edit field with an emoji filter and a 2000-character limit, and starts with the
 * submit button disabled. initEvent then wires the field so that its length feeds a counter label
 * and its emptiness toggles the button. A click hands the text to addFeedBack, which shows a
 * loading dialog over an asynchronous request. A 200 reply leads to a success dialog that closes
 * the screen, and any other reply to a failure dialog that leaves it open.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import prof.wang.ResourceIds;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.core.components.CommonEditText;
import prof.wang.dialog.LoadDialog;
import prof.wang.e.o.request.HttpEngine;

public final class MineSuggestActivity extends ToolbarActivity {
    /**
     * Lazily created map from view id to the view found for it. findCachedView fills it and
     * nothing clears it, so each id goes through findViewById only once while its view is
     * non-null.
     */
    private HashMap findViewCache;

    public MineSuggestActivity() {
        super();
    }

    private final void addFeedBack(String text) {
        final LoadDialog loadDialog = new LoadDialog(this);
        loadDialog.showLoadDialog();
        // The request is registered through addRequest from ToolbarActivity, and the reply is
        // parsed as SimpleReturnData, which is why onData can cast it.
        addRequest(PWHttpEngine.INSTANCE.addSuggestAndFeedBack(text).executeAsync(new HttpEngine.DataListener<BaseData>() {
            @Override
            public void onData(int code, BaseData data) {
                // Success depends only on the code inside the parsed body, and the listener's own
                // code argument is not consulted. So a body code of 500, for example, shows the
                // failure dialog.
                if (((SimpleReturnData) data).getCode() == 200) {
                    String message = MineSuggestActivity.this.getString(com.wangjiao.prof.wang.R.string.pw_suggest_submit_success);
                    // Closes the screen once the success message is done
                    final class FinishAction extends Lambda implements Function0 {
                        FinishAction() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            MineSuggestActivity.this.finish();
                        }
                    }
                    // finish is handed to the dialog as a callback instead of being called here,
                    // so the screen stays up while the success message shows.
                    loadDialog.showSuccessDialog(message, new FinishAction());
                } else {
                    String message = MineSuggestActivity.this.getString(com.wangjiao.prof.wang.R.string.pw_suggest_submit_fail);
                    // The shared no-op callback keeps the screen open with the typed text still in
                    // the field.
                    loadDialog.showFailDialog(message, NoOpAction.instance);
                }
            }
        }, Reflection.getOrCreateKotlinClass(SimpleReturnData.class), -1));
    }

    /**
     * Runs after onCreate has disabled the button, so the text watcher below is what first enables
     * it.
     */
    private final void initEvent() {
        ((CommonEditText) findCachedView(ResourceIds.pw_suggest_et)).setOnCurrentLengthListener(new CommonEditText.OnCurrentLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                TextView charNumberView = (TextView) MineSuggestActivity.this.findCachedView(ResourceIds.pw_suggest_char_number);
                charNumberView.setText(MineSuggestActivity.this.getString(com.wangjiao.prof.wang.R.string.pw_suggest_num_value,
                        Integer.valueOf(length)));
            }
        });
        ((CommonEditText) findCachedView(ResourceIds.pw_suggest_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Button submitButton = (Button) MineSuggestActivity.this.findCachedView(ResourceIds.pw_suggest_submit_btn);
                // The button is enabled exactly when the field holds at least one character, and a
                // null or empty Editable disables it. For example, deleting the last letter greys
                // the button out again.
                submitButton.setEnabled(!(editable == null || editable.length() == 0));
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        ((Button) findCachedView(ResourceIds.pw_suggest_submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatEditText editText = (CommonEditText) MineSuggestActivity.this.findCachedView(ResourceIds.pw_suggest_et);
                // This is a second guard besides the disabled button, so addFeedBack is never
                // called with an empty string.
                if (String.valueOf(editText.getText()).length() == 0) {
                    return;
                }
                AppCompatEditText feedbackText = (CommonEditText) MineSuggestActivity.this.findCachedView(ResourceIds.pw_suggest_et);
                MineSuggestActivity.this.addFeedBack(String.valueOf(feedbackText.getText()));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wangjiao.prof.wang.R.layout.pw_activity_suggest);
        setTitle(getString(com.wangjiao.prof.wang.R.string.pw_mine_item_suggestion));
        ((CommonEditText) findCachedView(ResourceIds.pw_suggest_et)).setTextType(5);
        ((CommonEditText) findCachedView(ResourceIds.pw_suggest_et)).setFilterEmoji(true);
        ((CommonEditText) findCachedView(ResourceIds.pw_suggest_et)).setMaxCharSequence(2000);
        Button submitButton = (Button) findCachedView(ResourceIds.pw_suggest_submit_btn);
        submitButton.setEnabled(false);
        initEvent();
    }

    /**
     * Caches views by boxed id. A null result is stored too, but because get then returns null,
     * the lookup is simply retried on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }
}
