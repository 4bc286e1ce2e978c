/*
 * Names a preference entry: two keys are equal exactly when their names are equal, and the name
 * also gives the hash and the printed form.
 */
package preferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof PreferencesKey) {
            return Intrinsics.areEqual(this.name, ((PreferencesKey) other).name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
