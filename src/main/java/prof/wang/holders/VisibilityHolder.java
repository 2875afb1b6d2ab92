/*
 * Holds a visible flag that is fixed at construction and read through getVisible.
 */
package prof.wang.holders;

public final class VisibilityHolder {
    private final boolean visible;

    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        return this.visible;
    }
}
