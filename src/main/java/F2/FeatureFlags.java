/*
 * Two shared flags: SGTM_FLAG starts true and EES_FLAG starts false; their values can change
 * later.
 */
package F2;

public final class FeatureFlags {

    public static final FeatureFlag SGTM_FLAG = new FeatureFlag(true);
    public static final FeatureFlag EES_FLAG = new FeatureFlag(false);
}
