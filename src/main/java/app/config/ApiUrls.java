/*
 * Exposes the home page address through the static getIndexUrl, which delegates to the single Urls
 * instance in the interface constant urls. The addresses themselves are private constants inside
 * Urls.
 */
package app.config;

import kotlin.Metadata;

/**
 * 全局配置
 *
 */
@Metadata
public interface ApiUrls {


    final Urls urls = Urls.INSTANCE;
    static String getIndexUrl() {
        return urls.getIndexUrl();
    }

    @Metadata
    static final class Urls {
        static final Urls INSTANCE;
        // 首页
        private static final String indexUrl = "https://oss.shop.example/home/index.html";

        private static final String debugUrl = "https://www.shop.example/v4.0/debug";
        // 授权页面
        private static final String oauthUrl = String.format("https://oauth.taobao.com/authorize?response_type=token&client_id=%s&view=wap&redirect_uri=%s", "YOUR_CLIENT_ID", debugUrl);

        private Urls() {}

        public final String getIndexUrl() {
            return indexUrl;
        }

        static {
            // INSTANCE is assigned when Urls is first initialized, which the first read of urls
            // triggers.
            INSTANCE = new Urls();
        }
    }
}
