/*
 * Wraps the ListBtnData list passed in, rejecting null; getDatas gives back the same instance, so
 * edits through it reach every user.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListState {
    private final ArrayList<ListBtnData> datas;

    public ButtonListState(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
