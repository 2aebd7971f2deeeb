package ru.velrovio.bigvill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import ru.velrovio.bigvill.gui.activity.NewMainActivity;

/**
 * Starts the app the way its host does here: Robolectric builds the launcher activity against the stand-in
 * servers. Not a test of the plain test command: run it with mvn -q test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        NewMainActivity activity = startMain();
        System.out.println("Drawer: " + texts(rows((ListView) activity.findViewById(R.id.drawer)), 0));
        System.out.println("News, first page:");
        for (String title : texts(rows(newsPage(activity, 0)), R.id.title)) {
            System.out.println("  " + title);
        }
        View screen = activity.getWindow().getDecorView();
        // Drawing into the bitmap relies on the NATIVE graphics mode set on the class; in
        // Robolectric's legacy mode the canvas records calls but the PNG would hold no drawn
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }
}
