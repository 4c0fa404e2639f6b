/*
 * Each request object is filled in once and then started by execute, enqueue or, through
 * DownloadManager, download. All of these go through start, which builds the OkHttp request and
 * registers the call in CALLS under its tag. The outcome then goes to deliver, which posts it to
 * the main thread and checks CALLS again there. That second check lets cancel() silence a call
 * even when its answer has already arrived. Most factory and setter names are aliases of a few
 * underlying ones.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import utils.LoginStateUtils;

/**
 * One request to the server, built as create(path).addParam(k, v).tag(owner).execute(callBack).
 * Paths are relative to SERVER; absolute http(s) URLs are used as they are. get() sends its
 * params in the query, every other form posts them as a form. Requests to SERVER carry the
 * signed-in user's token in the "token" header; signed out (LoginStateUtils.isLoggedIn), none. The answer reaches the callback on the main
 * thread, unless the request was cancelled by its tag first.
 */
public class HttpRequest {

    /**
     * The server's address, the one setting: the server stand-in (stubs, stubserver.StubServer)
     * listens here.
     */
    public static final String SERVER = "http://127.0.0.1:8686/";

    /**
     * One shared client for all requests, so connections and threads are pooled across them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Calls in flight and their tags. A call that is no longer here was cancelled, and its answer is
     * dropped.
     */
    private static final Map<Call, Object> CALLS = Collections.synchronizedMap(new HashMap<>());

    private final String url;
    /**
     * True only for get(); every other factory posts a form.
     */
    private final boolean get;
    /**
     * LinkedHashMap keeps params in insertion order in the query or form; adding a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * When null, start() registers this request object itself as the tag.
     */
    private Object tag;
    /**
     * Read only for downloads, in onResponse, so it must be set before download().
     */
    private File file;

    private HttpRequest(String url, boolean get) {
        this.url = url;
        this.get = get;
    }

    /**
     * create, request, url and post are identical; only get() sets the get flag.
     */
    public static HttpRequest create(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest request(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest url(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, true);
    }

    /**
     * Cancels every request tagged with tag; their callbacks are not called.
     */
    public static void cancel(Object tag) {
        // A null tag matches nothing, so nothing is cancelled.
        if (tag == null) {
            return;
        }
        // Iterating a synchronizedMap's views needs the map's own lock; without it a concurrent
        // put or remove from start() or deliver() could throw ConcurrentModificationException.
        synchronized (CALLS) {
            Iterator<Map.Entry<Call, Object>> it = CALLS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Call, Object> entry = it.next();
                if (tag.equals(entry.getValue())) {
                    // OkHttp then reports onFailure, but the entry is already gone, so deliver
                    // finds nothing and stays silent.
                    entry.getKey().cancel();
                    it.remove();
                }
            }
        }
    }

    public static void cancelAll(Object tag) {
        cancel(tag);
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest param(String key, String value) {
        return addParam(key, value);
    }

    /**
     * Keys already present are overwritten by the new map's values.
     */
    public HttpRequest params(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * setTag, listener, bindTo, bindLifecycle and bindContext all only set the tag; none of them
     * watches a lifecycle.
     */
    public HttpRequest setTag(Object tag) {
        return tag(tag);
    }

    public HttpRequest listener(Object owner) {
        return tag(owner);
    }

    public HttpRequest bindTo(Object owner) {
        return tag(owner);
    }

    public HttpRequest bindLifecycle(Object owner) {
        return tag(owner);
    }

    public HttpRequest bindContext(Object owner) {
        return tag(owner);
    }

    /**
     * The file that DownloadManager writes the answer's body to.
     */
    public HttpRequest setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * execute and enqueue are the same: both are asynchronous and return at once.
     */
    public void execute(HttpCallBack callBack) {
        enqueue(callBack);
    }

    public void enqueue(final HttpCallBack callBack) {
        start(callBack, false);
    }

    void download(HttpCallBack callBack) {
        start(callBack, true);
    }

    private void start(final HttpCallBack callBack, final boolean toFile) {
        // The Request is built here, so params added after this call are not sent.
        final Call call = CLIENT.newCall(build(toFile));
        // Registered before enqueue, so no answer can arrive for a call that CALLS does not yet
        // hold.
        CALLS.put(call, tag == null ? this : tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Connection errors and cancellations both arrive here as code -1.
                deliver(call, callBack, null, -1);
            }

            @Override
            public void onResponse(Call c, Response response) {
                HttpResult result = null;
                // A non-2xx status leaves result null, so deliver reports the HTTP code; a 404
                // becomes onFailure(404).
                int code = response.code();
                try {
                    if (response.isSuccessful()) {
                        if (toFile) {
                            try (InputStream in = response.body().byteStream()) {
                                // REPLACE_EXISTING overwrites a file left by an earlier download
                                // instead of failing.
                                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                            result = new HttpResult(HttpResult.SUCCESS, null, file.getPath());
                        } else {
                            // The body is read and parsed on OkHttp's thread, so the main thread
                            // receives a ready HttpResult.
                            result = HttpResult.parse(response.body().string());
                        }
                    }
                } catch (Exception e) {
                    // A failed copy or parse turns even a 200 into onFailure(-1).
                    code = -1;
                } finally {
                    // Closing in finally frees the connection on every path, errors included.
                    response.close();
                }
                deliver(call, callBack, result, code);
            }
        });
    }

    private Request build(boolean toFile) {
        boolean server = !url.startsWith("http://") && !url.startsWith("https://");
        String full = server ? SERVER + (url.startsWith("/") ? url.substring(1) : url) : url;
        Request.Builder builder = new Request.Builder();
        // Downloads always use GET with params in the query, whichever factory built the request.
        if (get || toFile) {
            HttpUrl.Builder query = HttpUrl.get(full).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody does not take null values, so a null param is sent as an empty string.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(full).post(form.build());
        }
        String token = LoginStateUtils.getToken();
        // The token goes only to SERVER paths, never to absolute URLs, and only when the user is
        // logged in and the token is non-empty.
        if (server && LoginStateUtils.isLoggedIn() && !TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder.build();
    }

    private static void deliver(final Call call, final HttpCallBack callBack, final HttpResult result, final int code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // remove both frees the entry and shows whether cancel() ran meanwhile: a cancelled
            // call returns null, so nothing is delivered.
            if (CALLS.remove(call) == null || callBack == null) {
                return;
            }
            // onSuccess only means a 2xx answer that was saved or parsed; the server's own status
            // inside result is left to the callback to check.
            if (result != null) {
                callBack.onSuccess(result);
            } else {
                callBack.onFailure(code);
            }
        });
    }
}
