/*
 * Collects what describes one HTTP request (URL, method, parameters, raw body, byte parts, file
 * paths, timeouts and flags) and renders it as OkHttp bodies on demand. One parameter map feeds
 * every output. buildRequestParams folds it into the URL query for GET and the _PARA2URL methods,
 * while getRequestFormBody, getRequestMultipartBody and getRequestParamsJSONObject each render the
 * same map as a body. buildRequestParams overwrites requestUrl in place, so calling it twice
 * appends the same query parameters a second time. The caller reads the getters and flags to
 * assemble and send the actual call.
 */
package cn.talririx.library.net.request;

import android.text.TextUtils;
import android.util.ArrayMap;

import cn.talririx.library.net.model.XTHttpConst;
import cn.talririx.library.tool.tool.FileUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.bridevo.logger.Logger2;

import java.io.File;
import java.io.Serializable;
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

/**
 * 网络请求配置参数，只做参数的组建处理
 */
public class XTRequest implements Serializable {

    private String unusedText;
    /**
     * Starts as "" and setRequestTag ignores empty input, so the setter can never make it null or
     * empty.
     */
    private String requestTag = "";
    private String requestUrl = "";
    private boolean needCookie = false;
    private boolean unusedFlag = false;
    /**
     * POST is also the fallback that setRequestMethod uses when it is given an empty method.
     */
    private String requestMethod = XTHttpConst.HTTPREQUEST_POST;
    private boolean allowRedirect = false;
    private boolean retryConnection = false;
    /**
     * Shared by the URL query, form, multipart and JSON outputs; values may be strings, lists,
     * JSON objects or anything else.
     */
    private ArrayMap<String, Object> requestParams = new ArrayMap<>();
    /**
     * Each entry becomes a multipart part whose field name and filename are both the key.
     */
    private Map<String, byte[]> requestByteParams = new HashMap<>();
    private List<String> filePathList = new ArrayList<>();

    private int httpConnectTimeout = XTHttpConst.HTTPCONNECTTIMEOUT;          // 连接超时时间(可选,默认为10s) 单位为s
    private int httpReadTimeout = XTHttpConst.HTTPREADTIMEOUT;             // 读超时时间(可选,默认为10s) 单位为s
    private int httpWriteTimeout = XTHttpConst.HTTPWRITETIMEOUT;

    /**
     * Only addRequestBody sets this, and it sets bodyPost to true at the same time.
     */
    private String requestBody;                     // 直接请求的字符串
    private boolean bodyPost;                        // 请求的字符串是否为post
    private boolean httpFormEnable = false;         // 请求是否为Form格式

    /**
     * Part name for files that FileUtils does not treat as video; video files use filePartName
     * instead.
     */
    private String filesPartName = "files";         // 请求的files的partName
    private String filePartName = "file";           // 请求的file的partName
    /**
     * Content type of every byte part, JSON with UTF-8 unless changed.
     */
    private MediaType byteParamsMediaType = XTRequest.JSON_MEDIA_TYPE;
    private MediaType jpegMediaType = MediaType.parse("image/jpeg");
    private MediaType formMediaType = XTRequest.FORM_IMAGES_MEDIA_TYPE;
    private boolean customAuth = false;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_IMAGES_MEDIA_TYPE = MediaType.parse("image/*");
    public static final MediaType FORM_VIDEO_MEDIA_TYPE = MediaType.parse("application/octet-stream");

    public XTRequest() {
    }

    public XTRequest(String url) {
        this.setRequestUrl(url);
    }

    public XTRequest(String tag, String url) {
        this.setRequestTag(tag);
        this.setRequestUrl(url);
    }

    /**
     * Null or empty input is ignored, which keeps any earlier body and leaves bodyPost as it was.
     */
    public void addRequestBody(String body) {
        if (StringUtils.isEmpty(body)) {
            return;
        }
        requestBody = body;
        setBodyPost(true);
    }

    /**
     * 字节数组参数
     *
     * @param params Map<name, bytes>
     */
    public void addRequestByteParams(Map<String, byte[]> params) {
        // Replaces all earlier byte parts instead of merging, and switches the request to form
        // mode. Null leaves both the parts and the flag unchanged.
        if (params == null) {
            return;
        }
        requestByteParams.clear();
        requestByteParams.putAll(params);
        this.setHttpFormEnable(true);
    }

    /**
     * 单个参数
     *
     * @param key   name
     * @param value 参数值
     */
    public void addRequestParam(String key, Object value) {
        // An empty key is logged and dropped. A null value is stored, and a repeated key
        // overwrites the earlier value.
        if (StringUtils.anyEmpty(key)) {
            Logger2.error("httpRequestConfig",
                    "request header is null：key==>" + key + ",value==>" + value);
            return;
        }
        requestParams.put(key, value);
    }

