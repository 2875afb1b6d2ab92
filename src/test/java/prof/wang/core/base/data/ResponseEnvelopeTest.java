/*
 * Feeds raw bytes and an HTTP status through ReturnResult and SimpleReturnData.parse, then checks
 * the code, error code and error message read from the JSON envelope. The cases are a mapped error
 * code, an unmapped one, an answer with isValid false, a body that is not JSON, and a success.
 */
package prof.wang.core.base.data;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answer envelope, as every request reads it, with the app's error table installed. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    /**
     * Wraps the body as UTF-8 bytes together with the status; parse must run before any getter is
     * read.
     */
    private static SimpleReturnData parse(int httpCode, String body) {
        SimpleReturnData data = new SimpleReturnData(new ReturnResult(body.getBytes(StandardCharsets.UTF_8), httpCode));
        data.parse();
        return data;
    }

    @Test
    public void aKnownErrorCodeShowsTheAppsOwnMessage() {
        SimpleReturnData data = parse(401, "{\"errorCode\":\"home.auth.passwordIncorrect\",\"message\":\"wrong password\"}");
        assertEquals(401, data.getCode());
        assertEquals("home.auth.passwordIncorrect", data.getErrorCode());
        // The message comes from the app's own table for this code, not from the server's message
        // field.
        assertEquals("\u5bc6\u7801\u9519\u8bef", data.getErrorMsg());
    }

    @Test
    public void anUnknownErrorCodeShowsTheGenericMessage() {
        SimpleReturnData data = parse(500, "{\"errorCode\":\"home.other\",\"message\":\"boom\"}");
        assertEquals("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", data.getErrorMsg());
    }

    @Test
    public void anInvalidAnswerIsAParamsError() {
        // isValid false replaces the server's errorCode with PARAMS_ERROR, and the message carries
        // the status in parentheses.
        SimpleReturnData data = parse(400, "{\"isValid\":false,\"errorCode\":\"x\",\"message\":\"\"}");
        assertEquals(ReturnResult.ReturnError.PARAMS_ERROR.getErrorCode(), data.getErrorCode());
        assertEquals("\u8bf7\u6c42\u9519\u8bef(400)", data.getErrorMsg());
    }

    @Test
    public void aFailureThatIsNotJsonIsAConnectionError() {
        // A body that is not JSON maps to NET_CONNECT_ERROR, with the status appended to the
        // generic message.
        SimpleReturnData data = parse(502, "Bad Gateway");
        assertEquals(ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode(), data.getErrorCode());
        assertEquals("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5(502)", data.getErrorMsg());
    }

    @Test
    public void aSuccessHasNoErrorCode() {
        // On a 200 answer the error code is the empty string, not null.
        assertEquals("", parse(200, "{\"content\":{}}").getErrorCode());
    }
}
