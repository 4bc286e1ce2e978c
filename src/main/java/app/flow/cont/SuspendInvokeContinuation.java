/*
 * Resume state for PreferencesReader.read: invokeSuspend keeps the resume value and calls read
 * again, passing itself as the continuation.
 */
package app.flow.cont;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendInvokeContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final PreferencesReader owner;

    public SuspendInvokeContinuation(PreferencesReader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object second) {
        result = second;
        // Sets only the sign bit and leaves the lower bits unchanged.
        labelBits |= Integer.MIN_VALUE;
        return owner.read(null, this);
    }
}
