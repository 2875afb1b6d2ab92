/*
 * Builds a Gson exclusion strategy that drops every field carrying ExcludedField and never skips a
 * whole class.
 */
package prof.wang.e.o.filter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class AnnotationFilterProvider {
    public ExclusionStrategy createFilter() {
        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes att) {
                ExcludedField excludedField = att.getAnnotation(ExcludedField.class);
                // Only the annotation's presence matters, because it has no members to read.
                return excludedField != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
    }
}
