package format;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Writes a map of strings as JSON object text, for logs (LogInterceptor prints it as it is and
 * indented).
 */
public class MapFormatter {

    public static String format(Map<String, String> map) {
        return JSON.toJSONString(map);
    }
}
