/*
 * Runs requests that decode into BaseData subtypes. The async form takes a listener and an api id
 * and returns a StateCallback. The sync form takes a function that receives the OkHttp Call.
 */
package prof.wang.e.o.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import okhttp3.Call;

import prof.wang.core.base.data.BaseData;

public interface RequestExecutor {
    <T extends BaseData> StateCallback executeAsync(HttpEngine.DataListener<T> listener, KClass<T> klass, int apiId);

    <T extends BaseData> T executeSync(KClass<T> klass, Function1<? super Call, Unit> getCaller);

    final class DefaultImpls {
        // Uses -1 as the apiId when bit 4 of the mask marks it as omitted.
        public static StateCallback executeAsync$default(RequestExecutor executor, HttpEngine.DataListener listener, KClass klass, int apiId, int mask, Object handler) {
            // A non-null handler always throws. Otherwise mask 4 with apiId 7 passes -1, and mask
            // 0 passes 7.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeAsync");
            }
            return executor.executeAsync(listener, klass, (mask & 4) != 0 ? -1 : apiId);
        }
    }
}
