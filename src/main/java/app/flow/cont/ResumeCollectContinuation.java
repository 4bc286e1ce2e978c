/*
 * Holds resume state for PreferencesStore.readEntries; each invokeSuspend stores the resume value
 * and calls readEntries again with this same continuation.
 */
package app.flow.cont;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import preferences.PreferencesKey;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCollectContinuation extends ContinuationImpl {
    public Set keys;
    public Map entries;
    public Iterator iterator;
    public PreferencesKey state;
    public int index;
    public Object result;
    public int labelBits;
    public final PreferencesStore owner;

    public ResumeCollectContinuation(PreferencesStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit, so a labelBits of 1 becomes 0x80000001
        // and the lower bits survive.
        labelBits |= Integer.MIN_VALUE;
        return PreferencesStore.readEntries(this.owner, null, this);
    }
}
