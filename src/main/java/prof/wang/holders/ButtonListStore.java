/*
 * Keeps a ListBtnData list given at construction, which must not be null, and returns that same
 * object from getDatas rather than a copy.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListStore {
    private final ArrayList<ListBtnData> datas;

    public ButtonListStore(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
