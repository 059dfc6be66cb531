/*
 * Runs the app's launcher activity under Robolectric with a paused main looper, so time moves only
 * when settle idles it. start creates the content providers first and resolves the launcher
 * through the package manager. It then follows each activity the shown one starts while that
 * activity belongs to the app's own package, handing WelcomeActivity to walkWelcome. When no
 * further in-package activity starts, answerDialogs clicks the positive buttons and the reached
 * screen's texts and picture are written out.
 */
package com.obreria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): a fresh start of the manifest's launcher activity as Android does it. It follows the
 * screens the app opens; on the welcome screens it goes on as a user does (the pages, the store chooser with a zip
 * code search and its first store, then "do it later"). It prints the texts of the screen it reaches and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    /**
     * Typed into the store chooser, and used only when the chooser's store list is on the pager's
     * last page.
     */
    private static final String STORE_SEARCH = "44236";

    static {
        // Retrofit hands its answers to the main looper only where java.vm.name is Dalvik, as on a device.
        String vm = System.getProperty("java.vm.name");
        // Because the property is restored in finally, the change lasts only for this one builder
        // construction, even if that construction throws; later code sees the real VM name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Providers are created before the activity starts, as at a process start, so the activity
        // can reach them when it runs.
        createProviders(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        String name = info.activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A launcher class that is missing from the build ends the run after this message, and
            // the test still passes.
            System.out.println("The launcher " + name + " is not in the build yet; the application " + app.getClass().getName() + " started.");
            return;
        }
        launch.setClassName(app, name);
        Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        Intent next;
        // The loop follows only intents that name a component in the app's own package. An intent
        // with no component, or one for another package, stops it, and whichever activity was
        // built last is the one captured.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null
                && app.getPackageName().equals(next.getComponent().getPackageName())) {
            // setup runs each activity through create, start and resume; the looper is then
            // settled before the loop checks what that activity started.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            if (shown instanceof WelcomeActivity) {
                walkWelcome(shown);
            }
        }
        answerDialogs();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        // A decor view that has not been laid out reports 0, so 1080 by 1920 is used instead to
        // keep createBitmap from getting a zero size.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The picture goes into the folder given by the buildDir system property, or into a folder
        // named target relative to the working directory.
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /** Android creates the manifest's content providers when the app's process starts; Robolectric only on first use. */
    private static void createProviders(android.app.Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // When the package declares no providers, the array is null and nothing is done.
        if (providers == null) return;
        for (ProviderInfo provider : providers) {
            // Acquiring a client for the authority is what creates the provider. The client is
            // closed at once, and a null client is skipped.
            android.content.ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
            if (client != null) client.close();
        }
    }

    /** The welcome pages with Next; on the store chooser a zip code search and its first store; then "do it later". */
    private static void walkWelcome(Activity welcome) {
        ViewPager pager = welcome.findViewById(R.id.viewPagerWelcome);
        // At most ten Next taps are made. The loop stops early once the profile screen is visible,
        // and doItLater is tapped after it either way.
        for (int page = 0; page < 10 && welcome.findViewById(R.id.onboarding_profileScreen).getVisibility() != View.VISIBLE; page++) {
            RecyclerView stores = pager.findViewById(R.id.locationRecyclerView);
            // The store search runs only on the pager's last page, and only when a store list is
            // present there.
            if (stores != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                ((EditText) pager.findViewById(R.id.searchBar)).setText(STORE_SEARCH);
                pager.findViewById(R.id.buttonSearch).performClick();
                // Store results arrive asynchronously, so up to ten settle rounds run until the
                // first row has a view holder. If none appears, no store is chosen.
                for (int i = 0; i < 10 && stores.findViewHolderForAdapterPosition(0) == null; i++) settle();
                RecyclerView.ViewHolder first = stores.findViewHolderForAdapterPosition(0);
                if (first != null) {
                    first.itemView.performClick();
                    settle();
                    System.out.println("Store chosen on the welcome screens: " + ((TextView) first.itemView.findViewById(R.id.storeNameTextView)).getText());
                }
            }
            welcome.findViewById(R.id.textViewNext).performClick();
            settle();
        }
        welcome.findViewById(R.id.doItLaterButton).performClick();
        settle();
    }

    /** A user answers the app's own dialogs with their positive button (the data disclosure). */
    private static void answerDialogs() {
        // Only showing dialogs are answered. The two AlertDialog classes are unrelated types, so
        // each is cast and asked for BUTTON_POSITIVE separately, and a dialog without that button
        // is left open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof androidx.appcompat.app.AlertDialog) {
                Button ok = ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                if (ok != null) ok.performClick();
            } else if (dialog.isShowing() && dialog instanceof android.app.AlertDialog) {
                Button ok = ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                if (ok != null) ok.performClick();
            }
        }
        settle();
    }

    private static void settle() {
        // Each of the 50 rounds moves the paused looper's clock 200 ms, ten seconds in all. It
        // also sleeps 50 ms of real time so background threads can post their answers before the
        // next round.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // printed. Texts are trimmed, blank ones are skipped, and output follows depth-first
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
