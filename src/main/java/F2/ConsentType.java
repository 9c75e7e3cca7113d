/*
 * The consent types whose grant state the settings keep; analytics storage only.
 */
package F2;

public enum ConsentType {
    ANALYTICS_STORAGE
}
