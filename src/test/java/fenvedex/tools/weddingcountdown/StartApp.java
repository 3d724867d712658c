/*
 * Walks the app's start as the platform would do it: the lifecycle initializer is registered
 * before anything else, then an intent is resolved to the first matching launcher activity and
 * driven through its whole start-up. The finished window is used twice. A depth-first walk prints
 * the text of every visible text view. A full draw of the decor view gives the picture that is
 * written to disk.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (the host's part): launches the manifest's launcher activity with its application under
 * Robolectric, prints what the screen shows and saves target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        WeddingApplication app = (WeddingApplication) RuntimeEnvironment.getApplication();
        // Registers the lifecycle library's initializer under its manifest authority. Robolectric
        // then creates it before any activity starts, as the platform does at process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that matches the launcher intent; if the manifest declares
        // none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in order, so the window
        // exists when it is read below.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getSimpleName());
        print(screen);
        // createBitmap rejects a zero width or height, so this relies on the decor view having
        // been measured and laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist (Maven creates it); otherwise the stream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            // PNG is lossless, so Android ignores the quality argument for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Skips an invisible or gone view together with its whole subtree. A TextView (and so any
     * subclass such as Button or EditText) prints its text, or its hint in brackets when the text
     * is empty; a missing hint prints as "[null]".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            System.out.println(tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
