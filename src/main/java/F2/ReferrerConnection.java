package F2;

// A connection of the referrer client to the install referrer service, for one package.
public final class ReferrerConnection {

    public final ReferrerClient service;
    public final String packageName;

    /**
     * Holds only the client and the package name, no binding of its own.
     */
    public ReferrerConnection(final ReferrerClient service, final String packageName) {
        this.service = service;
        this.packageName = packageName;
    }
}
