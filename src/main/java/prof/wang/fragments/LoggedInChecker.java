/*
 * Shared no-argument function that asks the account manager to fetch team info and returns its
 * boolean result; BaseSwitchFragment uses it as its task's work step.
 */
package prof.wang.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import prof.wang.account.PWAccountManager;

final class LoggedInChecker extends Lambda implements Function0 {
    public static final LoggedInChecker INSTANCE = new LoggedInChecker();

    LoggedInChecker() {
        super(0);
    }

    public final boolean checkLoggedIn() {
        return PWAccountManager.INSTANCE.fetchTeamInfo();
    }

    @Override
    public Object invoke() {
        return checkLoggedIn();
    }
}
