package F2;

// What a client upload of a queued batch gave; status 1 is success, signalRowId links a Google Signal batch.
public final class UploadStatus {

    public final long rowId;
    public final int status;
    public final long signalRowId;

    /**
     * rowId names the upload_queue row that the status refers to.
     */
    public UploadStatus(final long rowId, final int status, final long signalRowId) {
        this.rowId = rowId;
        this.status = status;
        this.signalRowId = signalRowId;
    }
}
