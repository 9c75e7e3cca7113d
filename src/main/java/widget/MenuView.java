/*
 * Marker interface for menu views that declares no methods.
 */
package widget;

public interface MenuView {}
