/*
 * Runs a search screen whose whole content is one frame layout, with a search field and a cancel
 * label inflated into the toolbar. A search starts either from the keyboard's search action or
 * from tapping a history entry, and each one goes through the view model, which is scoped to this
 * activity. The activity observes three LiveData streams from that model. History strings feed a
 * footer list binder, and two item lists are each drawn by a fresh list view placed in the same
 * frame layout. Every observer is attached before bindData hands the launch intent to the view
 * model, and the field's hint is then chosen from the resulting type.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.EditTextUtilsKt;
import prof.wang.utils.Utils;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.viewmodel.LibrarySearchViewModel;
import prof.wang.views.FooterListBinder;
import prof.wang.views.HandBookListView;
import prof.wang.views.LibraryHandBookListBinder;

/**
 * 文库 -> 搜索窗口
 */
public final class LibrarySearchActivity extends ToolbarActivity {
    /**
     * Lazily created map from a view id to the view found for it; only findCachedView reads or
     * writes it.
     */
    private HashMap findViewCache;
    private FrameLayout frameLayout;
    public LibrarySearchViewModel viewModel;

    static {
        new Companion(null);
    }

    @Override
    public View findCachedView(int i) {
        // The lookup checks the cache first, and on a miss it calls findViewById and stores the
        // result. A null result is stored too, but get then returns null, so the lookup simply
        // runs again on the next call.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public final FrameLayout getFrameLayout() {
        return this.frameLayout;
    }

