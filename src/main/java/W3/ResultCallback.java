/*
 * Receives a successful result of any type.
 */
package W3;

public interface ResultCallback {

    void success(Object result);
}
