package callback;

/**
 * The result of a call request made through AvChatController: onSuccess with its data, or
 * onFailed with the SDK's code and a message.
 */
public interface CallResultCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String message);
}
