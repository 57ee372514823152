/*
 * Launches the app's launcher activity under Robolectric once `loggedIn()` has run, then prints
 * what it shows. `waitFor` holds the run until LocalStorage has a `secret_mobile_na` value. The
 * run prints the visible text of the home layout, then the drawer header, then the stored
 * `tel_mobile` value. The launcher class is not named in the code: it comes from the package
 * manager's launch intent and is loaded by name, so the run follows whichever activity the
 * manifest marks as launcher.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altebex.rongran.camerasurfaceview.LocalStorage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn test -Dtest=StartApp`. Starts the server stand-in, signs a user up, launches the
 * manifest's launcher screen and prints what the home screen and its drawer show.
 */
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        loggedIn();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // `setup()` takes the activity through create, start and resume, so its views exist before
        // they are read below.
        final Activity home = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The check turns true once the user's name is stored, so the screen has finished loading
        // before its text is printed.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return LocalStorage.get("secret_mobile_na") != null; }
        });
        System.out.println("== " + home.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
        print(home.findViewById(R.id.drawer_layout), "");
        System.out.println("== drawer header");
        // `getHeaderView(0)` is the drawer's first header view, where the user's details sit.
        print(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0), "");
        System.out.println("== hotline: " + LocalStorage.get("tel_mobile"));
    }

    /**
     * Walks the tree depth first and prints each visible TextView on its own line; a hidden group
     * hides its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof NavigationView) && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
