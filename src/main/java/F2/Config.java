/*
 * Answers whether a feature flag is on by reading its current Boolean value.
 */
package F2;

public final class Config {

    public boolean isEnabled(final String appId, final FeatureFlag flag) {
        return (Boolean) flag.get(null);
    }
}
