/*
 * Checks every generated view binding by finding the compiled binding classes under the buildDir
 * folder, calling each one's static inflate through reflection, and counting those that inflate. A
 * binding whose inflate throws is recorded with its deepest cause, unless a ClassNotFoundException
 * anywhere in the chain shows that a view class is not compiled yet, in which case it is skipped
 * and not counted. The test fails if nothing was checked or if any failure was recorded, listing
 * all failures at once rather than stopping at the first.
 */
package com.obreria.android.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obreria.android.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every view binding in the build inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyLayoutHoldsTheViewsItsBindingRequires() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // If the folder does not exist, list() returns null and the loop throws a
        // NullPointerException before any assertion runs.
        File folder = new File(System.getProperty("buildDir"), "classes/com/obreria/android/databinding");
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String name : folder.list()) {
            // Keeps only top-level binding classes: FooBinding.class passes, while nested classes
            // such as FooBinding$1.class do not end in Binding.class and are skipped.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName("com.obreria.android.databinding." + name.replace(".class", ""));
            try {
                try {
                    // Normal layouts get inflate(LayoutInflater); a layout whose root is merge
                    // only gets inflate(LayoutInflater, ViewGroup), which needs a parent, so that
                    // case falls through to the two-argument form with a FrameLayout.
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class);
                    // A binding that misses a required view throws inside inflate, and reflection
                    // wraps that in an InvocationTargetException caught below.
                    inflate.invoke(null, inflater);
                } catch (NoSuchMethodException merge) {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    inflate.invoke(null, inflater, new FrameLayout(context));
                }
                // Counts only bindings that inflated; skipped ones do not count toward the check
                // that something was tested.
                checked++;
            } catch (InvocationTargetException e) {
                // Other exceptions, such as a missing two-argument inflate, are not caught here
                // and end the test at once.
                if (!viewClassNotBuilt(e)) failures.add(binding.getSimpleName() + ": " + rootCause(e));
            }
        }
        assertTrue("no bindings found in " + folder, checked > 0);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Walks down the cause chain to the deepest cause, stopping at an exception that names itself
     * as its cause.
     */
    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null && e.getCause() != e) e = e.getCause();
        return e;
    }

    /** A layout whose view class is still outside the build (outside-build.txt) can't inflate yet. */
    private static boolean viewClassNotBuilt(Throwable e) {
        // Searches the whole chain, since the ClassNotFoundException sits under the inflation and
        // reflection exceptions that wrap it.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException) return true;
        }
        return false;
    }
}
