package app.ui.callback;

/**
 * A tap on one of a view's own buttons.
 */
public interface ClickListener {

    void onClick();
}
