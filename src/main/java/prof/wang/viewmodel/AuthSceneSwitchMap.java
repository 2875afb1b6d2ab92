/*
 * Maps six AuthScene constants, by ordinal, to fixed branch numbers 1 to 6, filled once when the
 * class loads, so switch code can index the array with scene.ordinal().
 */
package prof.wang.viewmodel;

import prof.wang.api.AuthScene;

public final class AuthSceneSwitchMap {
	// Branch index of each verify code scene in switch statements
	public static final int[] $SwitchMap$prof$wang$api$AuthScene = new int[AuthScene.values().length];
	
	static {
		// Any scene not assigned below keeps the array default 0, which matches none of the
		// numbered branches.
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.PHONE_LOG_IN_BY_MOBILE_TERMINAL.ordinal()] = 1;
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.PHONE_REGISTER.ordinal()] = 2;
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.PHONE_RESET_PASSWORD.ordinal()] = 3;
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.PHONE_CHANGE_PHONE.ordinal()] = 4;
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.EMAIL_REST_PASSWORD.ordinal()] = 5;
		$SwitchMap$prof$wang$api$AuthScene[AuthScene.EMAIL_REGISTER.ordinal()] = 6;
	}
}
