/*
 * Contract for work that can be started and later cancelled.
 */
package app.ui.callback;

public interface CancellableTask {

    void start();

    void cancel();
}
