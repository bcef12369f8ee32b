/*
 * Builds one HTTP request from a NetworkRequestData and returns its response as a String. There
 * are two routes: the framework's BaseAPIRequest run by JSAPIExecutor with a BaseAPICallback, and
 * a RestVolley request with a RestVolleyCallback. Both routes first treat the host as a key for
 * HJAPIConfig and use getUrl to pick that API's base URL for the current runtime environment. They
 * fall back to the host itself when no URL results. Without a body, the method string chooses the
 * request type and params become query parameters. With a body, params are not used.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.api.request.APIDeleteRequest;
import com.quavivik.framework.api.request.APIGetRequest;
import com.quavivik.framework.api.request.APIHeadRequest;
import com.quavivik.framework.api.request.APIHttpEntityRequest;
import com.quavivik.framework.api.request.APIPostRequest;
import com.quavivik.framework.api.request.APIPutRequest;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.DeleteRequest;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.HeadRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class NetworkAPI {


    /**
     * Framework route. Headers are not set on the request here; NetWorkRequestWrapper attaches
     * them and JSAPIExecutor runs the wrapped request.
     */
    public static void request(NetworkRequestData data,BaseAPICallback<String> callback) {
        BaseAPIRequest baseAPIRequest = null;

        String host = data.getHost();

        HJAPI hjapi = HJAPIConfig.getAPI(host);
        String hostUrl = getUrl(hjapi);

        // TextUtils.isEmpty is true for both null and "", so an unknown host key or an empty
        // environment URL leaves the raw host as the base URL.
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = host;
        }
        String path = data.getPath();
        String body = data.getBody();
        HashMap<String, String> headers = data.getHeaders();
        HashMap<String, String> params = data.getParams();

        // The body decides the request shape. A null or empty body gives a plain method request,
        // and anything else gives a JSON entity request.
        if (TextUtils.isEmpty(body)) {
            // Matching is exact and case-sensitive, so "get" or a null method reaches the final
            // else branch and is sent as GET.
            if (TextUtils.equals(data.getMethod(), "GET")) {
                baseAPIRequest = new APIGetRequest(hostUrl, path);

            } else if (TextUtils.equals(data.getMethod(), "POST")) {
                baseAPIRequest = new APIPostRequest(hostUrl, path);
            } else if (TextUtils.equals(data.getMethod(), "PUT")) {
                baseAPIRequest = new APIPutRequest(hostUrl, path);
            } else if (TextUtils.equals(data.getMethod(), "DELETE")) {
                baseAPIRequest = new APIDeleteRequest(hostUrl, path);
            } else if (TextUtils.equals(data.getMethod(), "HEAD")) {
                baseAPIRequest = new APIHeadRequest(hostUrl, path);
            } else {
                baseAPIRequest = new APIGetRequest(hostUrl, path);
            }

            // Entries are added as query parameters in the HashMap's iteration order, which is
            // unspecified.
            for (Map.Entry<String, String> param : params.entrySet()) {
                baseAPIRequest.addQueryParam(param.getKey(), param.getValue());
            }
        } else {
            // The body string's bytes become the entity, and the params map is ignored on this
            // path.
            ByteArrayEntity entity = new ByteArrayEntity(body.getBytes());
            entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            // The method string is passed through unchanged, so any verb, including DELETE, goes
            // out with the JSON body.
            baseAPIRequest = new APIHttpEntityRequest(hostUrl, path, entity, "application/json", data.getMethod());
        }
        new JSAPIExecutor().execute(new NetWorkRequestWrapper(baseAPIRequest, headers).getWrappedRequest(), String.class, callback);
    }


    /**
     * RestVolley route, with the same host resolution as the other overload. Every request is
     * built from the application context held by RunTimeManager.
     */
    public static void request(NetworkRequestData data,RestVolleyCallback<String> callback) {

        String host = data.getHost();
        HJAPI hjapi = HJAPIConfig.getAPI(host);
        String hostUrl = getUrl(hjapi);

        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = host;
        }
        String path = data.getPath();
        String body = data.getBody();
        HashMap<String, String> headers = data.getHeaders();
        HashMap<String, String> params = data.getParams();

        if (!TextUtils.isEmpty(body)) {

            // Volley sends no body with DELETE, so a DELETE with a body still goes as POST.
            RestVolleyRequest request = TextUtils.equals(data.getMethod(), "PUT") ? new PutRequest(RunTimeManager.instance().getApplicationContext())
                    : new PostRequest(RunTimeManager.instance().getApplicationContext());
            request.setBody(body).url(hostUrl + path).addHeaders(headers).execute(String.class, callback);
        } else {

            RestVolleyRequest baseRequest = null;

            // Same method selection as the framework route: exact matches only, and anything else
            // falls back to GET.
            if (TextUtils.equals(data.getMethod(), "GET")) {
                baseRequest = new GetRequest(RunTimeManager.instance().getApplicationContext());
            } else if (TextUtils.equals(data.getMethod(), "POST")) {
                baseRequest = new PostRequest(RunTimeManager.instance().getApplicationContext());
            } else if (TextUtils.equals(data.getMethod(), "PUT")) {
                baseRequest = new PutRequest(RunTimeManager.instance().getApplicationContext());
            } else if (TextUtils.equals(data.getMethod(), "DELETE")) {
                baseRequest = new DeleteRequest(RunTimeManager.instance().getApplicationContext());
            } else if (TextUtils.equals(data.getMethod(), "HEAD")) {
                baseRequest = new HeadRequest(RunTimeManager.instance().getApplicationContext());
            } else {
                baseRequest = new GetRequest(RunTimeManager.instance().getApplicationContext());
            }

            // Params are attached with addParams here, and only when there is no body.
            for (Map.Entry<String, String> param : params.entrySet()) {
                baseRequest.addParams(param.getKey(), param.getValue());
            }
            baseRequest.url(hostUrl + path).addHeaders(headers).execute(String.class, callback);
        }

    }


    /**
     * Returns "" for a null api so callers can test with isEmpty. Otherwise it returns whichever
     * of the release, beta or alpha URLs matches RunTimeManager's environment, and that value may
     * itself be null or empty.
     */
    public static String getUrl(final HJAPI api) {
        String url;
        if (api == null) {
            url = "";
        } else {
            switch (RunTimeManager.instance().getEnvironment()) {
                case ENV_RELEASE:
                    url = api.getReleaseUrl();
                    break;
                case ENV_BETA:
                    url = api.getBetaUrl();
                    break;
                case ENV_ALPHA:
                    url = api.getAlphaUrl();
                    break;
                // Any environment other than the three listed uses the release URL.
                default:
                    url = api.getReleaseUrl();
                    break;
            }
        }
        return url;
    }
}
