package app.flow.cont;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import preferences.MutablePreferences;
import preferences.PreferencesKey;

/** Reads the entries of the preferences it holds; readEntries follows the suspend convention. */
public final class PreferencesStore {
    public final MutablePreferences preferences;

    public PreferencesStore(MutablePreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Name to value of the entries whose key name is in allow, or of all entries when allow is
     * null. A resumed call (top bit of labelBits set) returns the value it was resumed with.
     */
    public static Object readEntries(PreferencesStore owner, Set allow, Continuation cont) {
        if (cont instanceof ResumeCollectContinuation) {
            ResumeCollectContinuation resumed = (ResumeCollectContinuation) cont;
            if ((resumed.labelBits & Integer.MIN_VALUE) != 0) {
                resumed.labelBits -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return resumed.result;
            }
        }
        Map entries = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) owner.preferences.toMap().entrySet()) {
            String name = ((PreferencesKey) entry.getKey()).name;
            if (allow == null || allow.contains(name)) {
                entries.put(name, entry.getValue());
            }
        }
        return entries;
    }
}
