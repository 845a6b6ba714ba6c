// Stand-in for the SDK's HTTP request of its local web-filter proxy (not in this code base): the request line (method,
// URL and its path) and the body.
package com.dorrarex.components.webfilter;

public class Request {
    public enum Method {
        GET, POST, HEAD, PUT, DELETE, OPTIONS, CONNECT
    }

    public static class Url {
        public final String urlString;

        public Url(String urlString) {
            this.urlString = urlString;
        }

        @Override
        public String toString() {
            return urlString;
        }
    }

    public static class Uri {
        public final String path;

        public Uri(String path) {
            this.path = path;
        }
    }

    public static class RequestLine {
        public final Method method;
        public final Url url;
        public final Uri uri;

        public RequestLine(Method method, String url) {
            this.method = method;
            this.url = new Url(url);
            this.uri = new Uri(android.net.Uri.parse(url).getPath());
        }
    }

    public final RequestLine requestLine;
    public final byte[] body;

    public Request(RequestLine requestLine, byte[] body) {
        this.requestLine = requestLine;
        this.body = body;
    }
}
