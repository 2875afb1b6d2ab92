/*
 * Keeps the ListBtnData list given to the constructor, which throws on null, and returns that
 * identical instance from getDatas, so changes are shared.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListContainer {
    private final ArrayList<ListBtnData> datas;

    public ButtonListContainer(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
