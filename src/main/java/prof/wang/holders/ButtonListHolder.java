/*
 * Stores a non-null ListBtnData list from the constructor; getDatas returns the same list object,
 * so any change to it is visible to every holder.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListHolder {
    private final ArrayList<ListBtnData> datas;

    public ButtonListHolder(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
