/*
 * Holds the state shared by login and registration screens and exposes it as LiveData.
 * sendVerifyCode checks the account, picks the SMS or e-mail request, and on success starts a
 * 60-second countdown. A main-thread Handler drives that countdown by reposting tick once a
 * second. Sending comes back on when the countdown reaches zero, when a send fails, or through
 * cancelRequest when no countdown runs. Login progress arrives through the PWAccountManager
 * callbacks, which toggle loadingLD and route failures through onRequestError; subclasses hook in
 * through onAccountChanged, onRequestFinished, onSendVerifyCodeSuccess and onRequestError.
 */
package prof.wang.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import prof.wang.account.PWAccountManager;
import prof.wang.api.AuthScene;
import prof.wang.api.PWHttpEngine;
import prof.wang.data.ContentReturnData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.e.o.request.RequestExecutor;
import prof.wang.e.o.request.StateCallback;

/**
 * Shared by login and registration: sending verify codes with a resend countdown, the requests in
 * flight, and the login callbacks of PWAccountManager turned into LiveData.
 */
public abstract class LoginViewModelBase extends BaseViewModel implements PWAccountManager.ChangePwdTokenListener {
    private static final int COUNTDOWN_SECONDS = 60;
    private static final String TAG_REQUEST = "request";
    private static final String TAG_VERIFY_CODE = "verifyCode";

    /**
     * Seconds left, published on each tick from 60 down to 0.
     */
    private final MutableLiveData<Integer> countdownLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sendEnabledLD = new MutableLiveData<>();
    private final MutableLiveData<Integer> toastResLD = new MutableLiveData<>();
    private final MutableLiveData<String> errorTipLD = new MutableLiveData<>();
    private final MutableLiveData<Pair<Integer, Integer>> toastLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loginSuccessLD = new MutableLiveData<>();
    /** account -> the scene its code was sent for */
    private final HashMap<String, String> verifyCodeMap = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Account of the previous send attempt. It starts null, so the first non-empty account always
     * counts as a change.
     */
    private String lastAccount;
    /**
     * Remaining seconds; zero or less means no countdown is running, which cancelRequest checks
     * before re-enabling sending.
     */
    private int countdown;

