/*
 * Gives each authentication scene the lowercase string it stands for. Phone and email
 * reset-password share one string, as do both register scenes, so that string alone cannot tell
 * them apart.
 */
package prof.wang.api;

public enum AuthScene {
    PHONE_LOG_IN_BY_MOBILE_TERMINAL("login"),
    PHONE_CHANGE_PHONE("change_phone"),
    PHONE_RESET_PASSWORD("reset_password"),
    PHONE_REGISTER("register"),
    EMAIL_REST_PASSWORD("reset_password"),
    EMAIL_REGISTER("register");

    private final String value;

    AuthScene(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
