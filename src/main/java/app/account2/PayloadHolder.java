/*
 * Pairs a message string with an untyped value, both public and mutable; only the message is set
 * by the constructor, so the value stays null until setValue is called.
 */
package app.account2;

public class PayloadHolder {

    public final static String TAG_CHANGE_PASSWORD_SUCCESS = "tag_change_password_success";

    public Object value;
    public String message;

    public PayloadHolder(String message) {
        this.message = message;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
