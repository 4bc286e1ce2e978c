package app.flow.cont;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import preferences.MutablePreferences;
import preferences.PreferencesKey;

/** Reads one value of the preferences it holds; read follows the suspend convention. */
public final class PreferencesReader {
    public final MutablePreferences preferences;

    public PreferencesReader(MutablePreferences preferences) {
        this.preferences = preferences;
    }

    /** The value of key; a resumed call (top bit of labelBits set) returns the value it was resumed with. */
    public final Object read(PreferencesKey key, Continuation cont) {
        if (cont instanceof SuspendInvokeContinuation) {
            SuspendInvokeContinuation resumed = (SuspendInvokeContinuation) cont;
            if ((resumed.labelBits & Integer.MIN_VALUE) != 0) {
                resumed.labelBits -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return resumed.result;
            }
        } else if (cont instanceof SuspendInvokeRetryContinuation) {
            SuspendInvokeRetryContinuation resumed = (SuspendInvokeRetryContinuation) cont;
            if ((resumed.labelBits & Integer.MIN_VALUE) != 0) {
                resumed.labelBits -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return resumed.result;
            }
        }
        return preferences.get(key);
    }
}