    public final LibrarySearchViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int hintRes;
        super.onCreate(bundle);
        // This layout is the only content view, and every list below is attached into it.
        this.frameLayout = new FrameLayout(this);
        FrameLayout frameLayout2 = this.frameLayout;
        if (frameLayout2 != null) {
            setContentView(frameLayout2);
        } else {
            throw new NullPointerException();
        }
        // Each of the three action bar calls throws NullPointerException when the activity has no
        // support action bar.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            throw new NullPointerException();
        }
        androidx.appcompat.app.ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeButtonEnabled(false);
        } else {
            throw new NullPointerException();
        }
        androidx.appcompat.app.ActionBar actionBar3 = getSupportActionBar();
        if (actionBar3 != null) {
            actionBar3.setDisplayShowTitleEnabled(false);
        } else {
            throw new NullPointerException();
        }
        // The search bar is inflated without a parent and then added to the toolbar with -1,
        // MATCH_PARENT, as both width and height.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pw_actionbar_view_library_search, null);
        getToolbar().addView(inflate, -1, -1);
        // ViewModelProviders scopes the model to this activity, so it outlives configuration
        // changes and the lambdas below reach the same instance through getViewModel.
        ViewModel model = ViewModelProviders.of(this).get(LibrarySearchViewModel.class);
        this.viewModel = (LibrarySearchViewModel) model;
        View findViewById = inflate.findViewById(R.id.pw_library_search_ce);
        final EditText editText = (EditText) findViewById;
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning true consumes that
                // action, while every other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LibrarySearchActivity.this.getViewModel().search(editText.getText().toString());
                    Utils.Companion.hideSoftKeyBoard(LibrarySearchActivity.this, editText);
                    return true;
                }
                return false;
            }
        });
        // Clicking a history entry searches it again and puts it into the search field
        Function1<Integer, Unit> onHistoryItemClick = index -> {
            String history = getViewModel().getHistoryItemData(index);
            getViewModel().search(history);
            editText.setText(history);
            // The cursor moves past the text just set, and the keyboard is hidden just as it is
            // after a typed search.
            EditTextUtilsKt.selectEnd(editText);
            Utils.Companion.hideSoftKeyBoard(this, editText);
            return Unit.INSTANCE;
        };
        Function0<Unit> onClearHistory = () -> {
            getViewModel().clearHistoryData();
            return Unit.INSTANCE;
        };
        // This removes the one history entry at the given index, while onClearHistory wipes them
        // all.
        Function1<Integer, Unit> onDeleteHistoryItem = index -> {
            getViewModel().clearHistoryItemData(index);
            return Unit.INSTANCE;
        };
        // The binder takes the three history callbacks in the order item click, clear all, delete
        // one, and initView below attaches its list to the frame layout.
        FooterListBinder footerListBinder = new FooterListBinder(this, onHistoryItemClick, onClearHistory, onDeleteHistoryItem);
        footerListBinder.setMUserFooter(false);
        FrameLayout frameLayout3 = this.frameLayout;
        if (frameLayout3 != null) {
            footerListBinder.initView(frameLayout3);
            LibrarySearchViewModel librarySearchViewModel = this.viewModel;
            // Each emission of cached history strings is pushed into the footer binder through
            // SearchResultObserver. The cancel label is then looked up through the view cache and
            // simply closes the screen.
            librarySearchViewModel.getCacheDatasLD().observe(this, new SearchResultObserver(footerListBinder));
            ((TextView) findCachedView(ResourceIds.pw_library_search_cancel_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LibrarySearchActivity.this.finish();
                }
            });
            // A single renderer instance is shared by both result lists to fill their empty views.
            final Function1 emptyViewRenderer = EmptyViewRenderer.emptyViewRenderer;
            LibrarySearchViewModel librarySearchViewModel2 = this.viewModel;
            librarySearchViewModel2.getDocListLD().observe(this, new Observer<List<LibraryHandBookItemData>>() {
                @Override
                public final void onChanged(List<LibraryHandBookItemData> list) {
                    // A new list view is built on every emission. initView runs before setData so
                    // that the view is already inside the frame layout when the data arrives.
                    HandBookListView handBookListView = new HandBookListView(LibrarySearchActivity.this, emptyViewRenderer);
                    FrameLayout frameLayout = LibrarySearchActivity.this.getFrameLayout();
                    if (frameLayout != null) {
                        handBookListView.initView(frameLayout);
                        handBookListView.setData(list);
                        return;
                    }
                    throw new NullPointerException();
                }
            });
            LibrarySearchViewModel librarySearchViewModel3 = this.viewModel;
            librarySearchViewModel3.getHandBookListLD().observe(this, new Observer<List<LibraryHandBookItemData>>() {
                @Override
                public final void onChanged(List<LibraryHandBookItemData> list) {
                    // Hand book results follow the same pattern, with the header switched off
                    // before initView.
                    LibraryHandBookListBinder libraryHandBookListBinder = new LibraryHandBookListBinder(LibrarySearchActivity.this, emptyViewRenderer);
                    libraryHandBookListBinder.setWithHeader(false);
                    FrameLayout frameLayout = LibrarySearchActivity.this.getFrameLayout();
                    if (frameLayout != null) {
                        libraryHandBookListBinder.initView(frameLayout);
                        libraryHandBookListBinder.setData(list);
                        return;
                    }
                    throw new NullPointerException();
                }
            });
            LibrarySearchViewModel librarySearchViewModel4 = this.viewModel;
            Intent intent = getIntent();
            // The launch intent reaches the view model only after all observers are attached, and
            // getType below is read only after this call.
            librarySearchViewModel4.bindData(intent);
            LibrarySearchViewModel librarySearchViewModel5 = this.viewModel;
            // The search hint depends on the library type
            String type = librarySearchViewModel5.getType();
            // The hash check narrows the case and equals then confirms it. For example, 99640 is
            // the hash of "doc": 100*31*31 + 111*31 + 99. Any other type leaves the hint unset,
            // even one whose hash collides, and a null type throws NullPointerException here.
            int hashCode = type.hashCode();
            if (hashCode != 99640) {
                if (hashCode == 1780696 && type.equals("handbook")) {
                    hintRes = R.string.pw_library_search_hand_book;
                    editText.setHint(getString(hintRes));
                }
            } else if (type.equals("doc")) {
                hintRes = R.string.pw_library_search_doc_hint;
                editText.setHint(getString(hintRes));
            }
            // The keyboard opens straight away, so the user can type without first tapping the
            // field.
            Utils.Companion.showSoftKeyBoard(this, editText);
        } else {
            throw new NullPointerException();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
