// Stand-in: the obfuscated name of kotlin.jvm.internal.StringCompanionObject; hands on to its instance.
package f.h0.d;

import kotlin.jvm.internal.StringCompanionObject;

public final class c0 {
    public static final StringCompanionObject a = StringCompanionObject.INSTANCE;

    private c0() {
    }
}
