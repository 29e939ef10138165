package http;

import lombok.Value;

/**
 * Status code and body of an HTTP response.
 */
@Value
public class HttpResponse {
    int code;
    String body;
}
