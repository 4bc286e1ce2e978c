/*
 * Checks MutablePreferences and PreferencesKey: how values are copied, frozen preferences,
 * equality, hashing and toString. It also checks the continuation classes used to read them. The
 * done continuation stores whatever it is resumed with in got, so a test can see what a suspend
 * call or continuation passed on. prefs builds unfrozen preferences from name and value pairs.
 */
package preferences;

import static org.junit.Assert.*;

import app.flow.cont.*;
import java.util.*;
import kotlin.coroutines.*;
import org.junit.Test;
import state.StateStore;

public class PreferencesTest {
    static final PreferencesKey A = new PreferencesKey("a");
    Object got;
    /**
     * Uses an empty context and keeps the raw result without unwrapping it.
     */
    final Continuation<Object> done = new Continuation<Object>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object r) { got = r; }
    };

    static MutablePreferences prefs(Object... kv) {
        MutablePreferences p = new MutablePreferences(false);
        // Reads arguments in pairs, name then value, and makes a new key for each name; this
        // relies on keys being equal by name.
        for (int i = 0; i < kv.length; i += 2) p.set(new PreferencesKey((String) kv[i]), kv[i + 1]);
        return p;
    }

    @Test public void flagLambdaWritesWhatStoreReads() {
        MutablePreferences p = prefs();
        // The flag lambda stores true under "on"; readEntries with a null name set returns every
        // entry as a map from name to value.
        new FlagCollectSuspendLambda(new PreferencesKey("on"), true, null).invoke(p, done);
        assertEquals(Map.of("on", true), PreferencesStore.readEntries(new PreferencesStore(p), null, done));
    }

    @Test public void setGetAndToMapCopyMutableValues() {
        Set<String> s = new HashSet<>(List.of("x", "z"));
        byte[] b = {1, 2};
        MutablePreferences p = prefs("s", s, "b", b);
        // Changing the source set and array after set must not reach the stored values.
        s.add("y");
        b[0] = 9;
        Set<?> stored = (Set<?>) p.get(new PreferencesKey("s"));
        assertEquals(Set.of("x", "z"), stored);
        assertThrows(UnsupportedOperationException.class, () -> stored.clear());
        byte[] read = (byte[]) p.get(new PreferencesKey("b"));
        // The array from get is a copy, so this write leaves the stored array as {1, 2}.
        read[1] = 9;
        Map<?, ?> m = p.toMap();
        ((byte[]) m.get(new PreferencesKey("b")))[0] = 7;
        assertArrayEquals(new byte[] {1, 2}, (byte[]) p.get(new PreferencesKey("b")));
        assertThrows(UnsupportedOperationException.class, () -> m.clear());
        p.set(A, 1);
        // toMap returns a snapshot that cannot be changed and does not show later sets.
        assertFalse(m.containsKey(A));
    }

    @Test public void setRejectsOnlyFrozen() {
        new MutablePreferences(false).set(A, 1);
        MutablePreferences frozen = new MutablePreferences(true);
        assertThrows(IllegalStateException.class, () -> frozen.set(A, 1));
        // A rejected set leaves nothing stored.
        assertNull(frozen.get(A));
    }

    @Test public void equalsHashCodeAndKeys() {
        assertEquals(new PreferencesKey("a"), A);
        assertEquals(new PreferencesKey("a").hashCode(), A.hashCode());
        assertNotEquals(new PreferencesKey("b"), A);
        assertNotEquals("a", A);
        MutablePreferences p = prefs("a", 1, "b", new byte[] {3});
        // Equality ignores insertion order and compares byte arrays by content.
        assertEquals(p, prefs("b", new byte[] {3}, "a", 1));
        assertEquals(p.hashCode(), prefs("b", new byte[] {3}, "a", 1).hashCode());
        assertNotEquals(p, prefs("a", 1, "b", new byte[] {4}));
        assertNotEquals(prefs("a", 1, "b", 3), p);
        assertNotEquals(p, prefs("a", 1));
        assertNotEquals(prefs("a", 1), prefs("b", null));
        // Preferences never equal a plain Map with the same content.
        assertNotEquals(prefs("a", 1), Map.of(A, 1));
        // Fixes the hash for this content, so any change to the hash formula shows up here.
        assertEquals(4, prefs("x", 1, "y", 3).hashCode());
    }

    @Test public void toStringListsEntries() {
        // Each entry goes on its own line, indented two spaces as "name = value", and byte arrays
        // are listed as signed values.
        assertEquals("{\n  a = 1,\n  b = [1, -2]\n}", prefs("a", 1, "b", new byte[] {1, -2}).toString());
    }

    @Test public void continuationsPassResumedValueThenReadFresh() {
        MutablePreferences p = prefs("a", 1, "b", 2);
        PreferencesReader reader = new PreferencesReader(p);
        StateStore state = new StateStore(p);
        Continuation<?>[] conts = {new SuspendInvokeContinuation(reader, done),
            new SuspendInvokeRetryContinuation(reader, done), new StateSuspendContinuation(state, done)};
        for (Continuation<?> c : conts) {
            got = null;
            c.resumeWith("v");
            assertEquals("v", got);
            // After passing on the resumed value, each continuation still serves a fresh read of
            // "a" through its reader or its state.
            Object fresh = c instanceof StateSuspendContinuation ? state.read(A, c) : reader.read(A, c);
            assertEquals(1, fresh);
        }
        PreferencesStore store = new PreferencesStore(p);
        ResumeCollectContinuation rc = new ResumeCollectContinuation(store, new StateSuspendContinuation(state, done));
        rc.resumeWith("w");
        assertEquals("w", got);
        // Names not stored, such as "z", are dropped from the filtered result.
        assertEquals(Map.of("b", 2), PreferencesStore.readEntries(store, Set.of("b", "z"), rc));
        assertEquals(Map.of("a", 1, "b", 2), PreferencesStore.readEntries(store, null, rc));
    }
}
