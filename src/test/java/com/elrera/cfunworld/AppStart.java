/*
 * Launches the app's launcher activity under Robolectric with native graphics, with the CfunServer
 * from LiveServer.get() running, and writes the screen it lands on to a PNG. It then prints that
 * screen's visible texts. If the launcher activity finishes after starting another activity, that
 * next activity is built and captured instead. The server obtained first is stopped in the finally
 * block, whether or not the capture and writing succeed.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cfun.server.CfunServer;

/**
 * The start command (README): starts the server replacement on the loopback port that cfun.host
 * names, starts the app's launcher activity from the manifest under Robolectric, follows it to the
 * first screen it shows, saves a screenshot to target/first-screen.png and prints the screen's
 * texts, then stops the server. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CfunServer server = LiveServer.get();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            Activity activity = start(launch);
            // Only one hop is followed: the activity is replaced only when the launcher both
            // started another activity and is finishing, so a launcher that stays open is captured
            // as it is.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && activity.isFinishing()) {
                activity = start(next);
            }
            // Lets 1500 ms pass through LiveServer.idleFor before drawing, so content that arrives
            // after setup can appear in the shot.
            LiveServer.idleFor(1500);
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the laid-out decor view's pixel size, so the PNG matches the screen
            // one to one.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The cfun.shot system property overrides the path; mkdirs creates the default's
            // target directory if it is absent.
            File file = new File(System.getProperty("cfun.shot", "target/first-screen.png"));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("First screen: " + activity.getClass().getSimpleName()
                    + ", screenshot " + file.getAbsolutePath());
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Loads the intent's explicit component class by name and runs it through setup(), which takes
     * it from create to resumed and visible; the intent must name a component.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE stops the walk for its whole
     * subtree, and buttons print too because they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
