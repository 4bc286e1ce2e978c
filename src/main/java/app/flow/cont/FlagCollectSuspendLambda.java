package app.flow.cont;

import preferences.b_2;
import preferences.d_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.Utils;

/**
 * Two-argument suspend block that calls d on the given b_2 with the captured state and flag. Its
 * body never suspends.
 */
public final class FlagCollectSuspendLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final d_2 state;
    public final boolean flag;

    public FlagCollectSuspendLambda(d_2 key, boolean flag, Continuation completion) {
        super(2, completion);
        this.state = key;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object second, Object completion) {
        ((FlagCollectSuspendLambda) k((Continuation) completion, (b_2) second)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation k(Continuation completion, Object second) {
        // A new instance for each call keeps scope from being shared between concurrent
        // invocations.
        FlagCollectSuspendLambda created = new FlagCollectSuspendLambda(state, flag, completion);
        created.scope = second;
        return created;
    }

    @Override
    public final Object invokeSuspend(Object second) {
        b_2 prefs = (b_2) scope;
        Utils.throwOnFailure(second);
        prefs.d(this.state, this.flag);
        return Unit.INSTANCE;
    }
}
