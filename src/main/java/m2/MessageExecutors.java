package m2;

import java.util.concurrent.Executor;

/**
 * A task runs before execute returns, and its exceptions reach the caller.
 */
public final class MessageExecutors {

    // Runs each task on the calling thread.
    public static final Executor DIRECT = Runnable::run;
}
