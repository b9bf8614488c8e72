package cn.talririx.library.common.mvp;

/**
 * Receives the id of a selected menu item.
 */
public interface MenuItemListener {
    /**
     * Receives the item id for both standard menu taps and forwarded action-view clicks.
     */
    void onItemSelected(int id);
}
