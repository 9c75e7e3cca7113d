/*
 * Holds the JobCallback given at construction in a final public field.
 */
package k;

import F2.JobCallback;

public final class JobHandler {

    public final JobCallback callback;

    public JobHandler(final JobCallback callback) {
        this.callback = callback;
    }
}
