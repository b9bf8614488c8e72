/*
 * A plain bean holding the ListItem values in fields. Id and type start at 0 and checked starts
 * false until set, and the fields are written by default Java serialization.
 */
package recycler;

import java.io.Serializable;

/**
 * A ListItem with no content of its own, used for header and spacer rows.
 */
public class SimpleListItem implements ListItem, Serializable {
    private long itemId;
    private int itemType;
    private boolean checked;

    public SimpleListItem() {
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(long id) {
        this.itemId = id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
