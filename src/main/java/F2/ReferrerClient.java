/*
 * Holds the measurement app so referrer work can check it runs on the worker thread.
 */
package F2;

public final class ReferrerClient {

    public final MeasurementApp app;

    public ReferrerClient(final MeasurementApp app) {
        this.app = app;
    }

    public void checkOnWorkerThread() {
        app.checkOnWorkerThread();
    }
}
