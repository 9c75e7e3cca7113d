/*
 * Builds the shared measurement components from a context and starts a dedicated worker thread
 * whose Handler runs posted tasks one at a time in order. Code that must run on that thread calls
 * checkOnWorkerThread, which throws anywhere else.
 */
package F2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import u2.DefaultTimeSource;

// The shared components of measurement, made from a context; worker runs on the measurement worker thread.
public final class MeasurementApp {

    public final Context context;
    public final Config config = new Config();
    public final Logger logger = new Logger();
    public final DefaultTimeSource clock = new DefaultTimeSource();
    /**
     * Field initializers run before the constructor body, so this client is handed the app while
     * context is still unset; it only stores the reference.
     */
    public final ReferrerClient referrerClient = new ReferrerClient(this);
    public final PersistedSettings persistedSettings;
    public final AppInstanceState appInstanceState = new AppInstanceState();
    public final ResultDispatcher resultDispatcher = new ResultDispatcher();
    public final Handler worker;

    public MeasurementApp(final Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context the caller passed.
        this.context = context.getApplicationContext();
        this.persistedSettings = new PersistedSettings(this.context);
        HandlerThread thread = new HandlerThread("Measurement Worker");
        thread.start();
        // The thread is started before getLooper, which waits until the thread's looper is ready.
        this.worker = new Handler(thread.getLooper());
    }

    public static void checkInitialized(final Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * checkReady and checkPresent do the same check as checkInitialized: only null fails.
     */
    public static void checkReady(final Object component) {
        checkInitialized(component);
    }

    public static void checkPresent(final Object component) {
        checkInitialized(component);
    }

    public void checkOnWorkerThread() {
        // Looper.myLooper is null on a thread without a looper, which also fails this check.
        if (Looper.myLooper() != worker.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
