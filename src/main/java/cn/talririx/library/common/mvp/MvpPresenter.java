package cn.talririx.library.common.mvp;

/**
 * Each Presenter in the MVP (Model View Presenter) pattern must implement this interface.
 * It provides two method to attach a view an detach it.
 * Each presenter must be attached to a View, most commonly in an Activity or Fragment.
 * It's also highly recommended to detach the reference to the view during the onDestroy() method.
 * */
public interface MvpPresenter<T> {

    /** Set or attach the view to this presenter */
    void attachView(T view);

    /** Will be called if the view has been destroyed, from the view's <code>onDestroy()</code> */
    void detachView();

}
