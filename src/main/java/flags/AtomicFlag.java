package flags;

import java.util.concurrent.atomic.AtomicBoolean;

/** A boolean that can be read and set from any thread. */
public final class AtomicFlag {
    public final AtomicBoolean state;

    public AtomicFlag(boolean initial) {
        this.state = new AtomicBoolean(initial);
    }
}
