package state;

import app.flow.cont.StateSuspendContinuation;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import preferences.MutablePreferences;
import preferences.PreferencesKey;

/** Holds the current preferences state; read follows the suspend convention. */
public final class StateStore {
    public final MutablePreferences preferences;

    public StateStore(MutablePreferences preferences) {
        this.preferences = preferences;
    }

    /** The value of key; a resumed call (top bit of labelBits set) returns the value it was resumed with. */
    public final Object read(PreferencesKey key, Continuation cont) {
        if (cont instanceof StateSuspendContinuation) {
            StateSuspendContinuation resumed = (StateSuspendContinuation) cont;
            if ((resumed.labelBits & Integer.MIN_VALUE) != 0) {
                resumed.labelBits -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return resumed.result;
            }
        }
        return preferences.get(key);
    }
}
