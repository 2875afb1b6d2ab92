package prof.wang.base.utils;

import kotlin.Metadata;

import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lprof/wang/core/base/utils/JSONUtils;", "", "()V", "Companion", "pw-base-core"}, mv = {1, 1, 13})
public final class JsonUtils {
    public static final Validator companion = new Validator();

    public static final class Validator {
        private Validator() {
        }

        public final boolean isJson(String json) {
            return isJsonObject(json) || isJsonArray(json);
        }

        public final boolean isJsonObject(String json) {
            try {
                new JSONObject(json);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public final boolean isJsonArray(String json) {
            try {
                new JSONArray(json);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
