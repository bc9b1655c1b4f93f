/*
 * Starts the app inside Robolectric as a device launch would. It can first write a base_url system
 * property into the app's preferences, then resolves the launcher activity from the package
 * manager's launch intent and builds it. Finally it prints the home's six button labels and draws
 * the whole window to a PNG file. The qualifiers fix the screen size, and native graphics mode
 * makes the drawing produce real pixels.
 */
package com.mivenia.tembstu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: `mvn test -Dtest=StartApp` (left out of the plain test
 * run). Launches the manifest's launcher activity in MyApplication, prints what the home screen
 * shows and draws it to target/start.png. -Dbase_url=URL points the app at another site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stored base_url is replaced only when the property is given.
        if (System.getProperty("base_url") != null) {
            context.getSharedPreferences("TEMBSTU", Context.MODE_PRIVATE).edit()
                    .putString("base_url", System.getProperty("base_url")).commit();
        }
        // The activity is resolved from the manifest's launch entry, so the test follows whatever
        // the launcher activity is.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + home.getClass().getName() + " in " + context.getClass().getName());
        for (int id : new int[]{R.id.btnTeacher, R.id.btnStudent, R.id.btnOfficeStaff,
                R.id.btnSearch, R.id.btnNoticeBoard, R.id.btnJob}) {
            System.out.println("  [" + ((Button) home.findViewById(id)).getText() + "]");
        }
        View screen = home.getWindow().getDecorView();
        // The decor view fills the window: 360×640 dp at xhdpi, which is twice the dp, gives about
        // 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
