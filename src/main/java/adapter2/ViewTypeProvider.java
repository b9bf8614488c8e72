package adapter2;

/**
 * Provider for item view types
 */
public interface ViewTypeProvider<T> {

    int getItemViewType(int position, T itemData);

    int getItemId(int position, T itemData);

    /**
     * Get the type count.
     */
    int getViewTypeCount();
}
