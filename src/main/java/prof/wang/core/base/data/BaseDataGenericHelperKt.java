package prof.wang.core.base.data;

import kotlin.jvm.internal.Intrinsics;

public final class BaseDataGenericHelperKt {
    
    /**
     * Reified inline helper; its body is only usable when inlined from Kotlin.
     */
    private static final <T extends java.lang.Object>prof.wang.core.base.data.BaseDataGenericHelper<T> BaseDataGenericHelper(prof.wang.core.base.data.ReturnResult b) {
        Intrinsics.reifiedOperationMarker(4, "T");
        throw null;
    }
}
