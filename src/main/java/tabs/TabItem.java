package tabs;

/**
 * One tab of a BaseTabActivity: its title and a value the screen gives its page (an id, a filter).
 */
public class TabItem {

    private final String title;
    private final Object value;

    public TabItem(String title, Object value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public Object getValue() {
        return value;
    }
}
