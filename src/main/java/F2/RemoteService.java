package F2;

import android.os.RemoteException;

// The measurement service as its clients call it.
public interface RemoteService {

    void updateUploadStatus(AppMetadata appMetadata, UploadStatus uploadStatus) throws RemoteException;

    /**
     * ServiceImpl blocks the caller until the worker has read or made the id.
     */
    String getAppInstanceId(AppMetadata appMetadata) throws RemoteException;
}
