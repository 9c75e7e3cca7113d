package F2;

// The backoff of one upload destination: the wait before its next retry doubles with each attempt.
public final class BackoffState {

    private final MeasurementCore core;
    public int attempts = 1;
    public long nextRetryTime;

    public BackoffState(final MeasurementCore core) {
        this.core = core;
        this.nextRetryTime = computeNextRetryTime();
    }

    public long computeNextRetryTime() {
        // 30 s, doubled for each earlier attempt, at most 10 doublings: attempts 3 waits 120000
        // ms.
        return core.getClock().currentTimeMillis() + (30000L << Math.min(attempts - 1, 10));
    }
}
