package com.Application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric against the stand-in web service, and
 * draws the Home screen, once its pictures have come, to target/home.png. Not part of the test
 * run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.lstHome);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1 && picturesShown(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the pictures' fade-in ends
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether the banner and each deal row on screen show their picture from the stand-in. */
    private static boolean picturesShown(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = (ImageView) list.getChildAt(i).findViewById(R.id.item_image);
            if (picture != null && picture.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
