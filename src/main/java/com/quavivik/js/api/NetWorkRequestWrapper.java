package com.quavivik.js.api;

import com.quavivik.framework.api.request.BaseAPIRequest;

import java.util.Map;

/**
 * Adds a page's headers to a framework API request.
 */
public class NetWorkRequestWrapper {

    private final BaseAPIRequest mRequest;

    /**
     * @param request the request
     * @param headers the page's headers, may be null
     */
    public NetWorkRequestWrapper(BaseAPIRequest request, Map<String, String> headers) {
        mRequest = request;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mRequest.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * @return the request, carrying the headers
     */
    public BaseAPIRequest getWrappedRequest() {
        return mRequest;
    }
}
