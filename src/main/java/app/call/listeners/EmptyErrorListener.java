package app.call.listeners;

import d.b.b.u;

/**
 * Shared stateless error listener; any failure passed to it is dropped.
 */
public final class EmptyErrorListener implements d.b.b.q.a_2 {
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    private EmptyErrorListener() {
    }

    @Override
    public final void a(u error) {
    }

}
