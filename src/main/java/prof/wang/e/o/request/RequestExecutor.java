package prof.wang.e.o.request;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import okhttp3.Call;

import prof.wang.core.base.data.BaseData;

@Metadata(d1 = {
        "\u0000:\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J:\u0010\u0002\u001a\u0004\u0018\u00010\u0003\"\b\b\u0000\u0010\u0004*\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\u00040\u00072\f\u0010\b\u001a\b\u0012\u0004\u0012\u0002H\u00040\t2\b\b\u0002\u0010\n\u001a\u00020\u000bH&J=\u0010\f\u001a\u0002H\u0004\"\b\b\u0000\u0010\u0004*\u00020\u00052\f\u0010\b\u001a\b\u0012\u0004\u0012\u0002H\u00040\t2\u0016\b\u0002\u0010\r\u001a\u0010\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u0010\u0018\u00010\u000eH&\u00a2\u0006\u0002\u0010\u0011\u00a8\u0006\u0012"}, d2 = {
        "Lprof/wang/core/base/net/RequestExecutor;", "", "executeAsync", "Lprof/wang/core/base/net/CancelableRequest;", "T", "Lprof/wang/core/base/data/BaseData;", "listener", "Lprof/wang/core/base/net/HttpEngine$DataListener;", "klass", "Lkotlin/reflect/KClass;", "apiId", "", "executeSync", "getCaller", "Lkotlin/Function1;", "Lokhttp3/Call;", "", "(Lkotlin/reflect/KClass;Lkotlin/jvm/functions/Function1;)Lprof/wang/core/base/data/BaseData;", "pw-base-core"}, mv = {1, 1, 13})
public interface RequestExecutor {
    <T extends BaseData> StateCallback executeAsync(HttpEngine.DataListener<T> listener, KClass<T> klass, int apiId);

    <T extends BaseData> T executeSync(KClass<T> klass, Function1<? super Call, Unit> getCaller);

    final class DefaultImpls {
        // Uses -1 as the apiId when bit 4 of the mask marks it as omitted.
        public static StateCallback executeAsync$default(RequestExecutor executor, HttpEngine.DataListener listener, KClass klass, int apiId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeAsync");
            }
            return executor.executeAsync(listener, klass, (mask & 4) != 0 ? -1 : apiId);
        }
    }
}
