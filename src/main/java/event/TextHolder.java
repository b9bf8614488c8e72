/*
 * Mutable holder for one string, and its constructor sets the value through setText.
 */
package event;

public class TextHolder {
    String text;

    public TextHolder(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
