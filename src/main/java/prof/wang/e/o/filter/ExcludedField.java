/*
 * Marks fields to leave out. Runtime retention lets getAnnotation find it while Gson runs.
 */
package prof.wang.e.o.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcludedField {
}
