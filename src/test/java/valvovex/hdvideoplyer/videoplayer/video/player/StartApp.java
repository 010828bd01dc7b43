package valvovex.hdvideoplyer.videoplayer.video.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app on its host: mvn test -Dtest=StartApp -Dvideos=<folder>. Prints each folder row and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Host.start(new File(System.getProperty("videos", ".")).getAbsoluteFile());
        RecyclerView rows = activity.findViewById(R.id.video_recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.folder_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.folder_size)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The rows slide in from their first frame, and the host's clock does not reach drawing:
        // end the slide by hand and draw the screen as the user then sees it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).clearAnimation();
        }
        bitmap.eraseColor(0);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
