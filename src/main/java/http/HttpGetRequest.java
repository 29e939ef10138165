/*
 * Appends a parameter map as a query string to a base URL, then sends a GET with the headers
 * collected by addHeader. It returns the status code and the UTF-8 body as an HttpResponse.
 * Checked exceptions pass through undeclared because of SneakyThrows.
 */
package http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.LoggerProvider;
import lombok.SneakyThrows;

public class HttpGetRequest {
        private final String url;
        private final Map<String, String> params;
        /**
         * Filled by addHeader; a repeated name replaces the earlier value.
         */
        private final Map<String, String> headers;

        public HttpGetRequest(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
            this.headers = new HashMap<>();
        }

        /**
         * Joins key=value pairs with & in the map's iteration order, URL-encoding only the values.
         * A null value gives key=. Example: {q: "a b"} yields q=a+b, and an empty map yields "".
         */
        @SneakyThrows
        private String buildQuery(Map<String, String> params) {
                StringBuilder result = new StringBuilder();
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                if (!iterator.hasNext()) {
                    return "";
                }
                Map.Entry<String, String> entry = iterator.next();
                result.append(entry.getKey());
                result.append("=");
                result.append((entry.getValue()!=null) ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
                while (iterator.hasNext()){
                    entry = iterator.next();
                    result.append("&");
                    result.append(entry.getKey());
                    result.append("=");
                    result.append((entry.getValue()!=null) ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
                }
            return result.toString();
        }

        /**
         * Examples with query a=b: a URL without ? gains ?a=b; one ending in ?x=1 gains &a=b; one
         * ending in & gains a=b directly.
         */
        private String appendQuery(String url, Map<String, String> params) {
            String queryString = buildQuery(params);
            if (queryString.isEmpty()) { return url; }
            else if (url.contains("?")) { return url + (url.endsWith("&") ? queryString : "&" + queryString); }
            else { return url + "?" + queryString; }
        }

        @SneakyThrows
        private String readStream(InputStream stream) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            final char[] chars = new char[8192];
            StringBuilder result = new StringBuilder();
            while (true) {
                int readChars = reader.read(chars);
                if (readChars == -1) break;
                result.append(chars, 0, readChars);
            }
            return result.toString();
        }

        @SneakyThrows
        public HttpResponse get() {
            InputStream stream = null;
            HttpsURLConnection connection = null;
            String responseBody = null; int responseCode;
            try {
                String requestUrl = appendQuery(url, params);
                LoggerProvider.getLogger().i("GET Request URL: " + requestUrl);
                // The cast requires an https URL; other schemes throw ClassCastException.
                connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                for (Map.Entry<String,String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
                connection.connect();
                responseCode = connection.getResponseCode();
                // For status 400 and above, HttpURLConnection throws here, so those responses
                // surface as an exception instead of an HttpResponse.
                stream = connection.getInputStream();
                if (null != stream) {
                    responseBody = readStream(stream);
                }
            } finally {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return new HttpResponse(responseCode, responseBody);
        }

        /**
         * Returns this so that header calls can be chained before get.
         */
        public HttpGetRequest addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
