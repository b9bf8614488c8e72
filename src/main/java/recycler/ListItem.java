package recycler;

/**
 * A row of a mixed list: the item type picks the row layout, and the id and checked state are
 * kept by implementations that need them.
 */
public interface ListItem {

    long getItemId();

    void setItemId(long id);

    int getItemType();

    void setItemType(int itemType);

    boolean isChecked();

    void setChecked(boolean checked);
}
