/*
 * Turns any value into printable text for LogPrinter (through toText) and FileLogWriter (through
 * format). format recurses into array elements, collection items and map keys and values, so
 * nested structures print inline on one line. print hands the value to LogPrinter at DEBUG level.
 */
package output;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import printer.LogPrinter;

/**
 * 把对象转换成可打印的文本：异常 -> 堆栈，数组/集合/Map -> 逐项展开
 */
public final class ObjectPrinter {

    private ObjectPrinter() {
    }

    /**
     * 以 DEBUG 级别打印对象的内容
     */
    public static void print(String tag, Object objects) {
        LogPrinter.print(Log.DEBUG, tag, objects);
    }

    /**
     * 可变参数传入的 Object[] 逐个转换后按行拼接；其他对象见 {@link #format(Object)}
     */
    public static String toText(Object objects) {
        // Only reference arrays match Object[]; an int[] falls through to format. For example,
        // toText(new Object[]{"a", 1}) gives "a\n1".
        if (objects instanceof Object[]) {
            Object[] items = (Object[]) objects;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < items.length; i++) {
                sb.append(i == 0 ? "" : "\n").append(format(items[i]));
            }
            return sb.toString();
        }
        return format(objects);
    }

    public static String format(Object object) {
        if (object == null) {
            return "null";
        }
        // printStackTrace writes the full multi-line trace, including any causes.
        if (object instanceof Throwable) {
            StringWriter writer = new StringWriter();
            ((Throwable) object).printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
        // Array.getLength and Array.get also work on primitive arrays, boxing each element, so
        // int[]{1, 2} becomes "[1, 2]".
        if (object.getClass().isArray()) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0, n = Array.getLength(object); i < n; i++) {
                sb.append(i == 0 ? "" : ", ").append(format(Array.get(object, i)));
            }
            return sb.append("]").toString();
        }
        // Converting to an array reuses the bracket form in iteration order, so a list of "x" and
        // "y" prints "[x, y]".
        if (object instanceof Collection) {
            return format(((Collection<?>) object).toArray());
        }
        if (object instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) object).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = it.next();
                sb.append(format(entry.getKey())).append("=").append(format(entry.getValue()));
                // The separator is added only when another entry follows, giving "{a=1, b=2}" with
                // no trailing comma.
                sb.append(it.hasNext() ? ", " : "");
            }
            return sb.append("}").toString();
        }
        return String.valueOf(object);
    }
}
