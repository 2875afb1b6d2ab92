/*
 * Runs the issue search screen: a search field and cancel label sit in the toolbar, and the list
 * area below shows either the saved search history or paged issue results. While the field is
 * empty or gains focus, searchHistory shows the history list. A search from the keyboard or from a
 * history entry goes through search(), which saves the key, makes new filter managers and a new
 * list binder, and loads the first page through getDatas. Reaching the bottom of the list calls
 * appendDataByPage with the currentSeq cursor. Both loaders run in the background and read the
 * three filter managers and searchValue, and both move currentSeq forward.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prof.wang.ResourceIds;
import prof.wang.adapter.IssueListAdapter;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.components.CheckableTextView;
import prof.wang.dialog.LoadDialog;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueOrderType;
import prof.wang.data.IssueSourceItemData;
import prof.wang.data.IssueViewType;
import prof.wang.issue.IssueManager;
import prof.wang.issue2.IssueFilterRangeManager;
import prof.wang.issue2.IssueOrderManager;
import prof.wang.issue2.IssueScreenManager;
import prof.wang.util.AsyncLambdaTask;
import prof.wang.util.LibrarySearchHistory;
import prof.wang.views.BaseRecycleViewListBinder;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.IssueSearchHistoryBinder;
import prof.wang.views.IssueSearchListBinder;

public final class IssueSearchActivity extends ToolbarActivity {
	/**
	 * In-memory search history, newest key at index 0. It is created lazily by search() and
	 * replaced from storage each time searchHistory runs.
	 */
	private List<String> cacheDatas;
	/**
	 * Paging cursor: the actSeq or seq of the last loaded issue, depending on the sort order. It
	 * is written from the background loaders and read when the bottom of the list is reached.
	 */
	private long currentSeq;

	public EditText editText;
	/**
	 * Binder of the current result list. Each search replaces it, and initFilterView does nothing
	 * while it is null.
	 */
	private IssueSearchListBinder issueSearchListBinder;
	private IssueFilterRangeManager issueFilterRangeManager;
	private IssueOrderManager issueOrderManager;
	private IssueScreenManager issueScreenManager;

	public TextView textView;

	private IssueSearchHistoryBinder searchBinder;
	/**
	 * Key of the current search. The background queries read it when they run, so it must be set
	 * before getDatas starts.
	 */
	private String searchValue;

	/**
	 * Maps view ids to views already looked up through findCachedView.
	 */
	private HashMap viewCache5;

	static {
		// Creates an empty Companion once when the class loads and keeps no reference to it.
		new Companion(null);
	}

	/**
	 * Loads the page after cursor actSeq with the current filters and hands it to binder through
	 * ResultForwarder. The current search value is passed as well.
	 */
	private final void appendDataByPage(final long actSeq, final BaseRecycleViewListBinder<IssueItemData> binder) {
		AsyncLambdaTask<List<IssueItemData>> requester = new AsyncLambdaTask<List<IssueItemData>>(new Function0<List<IssueItemData>>() {
			@Override
			public List<IssueItemData> invoke() {
				// Every manager must exist before a page loads. initFilterView creates them, and
				// if one is missing this background task throws instead of returning a list.
				IssueScreenManager screenManager = issueScreenManager;
				if (screenManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				IssueManager manager = IssueManager.INSTANCE;
				IssueScreenManager groupManager = issueScreenManager;
				if (groupManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				String issueType = groupManager.getIssueType();
				IssueFilterRangeManager rangeManager = issueFilterRangeManager;
				if (rangeManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				IssueViewType viewType = rangeManager.getFilterRange();
				IssueOrderManager orderManager = issueOrderManager;
				if (orderManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				IssueOrderType orderType = orderManager.getOrderMethod();
				IssueScreenManager statusManager = issueScreenManager;
				if (statusManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				// 1024 marks only the last flag as left at its default
				List<IssueItemData> datas = manager.getIssueDatasByPageFromDB(actSeq, issueType, viewType, orderType, statusManager.getIssueLevel(), screenManager.getOrigin(), screenManager.getAlertHubName(), screenManager.getSource(), screenManager.getAssignAccountID(), searchValue, false);
				// On an empty page the cursor keeps its old value, so a later bottom reach asks
				// for the same page again.
				if (datas.size() > 0) {
					IssueItemData last = (IssueItemData) CollectionsKt.last(datas);
					// Cursor column follows the sort. Under UPDATE_TIME a last item with actSeq
					// 500 makes the next request start after 500; under any other order its seq is
					// used instead.
					setCurrentSeq(orderType == IssueOrderType.UPDATE_TIME ? last.getActSeq() : last.getSeq());
				}
				return datas;
			}
		}, new ResultForwarder(binder), false, 4, null);
		// The task is started first and then tracked with addRequest under no key, so the
		// back-cancel action in getDatas does not reach it.
		requester.execute2();
		addRequest(requester);
	}

	private final void getDatas(final boolean isSearch, final BaseRecycleViewListBinder<IssueItemData> binder) {
		// Pressing back on the loading dialog runs this action, which cancels the request stored
		// under "searchIssue", the key this method registers its own task with below.
		Function0<Unit> action = new Function0<Unit>() {

			void searchIssue() {
				cancelRequest("searchIssue");
			}

			@Override
			public Unit invoke() {
				searchIssue();
				return Unit.INSTANCE;
			}
		};

		final LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack(this, action);
		AsyncLambdaTask<List<IssueItemData>> requester = new AsyncLambdaTask<List<IssueItemData>>(new Function0<List<IssueItemData>>() {
			@Override
			public List<IssueItemData> invoke() {
				// Before querying, the task calls persistLastFetchMarker and loads every issue
				// source with -1, -1. The sources are attached to the page after it is fetched.
				IssueManager.INSTANCE.persistLastFetchMarker();
				List<IssueSourceItemData> issueSourceDatas = IssueManager.INSTANCE.getIssueSourceDatas(-1, -1);
				IssueScreenManager screenManager = issueScreenManager;
				if (screenManager == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				IssueManager manager = IssueManager.INSTANCE;
				String group = screenManager.getIssueType();
				IssueFilterRangeManager viewType = issueFilterRangeManager;
				if (viewType == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				IssueViewType viewType2 = viewType.getFilterRange();
				IssueOrderManager orderType = issueOrderManager;
				if (orderType == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				// 1024 marks only the last flag as left at its default
				List<IssueItemData> datas = manager.getIssueDatasByPageFromDB(-1L, group, viewType2, orderType.getOrderMethod(), screenManager.getIssueLevel(), screenManager.getOrigin(), screenManager.getAlertHubName(), screenManager.getSource(), screenManager.getAssignAccountID(), searchValue, false);
				BaseHeaderFooterAdapter baseHeaderFooterAdapter = binder.getAdapter();
				if (!(baseHeaderFooterAdapter instanceof IssueListAdapter)) {
					baseHeaderFooterAdapter = null;
				}
				IssueListAdapter adapter = (IssueListAdapter) baseHeaderFooterAdapter;
				// The order and view type are copied into the adapter before the data arrives, so
				// the rows draw with the filters used for this query. Adapters that are not
				// IssueListAdapter are skipped.
				if (adapter != null) {
					IssueOrderManager mIssueOrderManager = issueOrderManager;
					if (mIssueOrderManager == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					adapter.setOrderType(mIssueOrderManager.getOrderMethod());
				}
				if (adapter != null) {
					IssueFilterRangeManager issueFilterRangeManager2 = issueFilterRangeManager;
					if (issueFilterRangeManager2 == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					adapter.setViewType(issueFilterRangeManager2.getFilterRange());
				}
				IssueManager.INSTANCE.attachSources(datas, issueSourceDatas);
				if (datas.size() > 0) {
					// Like appendDataByPage, this takes the paging cursor from the column the order
					// sorts by: actSeq for update time, seq otherwise.
					IssueItemData last = (IssueItemData) CollectionsKt.last(datas);
					setCurrentSeq(orderType.getOrderMethod() == IssueOrderType.UPDATE_TIME ? last.getActSeq() : last.getSeq());
				}
				return datas;
			}
		}, new Function1<List<IssueItemData>, Unit>() {
			@Override
			public Unit invoke(List<IssueItemData> list) {
				// The dialog is dismissed even when the task returns null. A null list leaves the
				// binder's current rows in place.
				loadDialog.dismissDialog(false);
				if (list != null) {
					if (isSearch) {
						binder.setData(list);
						// The filter bar, hidden by searchHistory, appears again only when a new
						// search finds at least one issue. Reloads from the filter toggles or an
						// activity result leave its visibility as it is.
						if (!list.isEmpty()) {
							ConstraintLayout filterLayout = (ConstraintLayout) findCachedView(ResourceIds.issue_filter_cl);
							Intrinsics.checkNotNullExpressionValue(filterLayout, "issue_filter_cl");
							filterLayout.setVisibility(0);
						}
					} else {
						binder.setData(list);
					}
				}
				return Unit.INSTANCE;
			}
		}, false, 4, null);
		requester.execute2();
		// Stored under "searchIssue" so that the dialog's back action can cancel this task by
		// name.
		putRequest("searchIssue", requester);
	}

	private final void search(String key) {
		// An empty key does nothing: the history stays shown and nothing is saved or queried.
		if ((key.length() == 0 ? 1 : 0) != 0) {
			return;
		}
		if (editText == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editText");
			throw null;
		}
		// The focus listener reacts only to gaining focus, so clearing focus here does not bring
		// the history list back.
		editText.clearFocus();
		if (editText == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editText");
			throw null;
		}
		Utils.Companion.hideSoftKeyBoard(this, editText);
		if (cacheDatas == null) {
			cacheDatas = new ArrayList();
		}
		List<String> list = cacheDatas;
		if (list == null) {
			Intrinsics.throwNpe();
			throw null;
		} else if (!list.contains(key)) {
			List<String> list2 = cacheDatas;
			if (list2 == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			list2.add(0, key);
		}
		List<String> history = cacheDatas;
		if (history == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		// The whole list is written back to storage after each search.
		LibrarySearchHistory.INSTANCE.setIssueSearchHistory(history);
		// Order matters. Existing managers are refreshed first, then searchIssue builds the new
		// list binder that initFilterView needs, and searchValue and the new managers must both
		// exist before getDatas starts its query.
		initScreenValue();
		searchIssue();
		searchValue = key;
		initFilterView();
		if (issueSearchListBinder == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		getDatas(true, issueSearchListBinder);
	}

	/**
	 * Switches the list area back to the history. It hides the filter bar (GONE), empties the
	 * container, reloads the history from storage and binds it with callbacks for clearing and for
	 * picking an entry.
	 */
	private final void searchHistory() {
		ConstraintLayout filterLayout = (ConstraintLayout) findCachedView(ResourceIds.issue_filter_cl);
		Intrinsics.checkNotNullExpressionValue(filterLayout, "issue_filter_cl");
		filterLayout.setVisibility(8);
		((FrameLayout) findCachedView(ResourceIds.listContainerFl)).removeAllViews();
		cacheDatas = LibrarySearchHistory.INSTANCE.getIssueSearchHistory();
		searchBinder = new IssueSearchHistoryBinder(this, new Function0<Unit>() {

			// Clears the shared history list in place, saves the empty list, and redraws the
			// history binder from that same list.
			public void clearCache() {
				List<String> datas = getCacheDatas();
				if (datas != null) {
					datas.clear();
				}
				List<String> clearedDatas = getCacheDatas();
				if (clearedDatas == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				LibrarySearchHistory.INSTANCE.setIssueSearchHistory(clearedDatas);
				BaseRecycleViewListBinder historyBinder = getSearchBinder();
				if (historyBinder != null) {
					List<String> shownDatas = getCacheDatas();
					if (shownDatas == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					historyBinder.setData(shownDatas);
				}
			}

			@Override
			public Unit invoke() {
				clearCache();
				return Unit.INSTANCE;
			}
		}, new Function1<String, Unit>() {

			// Puts the chosen key in the field with the cursor at its end, then runs the normal
			// search. The text is not empty, so the text watcher does not switch back to the
			// history.
			public void search(String key) {
				Intrinsics.checkNotNullParameter(key, "value");
				getEditText().setText(key);
				getEditText().setSelection(key.length());
				IssueSearchActivity.this.search(key);
			}

			@Override
			public Unit invoke(String value) {
				search(value);
				return Unit.INSTANCE;
			}
		});
		BaseRecycleViewListBinder footerBinder = searchBinder;
		if (footerBinder != null) {
			footerBinder.setMUserFooter(false);
		}

		BaseRecycleViewListBinder headerBinder = searchBinder;
		if (headerBinder != null) {
			headerBinder.setMUserHeader(false);
		}

		IssueSearchHistoryBinder historyBinder = searchBinder;
		if (historyBinder != null) {
			FrameLayout listContainer = (FrameLayout) findCachedView(ResourceIds.listContainerFl);
			Intrinsics.checkNotNullExpressionValue(listContainer, "listContainerFl");
			historyBinder.initView(listContainer);
		}

		BaseRecycleViewListBinder dataBinder = searchBinder;
		if (dataBinder != null) {
			// Storage may return null, and an empty list is bound in that case. cacheDatas stays
			// null until search() creates it.
			List datas = cacheDatas;
			if (datas == null) {
				datas = new ArrayList();
			}

			dataBinder.setData(datas);
		}

	}

	/**
	 * Each call builds three fresh managers bound to the shared screen view, each with its own
	 * toggle: list type, order and mine range. Choosing any of them reloads the first page into
	 * the current binder and scrolls back to the top.
	 */
	private final void initFilterView() {
		if (issueSearchListBinder == null) {
			return;
		}

		IssueScreenManager screenManager = new IssueScreenManager(this, false);
		issueScreenManager = screenManager;
		if (screenManager != null) {
			View view = findCachedView(ResourceIds.pw_issue_screen_v);
			Intrinsics.checkNotNullExpressionValue(view, "pw_issue_screen_v");
			CheckableTextView textView = (CheckableTextView) findCachedView(ResourceIds.pw_issue_list_type_tv);
			Intrinsics.checkNotNullExpressionValue(textView, "pw_issue_list_type_tv");
			screenManager.applyIssueScreen(view, textView, new Function0<Unit>() {

				void listTypeClickAction() {
					IssueSearchListBinder binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					// Passes false as isSearch, so a filter change replaces the rows but leaves
					// the filter bar as it is.
					getDatas(false, binder);

					binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					binder.scrollToTop();
				}

				@Override
				public Unit invoke() {
					listTypeClickAction();
					return Unit.INSTANCE;
				}
			});
		}

		IssueOrderManager orderManager = new IssueOrderManager(this, false);
		this.issueOrderManager = orderManager;
		if (orderManager != null) {
			View view = findCachedView(ResourceIds.pw_issue_screen_v);
			Intrinsics.checkNotNullExpressionValue(view, "pw_issue_screen_v");
			CheckableTextView textView = (CheckableTextView) findCachedView(ResourceIds.pw_issue_list_view_type_tv);
			Intrinsics.checkNotNullExpressionValue(textView, "pw_issue_list_view_type_tv");
			orderManager.applyFilterOrder(view, textView, new Function0<Unit>() {

				void viewTypeClickAction() {
					IssueSearchListBinder binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					getDatas(false, binder);

					binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					binder.scrollToTop();
				}

				@Override
				public Unit invoke() {
					viewTypeClickAction();
					return Unit.INSTANCE;
				}
			});
		}

		IssueFilterRangeManager rangeManager = new IssueFilterRangeManager(this, false);
		this.issueFilterRangeManager = rangeManager;
		if (rangeManager != null) {
			View view = findCachedView(ResourceIds.pw_issue_screen_v);
			Intrinsics.checkNotNullExpressionValue(view, "pw_issue_screen_v");
			CheckableTextView textView = (CheckableTextView) findCachedView(ResourceIds.pw_issue_mine_type_tv);
			Intrinsics.checkNotNullExpressionValue(textView, "pw_issue_mine_type_tv");
			rangeManager.applyFilterRange(view, textView, new Function0<Unit>() {

				void mineTypeClickAction() {
					IssueSearchListBinder binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					getDatas(false, binder);

					binder = getIssueSearchListBinder();

					if (binder == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					binder.scrollToTop();
				}

				@Override
				public Unit invoke() {
					mineTypeClickAction();
					return Unit.INSTANCE;
				}
			});
		}
	}

	/**
	 * Replaces the result list: it empties the container, attaches a new IssueSearchListBinder,
	 * and hooks its bottom-reached event to appendDataByPage.
	 */
	private final void searchIssue() {
		((FrameLayout) findCachedView(ResourceIds.listContainerFl)).removeAllViews();
		issueSearchListBinder = new IssueSearchListBinder(this);
		IssueSearchListBinder listBinder = issueSearchListBinder;

		if (listBinder == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		FrameLayout listContainerFl = (FrameLayout) findCachedView(ResourceIds.listContainerFl);

		Intrinsics.checkNotNullExpressionValue(listContainerFl, "listContainerFl");
		listBinder.initView(listContainerFl);

		BaseRecycleViewListBinder pagedBinder = issueSearchListBinder;

		if (pagedBinder == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		pagedBinder.setItemClickListener(new BottomRefreshHelper.EventListener() {

			@Override
			public void onComplete() {
				IssueSearchActivity activity = IssueSearchActivity.this;
				// Reads currentSeq when the event fires, so the value set by the latest completed
				// load is used.
				long currentSeq = activity.getCurrentSeq();
				IssueSearchListBinder listBinder = IssueSearchActivity.this.getIssueSearchListBinder();
				if (listBinder == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				activity.appendDataByPage(currentSeq, listBinder);
			}
		});
	}

	/**
	 * Calls refreshVariable on each manager left by the previous search. On the first search all
	 * three are still null and are skipped.
	 */
	private final void initScreenValue() {
		IssueOrderManager orderManager = this.issueOrderManager;
		if (orderManager != null) {
			orderManager.refreshVariable();
		}

		IssueFilterRangeManager rangeManager = this.issueFilterRangeManager;
		if (rangeManager != null) {
			rangeManager.refreshVariable();
		}

		IssueScreenManager screenManager = this.issueScreenManager;
		if (screenManager != null) {
			screenManager.refreshVariable();
		}

	}

	public final void setCurrentSeq(long currentSeq) {
		this.currentSeq = currentSeq;
	}

	@Override
	public View findCachedView(int id) {
		if (viewCache5 == null) {
			viewCache5 = new HashMap();
		}

		View view = (View) viewCache5.get(id);
		if (view == null) {
			view = findViewById(id);
			viewCache5.put(id, view);
		}

		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the first page when request 2006 returns RESULT_OK (-1). A list binder must
		// already exist, so a search must have run first.
		if (requestCode == 2006 && resultCode == -1) {
			if (issueSearchListBinder == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			getDatas(false, issueSearchListBinder);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_issue_search);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar == null) {
			Intrinsics.throwNpe();
			throw null;
		} else {
			supportActionBar.setDisplayHomeAsUpEnabled(false);
			supportActionBar = getSupportActionBar();
			if (supportActionBar == null) {
				Intrinsics.throwNpe();
				throw null;
			} else {
				supportActionBar.setHomeButtonEnabled(false);
				supportActionBar = getSupportActionBar();
				if (supportActionBar == null) {
					Intrinsics.throwNpe();
					throw null;
				} else {
					supportActionBar.setDisplayShowTitleEnabled(false);
					View view = findCachedView(ResourceIds.pw_screen_split0_v);
					Intrinsics.checkNotNullExpressionValue(view, "pw_screen_split0_v");
					// Shows the split view and the mine-range toggle; 0 is View.VISIBLE.
					view.setVisibility(0);
					CheckableTextView textView = (CheckableTextView) findCachedView(ResourceIds.pw_issue_mine_type_tv);
					Intrinsics.checkNotNullExpressionValue(textView, "pw_issue_mine_type_tv");
					textView.setVisibility(0);
					view = LayoutInflater.from(this).inflate(R.layout.pw_actionbar_view_library_search, null);
					// Both -1 values are MATCH_PARENT, so the inflated search bar fills the
					// toolbar.
					getToolbar().addView(view, -1, -1);
					View searchChild = view.findViewById(R.id.pw_library_search_ce);

					Intrinsics.checkNotNullExpressionValue(searchChild, "searchView.findViewById(R.id.pw_library_search_ce)");
					this.editText = (EditText) searchChild;
					searchChild = view.findViewById(R.id.pw_library_search_cancel_tv);
					Intrinsics.checkNotNullExpressionValue(searchChild, "searchView.findViewById(…library_search_cancel_tv)");
					this.textView = (TextView) searchChild;
					EditText input = this.editText;
					if (input == null) {
						Intrinsics.throwUninitializedPropertyAccessException("editText");
						throw null;
					} else {
						input.requestFocus();
						input = this.editText;
						if (input == null) {
							Intrinsics.throwUninitializedPropertyAccessException("editText");
							throw null;
						} else {
							input.setHint((CharSequence) this.getString(R.string.pw_issue_search_hint));
							TextView cancelView = this.textView;
							if (cancelView == null) {
								Intrinsics.throwUninitializedPropertyAccessException("textView");
								throw null;
							} else {
								cancelView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
								// The history is shown here directly because the focus and text
								// listeners are not attached yet and would not fire for this first
								// state.
								this.searchHistory();
								TextView label = (TextView) this.findCachedView(ResourceIds.pw_library_search_cancel_tv);
								label.setOnClickListener(new View.OnClickListener() {

									@Override
									public final void onClick(View v) {
										finish();
									}
								});
								input = this.editText;
								if (input == null) {
									Intrinsics.throwUninitializedPropertyAccessException("editText");
									throw null;
								} else {
									input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

										@Override
										public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
											// 3 is the keyboard's search action. Only that action
											// runs a search, and any other action returns false so
											// the default handling still happens.
											if (actionId == 3) {
												IssueSearchActivity activity = IssueSearchActivity.this;
												String key = activity.getEditText().getText().toString();
												activity.search(key);
												return true;
											} else {
												return false;
											}
										}
									});
									input = this.editText;
									if (input == null) {
										Intrinsics.throwUninitializedPropertyAccessException("editText");
										throw null;
									} else {
										input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

											@Override
											public final void onFocusChange(View v, boolean hasFocus) {
												if (hasFocus) {
													IssueSearchActivity.this.searchHistory();
												}

											}
										});
										input = this.editText;
										if (input == null) {
											Intrinsics.throwUninitializedPropertyAccessException("editText");
											throw null;
										} else {
											input.addTextChangedListener(new TextWatcher() {

												@Override
												public void afterTextChanged(Editable s) {
													CharSequence text = (CharSequence) IssueSearchActivity.this.getEditText().getText().toString();
													boolean isEmpty;
													// Only an emptied field switches back to the
													// history. Typing or editing without clearing the
													// field keeps the current results.
													if (text.length() == 0) {
														isEmpty = true;
													} else {
														isEmpty = false;
													}

													if (isEmpty) {
														IssueSearchActivity.this.searchHistory();
													}

												}

												@Override
												public void beforeTextChanged(CharSequence s, int start, int count, int after) {
												}

												@Override
												public void onTextChanged(CharSequence s, int start, int before, int count) {
												}
											});
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public final List<String> getCacheDatas() {
		return cacheDatas;
	}

	public final long getCurrentSeq() {
		return currentSeq;
	}

	/**
	 * Throws if onCreate has not yet assigned the field.
	 */
	public final EditText getEditText() {
		EditText text = editText;
		if (text == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editText");
			throw null;
		}
		return text;
	}

	public final IssueSearchListBinder getIssueSearchListBinder() {
		return issueSearchListBinder;
	}

	public final IssueSearchHistoryBinder getSearchBinder() {
		return searchBinder;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Delivers a loaded page to the binder given at construction, through setMDatas. A null result
	 * is ignored.
	 */
	static final class ResultForwarder extends Lambda implements Function1 {
		final BaseRecycleViewListBinder issueBinder;

		ResultForwarder(BaseRecycleViewListBinder issueBinder) {
			super(1);
			this.issueBinder = issueBinder;
		}

		@Override
		public Object invoke(Object data) {
			this.invoke((List) data);
			return Unit.INSTANCE;
		}

		public final void invoke(List<IssueItemData> data) {
			if (data != null) {
				this.issueBinder.setMDatas(data);
			}
		}
	}
}
