/*
 * Base class for the job tests: after every test method of each subclass, its @After hook calls
 * AppRun.leave to close the activity.
 */
package com.obreria.android;

import org.junit.After;

/**
 * A test of a job through MainActivity. It ends as the user leaves the app: its activity is closed, so that an answer
 * still on its way to this test's screens can't lay them out again in the next test's set-up (where Robolectric has no
 * application yet, and a screen's layout listener that asks for the display throws).
 */
public abstract class JobTest {

    @After
    public void leaveTheApp() {
        AppRun.leave();
    }
}
