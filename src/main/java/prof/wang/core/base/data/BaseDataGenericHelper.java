package prof.wang.core.base.data;

import java.util.Iterator;

import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;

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
