/*
 * Drives MeasurementTask instances against a real MeasurementCore and checks their effects in its
 * SQLite tables, backoff map, shared preferences and the Measurement log tag. setUp builds the
 * app, core, service and an unbound client fresh for each test, and tearDown closes the database
 * and quits the worker looper. Worker-side tasks go through onWorker, which makes an exception
 * inside a task fail the test as an ExecutionException. Tests that need an upload destination open
 * local UploadServers and close them with try-with-resources.
 */
package app.measurement.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import F2.AppMetadata;
import F2.BackoffState;
import F2.ConditionalProperty;
import F2.Event;
import F2.EventParams;
import F2.FeatureFlags;
import F2.MeasurementApp;
import F2.MeasurementCore;
import F2.ServiceClient;
import F2.ServiceImpl;
import F2.UploadStatus;
import F2.UserProperty;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.EesConfig;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.UploadServer;

// The service side (kinds 6 to 10) run on the measurement worker, and the client side (kinds 11 to 13) bound to it.
@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceTest {

    /**
     * App id written into every queued row and used to filter the selects.
     */
    private static final String APP = "com.example.app";
    /**
     * Most tasks receive this metadata, so rows queued under APP are the ones they act on.
     */
    private final AppMetadata metadata = new AppMetadata(APP, "1:1:android:1");
    private MeasurementApp app;
    private MeasurementCore core;
    private ServiceImpl service;
    private ServiceClient client;

    @Before
    public void setUp() {
        app = new MeasurementApp(RuntimeEnvironment.getApplication());
        core = new MeasurementCore(app);
        service = new ServiceImpl(core);
        client = new ServiceClient(app);
    }

    @After
    public void tearDown() {
        // Quitting the worker looper ends that thread, so each test relies on setUp's fresh app.
        core.database.close();
        app.worker.getLooper().quit();
    }

    // Posts the task to the app's worker, as its callers do, and waits for it.
    static void onWorker(final MeasurementApp app, final Runnable task) throws Exception {
        // get rethrows a task's exception wrapped in ExecutionException, and throws
        // TimeoutException after 10 seconds, so a stuck worker fails the test instead of hanging
        // it.
        FutureTask<Void> future = new FutureTask<>(task, null);
        app.worker.post(future);
        future.get(10, TimeUnit.SECONDS);
    }

    private void onWorker(final Runnable task) throws Exception {
        onWorker(app, task);
    }

    /**
     * Inserts an upload_queue row directly, with a three-byte batch and creation timestamp 1, and
     * returns its rowid. insertOrThrow throws if the insert fails.
     */
    private long queueBatch(final String uri, final int type) {
        ContentValues values = new ContentValues();
        values.put("app_id", APP);
        values.put("measurement_batch", new byte[]{1, 2, 3});
        values.put("upload_uri", uri);
        values.put("upload_type", type);
        values.put("creation_timestamp", 1L);
        return core.database.getDatabase().insertOrThrow("upload_queue", null, values);
    }

    /**
     * Returns the first column of the first row as text, or null when there is no row. A SQL NULL
     * also gives null, so the two cannot be told apart; count(*) comes back as a string such as
     * "0".
     */
    private String select(final String sql, final String... args) {
        try (Cursor cursor = core.database.getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Logs build up over a test, so a match may come from any earlier task in the same test.
     */
    static boolean logged(final String text) {
        return ShadowLog.getLogsForTag("Measurement").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void successDeletesBatchClearsBackoffAndUploadsPromotedSignalBatch() throws Exception {
        try (UploadServer server = new UploadServer()) {
            long rowId = queueBatch(server.uri(), 1);
            long signalRowId = queueBatch(server.uri(), 4);
            // Seeded on the worker, where the task itself reads the map.
            onWorker(() -> core.backoffStates.put(server.uri(), new BackoffState(core)));
            onWorker(new MeasurementTask(new UploadStatus(rowId, 1, signalRowId), service, metadata, 6));
            assertEquals("0", select("SELECT count(*) FROM upload_queue"));
            assertTrue(core.backoffStates.isEmpty());
            assertEquals(1, server.received.size());
        }
    }

    @Test
    public void uploadQueueRaisesRetryOfRefusedBatchAndWaitsOutBackoff() throws Exception {
        try (UploadServer refusing = new UploadServer(); UploadServer waiting = new UploadServer()) {
            refusing.status = 503;
            long refused = queueBatch(refusing.uri(), 1);
            long pending = queueBatch(waiting.uri(), 4);
            long backedOff = queueBatch(waiting.uri(), 1);
            onWorker(() -> {
                core.backoffStates.put(waiting.uri(), new BackoffState(core));
                // Runs in the same worker post as the backoff seeding, so no other task runs
                // between the two.
                core.processUploadQueue(APP);
            });
            assertEquals("1", select("SELECT retry_count FROM upload_queue WHERE rowid=?", String.valueOf(refused)));
            assertEquals("2", select("SELECT count(*) FROM upload_queue WHERE rowid IN (?, ?)", String.valueOf(pending), String.valueOf(backedOff)));
            assertEquals(0, waiting.received.size());
        }
    }

    @Test
    public void failedUploadBacksOffOnStatusThreeAndRaisesRetryCount() throws Exception {
        String destination = "http://127.0.0.1/never-contacted";
        long rowId = queueBatch(destination, 1);
        onWorker(new MeasurementTask(new UploadStatus(rowId, 3, 0), service, metadata, 6));
        BackoffState backoff = core.backoffStates.get(destination);
        long firstRetry = backoff.nextRetryTime;
        onWorker(new MeasurementTask(new UploadStatus(rowId, 3, 0), service, metadata, 6));
        onWorker(new MeasurementTask(new UploadStatus(rowId, 2, 0), service, metadata, 6));
        assertEquals(2, backoff.attempts);
        assertTrue(backoff.nextRetryTime > firstRetry);
        assertEquals("3", select("SELECT retry_count FROM upload_queue"));

        // rowId + 1 was never inserted, so the task only logs that the batch is missing.
        onWorker(new MeasurementTask(new UploadStatus(rowId + 1, 1, 0), service, metadata, 6));
        assertTrue(logged("Queued batch doesn't exist"));
        // FeatureFlags is static and outlives this test, so it is restored in finally even if the
        // task fails. With it off, status 1 leaves retry_count at 3.
        FeatureFlags.SGTM_FLAG.value = false;
        try {
            onWorker(new MeasurementTask(new UploadStatus(rowId, 1, 0), service, metadata, 6));
        } finally {
            FeatureFlags.SGTM_FLAG.value = true;
        }
        assertEquals("3", select("SELECT retry_count FROM upload_queue"));
    }

    @Test
    public void conditionalPropertyIsStoredReplacedAndCleared() throws Exception {
        onWorker(new MeasurementTask(service, new ConditionalProperty(new UserProperty("tier", "gold")), metadata, 7));
        onWorker(new MeasurementTask(service, new ConditionalProperty(new UserProperty("tier", "platinum")), metadata, 7));
        assertEquals("platinum", select("SELECT value FROM conditional_properties WHERE app_id=? AND name='tier'", APP));
        onWorker(new MeasurementTask(service, new ConditionalProperty(new UserProperty("tier", null)), metadata, 7));
        assertNull(select("SELECT value FROM conditional_properties WHERE name='tier'"));
    }

    @Test
    public void userPropertyIsStoredReplacedAndCleared() throws Exception {
        onWorker(new MeasurementTask(service, new UserProperty("level", 3L), metadata, 10));
        onWorker(new MeasurementTask(service, new UserProperty("level", 4L), metadata, 10));
        assertEquals("4", select("SELECT value FROM user_attributes WHERE app_id=? AND name='level'", APP));
        onWorker(new MeasurementTask(service, new UserProperty("level", null), metadata, 10));
        assertNull(select("SELECT value FROM user_attributes WHERE name='level'"));
    }

    @Test
    public void campaignEventFromReferrerIsStoredAsCmpx() throws Exception {
        Bundle params = new Bundle();
        params.putString("_cis", "referrer API");
        onWorker(new MeasurementTask(service, new Event("_cmp", new EventParams(params), "app", 5L), metadata, 8));
        onWorker(new MeasurementTask(service, new Event("_cmp", new EventParams(new Bundle()), "app", 6L), metadata, 8));
        assertTrue(select("SELECT params FROM events WHERE app_id=? AND name='_cmpx'", APP).contains("_cis=referrer API"));
        assertEquals("1", select("SELECT count(*) FROM events WHERE name='_cmp'"));
    }

    @Test
    public void eventOfAppWithEesConfigGoesThroughEngine() throws Exception {
        core.configStore.eesConfigs.put(APP, new EesConfig(List.of("script")));
        onWorker(new MeasurementTask(service, new Event("_f", new EventParams(new Bundle()), "app", 5L), metadata, 8));
        assertEquals("first_open", core.configStore.eesCache.get(APP).events.original.name);
        assertEquals("_f", select("SELECT name FROM events WHERE app_id=?", APP));
    }

    @Test
    public void eventIsLoggedForAppOnWorkerOnly() throws Exception {
        MeasurementTask task = new MeasurementTask(service, new Event("purchase", new EventParams(new Bundle()), "app", 5L), APP, 9);
        assertThrows(IllegalStateException.class, task::run);
        onWorker(task);
        assertEquals("purchase", select("SELECT name FROM events WHERE app_id=?", APP));
    }

    @Test
    public void uploadStatusReachesBoundServiceOnly() throws Exception {
        long rowId = queueBatch("http://127.0.0.1/never-contacted", 1);
        new MeasurementTask(new UploadStatus(rowId, 1, 0), client, metadata, 11).run();
        // An empty task posted after the run waits until work the task queued on the worker has
        // finished, since the worker handles posts in order.
        onWorker(() -> {});
        assertEquals("1", select("SELECT count(*) FROM upload_queue"));
        assertTrue(logged("Discarding data"));
        client.service = service;
        new MeasurementTask(new UploadStatus(rowId, 1, 0), client, metadata, 11).run();
        onWorker(() -> {});
        assertEquals("0", select("SELECT count(*) FROM upload_queue"));
        assertTrue(client.lastCallTime > 0);
    }

    /**
     * Reads a string from the measurement.prefs shared preferences, or null when the key is
     * absent.
     */
    private String preference(final String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE).getString(key, null);
    }

    // Runs kind 12 on its own thread while this one waits on the reference; true when the task woke it.
    private boolean wokenByKind12(final AtomicReference<String> reference) throws InterruptedException {
        // The monitor is taken before the thread starts, so the task cannot notify before wait
        // begins; its notify must wait until wait releases the monitor. A wake before 9 seconds
        // counts as woken, while a 10-second timeout returns after that, and the one-second gap
        // separates the two.
        synchronized (reference) {
            long start = System.nanoTime();
            new Thread(new MeasurementTask(client, reference, metadata, 12)).start();
            reference.wait(10000);
            return System.nanoTime() - start < TimeUnit.SECONDS.toNanos(9);
        }
    }

    @Test
    public void appInstanceIdComesBackThroughReference() throws Exception {
        client.service = service;
        AtomicReference<String> reference = new AtomicReference<>();
        assertTrue(wokenByKind12(reference));
        String id = reference.get();
        assertNotNull(id);
        assertEquals(id, app.appInstanceState.appInstanceId.get());
        assertEquals(id, preference("app_instance_id"));
        assertEquals(id, service.getAppInstanceId(metadata));
        assertNotEquals(id, service.getAppInstanceId(new AppMetadata("com.example.other", null)));
    }

    @Test
    public void appInstanceIdReachesReceiver() {
        client.service = service;
        Bundle[] received = new Bundle[1];
        new MeasurementTask(client, metadata, (BundleReceiver) result -> received[0] = result, 13).run();
        assertEquals(app.appInstanceState.appInstanceId.get(), received[0].getString("r"));
        assertNotNull(received[0].getString("r"));
    }

    @Test
    public void deniedConsentClearsIdAndUnboundServiceAnswersNull() throws Exception {
        // Starts with an empty Bundle, so finding "r" afterward shows the receiver was handed a
        // new one.
        Bundle[] received = {new Bundle()};
        BundleReceiver receiver = result -> received[0] = result;
        // Starts as "old", so an unchanged value shows the task wrote nothing.
        AtomicReference<String> reference = new AtomicReference<>("old");
        // Unbound: kind 12 still wakes the waiter but leaves the reference alone and logs the
        // failure, and kind 13 delivers "r" mapped to null.
        assertTrue(wokenByKind12(reference));
        assertEquals("old", reference.get());
        assertTrue(logged("Failed to get app instance id"));
        new MeasurementTask(client, metadata, receiver, 13).run();
        assertTrue(received[0].containsKey("r"));
        assertNull(received[0].getString("r"));

        client.service = service;
        new MeasurementTask(client, metadata, receiver, 13).run();
        assertNotNull(preference("app_instance_id"));
        // commit writes synchronously, so the next task already sees ANALYTICS_STORAGE as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE).edit().putBoolean("ANALYTICS_STORAGE", false).commit();
        // With that storage denied, kind 12 sets the reference to null and clears the id from both
        // the app state and the preferences, and kind 13 then delivers null.
        assertTrue(wokenByKind12(reference));
        assertNull(reference.get());
        assertNull(app.appInstanceState.appInstanceId.get());
        assertNull(preference("app_instance_id"));
        new MeasurementTask(client, metadata, receiver, 13).run();
        assertNull(received[0].getString("r"));
    }
}
