/*
 * Holds preference values keyed by PreferencesKey in insertion order, together with a flag that
 * can forbid writes. Byte arrays are copied on the way in and on the way out, and sets are stored
 * as unmodifiable copies, so callers cannot change stored values through references they hold.
 * Equality and hashing compare byte arrays by content, and toString prints one line per entry
 * through EntryFormatter.
 */
package preferences;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import flags.AtomicFlag;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class MutablePreferences {
    /**
     * Keys keep their insertion order, which toMap and toString follow.
     */
    public final LinkedHashMap values;
    public final AtomicFlag mutationFlag;

    public MutablePreferences(LinkedHashMap preferencesMap, boolean frozen) {
        this.values = preferencesMap;
        this.mutationFlag = new AtomicFlag(frozen);
    }

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }

    public final Map toMap() {
        Iterable entries = this.values.entrySet();
        // Sizes the copy for the entry count, and never below 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map copy = new LinkedHashMap<>(initialCapacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            Object value = entry.getValue();
            Pair pair;
            // Byte arrays are copied so the returned map does not expose the stored arrays; the
            // map itself is also wrapped as unmodifiable.
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                pair = new Pair(entry.getKey(), Arrays.copyOf(bytes, bytes.length));
            } else {
                pair = new Pair(entry.getKey(), entry.getValue());
            }
            copy.put(pair.getFirst(), pair.getSecond());
        }
        return Collections.unmodifiableMap(copy);
    }

    /**
     * Called before every write; the flag starts from the constructor's frozen argument, and a frozen
     * object rejects the write.
     */
    public final void checkMutable() {
        if (this.mutationFlag.state.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public final Object get(PreferencesKey key) {
        Object value = this.values.get(key);
        // Byte arrays come back as copies; other values, stored sets included, are returned as
        // they are.
        return value instanceof byte[] ? Arrays.copyOf((byte[]) value, ((byte[]) value).length) : value;
    }

    public final void set(PreferencesKey key, Object value) {
        checkMutable();
        // A set is copied and then wrapped, so later changes to the caller's set do not reach the
        // stored one, and the set that get returns cannot be edited.
        if (value instanceof Set) {
            Set unmodifiable = Collections.unmodifiableSet(CollectionsKt.toSet((Set) value));
            this.values.put(key, unmodifiable);
        } else if (value instanceof byte[]) {
            this.values.put(key, Arrays.copyOf((byte[]) value, ((byte[]) value).length));
        } else {
            this.values.put(key, value);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof MutablePreferences)) {
            return false;
        }
        LinkedHashMap otherValues = ((MutablePreferences) other).values;
        // The same backing map is equal at once; otherwise the sizes must match, and every entry
        // of the other map must have a non-null, equal value here.
        if (otherValues == this.values) {
            return true;
        }
        if (otherValues.size() != this.values.size()) {
            return false;
        }
        Iterator iterator = otherValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object ownValue = this.values.get(entry.getKey());
            if (ownValue == null) {
                return false;
            }
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                // Byte arrays are compared by content, because equals on arrays compares only
                // references.
                if (!(ownValue instanceof byte[]) || !Arrays.equals((byte[]) value, (byte[]) ownValue)) {
                    return false;
                }
            } else if (!Intrinsics.areEqual(value, ownValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Iterator iterator = this.values.entrySet().iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            Object value = ((Map.Entry) iterator.next()).getValue();
            // The sum uses values only and does not depend on order, so maps that are equal under
            // equals give the same hash.
            sum += value instanceof byte[] ? Arrays.hashCode((byte[]) value) : value.hashCode();
        }
        return sum;
    }

    @Override
    public final String toString() {
        // Entries are joined by a comma and a newline between braces on their own lines, with no
        // limit on the count; a map holding a=1 prints as the three lines "{", "  a = 1" and "}".
        return CollectionsKt.joinToString(this.values.entrySet(), ",\n", "{\n", "\n}", -1, "...", EntryFormatter.formatter);
    }
}
