/*
 * Identifies an app; its package name is the app_id under which the service stores its data.
 */
package F2;

public final class AppMetadata {

    public final String packageName;
    public final String gmpAppId;

    public AppMetadata(final String packageName, final String gmpAppId) {
        this.packageName = packageName;
        this.gmpAppId = gmpAppId;
    }
}
