/*
 * Covers MeasurementTask kinds 0, 2, 3, 4, 5, 14 and 15. Each test records what the task delivers
 * through callbacks, latches or lists and then asserts on it. Tests that talk to a service
 * register a local binder with Robolectric, and those whose work is posted to the main looper
 * drive it with idle. Kind 5 reuses onWorker and logged from MeasurementServiceTest.
 */
package app.measurement.task;

import static app.measurement.task.MeasurementServiceTest.logged;
import static app.measurement.task.MeasurementServiceTest.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import D.ResultConsumer;

import F2.Logger;
import F2.MeasurementApp;
import F2.ReferrerConnection;

import G3.Entry;
import G3.Registry;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.ReferrerServiceProxy;

import h.TypefaceRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import k.JobHandler;

import m2.MessengerClient;
import m2.ReceivedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p2.ConnectionListener;

import standin.MessagingService;
import standin.ReferrerService;

import w.ServiceResult;

@RunWith(RobolectricTestRunner.class)
public class SmallTasksTest {

    /**
     * The Robolectric application, used for binding and for building MeasurementApp.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void typefaceReachesFontCallback() {
        Typeface[] loaded = new Typeface[1];
        new MeasurementTask(null, new TypefaceRequest(typeface -> loaded[0] = typeface), Typeface.DEFAULT_BOLD, 0).run();
        assertSame(Typeface.DEFAULT_BOLD, loaded[0]);
        new MeasurementTask(null, new TypefaceRequest(null), Typeface.DEFAULT, 0).run();
    }

    @Test
    public void callableResultReachesConsumerOnHandlerThread() throws Exception {
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        // Records the delivering thread too, so the test can check it is the handler's thread.
        ResultConsumer consumer = result -> results.add(new Object[]{result, Thread.currentThread()});
        new MeasurementTask(handler, (Callable<Object>) () -> "loaded", consumer, 2).run();
        Object[] first = results.poll(10, TimeUnit.SECONDS);
        assertEquals("loaded", first[0]);
        assertSame(thread, first[1]);
        new MeasurementTask(handler, (Callable<Object>) () -> { throw new IOException(); }, consumer, 2).run();
        assertEquals(null, results.poll(10, TimeUnit.SECONDS)[0]);
        thread.quit();
    }

    /**
     * Robolectric answers bindService for this component with the messaging service's binder.
     * onServiceConnected and the replies both arrive through the main looper, so nothing completes
     * until it is idled.
     */
    private MessagingService bindMessagingService() {
        MessagingService messaging = new MessagingService(Looper.getMainLooper());
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "MessagingService"), messaging.messenger.getBinder());
        return messaging;
    }

    /**
     * Kind 3 counts the latch down once the message is acknowledged, or at once when there is
     * nothing to send.
     */
    private CountDownLatch acknowledge(final Intent intent) {
        CountDownLatch latch = new CountDownLatch(1);
        new MeasurementTask(latch, context, new ReceivedMessage(intent), 3).run();
        return latch;
    }

    @Test
    public void handledMessageIsAcknowledgedToMessagingService() {
        MessagingService messaging = bindMessagingService();
        // Read first, because the shared client keeps its value between tests in the same process.
        int firstId = MessengerClient.getInstance(context).nextRequestId;
        CountDownLatch first = acknowledge(new Intent().putExtra("google.message_id", "m-1"));
        CountDownLatch second = acknowledge(new Intent().putExtra("google.message_id", "m-2"));
        // Still 1 because the connection and replies wait on the main looper; idle then brings
        // both latches to 0.
        assertEquals(1, first.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.getCount() + second.getCount());
        // Each of the two messages with an id advances the counter by one.
        assertEquals(firstId + 2, MessengerClient.getInstance(context).nextRequestId);
        Bundle sent = messaging.received.get(0);
        assertEquals("m-1", sent.getString("google.message_id"));
        assertTrue(sent.getBoolean("supports_message_handled"));
        assertFalse(sent.containsKey("google.product_id"));
    }

    @Test
    public void messageWithoutIdCompletesAtOnceAndProductIdIsSentWhenPresent() {
        MessagingService messaging = bindMessagingService();
        assertEquals(0, acknowledge(new Intent().putExtra("google.product_id", 7)).getCount());
        assertTrue(messaging.received.isEmpty());
        acknowledge(new Intent().putExtra("message_id", "m-3").putExtra("google.product_id", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m-3", messaging.received.get(0).getString("google.message_id"));
        assertEquals(7, messaging.received.get(0).getInt("google.product_id"));
    }

    @Test
    public void lifecycleStepsAreReplayedUpToCode() {
        List<String> steps = new ArrayList<>();
        ConnectionListener listener = new ConnectionListener() {
            @Override
            public void onCreate(final Bundle savedState) {
                steps.add("create " + (savedState == null ? null : savedState.getString("key")));
            }

            @Override
            public void onStateChanged() {
                // connected reads true at every change, so the task sets it before calling
                // onStateChanged.
                steps.add("changed " + connected);
            }

            @Override
            public void onStop() {
                steps.add("stop");
            }
        };
        Bundle saved = new Bundle();
        Bundle state = new Bundle();
        state.putString("key", "value");
        saved.putBundle("state", state);
        new MeasurementTask(new ServiceResult(4, saved), listener, "state", 4).run();
        new MeasurementTask(new ServiceResult(2, null), listener, "state", 4).run();
        assertEquals(List.of("create value", "changed true", "changed true", "stop", "create null", "changed true"), steps);
    }

    @Test
    public void installReferrerIsRequestedOnWorkerThenTaskThrows() throws Exception {
        MeasurementApp app = new MeasurementApp(context);
        ReferrerService referrerService = new ReferrerService();
        referrerService.referrers.put("com.example.app", "utm_source=test");
        MeasurementTask known = new MeasurementTask(new ReferrerConnection(app.referrerClient, "com.example.app"), new ReferrerServiceProxy(referrerService), null, 5);
        assertEquals("Call expected from worker thread", assertThrows(IllegalStateException.class, known::run).getMessage());
        ExecutionException thrown = assertThrows(ExecutionException.class, () -> onWorker(app, known));
        assertEquals("Unexpected call on client side", thrown.getCause().getMessage());
        assertFalse(logged("Install Referrer Service returned a null response"));
        MeasurementTask unknown = new MeasurementTask(new ReferrerConnection(app.referrerClient, "com.example.other"), new ReferrerServiceProxy(referrerService), null, 5);
        assertThrows(ExecutionException.class, () -> onWorker(app, unknown));
        assertTrue(logged("Install Referrer Service returned a null response"));
        // Every transaction on this binder throws SecurityException.
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
                throw new SecurityException("no access");
            }
        };
        assertThrows(ExecutionException.class, () -> onWorker(app, new MeasurementTask(new ReferrerConnection(app.referrerClient, "com.example.app"), new ReferrerServiceProxy(failing), null, 5)));
        assertTrue(logged("Exception occurred while retrieving the Install Referrer: no access"));
    }

    @Test
    public void jobCallbackIsToldUploadJobFinished() {
        JobParameters parameters = new JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null);
        JobParameters[] finished = new JobParameters[1];
        new MeasurementTask(parameters, new JobHandler(done -> finished[0] = done), new Logger(), 14).run();
        assertSame(parameters, finished[0]);
        assertTrue(logged("processed last upload request"));
    }

    @Test
    public void entryIsRegisteredUnderLockThenSuccessReported() {
        Registry registry = new Registry();
        Entry entry = new Entry();
        boolean[] succeeded = new boolean[1];
        new MeasurementTask(registry, entry, (W3.ResultCallback) result -> succeeded[0] = !Thread.holdsLock(Registry.LOCK) && result == null, 15).run();
        assertEquals(List.of(entry), registry.entries);
        assertTrue(succeeded[0]);
    }
}
