/*
 * Declares an empty class with no fields or methods.
 */
package views;

public class ViewHolder {}
