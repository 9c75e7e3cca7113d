/*
 * Takes one result of any type from whatever produced it.
 */
package D;

public interface ResultConsumer {

    void accept(Object result);
}
