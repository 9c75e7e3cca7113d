package F2;

// The client side: service is the bound measurement service, null until bound.
public final class ServiceClient {

    public final MeasurementApp app;
    /**
     * Volatile, so every thread sees the latest binding or null.
     */
    public volatile RemoteService service;
    public volatile long lastCallTime;

    public ServiceClient(final MeasurementApp app) {
        this.app = app;
    }

    // Called after each call to the service that returned.
    public void onServiceCalled() {
        lastCallTime = app.clock.currentTimeMillis();
    }
}
