/*
 * One test driven by system properties, whose only checks are failures to find a button or a
 * screen. run() builds the launcher and hands its decor view to show(). show() pumps the main
 * looper, prints each visible non-empty text indented by depth through print(), gives an unsized
 * root a 720x1280 layout, draws it to an ARGB bitmap and writes the PNG under target. A tap is
 * found depth-first by find() and wins over open when both are set; the screen it leads to, or a
 * dialog it showed, goes through show() again. idle() runs before each picture and after each
 * click or setup, because that work can finish later on the main looper.
 */
package com.belravel.nba.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belravel.nba.mobile.launcher.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.server.TestServer;

/**
 * Runs the program under Robolectric (README): the application from the manifest, then the launcher, whose
 * text it prints and whose picture it saves to target/screen.png. -Dtap="Button text" taps a button,
 * -Dopen=<activity class or intent action> opens a screen; the screen that follows is printed and saved to
 * target/screen-next.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @BeforeClass
    public static void server() {
        // Prints the test server's URL once before the run.
        System.out.println("server: " + TestServer.url());
    }

    @Test
    public void run() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(launcher.getWindow().getDecorView(), launcher.getTitle(), "screen.png");

        Intent next = null;
        String tap = System.getProperty("tap");
        String open = System.getProperty("open");
        if (tap != null && !tap.isEmpty()) {
            View button = find(launcher.getWindow().getDecorView(), tap);
            if (button == null) throw new AssertionError("no button \"" + tap + "\" on the launcher");
            button.performClick();
            idle();
            // The activity the click started, if any; this is null when the tap only changed the
            // launcher or showed a dialog.
            next = shadowOf(app).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next == null && dialog != null && dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), "dialog", "screen-next.png");
                return;
            }
        } else if (open != null && !open.isEmpty()) {
            next = new Intent(open);
            try {
                // A loadable class name becomes an explicit intent; anything else is kept as an
                // action limited to this app's package.
                Class.forName(open);
                next = new Intent().setClassName(app, open);
            } catch (ClassNotFoundException action) {
                next.setPackage(app.getPackageName());
            }
        }
        if (next == null) {
            // With a tap set but nothing started, the launcher is saved again to show the tap's
            // effect; with neither property set, the run ends after the first picture.
            if (tap != null) show(launcher.getWindow().getDecorView(), launcher.getTitle(), "screen-next.png");
            return;
        }
        if (next.getComponent() == null) {
            // An implicit intent is resolved to the activity the package manager matches; no match
            // fails the run.
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (info == null) throw new AssertionError("no screen opens " + next);
            next.setClassName(app, info.activityInfo.name);
        }
        Activity screen;
        try {
            // asSubclass throws a ClassCastException if the resolved class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen class for " + next, e);
        }
        idle();
        show(screen.getWindow().getDecorView(), screen.getTitle(), "screen-next.png");
    }

    private static void idle() {
        // Twenty rounds of idle plus a 100 ms sleep, about two seconds, give other threads time to
        // post work; the final idle runs whatever they posted last.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; later sleeps then return at once and the idling
                // goes on.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A GONE or INVISIBLE view hides its whole subtree from the search, as it does in print.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Buttons are TextViews, so this matches button labels; the first match in depth-first
        // order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void show(View root, CharSequence title, String file) throws IOException {
        idle();
        System.out.println("=== " + title + " ===");
        print(root, "");
        // A root that was never laid out has zero size, which createBitmap rejects, so it is
        // measured exactly to 720 by 1280 pixels.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target directory must already exist
        // for the stream to open.
        File png = new File("target", file);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
