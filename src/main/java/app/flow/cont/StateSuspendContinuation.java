/*
 * Resume state for StateStore.read: invokeSuspend stores the value it is resumed with and calls
 * read again with itself as the continuation.
 */
package app.flow.cont;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import state.StateStore;

public final class StateSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final StateStore owner;

    public StateSuspendContinuation(StateStore owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object second) {
        result = second;
        // Sets only the sign bit and keeps the lower bits.
        labelBits |= Integer.MIN_VALUE;
        return owner.read(null, this);
    }
}
