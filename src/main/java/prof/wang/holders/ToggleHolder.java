package prof.wang.holders;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds an enabled flag set at construction and read through getEnabled.
 */
public final class ToggleHolder {
    private boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * When bit 1 of mask is set, enabled is replaced by false, so mask 1 always yields a disabled
     * holder whatever the argument.
     */
    public ToggleHolder(boolean enabled, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : enabled);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
