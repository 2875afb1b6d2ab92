package prof.wang.core.base.data;

import java.util.Iterator;

import kotlin.Metadata;
import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0002B\u001b\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006\u00a2\u0006\u0002\u0010\u0007J\r\u0010\f\u001a\u0004\u0018\u00018\0\u00a2\u0006\u0002\u0010\rR\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u000e"}, d2 = {"Lprof/wang/core/base/data/BaseDataGenericHelper;", "T", "", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "klass", "Lkotlin/reflect/KClass;", "(Lprof/wang/core/base/data/ReturnResult;Lkotlin/reflect/KClass;)V", "getKlass", "()Lkotlin/reflect/KClass;", "getReturnResult", "()Lprof/wang/core/base/data/ReturnResult;", "create", "()Ljava/lang/Object;", "pw-base-core"})
public final class BaseDataGenericHelper<T extends java.lang.Object> {
    private final prof.wang.core.base.data.ReturnResult returnResult;
    private final kotlin.reflect.KClass<T> klass;
    
    /**
     * Builds T through its first single-argument constructor, or returns null if there is none.
     */
    public final T create() {
        Iterator<KFunction<T>> iterator = klass.getConstructors().iterator();
        while (iterator.hasNext()) {
            KCallable<T> constructor = iterator.next();
            if (constructor.getParameters().size() == 1) {
                return constructor.call(returnResult);
            }
        }
        return null;
    }
    
    public final prof.wang.core.base.data.ReturnResult getReturnResult() {
        return returnResult;
    }
    
    public final kotlin.reflect.KClass<T> getKlass() {
        return klass;
    }
    
    public BaseDataGenericHelper(prof.wang.core.base.data.ReturnResult returnResult, kotlin.reflect.KClass<T> klass) {
        super();
        this.returnResult = returnResult;
        this.klass = klass;
    }
}
