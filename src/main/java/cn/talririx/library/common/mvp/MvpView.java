package cn.talririx.library.common.mvp;

/**
 * Base interface that any class that wants to act as a View in the MVP (Model View Presenter)
 * pattern must implement.
 */
public interface MvpView {

    void showMessage(String msg);

    /**
     * true shows the shared loading dialog, and false dismisses it.
     */
    void showProgress(boolean show);

}
