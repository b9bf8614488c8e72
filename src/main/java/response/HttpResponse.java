package response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One answer as NetRequestSender hands it on: the HTTP status and message, and the body, read once
 * as bytes, as text and, where it is a JSON object, as JSON.
 */
public class HttpResponse {

    private Call call;
    private int code;
    private String message;
    private byte[] bodyBytes;
    private String body;
    private JSONObject json;

    public void setCall(Call call) {
        this.call = call;
    }

    public void setResponse(Response response) {
        code = response.code();
        message = response.message();
    }

    /**
     * Reads the whole body and closes it. A body that is not a JSON object leaves getJson() null.
     */
    public void parseBody(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        bodyBytes = responseBody == null ? new byte[0] : responseBody.bytes();
        body = new String(bodyBytes, StandardCharsets.UTF_8);
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            json = null;
        }
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public int getHttpStatus() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public String getResponseBody() {
        return body;
    }

    /** The body text: the data the answer carries (a JSON text with code and data). */
    public String getData() {
        return body;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * The value under key in the JSON body, as text; empty when there is none.
     */
    public String getString(String key) {
        return json == null ? "" : json.optString(key);
    }
}
