/*
 * Single no-argument callback that signals something has happened.
 */
package app.ui.callback;

public interface SimpleCallback {
    void callback();
}
