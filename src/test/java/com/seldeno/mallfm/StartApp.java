/*
 * Native graphics and a fixed 360x640dp xhdpi screen give the drawn picture real pixels and a
 * known size. Control passes from the launcher intent, through Wait.until, which pumps the main
 * looper until WelcomeActivity has asked for its next activity. It continues to a MainActivity
 * built from that exact intent, then a fixed five-second idle for its requests and images.
 * printTexts then walks the drawn view tree depth first.
 */
package com.seldeno.mallfm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeno.android.async.Wait;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in its host here, Robolectric, against the replacement server
 * of stubs/, which must be running. It starts WelcomeActivity as Android's launcher would, lets
 * its requests finish, follows it to MainActivity, saves a picture of the screen as
 * target/screen-main.png and prints the texts on it. Surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // setup takes the activity through create, start and resume, as a real launch would.
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        final Intent[] next = new Intent[1];
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns. Storing it in the array
                // lets the test use it outside the anonymous class, which can only capture final
                // locals.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Unlike Wait.until, this waits for a fixed time with no condition, so slow answers simply
        // show up as missing content in the picture.
        Wait.idleFor(5000);

        View screen = main.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height are those of the
        // configured screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. FileOutputStream throws if target does
        // not exist.
        File file = new File("target/screen-main.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved as " + file.getAbsolutePath() + "; its texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden or zero-width view is skipped together with its whole subtree, so texts under
        // an invisible tab or collapsed panel are not printed.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        // Only non-empty TextViews are printed, in depth-first tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}
