/*
 * Loads error-code display texts from a bundled raw JSON resource into a static map, then looks
 * them up by code. loadErrorMap must run first; until then, and for unknown codes, getErrorMessage
 * returns null.
 */
package prof.wang.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import prof.wang.app.ErrorMapRes;
import prof.wang.logging.Logger;

public final class ErrorMapManager {

    public static final ErrorMapManager INSTANCE = new ErrorMapManager();

    /**
     * Static and shared by all callers. Later loads overwrite matching keys but never remove old
     * ones.
     */
    private static HashMap<String, String> errorMessages = new HashMap<>();

    private ErrorMapManager() {
    }

    public final String getErrorMessage(String errorCode) {
        return errorMessages.get(errorCode);
    }

    public final void loadErrorMap(Context context) {
        InputStream inputStream = context.getResources().openRawResource(ErrorMapRes.pw_error_map);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int i;
            // Reads one byte at a time into memory. toString() later decodes the bytes with the
            // platform default charset.
            while((i = inputStream.read()) != -1) {
                out.write(i);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Expects {"content":{"errorCode":{"<code>":{"displayName":{"zh_CN":"..."}}}}}. A
            // missing object gives a null and a NullPointerException, which the catch below logs;
            // codes stored before that point stay in the map.
            JSONObject errorsObject = (new JSONObject(out.toString())).optJSONObject("content").optJSONObject("errorCode");
            Iterator<String> errorCodes = errorsObject.keys();

            while(errorCodes.hasNext()) {

                String code = errorCodes.next();
                JSONObject displayName = errorsObject.optJSONObject(code).optJSONObject("displayName");
                // optString yields an empty string when "zh_CN" is absent, so such codes map to ""
                // rather than null.
                errorMessages.put(code, displayName.optString("zh_CN"));
            }
        } catch (Exception e) {
            Logger.error("ErrorManager", "ErrorManager, json parse exception");
            e.printStackTrace();
        }
    }
}