    /**
     * Runs on the main looper: it decrements first, then publishes, and reposts itself after 1000
     * ms while time remains. Starting from 61, the first run shows 60 at once, and the run 60
     * seconds later shows 0 and turns sending back on.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            countdownLD.setValue(countdown);
            if (countdown > 0) {
                handler.postDelayed(this, 1000L);
            } else {
                sendEnabledLD.setValue(true);
            }
        }
    };

    public final MutableLiveData<Integer> getCountdownLD() {
        return countdownLD;
    }

    public final MutableLiveData<Boolean> getSendEnabledLD() {
        return sendEnabledLD;
    }

    public final MutableLiveData<Integer> getToastResLD() {
        return toastResLD;
    }

    public final MutableLiveData<String> getErrorTipLD() {
        return errorTipLD;
    }

    public final MutableLiveData<Pair<Integer, Integer>> getToastLD() {
        return toastLD;
    }

    public final MutableLiveData<Boolean> getLoadingLD() {
        return loadingLD;
    }

    public final MutableLiveData<Boolean> getLoginSuccessLD() {
        return loginSuccessLD;
    }

    public final HashMap<String, String> getVerifyCodeMap() {
        return verifyCodeMap;
    }

    /**
     * Phone scenes send an SMS, e-mail scenes an e-mail. While the countdown runs, sending is off.
     */
    public final void sendVerifyCode(final String account, final AuthScene scene) {
        // An empty account shows the toast and sends nothing, whichever scene was asked for.
        if (account.length() == 0) {
            toastResLD.setValue(R.string.pw_toast_phone_not_empty);
            return;
        }
        // onAccountChanged fires only when the account differs from the last attempt, so repeated
        // sends to one account do not trigger it.
        if (!account.equals(lastAccount)) {
            lastAccount = account;
            onAccountChanged(account);
        }
        RequestExecutor request;
        // Entries 5 and 6 of the switch table use the e-mail request, and every other scene uses
        // SMS. Both requests pass scene.getValue() as the scene.
        switch (AuthSceneSwitchMap.$SwitchMap$prof$wang$api$AuthScene[scene.ordinal()]) {
            case 5:
            case 6:
                request = PWHttpEngine.INSTANCE.sendEmailVerifyCode(account, scene.getValue());
                break;
            default:
                request = PWHttpEngine.INSTANCE.sendSmsVerifyCode(account, scene.getValue());
                break;
        }
        loadingLD.setValue(true);
        // Sending is switched off before the request goes out, so a second tap cannot send again
        // while this one is in flight.
        sendEnabledLD.setValue(false);
        // Stored under TAG_VERIFY_CODE, a separate key from the TAG_REQUEST slot that startRequest
        // uses.
        putEntry(TAG_VERIFY_CODE, request.executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int id, ContentReturnData data) {
                loadingLD.setValue(false);
                if (data.getCode() == 200) {
                    // Records which scene the code for this account was sent for; a later
                    // successful send for the same account overwrites it.
                    verifyCodeMap.put(account, scene.getValue());
                    // One above 60 because tick decrements before it publishes.
                    countdown = COUNTDOWN_SECONDS + 1;
                    // Drops any pending tick, so a resend during a countdown does not leave two
                    // chains each counting down.
                    handler.removeCallbacks(tick);
                    tick.run();
                } else {
                    // A failed send turns sending back on at once, with no countdown.
                    sendEnabledLD.setValue(true);
                    onRequestError(String.valueOf(data.getTtl()), data.getCode(), data.getErrorCode(), data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    public final void startRequest(StateCallback request) {
        putEntry(TAG_REQUEST, request);
    }

    public final void addRequest(StateCallback request) {
        addEntry(request);
    }

    /** Drops every request in flight, e.g. when the loading dialog is backed out of. */
    public final void cancelRequest() {
        clearEntries();
        loadingLD.setValue(false);
        // A running countdown is left alone here; its last tick turns sending back on.
        if (countdown <= 0) {
            sendEnabledLD.setValue(true);
        }
    }

    public final void release() {
        clearEntries();
        // Stops the countdown so the Handler no longer runs tick after the ViewModel ends.
        handler.removeCallbacks(tick);
    }

    @Override
    public void getChangePasswordToken(String passwordToken, Boolean isRegister) {
    }

    @Override
    public void onLogining() {
        loadingLD.setValue(true);
    }

    /** The login finished, which also ends the verify-code step. */
    @Override
    public void onLoginSuccess(String account) {
        loadingLD.setValue(false);
        // onSendVerifyCodeSuccess is what sets loginSuccessLD, so a subclass that overrides it
        // decides what a successful login publishes.
        onSendVerifyCodeSuccess(account);
        onRequestFinished();
    }

    @Override
    public void onLoginFail(String ttl, int httpErrCode, String errCode, String errMsg) {
        loadingLD.setValue(false);
        // Subclass cleanup in onRequestFinished runs before the error is published.
        onRequestFinished();
        onRequestError(ttl, httpErrCode, errCode, errMsg);
    }

    public void onSendVerifyCodeSuccess(String account) {
        loginSuccessLD.setValue(true);
    }

    /** Too many wrong codes says how long to wait; every other failure shows the server's message. */
    public void onRequestError(String ttl, int statusCode, String errCode, String errMsg) {
        // Only this error code uses ttl, read as whole seconds. For example, "30" shows the
        // too-many message with 30, and a value that does not parse shows 0.
        if ("home.auth.tooManyIncorrectAttempts".equals(errCode)) {
            int seconds;
            try {
                seconds = Integer.parseInt(ttl);
            } catch (NumberFormatException e) {
                seconds = 0;
            }
            toastLD.setValue(new Pair<>(R.string.pw_code_verify_too_many, seconds));
        } else {
            errorTipLD.setValue(errMsg);
        }
    }

    public void onRequestFinished() {
    }

    public void onAccountChanged(String account) {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        release();
    }
}
