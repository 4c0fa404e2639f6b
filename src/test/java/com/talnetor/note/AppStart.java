/*
 * Drives the app's launch under Robolectric with native graphics. It starts the stub server on its
 * fixed port, builds the launch activity, accepts the consent dialog and lets the splash run. It
 * then builds whichever activity the splash started and saves a PNG of each screen it reaches into
 * target/screens. The server is stopped in a finally block, so a failing step does not leave the
 * port bound.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talnetor.note.ui.load.LoadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the app as a user does (README: the start command): the server stand-in, then the
 * launcher through consent and splash to the main screen, saving a picture of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final File folder = new File("target/screens");

    private void save(String name, View view) throws IOException {
        folder.mkdirs();
        // A view that has not been laid out has a width or height of 0, and createBitmap rejects
        // sizes of 0, so each side is at least 1 pixel; such a screen is saved as a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.PORT);
        try {
            LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
            // The consent dialog is already showing when setup() returns, so it is captured before
            // its button is pressed.
            save("1-consent", latestDialog().getWindow().getDecorView());
            clickDialogButton(latestDialog(), "同意");
            idleFor(1000);
            save("2-splash", load.getWindow().getDecorView());
            // Five more seconds of looper time let the splash's delayed work run. Robolectric only
            // records the activity that the splash starts and does not create it, so the test
            // reads it from the shadow and builds it by hand.
            idleFor(5000);
            Intent next = shadowOf(load).getNextStartedActivity();
            // The class comes from the intent's component, so the test follows whichever screen
            // the splash chose, and the same intent is passed so its extras arrive.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idleFor(1000);
            save("3-main", main.getWindow().getDecorView());
            // The latest dialog is whatever the main screen showed during its second of idling.
            save("4-login-prompt", latestDialog().getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }
}
