package http;

import com.zenraria.common.network.HttpCallBack;

/**
 * Downloads a request's URL into the file set with HttpRequest.setFile. The callback gets
 * onSuccess with the file's path as data, or onFailure with the HTTP status (-1 when the server
 * could not be reached or the file could not be written), on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(HttpRequest request, HttpCallBack callBack) {
        request.download(callBack);
    }
}
