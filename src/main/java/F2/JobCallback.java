/*
 * Told with the job's parameters when a job finishes.
 */
package F2;

import android.app.job.JobParameters;

public interface JobCallback {

    void onJobFinished(JobParameters parameters);
}