    /**
     * map 方式添加参数
     *
     * @param params Map
     */
    public void addRequestParams(Map<String, Object> params) {
        // Merges into the existing parameters; keys already present are overwritten by the new
        // map.
        if (params != null) {
            requestParams.putAll(params);
        }
    }

    /**
     * 添加文件地址，用于post 上传
     *
     * @param pathValue path
     */
    public void addUploadFilePath(String pathValue) {
        // Not checked here; a path whose file does not exist is skipped when the multipart body is
        // built.
        filePathList.add(pathValue);
    }

    /**
     * Only GET, DELETE_PARA2URL and PUT_PARA2URL change anything: the parameters are appended to
     * the URL query and requestUrl is replaced by the result. Every other method only logs the
     * URL.
     */
    public void buildRequestParams() {
        String finalUrl = requestUrl;
        switch (requestMethod) {
            case XTHttpConst.HTTPREQUEST_DELETE_PARA2URL:
            case XTHttpConst.HTTPREQUEST_GET:
            case XTHttpConst.HTTPREQUEST_PUT_PARA2URL:
                // With an empty URL or no parameters the URL stays exactly as set.
                if (StringUtils.isEmpty(finalUrl) || requestParams.isEmpty()) {
                    return;
                }
                Logger2.debug("", "--requestUrl" + finalUrl);
                // Outside the try, so a URL that URI.create cannot parse throws to the caller.
                HttpUrl.Builder urlBuilder = HttpUrl.get(URI.create(finalUrl)).newBuilder();
                try {
                    for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            urlBuilder.addQueryParameter(entry.getKey(), (String) entry.getValue());
                        } else if (entry.getValue() instanceof List) {
                            // Each list element becomes its own repeated key, so ids=[a, b] gives
                            // ids=a&ids=b. Elements are stringified, so [1, 2] gives ids=1&ids=2.
                            List temList = (List) entry.getValue();
                            for (int i = 0; i < temList.size(); i++) {
                                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(temList.get(i)));
                            }
                        } else {
                            // Other values are stringified, so page 2 gives page=2 and a null
                            // value gives the text "null".
                            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                } catch (Exception e) {
                    // A failure part-way through keeps the parameters added so far, and the URL is
                    // still rebuilt from them.
                    Logger2.exception(e);
                }
                finalUrl = urlBuilder.build().toString();
                requestUrl = finalUrl;
                Logger2.info("HttpRequest", "get finalUrl====>" + finalUrl);
                break;
            default:
                Logger2.info("HttpRequest", this.getRequestMethod() + " finalUrl====>" + finalUrl);
        }
    }

    public void clearRequestParams() {
        requestParams.clear();
    }

    public boolean isCustomAuth() {
        return customAuth;
    }

    public void setCustomAuth(boolean customAuth) {
        this.customAuth = customAuth;
    }

    public void clearUploadFileList() {
        filePathList.clear();
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public MediaType getFormMediaType() {
        return formMediaType;
    }

    public int getHttpConnectTimeout() {
        return httpConnectTimeout;
    }

    public int getHttpReadTimeout() {
        return httpReadTimeout;
    }

    public int getHttpWriteTimeout() {
        return httpWriteTimeout;
    }

    public String getRequestBody() {
        return requestBody;
    }

    /**
     * Every parameter becomes one url-encoded form field. Non-string values go through toString,
     * so a list [1, 2] is sent as the single value "[1, 2]".
     */
    public RequestBody getRequestFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        try {
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                // A null value is sent as "", as in the JSON body.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        } catch (Exception e) {
            Logger2.exception(e);
        }
        return builder.build();
    }

    /**
     * Sends the given text as is with the JSON content type; the stored parameters are not used.
     */
    public RequestBody getRequestJSONBody(String json) {
        return RequestBody.create(JSON_MEDIA_TYPE, json);
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * Parts are added in a fixed order: text parameters, then files that exist, then byte parts.
     */
    public RequestBody getRequestMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        try {
            if (!requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    // Values are stringified, so an integer page 2 is sent as "2".
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (String filePath : filePathList) {
                File fileItem = new File(filePath);
                // Paths that do not exist are skipped without logging.
                if (fileItem.exists()) {
                    String partName = filesPartName;
                    if (FileUtils.isVideoFile(filePath)) {
                        partName = filePartName;
                    }
                    // The filename in the header is the full path as given, not just the last
                    // segment.
                    builder.addPart(Headers.of("Content-Disposition", String.format("form-data; name=\"%s\";filename=\"%s\"", partName, filePath)), RequestBody.create(formMediaType, fileItem));
                }
            }
            for (Map.Entry<String, byte[]> entry : requestByteParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getKey(), RequestBody.create(byteParamsMediaType, entry.getValue()));
            }
        } catch (Exception e) {
            // An exception stops adding parts, but whatever was added before it is still built and
            // returned.
            Logger2.exception(e);
        }
        // OkHttp's build throws when no part was added, for example with no parameters, no
        // existing files and no byte parts.
        return builder.build();
    }

    /**
     * 将参数封装成JSONObject
     *
     * @return JSONObject
     */
    public JSONObject getRequestParamsJSONObject() {
        //进行默认将requestParams 封装为Json格式
        JSONObject requestParams2 = new JSONObject();
        try {
            if (!requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    Object object = entry.getValue();
                    if (object instanceof JSONObject) {
                        requestParams2.put(entry.getKey(), (JSONObject) object);
                    } else if (object instanceof JSONArray) {
                        requestParams2.put(entry.getKey(), (JSONArray) object);
                    } else if (object instanceof List) {
                        // List elements are put unchanged, unlike scalar values, so [1, 2] stays
                        // numeric in the array.
                        JSONArray array = new JSONArray();
                        List<Object> list = (List<Object>) object;
                        for (Object objectItem : list) {
                            array.put(objectItem);
                        }
                        requestParams2.put(entry.getKey(), array);
                    } else {
                        if (object == null) {
                            requestParams2.put(entry.getKey(), "");
                        } else {
                            requestParams2.put(entry.getKey(), String.valueOf(object));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the keys converted so far are returned.
            Logger2.exception(e);
        }
        return requestParams2;
    }


    public String getRequestTag() {
        return requestTag;
    }

    /**
     * 获取请求url
     *
     * @return url
     */
    public String getRequestUrl() {
        return requestUrl;
    }


    /**
     * Returns the live map, so changes made through it show up in every later URL or body built
     * from this request.
     */
    public ArrayMap<String, Object> getRequestParamsMap() {
        return requestParams;
    }

    public boolean isAllowRedirect() {
        return allowRedirect;
    }

    public boolean isBodyPost() {
        return bodyPost;
    }

    public boolean isHttpFormEnable() {
        return httpFormEnable;
    }

    public boolean isNeedCookie() {
        return needCookie;
    }

    public boolean isRetryConnection() {
        return retryConnection;
    }

    public void setAllowRedirect(boolean allowRedirect) {
        this.allowRedirect = allowRedirect;
    }

    public void setBodyPost(boolean bodyPost) {
        this.bodyPost = bodyPost;
    }

    /**
     * Appends to the current list instead of replacing it; call clearUploadFileList first to
     * replace.
     */
    public void setFilePathList(List<String> filePathList) {
        this.filePathList.addAll(filePathList);
    }

    public void setFormMediaType(MediaType formMediaType) {
        this.formMediaType = formMediaType;
    }

    public void setHttpConnectTimeout(int httpConnectTimeout) {
        this.httpConnectTimeout = httpConnectTimeout;
    }

    public void setHttpFormEnable(boolean httpFormEnable) {
        this.httpFormEnable = httpFormEnable;
    }

    public void setHttpReadTimeout(int httpReadTimeout) {
        this.httpReadTimeout = httpReadTimeout;
    }

    public void setHttpWriteTimeout(int httpWriteTimeout) {
        this.httpWriteTimeout = httpWriteTimeout;
    }

    public void setNeedCookie(boolean needCookie) {
        this.needCookie = needCookie;
    }

    /**
     * eg: GET POST PUT DELETE
     *
     * @param requestMethod 请求方式
     */
    public void setRequestMethod(String requestMethod) {
        // Null or empty resets the method to POST. Other values are stored unchecked, and
        // buildRequestParams matches them exactly, so "get" in lower case falls to its default
        // branch and leaves the URL unchanged.
        if (StringUtils.isEmpty(requestMethod)) {
            this.requestMethod = XTHttpConst.HTTPREQUEST_POST;
            return;
        }
        this.requestMethod = requestMethod;
    }

    public void setRequestTag(String requestTag) {
        // Empty input keeps the previous tag.
        if (TextUtils.isEmpty(requestTag)) return;
        this.requestTag = requestTag;
    }

    /**
     * 设置请求url地址
     *
     * @param requestUrl url
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRetryConnection(boolean retryConnection) {
        this.retryConnection = retryConnection;
    }
}
