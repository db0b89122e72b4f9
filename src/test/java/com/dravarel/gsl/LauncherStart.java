/*
 * Starts the app's launcher activity under Robolectric with a network that reports internet
 * access, then lets queued and background work run for about five seconds. It then prints the
 * activity's lifecycle state and a text dump of its window and of every dialog still showing. The
 * dump walks the view tree depth first and prints only visible titles and non-empty texts.
 */
package com.dravarel.gsl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The app's start, as a launcher does it: the MAIN/LAUNCHER activity of the manifest is started
 * in the GSL application and resumed, then what its screen shows is printed. Run by the README's
 * start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    /**
     * Has no assertions, so it passes unless starting the activity throws.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is online: its active network reaches the internet.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; an empty result throws IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // asSubclass throws ClassCastException when the manifest entry is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume before returning it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the screen settle and background work (the update check) come back for a few seconds.
        for (int i = 0; i < 50; i++) {
            // Each round first runs the main looper's queued tasks, then sleeps so background
            // threads get real time: 50 rounds of 100 ms come to about 5 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("Application: " + app.getClass().getName() + ", activity: " + activity.getClass().getName()
                + " (" + ((LifecycleOwner) activity).getLifecycle().getCurrentState() + ")");
        print(activity.getWindow().getDecorView(), "");
        // Dialogs that were shown and later dismissed stay in this list, hence the isShowing
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof CollapsingToolbarLayout) {
            System.out.println(indent + "[title] " + ((CollapsingToolbarLayout) view).getTitle());
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println(indent + "[toolbar] " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the parent's indent, so each window prints as one flat list.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
