package cn.talririx.library.common.mvp;

/**
 * Base Presenter implementation, which keeps a reference of the attached View. It throws a
 * ViewNotAttachedException if the view is not attached when requested.
 */
public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    public interface ViewAction<T> {
        void apply(T view);
    }

    private T view;

    public BasePresenter() {
    }

    /**
     * Use this where a missing view is a programming error. Use ifViewAttached where the view may
     * already be gone.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }
    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * Silently skips the action after detachView, so async results that arrive after onDestroy are
     * dropped.
     */
    public void ifViewAttached(ViewAction<T> action) {
        if (view != null) {
            action.apply(view);
        }
    }
}
