package prof.wang.core.base.data;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u0014\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\u001a#\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\n\b\0\u0010\u0002\u0018\u0001*\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0086\b\u00a8\u0006\u0006"}, d2 = {"BaseDataGenericHelper", "Lprof/wang/core/base/data/BaseDataGenericHelper;", "T", "", "b", "Lprof/wang/core/base/data/ReturnResult;", "pw-base-core"})
public final class BaseDataGenericHelperKt {
    
    /**
     * Reified inline helper; its body is only usable when inlined from Kotlin.
     */
    private static final <T extends java.lang.Object>prof.wang.core.base.data.BaseDataGenericHelper<T> BaseDataGenericHelper(prof.wang.core.base.data.ReturnResult b) {
        Intrinsics.reifiedOperationMarker(4, "T");
        throw null;
    }
}
