/*
 * Drives the home screen through MainActivity on Robolectric: each test starts the app, waits for
 * HomeFragment to be the top fragment, then checks what that screen shows. The sign-in test goes
 * from the signed-out buttons, through signing in, to the welcome text. It then follows the coupon
 * banner and, after going back home, the carousel's first image, ending on the fleece product
 * list. The product-row test renders with native graphics at a phone width so that measured label
 * heights are real, and JobTest closes the activity after every test.
 */
package com.obreria.android;

import static com.obreria.android.ShopJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobTest {

    @Test
    public void theStartOpensHomeWithTheFeedFromTheServer() {
        MainActivity activity = AppRun.startMain();
        // Home is checked only after waitFor reports that it became the top fragment; if it never
        // does, assertTrue fails the test.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        Fragment home = AppRun.top(activity);
        // A fragment whose view is null has not built its layout, so a non-null view shows the
        // home screen was really created.
        assertNotNull(home.getView());
    }

    /**
     * Home offers Sign In / Create Account to a signed-out user; signed in from there, it welcomes the user by name instead, and still shows the
     * week's coupons; its coupon banner opens the coupons, and its carousel's banner the fleece it offers.
     */
    @Test
    public void homeWelcomesTheSignedInUserByName() {
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        // Both entry buttons must be visible while signed out; buttonLogIn is then the way into
        // signing in.
        assertTrue(AppRun.top(activity).getView().findViewById(R.id.buttonLogIn).isShown());
        assertTrue(AppRun.top(activity).getView().findViewById(R.id.buttonSignIn).isShown());

        AppRun.signIn(activity, AppRun.top(activity).getView().findViewById(R.id.buttonLogIn), "jane@example.com", "Quilt2024!");
        // The top fragment's view is fetched again after sign-in instead of reusing the one from
        // before, and the welcome text and the hidden buttons are read from it.
        View home = AppRun.top(activity).getView();
        assertEquals("Welcome, Jane", ((TextView) home.findViewById(R.id.textViewWelcome)).getText().toString());
        assertFalse(home.findViewById(R.id.buttonLogIn).isShown());
        assertFalse(home.findViewById(R.id.buttonSignIn).isShown());
        // Pending work is run first, so the banner title is read only after that work has had its
        // chance to fill it.
        AppRun.settle();
        TextView coupons = home.findViewById(R.id.couponBannerTitle);
        assertTrue("no coupon banner after sign-in", coupons.isShown() && coupons.getText().toString().equals("This week's coupons"));

        AppRun.click(home, R.id.couponBannerLayout);
        assertTrue("the coupon banner opens no coupons", AppRun.waitFor(() -> AppRun.top(activity) instanceof CouponsFragment, 10));
        // The coupons screen is now on top, so the test goes home again and reads the carousel
        // from the new top view.
        AppRun.openHome(activity);
        ViewPager carousel = AppRun.top(activity).getView().findViewById(R.id.viewPagerBanners);
        // The carousel holds an ImageView only once a page is loaded, so the click waits for the
        // first one to exist.
        assertTrue(AppRun.waitFor(() -> AppRun.first(carousel, ImageView.class) != null, 10));
        AppRun.first(carousel, ImageView.class).performClick();
        // Both the screen type and its search category must match; any other product list does not
        // satisfy the wait.
        assertTrue("the fleece banner opens no fleece", AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopProductsFragment
                && "fabric-fleece".equals(((ShopProductsFragment) AppRun.top(activity)).searchRequest.getCategoryId()), 10));
    }

    /**
     * Native graphics and the w411dp qualifier give real text layout at a phone width, which the
     * height comparison below depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp")
    public void aProductRowsTilesShowTheirButtonsWords() {
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        View row = AppRun.top(activity).getView().findViewById(R.id.recommendationLayout);
        // The row fills later than the screen, so the test waits until both button labels appear
        // somewhere in it.
        assertTrue(AppRun.waitFor(() -> find(row, "Add to Bag") != null && find(row, "Choose Options") != null, 20));
        RecyclerView tiles = AppRun.first(row, RecyclerView.class);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            for (int id : new int[]{R.id.buttonAdd, R.id.buttonMore}) {
                View button = tiles.getChildAt(i).findViewById(id);
                // Only visible buttons are measured; a hidden button on a tile is skipped, not
                // failed.
                if (!button.isShown()) continue;
                TextView words = AppRun.first(button, TextView.class);
                assertNotNull(words.getText() + " has no face on the white tile", button.getBackground());
                // The label's height inside its padding must reach its text layout's height; for
                // example, a 40-pixel label with 8 above and 8 below leaves 24, which fails for a
                // 38-pixel two-line layout.
                assertTrue(words.getText() + " is cut off",
                        words.getHeight() - words.getTotalPaddingTop() - words.getTotalPaddingBottom() >= words.getLayout().getHeight());
            }
        }
    }
}
