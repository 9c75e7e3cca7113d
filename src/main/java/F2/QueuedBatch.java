package F2;

// A batch in upload_queue; destination is the address it is uploaded to.
public final class QueuedBatch {

    public final long rowId;
    /**
     * The stored measurement_batch blob, sent unchanged as the request body.
     */
    public final byte[] data;
    public final String destination;

    public QueuedBatch(final long rowId, final byte[] data, final String destination) {
        this.rowId = rowId;
        this.data = data;
        this.destination = destination;
    }
}
