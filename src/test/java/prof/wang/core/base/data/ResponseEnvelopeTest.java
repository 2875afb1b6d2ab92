package prof.wang.core.base.data;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import prof.wang.data.IssueLevel;
import prof.wang.e.o.errors.ErrorHandler;

/** The server's answer envelope, as every request reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseEnvelopeTest {

    /** A test run before this one may have started the app, which maps error codes to its own messages. */
    @Before
    public void rawMessages() {
        ErrorHandler.instance.setHandler(null);
    }

    private static SimpleReturnData parse(int httpCode, String body) {
        SimpleReturnData data = new SimpleReturnData(new ReturnResult(body.getBytes(StandardCharsets.UTF_8), httpCode));
        data.parse();
        return data;
    }

    @Test
    public void anErrorAnswerCarriesTheServersCodeAndMessage() {
        SimpleReturnData data = parse(401, "{\"errorCode\":\"home.auth.passwordIncorrect\",\"message\":\"wrong password\"}");
        assertEquals(401, data.getCode());
        assertEquals("home.auth.passwordIncorrect", data.getErrorCode());
        assertEquals("wrong password", data.getErrorMsg());
    }

    @Test
    public void anInvalidAnswerIsAParamsError() {
        SimpleReturnData data = parse(400, "{\"isValid\":false,\"errorCode\":\"x\",\"message\":\"\"}");
        assertEquals(ReturnResult.ReturnError.PARAMS_ERROR.getErrorCode(), data.getErrorCode());
        assertEquals("\u8bf7\u6c42\u9519\u8bef(400)", data.getErrorMsg());
    }

    @Test
    public void aFailureThatIsNotJsonIsAConnectionError() {
        SimpleReturnData data = parse(502, "Bad Gateway");
        assertEquals(ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode(), data.getErrorCode());
    }

    @Test
    public void aSuccessHasNoError() {
        SimpleReturnData data = parse(200, "{\"content\":{}}");
        assertEquals("", data.getErrorCode());
        assertEquals("", data.getErrorMsg());
    }
}
