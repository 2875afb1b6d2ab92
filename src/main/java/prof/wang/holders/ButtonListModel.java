/*
 * Carries one ListBtnData list, checked for null on construction, and exposes that exact instance
 * through getDatas without copying it.
 */
package prof.wang.holders;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ListBtnData;

public final class ButtonListModel {
    private final ArrayList<ListBtnData> datas;

    public ButtonListModel(ArrayList<ListBtnData> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "datas");
        this.datas = arrayList;
    }

    public final ArrayList<ListBtnData> getDatas() {
        return this.datas;
    }
}
