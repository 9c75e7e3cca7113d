/*
 * Dispatches one Runnable to one of sixteen behaviours picked by the integer kind, with first,
 * second and third cast to whatever that branch needs, so callers must pair each kind with objects
 * of the right types or run fails with ClassCastException. Kinds 0 to 2 deliver a typeface or a
 * callable's result, and kind 2 builds a kind 1 task and posts it to a Handler. Kind 3
 * acknowledges a received message and kind 4 replays listener steps by a threshold code. Kinds 5
 * to 13 carry measurement work: a referrer query, upload-status handling, property and event
 * logging, and app instance id lookup. Kind 14 finishes a job, and every other kind registers an
 * entry.
 */
package app.measurement.task;

import F1.IndexedListener;

import F2.AppInstanceState;
import F2.AppMetadata;
import F2.BackoffState;
import F2.ConditionalProperty;
import F2.Config;
import F2.ConfigStore;
import F2.ConsentType;
import F2.Database;
import F2.Event;
import F2.EventNames;
import F2.EventParams;
import F2.EventUtils;
import F2.FeatureFlag;
import F2.FeatureFlags;
import F2.Logger;
import F2.MeasurementApp;
import F2.MeasurementCore;
import F2.PersistedSettings;
import F2.QueuedBatch;
import F2.ReferrerClient;
import F2.ReferrerConnection;
import F2.RemoteService;
import F2.ResultDispatcher;
import F2.ServiceClient;
import F2.ServiceImpl;
import F2.UploadStatus;
import F2.UserProperty;

import G3.Entry;
import G3.Registry;

import J2.PendingResult;

import K2.TaskUtils;

import W3.ResultCallback;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.auth.Preconditions;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.EesConfig;
import com.google.android.gms.internal.measurement.EesEngine;
import com.google.android.gms.internal.measurement.EesEvent;
import com.google.android.gms.internal.measurement.EesException;
import com.google.android.gms.internal.measurement.IReferrerService;
import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.internal.measurement.ReferrerServiceProxy;

import D.ResultConsumer;

import e.FontCallback;

import h.TypefaceRequest;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import k.JobHandler;

import m2.MessageExecutors;
import m2.MessageRequest;
import m2.MessengerClient;
import m2.ReceivedMessage;

import p2.ConnectionListener;
import p2.LifecycleListener;

import w.ServiceResult;

import z2.BaseProxy;

// One runnable for many small tasks; kind selects the task and the types expected in first, second and third.
public final class MeasurementTask implements Runnable {

