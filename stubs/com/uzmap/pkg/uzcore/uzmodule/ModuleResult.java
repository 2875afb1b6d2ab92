// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) answer of a synchronous (_sync) method.
package com.uzmap.pkg.uzcore.uzmodule;

public class ModuleResult {
    private final Object value;

    public ModuleResult(boolean value) {
        this.value = value;
    }

    /** Engine side: the value handed to the page. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
