/*
 * Collects everything for one HTTP call (URL, method, parameters, file paths and in-memory file
 * bytes) and turns it into OkHttp request bodies or, for GET, a query string. Callers fill it with
 * putParam, addFilePath and the file-bytes setters, then use a builder. buildFormBody sends only
 * params as a form, buildMultipartBody sends params plus files, buildJsonObject returns params as
 * a JSONObject, and buildGetUrl rewrites url in place. All builders read the same params map, and
 * nothing here chooses between them; isUsesFileParts, isTagged and isIgnoreCache only report
 * flags. Builder exceptions are printed and swallowed, so a body may hold only the parts added
 * before the error.
 */
package app.http;

import androidx.collection.ArrayMap;

import com.bridevo.logger.Logger2;
import com.bridevo.tool.tool.FileUtils;
import com.bridevo.tool.tool.StringUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest {
    public static final MediaType IMAGE_ANY_TYPE = MediaType.parse("image/*");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    public static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM_DATA_TYPE = MediaType.parse("multipart/form-data");
    /**
     * Same content type as OCTET_STREAM_TYPE.
     */
    private static final MediaType BINARY_TYPE = MediaType.parse("application/octet-stream");
    /**
     * These two values match the literal field names buildMultipartBody uses for file-path parts.
     */
    private static final String FILE_KEY = "file";
    private static final String FILES_KEY = "files";
    private MediaType mediaType = IMAGE_ANY_TYPE;
    private String url = "";
    private String method = "POST";
    /**
     * Shared by all four builders; values may be any object, including JSONObject, JSONArray, List
     * or null.
     */
    private ArrayMap<String, Object> params = new ArrayMap<>();
    /**
     * In-memory file contents keyed by name. The key becomes the filename base and, when
     * fileKeyPrefix is empty, also the field name.
     */
    private Map<String, byte[]> fileBytes = new HashMap<>();

    private boolean usesFileParts = false;
    private List<String> filePaths = new ArrayList<>();
    private boolean tagged;
    private boolean ignoreCache = false;
    /**
     * When non-empty, every fileBytes entry is sent under this single field name.
     */
    private String fileKeyPrefix = "";
    private String tag;

    /**
     * Sets the media type for byte parts and the file flag together.
     */
    public void setFileMode(boolean isFileRequest, MediaType mediaType) {

        this.mediaType = mediaType;
        this.usesFileParts = isFileRequest;
    }

    public void addFilePaths(List<String> fileKeys) {
        this.filePaths.addAll(fileKeys);
    }

    public void addFilePath(String fileKey) {
        this.filePaths.add(fileKey);
    }

    public HttpRequest() {

    }

    public HttpRequest(String url) {
        setUrl(url);
    }

    /**
     * Empty keys are dropped with a verbose log. Null values are stored: buildJsonObject turns
     * them into "", but buildFormBody and buildMultipartBody stop at that entry, and the multipart
     * body then has no file parts.
     */
    public void putParam(String key, Object value) {
        if (!StringUtils.anyEmpty(key)) {
            params.put(key, value);
        } else {
            Logger2.verbose("httpRequestConfig", "request header is null：key==>" + key + ",value==>" + value);
        }
    }

    public void putAllParams(Map<String, Object> extraParams) {
        if (extraParams != null) {
            this.params.putAll(extraParams);
        }
    }

    public RequestBody createJsonBody(String body) {
        return RequestBody.create(JSON_TYPE, body);
    }

    /**
     * An empty method falls back to "POST", the default.
     */
    public void setMethod(String method) {
        if (StringUtils.isEmpty(method)) {
            this.method = "POST";
        } else {
            this.method = method;
        }
    }

    public String getMethod() {
        return method;
    }

    public void setUsesFileParts(boolean usesFileParts) {
        this.usesFileParts = usesFileParts;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public boolean isTagged() {
        return tagged;
    }

    /**
     * An empty tag is ignored and tagged keeps its old value. A non-empty tag also sets tagged,
     * which only setTagged(false) clears.
     */
    public void setTag(String tag) {
        if (!StringUtils.isEmpty(tag)) {
            this.tag = tag;
            setTagged(true);
        }
    }

    public String getTag() {
        return tag;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Every value is sent as its toString. On an exception the remaining params are skipped, but
     * the form is still built.
     */
    public RequestBody buildFormBody() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formBodyBuilder.build();
    }

    public RequestBody buildMultipartBody() {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        try {
            if (!params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Values are sent via toString(); any exception skips the remaining parts,
                    // but the parts added so far are still built.
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());

                }
            }
            String fileFieldName;
            for (String path : filePaths) {
                File file = new File(path);
                if (file.exists()) {
                    fileFieldName = "files";
                    if (FileUtils.isVideoFile(path)) {
                        fileFieldName = "file";
                    }

                    bodyBuilder.addPart(
                            Headers.of("Content-Disposition",
                                    String.format("form-data; name=\"%s\";filename=\"%s\"",
                                            fileFieldName,
                                            path)),
                            RequestBody.create(IMAGE_ANY_TYPE, file)
                    );
                }

            }

            String callibre;
            for (Map.Entry<String, byte[]> entry : fileBytes.entrySet()) {
                callibre = "";
                if (StringUtils.isEmpty(fileKeyPrefix)) {
                    callibre = entry.getKey();
                } else {
                    callibre = fileKeyPrefix;
                }
                if (mediaType.equals(IMAGE_ANY_TYPE)) {
                    bodyBuilder.addFormDataPart(callibre, entry.getKey() + System.currentTimeMillis() + ".jpeg", RequestBody.create(mediaType, entry.getValue()));
                } else if (mediaType.equals(JPEG_TYPE)) {
                    bodyBuilder.addFormDataPart(callibre, entry.getKey() + System.currentTimeMillis() + ".jpeg", RequestBody.create(mediaType, entry.getValue()));
                } else if (mediaType.equals(OCTET_STREAM_TYPE)) {
                    bodyBuilder.addFormDataPart(callibre, entry.getKey() + System.currentTimeMillis() + ".mp3", RequestBody.create(mediaType, entry.getValue()));
                } else {
                    bodyBuilder.addFormDataPart(callibre, entry.getKey(), RequestBody.create(JSON_TYPE, entry.getValue()));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bodyBuilder.build();
    }


    /**
     * Nested JSONObject and JSONArray values stay as structures; everything else becomes a string,
     * so 5 is sent as "5" and null as "". The local name shadows the field, hence this.params.
     */
    public JSONObject buildJsonObject() {
        JSONObject params = new JSONObject();
        try {
            if (!this.params.isEmpty()) {
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof JSONObject) {
                        params.put(entry.getKey(), (JSONObject) value);
                    } else if (value instanceof JSONArray) {
                        params.put(entry.getKey(), (JSONArray) value);
                    } else {
                        if (value == null) {
                            params.put(entry.getKey(), "");
                        } else {
                            params.put(entry.getKey(), String.valueOf(value));
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return params;
    }

    public ArrayMap<String, Object> getParams() {
        return params;
    }

    /**
     * Only GET rewrites url, and only when url and params are both non-empty; any other method
     * just logs the URL. c keeps its initial value unless the method equals "GET" exactly. The
     * call changes url in place, so a second call appends the same parameters again.
     */
    public void buildGetUrl() {
        String method = this.method;
        char c = 65535;
        switch (method.hashCode()) {
            case 70454:
                if (method.equals("GET")) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c != 0) {
            Logger2.verbose("HttpRequest", this.method + " finalUrl====>" + this.url);
        } else if (!StringUtils.isEmpty(this.url) && !this.params.isEmpty()) {
            Logger2.verbose("", "--requestUrl" + this.url);
            HttpUrl.Builder builder = HttpUrl.get(URI.create(this.url)).newBuilder();
            try {
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        builder.addQueryParameter(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof List) {
                        List<String> strings = (List) entry.getValue();
                        for (int i = 0; i < strings.size(); i++) {
                            builder.addQueryParameter(entry.getKey(), strings.get(i));
                        }
                    } else {
                        builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL is rebuilt even if the loop failed partway, keeping the parameters added
            // before the error.
            this.url = builder.build().toString();
            Logger2.verbose("HttpRequest", "get finalUrl====>" + this.url);
        }
    }

    public boolean isUsesFileParts() {
        return usesFileParts;
    }

    /**
     * Only params are cleared; file paths, file bytes and flags stay.
     */
    public void clearParams() {
        params.clear();
    }

    public void clearFilePaths() {
        filePaths.clear();
    }

    /**
     * A null map is ignored; otherwise the map replaces the current bytes and marks the request as
     * file-based. fileKeyPrefix is left as it is, so a prefix from an earlier setFileBytesList
     * still overrides the field names.
     */
    @Deprecated
    public void setFileBytes(Map<String, byte[]> fileBytes) {
        if (fileBytes != null) {
            this.fileBytes.clear();
            this.fileBytes.putAll(fileBytes);
            this.setUsesFileParts(true);
        }
    }

    /**
     * Returns the list itself, so changes made by the caller affect later multipart builds.
     */
    public List<String> getFilePaths() {
        return filePaths;
    }

    /**
     * Keys are the prefix plus the list index, such as "img0" and "img1". Existing bytes are
     * replaced and the file flag is set; the list must not be null.
     */
    public void setFileBytesList(String fileKeyPrefix, List<byte[]> fileByteList) {
        this.fileKeyPrefix = fileKeyPrefix;
        Map<String, byte[]> tempFileBytes = new HashMap<>();
        for (int i = 0; i < fileByteList.size(); i++) {
            tempFileBytes.put(fileKeyPrefix + i, fileByteList.get(i));
        }

        this.fileBytes.clear();
        this.fileBytes.putAll(tempFileBytes);
        this.setUsesFileParts(true);
    }

}
