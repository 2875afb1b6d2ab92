/*
 * Checks whether a string parses as JSON by building org.json objects and treating any exception
 * as a no.
 */
package prof.wang.base.utils;


import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * The private Validator constructor makes this the only instance.
     */
    public static final Validator companion = new Validator();

    public static final class Validator {
        private Validator() {
        }

        public final boolean isJson(String json) {
            // The object test runs first, so an array string goes through one failed parse before
            // it succeeds.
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
