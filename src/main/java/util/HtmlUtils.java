package util;

/**
 * Makes a page of an HTML fragment from the server: UTF-8, fitted to the screen's width, images no
 * wider than the page.
 */
public class HtmlUtils {

    public static String toHtml(String content) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>"
                + content + "</body></html>";
    }

    public static String wrapHtml(String content) {
        return toHtml(content);
    }
}
