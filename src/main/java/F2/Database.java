/*
 * Opens measurement.db at version 1 through SQLiteOpenHelper, which runs onCreate to build the
 * five tables the first time the file is opened. getDatabase hands out the writable handle that
 * MeasurementCore and the two queue methods use. Both queue methods check the worker thread first,
 * so their writes run in order on one thread.
 */
package F2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The measurement database: the upload queue, events, user and conditional properties, and each app's instance id.
public final class Database extends SQLiteOpenHelper {

    public final MeasurementApp app;

    public Database(final MeasurementApp app) {
        super(app.context, "measurement.db", null, 1);
        this.app = app;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // upload_queue declares no key, so rows are addressed by SQLite's implicit rowid, as
        // deleteQueuedBatch and incrementRetryCount do.
        db.execSQL("CREATE TABLE upload_queue (app_id TEXT NOT NULL, measurement_batch BLOB NOT NULL, upload_uri TEXT NOT NULL, upload_headers TEXT, upload_type INTEGER NOT NULL, retry_count INTEGER NOT NULL DEFAULT 0, creation_timestamp INTEGER NOT NULL, associated_row_id INTEGER, last_upload_timestamp INTEGER)");
        db.execSQL("CREATE TABLE events (app_id TEXT NOT NULL, name TEXT NOT NULL, origin TEXT, timestamp INTEGER, params TEXT)");
        // The (app_id, name) key lets an insert with CONFLICT_REPLACE overwrite a property of the
        // same name for the same app.
        db.execSQL("CREATE TABLE user_attributes (app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (app_id, name))");
        db.execSQL("CREATE TABLE conditional_properties (app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (app_id, name))");
        // app_id is the key, so each app has at most one instance id row.
        db.execSQL("CREATE TABLE apps (app_id TEXT PRIMARY KEY, app_instance_id TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on its first call and may run onCreate
        // then, so that call can be slow and can throw if the file cannot be opened.
        return getWritableDatabase();
    }

    public void checkOnWorkerThread() {
        app.checkOnWorkerThread();
    }

    public void checkInitialized() {
        MeasurementApp.checkInitialized(app);
    }

    public QueuedBatch createQueuedBatch(final String appId, final long rowId, final byte[] data, final String uploadUri, final String uploadHeaders, final int uploadType, final int retryCount, final long creationTimestamp, final long associatedRowId, final long lastUploadTimestamp) {
        return new QueuedBatch(rowId, data, uploadUri);
    }

    public void deleteQueuedBatch(final Long rowId) {
        checkOnWorkerThread();
        getDatabase().delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)});
    }

    public void incrementRetryCount(final Long rowId) {
        checkOnWorkerThread();
        // The increment runs inside SQL, so the old count is never read first; a row id that
        // matches no row changes nothing.
        getDatabase().execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[]{rowId});
    }
}
