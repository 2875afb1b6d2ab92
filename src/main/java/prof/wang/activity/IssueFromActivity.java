package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.extra.EditTextUtilsKt;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.util.LibrarySearchHistory;
import prof.wang.views.LibrarySearchHistoryViewBinder;

public final class IssueFromActivity extends ToolbarActivity {
    private List<String> cacheDatas;
    private LibrarySearchHistoryViewBinder mHistoryBinder;
    private MenuItem finishBtn;
    private HashMap findViewCache;

    static {
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final List<String> getCacheDatas() {
        return this.cacheDatas;
    }

    public final void setCacheDatas(List<String> list) {
        this.cacheDatas = list;
    }

    public final LibrarySearchHistoryViewBinder getMHistoryBinder() {
        return this.mHistoryBinder;
    }

    /* Records the key in the history, newest first, keeping at most 10 entries. */
    private final void search(String key) {
        if (this.cacheDatas == null) {
            this.cacheDatas = new ArrayList<>();
        }
        List<String> list = this.cacheDatas;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!list.contains(key)) {
            List<String> list2 = this.cacheDatas;
            if (list2 != null) {
                list2.add(0, key);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        List<String> list3 = this.cacheDatas;
        if (list3 == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (list3.size() > 10) {
            list3 = this.cacheDatas;
            if (list3 != null) {
                list3.remove(10);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        LibrarySearchHistory librarySearchHistory = LibrarySearchHistory.INSTANCE;
        list3 = this.cacheDatas;
        if (list3 != null) {
            librarySearchHistory.setIssueFromHistory(list3);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    private final void initEvent() {
        ((EditText) findCachedView(ResourceIds.pw_issue_from_et)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 6 is the IME "done" action
                if (actionId == 6) {
                    save();
                    return true;
                }
                return false;
            }
        });
        ((EditText) findCachedView(ResourceIds.pw_issue_from_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton button = (ImageButton) findCachedView(ResourceIds.pw_select_manager_close_btn);
                if (editable == null || editable.length() == 0) {
                    button.setVisibility(View.GONE);
                    MenuItem item = finishBtn;
                    if (item != null) {
                        item.setEnabled(false);
                    }
                } else {
                    button.setVisibility(View.VISIBLE);
                    MenuItem item = finishBtn;
                    if (item != null) {
                        item.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        ((ImageButton) findCachedView(ResourceIds.pw_select_manager_close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText text = (EditText) findCachedView(ResourceIds.pw_issue_from_et);
                text.getText().clear();
            }
        });
    }

    private final void initView() {
        Function1<Integer, Unit> historyItemClick = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                List<String> list = IssueFromActivity.this.getCacheDatas();
                if (list == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String key = list.get(position.intValue());
                ((EditText) findCachedView(ResourceIds.pw_issue_from_et)).setText(key);
                EditText text = (EditText) findCachedView(ResourceIds.pw_issue_from_et);
                EditTextUtilsKt.selectEnd(text);
                Utils.Companion utils = Utils.Companion;
                IssueFromActivity activity = IssueFromActivity.this;
                utils.hideSoftKeyBoard(activity, (EditText) activity.findCachedView(ResourceIds.pw_issue_from_et));
                return Unit.INSTANCE;
            }
        };
        Function0<Unit> clearAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LibrarySearchHistory.INSTANCE.setIssueFromHistory(new ArrayList<String>());
                LibrarySearchHistoryViewBinder binder = IssueFromActivity.this.getMHistoryBinder();
                if (binder == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                binder.setData(new ArrayList());
                IssueFromActivity.this.setCacheDatas(new ArrayList<String>());
                return Unit.INSTANCE;
            }
        };
        Function1<Integer, Unit> historyItemRemoveListener = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                LibrarySearchHistoryViewBinder binder = IssueFromActivity.this.getMHistoryBinder();
                if (binder != null) {
                    BaseHeaderFooterAdapter adapter = binder.getAdapter();
                    if (adapter != null) {
                        List datas = adapter.getMDatas();
                        if (datas != null) {
                            datas.remove(position.intValue());
                        }
                    }
                }
                LibrarySearchHistoryViewBinder footerBinder = IssueFromActivity.this.getMHistoryBinder();
                if (footerBinder != null) {
                    BaseHeaderFooterAdapter footerAdapter = footerBinder.getAdapter();
                    if (footerAdapter != null && footerAdapter.getMUserFooter()) {
                        LibrarySearchHistoryViewBinder datasBinder = IssueFromActivity.this.getMHistoryBinder();
                        if (datasBinder != null) {
                            BaseHeaderFooterAdapter datasAdapter = datasBinder.getAdapter();
                            if (datasAdapter != null) {
                                List remaining = datasAdapter.getMDatas();
                                if (remaining != null && remaining.size() == 0) {
                                    LibrarySearchHistoryViewBinder clearBinder = IssueFromActivity.this.getMHistoryBinder();
                                    if (clearBinder != null) {
                                        BaseHeaderFooterAdapter clearAdapter = clearBinder.getAdapter();
                                        if (clearAdapter != null) {
                                            clearAdapter.setMUserFooter(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                LibrarySearchHistoryViewBinder notifyBinder = IssueFromActivity.this.getMHistoryBinder();
                if (notifyBinder != null) {
                    RecyclerView.Adapter notifyAdapter = notifyBinder.getAdapter();
                    if (notifyAdapter != null) {
                        notifyAdapter.notifyDataSetChanged();
                    }
                }
                LibrarySearchHistory librarySearchHistory = LibrarySearchHistory.INSTANCE;
                LibrarySearchHistoryViewBinder saveBinder = IssueFromActivity.this.getMHistoryBinder();
                BaseHeaderFooterAdapter saveAdapter;
                List savedDatas;
                if (saveBinder != null && (saveAdapter = saveBinder.getAdapter()) != null) {
                    savedDatas = saveAdapter.getMDatas();
                } else {
                    savedDatas = null;
                }
                if (savedDatas == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                librarySearchHistory.setIssueFromHistory(savedDatas);
                return Unit.INSTANCE;
            }
        };
        this.mHistoryBinder = new LibrarySearchHistoryViewBinder(-1, true, false, this, historyItemClick, clearAction, historyItemRemoveListener);
        LibrarySearchHistoryViewBinder binder = this.mHistoryBinder;
        if (binder == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        binder.setMUserFooter(false);
        LibrarySearchHistoryViewBinder historyBinder = this.mHistoryBinder;
        if (historyBinder == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        FrameLayout layout = (FrameLayout) findCachedView(ResourceIds.pw_issue_from_history_fl);
        historyBinder.initView(layout);
        List<String> list = this.cacheDatas;
        if (list != null) {
            LibrarySearchHistoryViewBinder dataBinder = this.mHistoryBinder;
            if (dataBinder == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            dataBinder.setData(list);
        }
        TextView view = (TextView) findCachedView(ResourceIds.pw_issue_from_history_tv);
        Collection collection = this.cacheDatas;
        view.setVisibility(collection == null || collection.isEmpty() ? View.GONE : View.VISIBLE);
        Utils.Companion utils = Utils.Companion;
        EditText text = (EditText) findCachedView(ResourceIds.pw_issue_from_et);
        utils.showSoftKeyBoard(this, text);
    }

    private final void save() {
        EditText text = (EditText) findCachedView(ResourceIds.pw_issue_from_et);
        String value = text.getText().toString();
        if (value.length() == 0) {
            DialogUtil.DialogHelper dialogUtil = DialogUtil.companion;
            String string = getString(R.string.pw_issue_from_empty_err);
            dialogUtil.showToast(string);
            return;
        }
        search(value);
        Intent intent = new Intent();
        intent.putExtra("result_from_value", value);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_issue_from);
        setTitle(getString(R.string.pw_issue_screen_from));
        this.cacheDatas = LibrarySearchHistory.INSTANCE.getIssueFromHistory();
        initView();
        initEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pw_menu_issue_from_confirm, menu);
        this.finishBtn = menu != null ? menu.findItem(R.id.pw_menu_issue_from_confirm) : null;
        MenuItem menuItem = this.finishBtn;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isConfirm = false;
        if (menuItem != null && menuItem.getItemId() == R.id.pw_menu_issue_from_confirm) {
            isConfirm = true;
        }
        if (isConfirm) {
            save();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
