/*
 * Binds a ContentView to PresenterHolder, adding no behaviour of its own.
 */
package content.presenter;

import app.base.PresenterHolder;
import content.view.ContentView;

public class ContentPresenter extends  PresenterHolder<ContentView> {
    
    public ContentPresenter(ContentView view) {
        super(view);
    }
}
