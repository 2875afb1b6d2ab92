package prof.wang.viewmodel;

import prof.wang.api.AuthVerifyCodeScene;

public final class AuthSceneSwitchMap {
	// Branch index of each verify code scene in switch statements
	public static final int[] $SwitchMap$prof$wang$api$AuthVerifyCodeScene = new int[AuthVerifyCodeScene.values().length];
	
	static {
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.PHONE_LOG_IN_BY_MOBILE_TERMINAL.ordinal()] = 1;
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.PHONE_REGISTER.ordinal()] = 2;
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.PHONE_RESET_PASSWORD.ordinal()] = 3;
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.PHONE_CHANGE_PHONE.ordinal()] = 4;
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.EMAIL_REST_PASSWORD.ordinal()] = 5;
		$SwitchMap$prof$wang$api$AuthVerifyCodeScene[AuthVerifyCodeScene.EMAIL_REGISTER.ordinal()] = 6;
	}
}
