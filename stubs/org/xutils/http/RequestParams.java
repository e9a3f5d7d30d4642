/*
 * Stand-in written for this project for xUtils3's RequestParams (org.xutils.http.RequestParams):
 * URL, parameters, headers and download options of an x.http() request.
 */
package org.xutils.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String saveFilePath;
    private boolean autoResume;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Adds (or replaces) a parameter: a form field of a POST, a query parameter of a GET.
     * A null value is left out.
     */
    public void addBodyParameter(String name, Object value) {
        if (value == null) {
            bodyParams.remove(name);
        } else {
            bodyParams.put(name, String.valueOf(value));
        }
    }

    public Map<String, String> getBodyParams() {
        return Collections.unmodifiableMap(bodyParams);
    }

    public void addHeader(String name, String value) {
        // A second value for the same name replaces the first; xUtils3's addHeader keeps both, and
        // only its setHeader replaces.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    /** Where a File result is written. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** Whether an interrupted file download continues from the bytes already written. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /** The URL followed by the parameters as {@code ?name=value&...} (values not escaped). */
    @Override
    public String toString() {
        if (bodyParams.isEmpty()) {
            return uri;
        }
        StringBuilder sb = new StringBuilder(uri).append(uri.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> e : bodyParams.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }
}
