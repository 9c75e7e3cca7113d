/*
 * Holds the service-side state of measurement: it writes events and user and conditional
 * properties to the database, hands out each app's instance id, and uploads queued batches over
 * HTTP. Each database method checks that it runs on the worker thread, so reads and writes happen
 * in the order the tasks were posted. backoffStates is keyed by destination address and read when
 * uploads run.
 */
package F2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import u2.DefaultTimeSource;

// The service side of measurement: stores what the tasks give it and uploads the queued batches.
public final class MeasurementCore {

    public final MeasurementApp app;
    public final Database database;
    public final ConfigStore configStore = new ConfigStore();
    public final EventUtils eventUtils = new EventUtils();
    public final HashMap<String, BackoffState> backoffStates = new HashMap<>();

    public MeasurementCore(final MeasurementApp app) {
        this.app = app;
        this.database = new Database(app);
    }

    public static void checkNotNull(final Object component) {
        MeasurementApp.checkInitialized(component);
    }

    public void checkOnWorkerThread() {
        app.checkOnWorkerThread();
    }

    public Config getConfig() {
        return app.config;
    }

    public Logger getLogger() {
        return app.logger;
    }

    public DefaultTimeSource getClock() {
        return app.clock;
    }

    public void logEvent(final Event event, final String appId) {
        checkOnWorkerThread();
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("origin", event.origin);
        values.put("timestamp", event.timestamp);
        // Params are kept as text from the Bundle's toString; a null params is stored as the text
        // null.
        values.put("params", String.valueOf(event.params));
        // insertOrThrow raises SQLException on failure instead of returning -1.
        database.getDatabase().insertOrThrow("events", null, values);
    }

    /**
     * Properties are stored with the app's package name as app_id.
     */
    public void setUserProperty(final UserProperty property, final AppMetadata appMetadata) {
        putProperty("user_attributes", appMetadata.packageName, property);
    }

    public void clearUserProperty(final String name, final AppMetadata appMetadata) {
        removeProperty("user_attributes", appMetadata.packageName, name);
    }

    public void setConditionalProperty(final ConditionalProperty property, final AppMetadata appMetadata) {
        putProperty("conditional_properties", appMetadata.packageName, property.userProperty);
    }

    public void clearConditionalProperty(final ConditionalProperty property, final AppMetadata appMetadata) {
        removeProperty("conditional_properties", appMetadata.packageName, property.userProperty.name);
    }

    private void putProperty(final String table, final String appId, final UserProperty property) {
        checkOnWorkerThread();
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", property.name);
        // Values are stored as text: a Long 5 becomes "5", and a null value becomes the text null.
        values.put("value", String.valueOf(property.getValue()));
        // CONFLICT_REPLACE with the (app_id, name) key makes setting a name again overwrite its
        // row instead of failing.
        database.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void removeProperty(final String table, final String appId, final String name) {
        checkOnWorkerThread();
        database.getDatabase().delete(table, "app_id=? AND name=?", new String[]{appId, name});
    }

    // The app's instance id is made on first request and kept.
    public String getAppInstanceId(final String appId) {
        checkOnWorkerThread();
        SQLiteDatabase db = database.getDatabase();
        try (Cursor cursor = db.query("apps", new String[]{"app_instance_id"}, "app_id=?", new String[]{appId}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // A random UUID without its four dashes gives 32 hex characters.
        String appInstanceId = UUID.randomUUID().toString().replace("-", "");
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("app_instance_id", appInstanceId);
        // The lookup above and this insert both run on the worker thread, so no other insert for
        // the same app can come between them and hit the primary key.
        db.insertOrThrow("apps", null, values);
        return appInstanceId;
    }

    // Uploads the app's ready batches (a pending Google Signal batch, type 4, is not ready); a destination in
    // backoff waits until its retry time.
    public void processUploadQueue(final String appId) {
        checkOnWorkerThread();
        List<QueuedBatch> batches = new ArrayList<>();
        // Rows come back in rowid order, oldest queued first; only the row id, data and address
        // are read.
        try (Cursor cursor = database.getDatabase().query("upload_queue", new String[]{"rowid", "measurement_batch", "upload_uri"}, "app_id=? AND upload_type!=?", new String[]{appId, "4"}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                batches.add(new QueuedBatch(cursor.getLong(0), cursor.getBlob(1), cursor.getString(2)));
            }
        }
        // One time is taken for the whole pass, so every batch is checked against the same moment.
        long now = getClock().currentTimeMillis();
        for (QueuedBatch batch : batches) {
            // A destination with no backoff entry is always tried.
            BackoffState backoffState = backoffStates.get(batch.destination);
            // If nextRetryTime is 60000 and now is 45000, the batch is skipped and stays queued
            // with its retry_count unchanged.
            if (backoffState != null && backoffState.nextRetryTime > now) {
                continue;
            }
            if (upload(batch)) {
                database.deleteQueuedBatch(batch.rowId);
            } else {
                // A failed batch stays queued with its retry_count one higher.
                database.incrementRetryCount(batch.rowId);
            }
        }
    }

    private boolean upload(final QueuedBatch batch) {
        try {
            // The destination must be an http or https address for this cast to hold.
            HttpURLConnection connection = (HttpURLConnection) new URL(batch.destination).openConnection();
            // With output on, HttpURLConnection sends the body as a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(batch.data);
            }
            // getResponseCode waits for the server's status line.
            int code = connection.getResponseCode();
            connection.disconnect();
            // Any 2xx code counts as success: 204 / 100 is 2, while 304 / 100 is 3.
            return code / 100 == 2;
        } catch (IOException exception) {
            getLogger().warningLog.logTwo(batch.destination, exception, "[sgtm] Upload failed. destination, exception");
            return false;
        }
    }
}
