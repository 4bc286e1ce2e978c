/*
 * Builds a suspend block that takes a MutablePreferences: create binds that object to a fresh copy
 * carrying the same key and flag, and invokeSuspend writes the flag under that key. invoke runs
 * both steps at once and returns Unit.
 */
package app.flow.cont;

import preferences.MutablePreferences;
import preferences.PreferencesKey;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument suspend block that calls set on the given MutablePreferences with the captured
 * state and flag. Its body never suspends.
 */
public final class FlagCollectSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver bound by create and cast to MutablePreferences in invokeSuspend, so create must run
     * before invokeSuspend.
     */
    public Object scope;
    public final PreferencesKey state;
    public final boolean flag;

    public FlagCollectSuspendLambda(PreferencesKey key, boolean flag, Continuation completion) {
        // Arity 2 matches the two arguments invoke takes.
        super(2, completion);
        this.state = key;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object second, Object completion) {
        ((FlagCollectSuspendLambda) create((MutablePreferences) second, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object second, Continuation completion) {
        FlagCollectSuspendLambda created = new FlagCollectSuspendLambda(state, flag, completion);
        created.scope = second;
        return created;
    }

    @Override
    public final Object invokeSuspend(Object second) {
        MutablePreferences prefs = (MutablePreferences) scope;
        // Rethrows if the resume value holds a failure, so nothing is written in that case.
        ResultKt.throwOnFailure(second);
        prefs.set(this.state, this.flag);
        return Unit.INSTANCE;
    }
}
