package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.OutputStream;

// Answers a request of the local web-filter proxy; the result tells whether it was handled (1) or not (2).
public interface RequestHandler {
    int handleRequest(Request request, OutputStream output);
}
