package com.obreria.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobTest {

    @Test
    public void theStartOpensHomeWithTheFeedFromTheServer() {
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        Fragment home = AppRun.top(activity);
        assertNotNull(home.getView());
    }
}
