/*
 * Wraps a ListBtnData list given at construction, rejecting null, and getDatas returns that same
 * list instance, so callers share its contents.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListBundle {
    private final ArrayList<ListBtnData> datas;

    public ButtonListBundle(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
