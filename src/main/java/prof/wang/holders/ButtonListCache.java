/*
 * Holds a ListBtnData list passed to the constructor, which rejects null; getDatas hands back the
 * very same list, not a copy.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListCache {
    private final ArrayList<ListBtnData> datas;

    public ButtonListCache(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
