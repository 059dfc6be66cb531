/*
 * Checks under Robolectric that the application the manifest starts is this package's Application,
 * and that its static getContext hands out that same application context object.
 */
package com.obreria.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationStartsAndHandsOutItsContext() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertSame(app.getApplicationContext(), Application.getContext());
    }
}