    /**
     * Selects the branch in run; values 0 to 14 have their own case, and any other value, negative
     * ones included, falls to the default registration branch.
     */
    public final int kind;
    /**
     * Argument slots whose meaning depends on kind; for example with kind 1, second must be a
     * ResultConsumer and third is the value handed to it, while first is not read.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the objects in the slots named by the parameters; loadAndPost uses this form, so new
     * MeasurementTask(this, consumer, result, 1) gives first = the posting task, second = consumer
     * and third = result.
     */
    public MeasurementTask(final Object first, final Object second, final Object third, final int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Takes the slots in the order second, third, first; marker is never read and only separates
     * this signature from the four-argument one.
     */
    public MeasurementTask(final Object second, final Object third, final Object first, final int kind, int marker) {
        super();
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    // Runs the callable and hands its result (null on failure) to the consumer on the handler's thread.
    private void loadAndPost() {
        // Stays null if call throws, so the consumer receives null for a failed load and the
        // exception itself is dropped.
        Object result = null;
        try {
            result = ((Callable) this.second).call();
        } catch (Exception ignore) {}
        // The follow-up task is built with kind 1, so on the handler's thread it calls
        // consumer.accept(result), while the callable runs on whichever thread called run.
        ResultConsumer consumer = (ResultConsumer) this.third;
        ((Handler) this.first).post(new MeasurementTask(this, consumer, result, 1));
    }

    /**
     * Kind 1 body: passes third, possibly null, straight to the consumer held in second.
     */
    private void acceptResult() {
        ((ResultConsumer) this.second).accept(this.third);
    }

    /**
     * Kind 0 body: second holds the request and third the loaded typeface; a request without a
     * callback makes this a no-op.
     */
    private void applyTypeface() {
        TypefaceRequest request = (TypefaceRequest) this.second;
        Typeface typeface = (Typeface) this.third;
        FontCallback fontCallback = request.callback;
        if (fontCallback != null) {
            fontCallback.onFontLoaded(typeface);
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                applyTypeface();
                return;
            }
            case 1: {
                acceptResult();
                return;
            }
            case 2: {
                loadAndPost();
                return;
            }
            case 3: {
                // Kind 3: first is a CountDownLatch, second a Context and third the received
                // message.
                ReceivedMessage message = (ReceivedMessage) this.third;
                Intent intent = message.intent;
                String messageId = intent.getStringExtra("google.message_id");
                PendingResult result;
                // The id is read from google.message_id first and from message_id only when that
                // extra is absent; if the chosen value is null or empty, nothing is sent and the
                // result is an already completed one holding null.
                if (TextUtils.isEmpty(messageId != null ? messageId : intent.getStringExtra("message_id"))) {
                    result = TaskUtils.forResult(null);
                } else {
                    // Repeats the same fallback so the bundle carries the id that passed the
                    // emptiness check.
                    messageId = intent.getStringExtra("google.message_id");
                    Bundle bundleExtra = new Bundle();
                    if (messageId == null) {
                        messageId = intent.getStringExtra("message_id");
                    }
                    bundleExtra.putString("google.message_id", messageId);
                    // The product id is copied only when the extra exists; a present extra that is
                    // not an int reads as the default 0.
                    boolean hasExtra = intent.hasExtra("google.product_id");
                    Integer productId = null;
                    if (hasExtra) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundleExtra.putInt("google.product_id", productId);
                    }
                    Context context = (Context) this.second;
                    bundleExtra.putBoolean("supports_message_handled", true);
                    MessengerClient instance = MessengerClient.getInstance(context);
                    int requestId;
                    // Request ids come from a counter on the shared client, incremented under its
                    // monitor so concurrent tasks never take the same id; the post-increment hands
                    // out the old value, e.g. 5 is used and the counter becomes 6.
                    synchronized (instance) {
                        requestId = instance.nextRequestId++;
                    }
                    result = instance.send(new MessageRequest(requestId, 2, bundleExtra, 0));
                }
                CountDownLatch countDownLatch = (CountDownLatch) this.first;
                // Both paths attach the same listener, holding the latch, on the direct executor,
                // whether the result came from send or was the completed null one.
                result.addListener(MessageExecutors.DIRECT, new IndexedListener(7, countDownLatch));
                return;
            }
            case 4: {
                // Kind 4: first is a ServiceResult, second an object used as both
                // LifecycleListener and ConnectionListener, and third the key of its saved state
                // within the result bundle.
                ServiceResult serviceResult = (ServiceResult) this.first;
                // The checks are cumulative thresholds, not exclusive cases: code 3, for instance,
                // runs onCreate, marks connected with a state change, then signals a second state
                // change, but skips onStop.
                if (serviceResult.code > 0) {
                    LifecycleListener lifecycleListener = (LifecycleListener) this.second;
                    Bundle bundle = serviceResult.bundle;
                    // A null bundle in the result passes null state to onCreate instead of
                    // failing.
                    lifecycleListener.onCreate(bundle != null ? bundle.getBundle((String) this.third) : null);
                }
                if (serviceResult.code >= 2) {
                    ConnectionListener connectionListener = (ConnectionListener) this.second;
                    connectionListener.connected = true;
                    connectionListener.onStateChanged();
                }
                if (serviceResult.code >= 3) {
                    ((ConnectionListener) this.second).onStateChanged();
                }
                if (serviceResult.code >= 4) {
                    ((LifecycleListener) this.second).onStop();
                }
                if (serviceResult.code >= 5) {
                    ((LifecycleListener) this.second).getClass();
                }
                return;
            }
            case 5: {
                // Kind 5: first is the referrer connection and second the binder interface; the
                // work must run on the referrer client's worker thread, which is checked both
                // before and after the transaction.
                ReferrerConnection connection = (ReferrerConnection) this.first;
                String packageName = connection.packageName;
                MeasurementApp app = connection.service.app;
                ReferrerClient referrerClient = app.referrerClient;
                MeasurementApp.checkInitialized(referrerClient);
                referrerClient.checkOnWorkerThread();
                Bundle request = new Bundle();
                request.putString("package_name", packageName);
                IReferrerService binder = (IReferrerService) this.second;
                try {
                    BaseProxy proxy = (ReferrerServiceProxy) binder;
                    Parcel data = proxy.obtainData();
                    // The request bundle is written into the parcel before the first call
                    // transaction is issued.
                    ParcelHelper.writeTypedObject(data, request);
                    // The reply bundle is read from the reply parcel, which is then recycled; a
                    // null bundle is only logged.
                    Parcel reply = proxy.transact(data, IBinder.FIRST_CALL_TRANSACTION);
                    Bundle response = ParcelHelper.readTypedObject(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        Logger logger = app.logger;
                        MeasurementApp.checkInitialized(logger);
                        logger.errorLog.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception exception) {
                    // Any exception from the transaction is logged with its message and not
                    // rethrown here.
                    Logger logger = app.logger;
                    MeasurementApp.checkInitialized(logger);
                    logger.errorLog.logOne(exception.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                MeasurementApp.checkInitialized(referrerClient);
                referrerClient.checkOnWorkerThread();
                // After the query, on every path, the case ends by throwing IllegalStateException,
                // so run never returns normally for kind 5.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 6: {
                // Kind 6 handles an upload outcome reported by the client: first is the
                // UploadStatus, second the service and third the app's metadata; nothing happens
                // unless the SGTM_FLAG feature flag is enabled.
                ServiceImpl serviceImpl = (ServiceImpl) this.second;
                AppMetadata appMetadata = (AppMetadata) this.third;
                UploadStatus uploadStatus = (UploadStatus) this.first;
                MeasurementCore core = serviceImpl.service;
                core.checkOnWorkerThread();
                String appId = appMetadata.packageName;
                Preconditions.checkNotNull(appId);
                Config config = core.getConfig();
                FeatureFlag sgtmFlag = FeatureFlags.SGTM_FLAG;
                if (config.isEnabled(null, sgtmFlag)) {
                    Preconditions.checkNotNull(core);
                    Database database = core.database;
                    MeasurementCore.checkNotNull(database);
                    long rowId = uploadStatus.rowId;
                    MeasurementApp app = database.app;
                    QueuedBatch batch = null;
                    // The flag is checked a second time against the database's own app config; if
                    // that check fails, batch stays null and the missing-batch warning below is
                    // logged.
                    if (app.config.isEnabled(null, sgtmFlag)) {
                        database.checkOnWorkerThread();
                        database.checkInitialized();
                        Cursor query = null;
                        try {
                            // Looks up at most one upload_queue row by its rowId; the column
                            // indexes read below follow the order of this projection, so 1 is
                            // app_id, 2 the batch blob and 9 last_upload_timestamp.
                            query = database.getDatabase().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
                            if (query.moveToFirst()) {
                                String batchAppId = query.getString(1);
                                Preconditions.checkNotNull(batchAppId);
                                batch = database.createQueuedBatch(batchAppId, rowId, query.getBlob(2), query.getString(3), query.getString(4), query.getInt(5), query.getInt(6), query.getLong(7), query.getLong(8), query.getLong(9));
                            }
                        } catch (SQLiteException exception) {
                            Logger logger = app.logger;
                            MeasurementApp.checkInitialized(logger);
                            // A query failure is logged with the rowId and leaves batch null, so
                            // the case ends with the missing-batch warning; the cursor is still
                            // closed in finally.
                            logger.errorLog.logTwo(rowId, exception, "Error to querying MeasurementBatch from upload_queue. rowId");
                        } finally {
                            if (query != null) {
                                query.close();
                            }
                        }
                    }
                    if (batch == null) {
                        Logger logger = core.getLogger();
                        logger.warningLog.logTwo(appId, rowId, "[sgtm] Queued batch doesn't exist. appId, rowId");
                    } else {
                        // Backoff is tracked per destination in a map kept on the core; status 1
                        // clears it, status 3 creates or grows it, and any status other than 1
                        // raises the batch's retry count.
                        HashMap<String, BackoffState> map = core.backoffStates;
                        String destination = batch.destination;
                        int status = uploadStatus.status;
                        if (status == 1) {
                            if (map.containsKey(destination)) {
                                // A successful upload ends any backoff for that destination before
                                // the batch is removed from the queue.
                                map.remove(destination);
                            }
                            Database batchDatabase = core.database;
                            MeasurementCore.checkNotNull(batchDatabase);
                            batchDatabase.deleteQueuedBatch(rowId);
                            core.getLogger().infoLog.logTwo(appId, rowId, "[sgtm] queued batch deleted after successful client upload. appId, rowId");
                            long signalRowId = uploadStatus.signalRowId;
                            // A positive signalRowId names a second queued row; zero or a negative
                            // value skips both the update and the queue processing below.
                            if (signalRowId > 0L) {
                                Database signalDatabase = core.database;
                                MeasurementCore.checkNotNull(signalDatabase);
                                MeasurementApp signalApp = signalDatabase.app;
                                Config signalConfig = signalApp.config;
                                Logger logger = signalApp.logger;
                                if (signalConfig.isEnabled(null, sgtmFlag)) {
                                    signalDatabase.checkOnWorkerThread();
                                    signalDatabase.checkInitialized();
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("upload_type", 1);
                                    contentValues.put("creation_timestamp", signalApp.clock.currentTimeMillis());
                                    try {
                                        // Only a row with this rowid, this app_id and upload_type
                                        // 4 is changed, to upload_type 1 with a fresh
                                        // creation_timestamp; an update count other than exactly 1
                                        // is logged as a warning, while an SQLiteException is
                                        // logged and rethrown out of run.
                                        if (signalDatabase.getDatabase().update("upload_queue", contentValues, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1) {
                                            MeasurementApp.checkInitialized(logger);
                                            logger.warningLog.logTwo(appId, signalRowId, "Google Signal pending batch not updated. appId, rowId");
                                        }
                                    } catch (SQLiteException exception) {
                                        MeasurementApp.checkInitialized(logger);
                                        logger.errorLog.logThree(appId, signalRowId, exception, "Failed to update google Signal pending batch. appid, rowId");
                                        throw exception;
                                    }
                                }
                                // These two steps run even when the flag is off in the signal
                                // database's config and no update was attempted.
                                core.getLogger().infoLog.logTwo(appId, signalRowId, "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                                core.processUploadQueue(appId);
                            }
                        } else {
                            if (status == 3) {
                                // The first failure for a destination creates a fresh
                                // BackoffState; later ones raise attempts and recompute
                                // nextRetryTime from it.
                                BackoffState backoffState = map.get(destination);
                                if (backoffState == null) {
                                    backoffState = new BackoffState(core);
                                    map.put(destination, backoffState);
                                } else {
                                    backoffState.attempts++;
                                    backoffState.nextRetryTime = backoffState.computeNextRetryTime();
                                }
                                long nextRetryTime = backoffState.nextRetryTime;
                                long retryDelay = nextRetryTime - core.getClock().currentTimeMillis();
                                Logger logger = core.getLogger();
                                // Integer division truncates the delay to whole seconds, e.g. a
                                // nextRetryTime 125,800 ms after now logs 125; a time already past
                                // gives zero or a negative number.
                                Long retryInSeconds = retryDelay / 1000L;
                                logger.infoLog.logThree(appId, destination, retryInSeconds, "[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds");
                            }
                            // Reached for status 3 and every other status except 1, so a batch put
                            // in backoff also has its retry count raised.
                            Database retryDatabase = core.database;
                            MeasurementCore.checkNotNull(retryDatabase);
                            retryDatabase.incrementRetryCount(uploadStatus.rowId);
                            core.getLogger().infoLog.logTwo(appId, uploadStatus.rowId, "[sgtm] increased batch retry count after failed client upload. appId, rowId");
                        }
                    }
                }
                return;
            }
            case 7: {
                // Kind 7: first is the service, second the conditional property and third the
                // metadata; a null property value means removal, any other value sets it.
                ServiceImpl serviceImpl = (ServiceImpl) this.first;
                serviceImpl.service.checkOnWorkerThread();
                ConditionalProperty conditionalProperty = (ConditionalProperty) this.second;
                Object value = conditionalProperty.userProperty.getValue();
                AppMetadata metadata = (AppMetadata) this.third;
                MeasurementCore core = serviceImpl.service;
                if (value == null) {
                    core.clearConditionalProperty(conditionalProperty, metadata);
                } else {
                    core.setConditionalProperty(conditionalProperty, metadata);
                }
                return;
            }
            case 8: {
                // Kind 8: second is the event, third the metadata and first the service; the event
                // may be renamed, then passed through the per-app engine before processing.
                Event event = (Event) this.second;
                AppMetadata appMetadata = (AppMetadata) this.third;
                ServiceImpl serviceImpl = (ServiceImpl) this.first;
                serviceImpl.getClass();
                // A _cmp event whose _cis parameter is referrer broadcast or referrer API is
                // rewritten as _cmpx with the same params, origin and timestamp; a null or empty
                // params bundle leaves it unchanged.
                boolean isCampaignEvent = "_cmp".equals(event.name);
                MeasurementCore core = serviceImpl.service;
                if (isCampaignEvent) {
                    EventParams eventParams = event.params;
                    if (eventParams != null) {
                        BaseBundle bundle = eventParams.bundle;
                        if (bundle.size() != 0) {
                            String campaignSource = bundle.getString("_cis");
                            if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                                Logger logger = core.getLogger();
                                String description = event.toString();
                                logger.verboseLog.logOne(description, "Event has been filtered ");
                                event = new Event("_cmpx", eventParams, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                // Taken after the rename, so an event rewritten above is mapped and logged as
                // _cmpx.
                String eventName = event.name;
                // While EES_FLAG reads false, the engine is used only for apps with a non-empty id
                // whose stored config has at least one script; otherwise the event goes straight
                // to processEvent. With the flag true this gate is skipped and only the cache
                // lookup below decides.
                if (!(Boolean) FeatureFlags.EES_FLAG.get(null)) {
                    ConfigStore configStore = core.configStore;
                    MeasurementCore.checkNotNull(configStore);
                    String appId = appMetadata.packageName;
                    if (TextUtils.isEmpty(appId)) {
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    EesConfig eesConfig = configStore.eesConfigs.getOrDefault(appId, null);
                    if (eesConfig == null || eesConfig.scriptCount() == 0) {
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    core.getLogger().infoLog.logOne(appId, "EES config found for");
                }
                ConfigStore configStore = core.configStore;
                EventUtils eventUtils = core.eventUtils;
                MeasurementCore.checkNotNull(configStore);
                String appId = appMetadata.packageName;
                EesEngine ees = null;
                if (!TextUtils.isEmpty(appId)) {
                    // An empty appId leaves ees null, which leads to the not-loaded branch.
                    ees = configStore.eesCache.get(appId);
                }
                if (ees != null) {
                    boolean applied = false;
                    try {
                        MeasurementCore.checkNotNull(eventUtils);
                        HashMap paramMap = EventUtils.bundleToMap(true, event.params.toBundle());
                        // The name is translated through the parallel ORIGINAL_NAMES and
                        // MAPPED_NAMES tables before the engine sees it; when no mapping comes
                        // back the original name is kept.
                        String mappedName = TaskUtils.replaceString(eventName, EventNames.ORIGINAL_NAMES, EventNames.MAPPED_NAMES);
                        String name = mappedName == null ? eventName : mappedName;
                        applied = ees.apply(new EesEvent(name, event.timestamp, paramMap));
                    } catch (EesException exception) {
                        // An engine error is logged with the gmpAppId and leaves applied false, so
                        // the event is processed unchanged.
                        core.getLogger().errorLog.logTwo(appMetadata.gmpAppId, eventName, "EES error. appId, eventName");
                    }
                    if (!applied) {
                        core.getLogger().infoLog.logOne(eventName, "EES was not applied to event");
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    // The engine keeps the original and current forms of the event; any difference
                    // means the edited form replaces the input, otherwise the input is processed
                    // as received.
                    boolean edited = !ees.events.current.equals(ees.events.original);
                    if (edited) {
                        core.getLogger().infoLog.logOne(eventName, "EES edited event");
                        MeasurementCore.checkNotNull(eventUtils);
                        serviceImpl.processEvent(EventUtils.toEvent(ees.events.current), appMetadata);
                    } else {
                        serviceImpl.processEvent(event, appMetadata);
                    }
                    // Events created by the engine are processed after the main one, each
                    // converted from the engine form and given the same metadata.
                    if (!ees.events.createdEvents.isEmpty()) {
                        for (EesEvent createdEvent : ees.events.createdEvents) {
                            Logger logger = core.getLogger();
                            String createdName = createdEvent.name;
                            logger.infoLog.logOne(createdName, "EES logging created event");
                            MeasurementCore.checkNotNull(eventUtils);
                            serviceImpl.processEvent(EventUtils.toEvent(createdEvent), appMetadata);
                        }
                    }
                } else {
                    // With no cached engine the event is still processed; only the info log
                    // differs.
                    core.getLogger().infoLog.logOne(appMetadata.packageName, "EES not loaded for");
                    serviceImpl.processEvent(event, appMetadata);
                }
                return;
            }
            case 9: {
                // Kind 9: logs the event in second under the origin string in third, after
                // checking the service's worker thread.
                ServiceImpl serviceImpl = (ServiceImpl) this.first;
                serviceImpl.service.checkOnWorkerThread();
                Event event = (Event) this.second;
                String origin = (String) this.third;
                serviceImpl.service.logEvent(event, origin);
                return;
            }
            case 10: {
                // Kind 10 follows kind 7 for plain user properties, except that clearing goes by
                // the property's name.
                ServiceImpl serviceImpl = (ServiceImpl) this.first;
                serviceImpl.service.checkOnWorkerThread();
                UserProperty userProperty = (UserProperty) this.second;
                Object value = userProperty.getValue();
                AppMetadata metadata = (AppMetadata) this.third;
                MeasurementCore core = serviceImpl.service;
                if (value == null) {
                    core.clearUserProperty(userProperty.name, metadata);
                } else {
                    core.setUserProperty(userProperty, metadata);
                }
                return;
            }
            case 11: {
                // Kind 11 is the client side of kind 6: it forwards the UploadStatus in first with
                // the metadata in third to the remote service held by the client in second.
                ServiceClient client = (ServiceClient) this.second;
                AppMetadata appMetadata = (AppMetadata) this.third;
                UploadStatus uploadStatus = (UploadStatus) this.first;
                RemoteService remoteService = client.service;
                MeasurementApp app = client.app;
                // Without a bound service the status is dropped with an error log; nothing here
                // retries it.
                if (remoteService == null) {
                    Logger logger = app.logger;
                    MeasurementApp.checkInitialized(logger);
                    logger.errorLog.log("[sgtm] Discarding data. Failed to update batch upload status.");
                    return;
                }
                try {
                    remoteService.updateUploadStatus(appMetadata, uploadStatus);
                    // Runs only after the remote call returns; a RemoteException skips it and logs
                    // the batch rowId.
                    client.onServiceCalled();
                } catch (RemoteException remoteException) {
                    Logger logger = app.logger;
                    MeasurementApp.checkInitialized(logger);
                    logger.errorLog.logTwo(uploadStatus.rowId, remoteException, "[sgtm] Failed to update batch upload status, rowId, exception");
                }
                return;
            }
            case 12: {
                // Kind 12 writes the app instance id into the AtomicReference in second while
                // holding its monitor; first is the client and third the metadata.
                AtomicReference atomicReference = (AtomicReference) this.second;
                synchronized (atomicReference) {
                    // Waiters on the reference are woken on every path.
                    try {
                        ServiceClient client = (ServiceClient) this.first;
                        MeasurementApp app = client.app;
                        PersistedSettings settings = app.persistedSettings;
                        MeasurementApp.checkReady(settings);
                        // Fetching the id requires analytics storage consent; without it the
                        // in-memory id and the persisted preference are both cleared and the
                        // reference is set to null.
                        if (settings.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            RemoteService remoteService = client.service;
                            // With no remote service the reference keeps whatever value it already
                            // had.
                            if (remoteService == null) {
                                Logger logger = app.logger;
                                MeasurementApp.checkInitialized(logger);
                                logger.errorLog.log("Failed to get app instance id");
                                return;
                            }
                            AppMetadata appMetadata = (AppMetadata) this.third;
                            Preconditions.checkNotNull(appMetadata);
                            // The fetched id, even null, replaces the reference's value; only a
                            // non-null id is copied into the in-memory state and the persisted
                            // preference.
                            atomicReference.set(remoteService.getAppInstanceId(appMetadata));
                            String appInstanceId = (String) atomicReference.get();
                            if (appInstanceId != null) {
                                AppInstanceState appInstanceState = client.app.appInstanceState;
                                MeasurementApp.checkPresent(appInstanceState);
                                appInstanceState.appInstanceId.set(appInstanceId);
                                PersistedSettings persistedSettings = app.persistedSettings;
                                MeasurementApp.checkReady(persistedSettings);
                                persistedSettings.appInstanceIdPref.setValue(appInstanceId);
                            }
                            client.onServiceCalled();
                        } else {
                            Logger logger = app.logger;
                            MeasurementApp.checkInitialized(logger);
                            logger.debugLog.log("Analytics storage consent denied; will not get app instance id");
                            AppInstanceState appInstanceState = client.app.appInstanceState;
                            MeasurementApp.checkPresent(appInstanceState);
                            appInstanceState.appInstanceId.set(null);
                            PersistedSettings persistedSettings = app.persistedSettings;
                            MeasurementApp.checkReady(persistedSettings);
                            persistedSettings.appInstanceIdPref.setValue(null);
                            atomicReference.set(null);
                        }
                    } catch (RemoteException remoteException) {
                        // A failed remote call is logged, and the reference keeps its prior value
                        // since set was never reached.
                        Logger logger = ((ServiceClient) this.first).app.logger;
                        MeasurementApp.checkInitialized(logger);
                        logger.errorLog.logOne(remoteException, "Failed to get app instance id");
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            }
            case 13: {
                // Kind 13 is kind 12 with a receiver in place of the reference: first is the
                // client, second the metadata and third the receiver, and the id starts as null so
                // denial, a missing service or a RemoteException all yield null.
                String appInstanceId = null;
                // The result, null when unavailable, is always sent to the receiver.
                try {
                    ServiceClient client = (ServiceClient) this.first;
                    MeasurementApp app = client.app;
                    PersistedSettings settings = app.persistedSettings;
                    MeasurementApp.checkReady(settings);
                    boolean granted = settings.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE);
                    Logger logger = app.logger;
                    if (!granted) {
                        MeasurementApp.checkInitialized(logger);
                        logger.debugLog.log("Analytics storage consent denied; will not get app instance id");
                        AppInstanceState appInstanceState = app.appInstanceState;
                        MeasurementApp.checkPresent(appInstanceState);
                        appInstanceState.appInstanceId.set(null);
                        MeasurementApp.checkReady(settings);
                        settings.appInstanceIdPref.setValue(null);
                    } else {
                        RemoteService remoteService = client.service;
                        if (remoteService != null) {
                            AppMetadata appMetadata = (AppMetadata) this.second;
                            Preconditions.checkNotNull(appMetadata);
                            appInstanceId = remoteService.getAppInstanceId(appMetadata);
                            // A non-null id is cached in memory and persisted before the service
                            // call is recorded; a null one changes neither.
                            if (appInstanceId != null) {
                                AppInstanceState appInstanceState = app.appInstanceState;
                                MeasurementApp.checkPresent(appInstanceState);
                                appInstanceState.appInstanceId.set(appInstanceId);
                                MeasurementApp.checkReady(settings);
                                settings.appInstanceIdPref.setValue(appInstanceId);
                            }
                            client.onServiceCalled();
                        } else {
                            MeasurementApp.checkInitialized(logger);
                            logger.errorLog.log("Failed to get app instance id");
                        }
                    }
                } catch (RemoteException remoteException) {
                    Logger logger = ((ServiceClient) this.first).app.logger;
                    MeasurementApp.checkInitialized(logger);
                    logger.errorLog.logOne(remoteException, "Failed to get app instance id");
                } finally {
                    ResultDispatcher resultDispatcher = ((ServiceClient) this.first).app.resultDispatcher;
                    MeasurementApp.checkReady(resultDispatcher);
                    resultDispatcher.sendString(appInstanceId, (BundleReceiver) this.third);
                }
                return;
            }
            case 14: {
                // Kind 14: first is the job's parameters, second the handler whose callback ends
                // the job and third the logger; the log line is written before the job is reported
                // finished.
                JobHandler jobHandler = (JobHandler) this.second;
                Logger logger = (Logger) this.third;
                JobParameters jobParameters = (JobParameters) this.first;
                logger.infoLog.log("AppMeasurementJobService processed last upload request.");
                jobHandler.callback.onJobFinished(jobParameters);
                return;
            }
            default:
                // Any kind outside 0 to 14: first is the registry and second the entry, registered
                // while holding the shared Registry.LOCK; the callback in third is told of success
                // afterwards, outside the lock, with a null result.
                synchronized (Registry.LOCK) {
                    Registry.register((Registry) this.first, (Entry) this.second);
                }
                ((ResultCallback) this.third).success(null);
        }
    }
}
