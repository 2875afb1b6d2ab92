/*
 * List-type filter menu: a RecyclerView shows ListBtnData rows through ListPopAdapter with one row
 * marked selected. Tapping a row stores its index, passes it to submitEvent and dismisses.
 * showBySelectedId turns an id string into an index and delegates to showAtIndex.
 */
package prof.wang.popup;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import prof.wang.adapter.ListPopAdapter;
import prof.wang.data.ListBtnData;
import prof.wang.util.ViewUtils;

/**
 * list类型的筛选
 */
public final class SortListPop extends DropMenuPopBase {
    public SortListPop(Activity activity, View parentView, int currentViewIds) {
        super(activity, parentView, currentViewIds);
    }

    /**
     * Index passed to the adapter as the marked row and updated when a row is tapped.
     */
    private int selectedType;//当前选中的索引

    public final void showAtIndex(
            List<ListBtnData> datas,
            int selectedIndex,
            final Function1<? super Integer, Unit> submitEvent,
            Function0<Unit> dismissEvent)
    {
        // A show request arriving under 300 ms after the last dismissal is ignored.
        if (System.currentTimeMillis() - getPopDismissTime() < 300) return;
        selectedType = selectedIndex;
        // Stored in the base class, so dismissEvent runs on every dismissal, whether by a row tap,
        // a background tap or the broadcast.
        setDismissListener(dismissEvent);
        final RecyclerView issueSortRv = (RecyclerView) getContentView().findViewById(R.id.pw_issue_sort_type);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getPop().dismiss();
            }
        });
        // The menu is shown first; the list is configured afterwards on the same content view.
        prepareShow();
        issueSortRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        HorizontalDividerItemDecoration.Builder variableDividerDecoration = new HorizontalDividerItemDecoration.Builder(getActivity());
        variableDividerDecoration.margin(ViewUtils.Companion.dp2px(getActivity(), 12.0F));
        variableDividerDecoration.color(ContextCompat.getColor(getActivity(), R.color.pw_divider_color));
        variableDividerDecoration.size(1);
        // The content view and its RecyclerView are reused across shows, so the divider is added
        // only the first time to avoid stacking.
        if (issueSortRv.getItemDecorationCount() == 0) issueSortRv.addItemDecoration(variableDividerDecoration.build());
        // A new adapter is built on every show from the current data and selection.
        issueSortRv.setAdapter((new ListPopAdapter(getActivity(), datas, selectedType, new Function1<Integer, Unit>() {

            @Override
            public Unit invoke(Integer i) {
                selectedType = i;
                submitEvent.invoke(selectedType);
                getPop().dismiss();
                return Unit.INSTANCE;
            }
        })));
    }


    public final void showBySelectedId(
            List<ListBtnData> datas,
            String selectIdStr,
            Function1<? super Integer, Unit> submitEvent,
            Function0<Unit> dismissEvent)
    {
        // Stays -1 when the list is empty or no id matches, and is passed on unchanged to
        // showAtIndex.
        int currentSelect = -1;
        for (int index = 0; index < datas.size(); index++) {
            // Null-aware equality: ids ["a","b"] with "b" give index 1, and a null id matches a
            // null selectIdStr.
            if (Intrinsics.areEqual(datas.get(index).getIdStr(), selectIdStr)) {
                currentSelect = index;
                break;
            }
        }
        this.showAtIndex(datas, currentSelect, submitEvent, dismissEvent);
    }
}
