/*
 * Holds the ListBtnData list passed to its constructor, which rejects null, and getDatas returns
 * that identical list, so callers all share one mutable instance.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListWrapper {
    private final ArrayList<ListBtnData> datas;

    public ButtonListWrapper(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
