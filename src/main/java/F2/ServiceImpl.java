/*
 * Carries out RemoteService calls on the measurement worker: updateUploadStatus queues a task and
 * returns at once, while getAppInstanceId posts a FutureTask and blocks until the worker has read
 * or made the id.
 */
package F2;

import android.os.RemoteException;

import app.measurement.task.MeasurementTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

// The service side of RemoteService; its work runs on the measurement worker.
public final class ServiceImpl implements RemoteService {

    public final MeasurementCore service;

    public ServiceImpl(final MeasurementCore service) {
        this.service = service;
    }

    @Override
    public void updateUploadStatus(final AppMetadata appMetadata, final UploadStatus uploadStatus) {
        service.app.worker.post(new MeasurementTask(uploadStatus, this, appMetadata, 6));
    }

    @Override
    public String getAppInstanceId(final AppMetadata appMetadata) throws RemoteException {
        FutureTask<String> task = new FutureTask<>(() -> service.getAppInstanceId(appMetadata.packageName));
        service.app.worker.post(task);
        try {
            // get waits for the worker, so this must not be called on the worker thread itself,
            // where the task could never run.
            return task.get();
        } catch (InterruptedException | ExecutionException exception) {
            // An interruption or a failure inside the task reaches the caller as a RemoteException
            // carrying that exception's text.
            throw new RemoteException(exception.toString());
        }
    }

    public void processEvent(final Event event, final AppMetadata appMetadata) {
        // logEvent checks the worker thread, so processEvent must be called there.
        service.logEvent(event, appMetadata.packageName);
    }
}
