/*
 * Robolectric tests of product search and its results. Most start with openSearch, which opens the
 * shop tab and then the toolbar search field. They then enter a term, with search or with setText
 * alone for suggestions, and wait with waitForResults until ShopProductsFragment shows a named
 * product. Some tests set the IS_CONSTRUCTOR_ENABLE preference to true after openSearch to send
 * the search down that path. The filter tests go through openFabricFilter and dialogView, which
 * reads the newest dialog's views, and one test checks SearchFilter's refinement handling without
 * any screen.
 */
package com.obreria.android;

import static com.obreria.android.ShopJobTest.click;
import static com.obreria.android.ShopJobTest.find;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;
import com.obreria.android.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchJobTest extends JobTest {

    @Test
    public void aTappedSuggestionListsTheProductsThatMatchIt() {
        MainActivity activity = openSearch();
        // setText alone, with no editor action, only types, so the screen shows suggestions rather
        // than results.
        ToolBar.getInstance().getSearchBar().setText("fleece");
        assertTrue(AppRun.waitFor(() -> find(AppRun.top(activity).getView(), "Fleece Fabric") != null, 20));
        click(find(AppRun.top(activity).getView(), "Fleece Fabric"));
        View results = waitForResults(activity, "Anti-Pill Fleece Fabric Plaid");
        assertNotNull(find(results, "No-Sew Fleece Throw Kit"));
        // Red gingham, a fabric unrelated to the term, shows that the results are narrowed.
        assertNull(find(results, "Quilting Cotton Fabric Red Gingham"));
    }

    @Test
    public void aBrandFilterNarrowsTheResults() {
        MainActivity activity = openFabricFilter("Brand");
        // The facet label carries its hit count in parentheses.
        assertTrue(AppRun.waitFor(() -> find(dialogView(), "Keepsake Calico (2)") != null, 5));
        click(find(dialogView(), "Keepsake Calico (2)"));
        click(find(dialogView(), "Done"));
        View filtered = waitForResults(activity, "Quilting Cotton Fabric Blue Floral");
        // The fleece tile's absence is awaited, since the filtered results may first still show
        // the old list.
        assertTrue(AppRun.waitFor(() -> find(filtered, "Anti-Pill Fleece Fabric Plaid") == null, 10));
        assertNotNull(find(filtered, "Quilting Cotton Fabric Red Gingham"));
    }

    @Test
    public void aTermWithNoHitsOffersTheNearestTermAndSearchesIt() {
        MainActivity activity = openSearch();
        search("flece");
        // With no hits for "flece", the results screen offers "fleece" as a tappable link, and
        // tapping it runs that search.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopProductsFragment
                && find(AppRun.top(activity).getView(), "fleece") != null, 20));
        assertNotNull(find(AppRun.top(activity).getView(), "Sorry, we couldn't find any Products for your search \"flece\""));
        click(find(AppRun.top(activity).getView(), "fleece"));
        View results = waitForResults(activity, "Anti-Pill Fleece Fabric Plaid");
        assertNotNull(find(results, "No-Sew Fleece Throw Kit"));
    }

    @Test
    public void withTheSearchServiceOnTheSearchGoesThroughIt() {
        MainActivity activity = openSearch();
        PreferencesManager.getInstance().putBoolean("IS_CONSTRUCTOR_ENABLE", true);
        ToolBar.getInstance().getSearchBar().setText("yarn");
        // The suggestion is matched in lower case, as it is shown on this path.
        assertTrue(AppRun.waitFor(() -> find(AppRun.top(activity).getView(), "super saver acrylic yarn") != null, 20));
        click(find(AppRun.top(activity).getView(), "super saver acrylic yarn"));
        View results = waitForResults(activity, "Super Saver Acrylic Yarn");
        assertNull(find(results, "Bamboo Knitting Needles"));
    }

    @Test
    public void withTheSearchServiceOnARedirectTermOpensItsScreen() {
        MainActivity activity = openSearch();
        PreferencesManager.getInstance().putBoolean("IS_CONSTRUCTOR_ENABLE", true);
        search("gift card");
        // A redirect term starts another activity; AppRun.returnThrough goes back through it, and
        // Gift Cards is then expected on top.
        assertTrue(AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 20));
        AppRun.returnThrough(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuGiftCardsFragment, 10));
        // the closed results screen's spinner doesn't stay over Gift Cards
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoaderGif && d.isShowing()));
    }

    @Test
    public void aSecondSearchFromTheResultsShowsTheNewTermsResults() {
        MainActivity activity = openSearch();
        search("fleece");
        waitForResults(activity, "Anti-Pill Fleece Fabric Plaid");
        // Tapping the search field again reopens SearchFragment from the results.
        ToolBar.getInstance().getSearchBar().findViewById(R.id.editText).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof SearchFragment, 10));
        search("shears");
        View results = waitForResults(activity, "Fabric Shears 8 Inch");
        assertNull(find(results, "Anti-Pill Fleece Fabric Plaid"));
    }

    @Test
    public void withTheSearchServiceOnTheTilesMatchTheCount() {
        MainActivity activity = openSearch();
        PreferencesManager.getInstance().putBoolean("IS_CONSTRUCTOR_ENABLE", true);
        search("brush");
        View results = waitForResults(activity, "Artist Brush Set");
        AppRun.settle();
        // The header's count and the adapter's tile count must both be 1, so header and list
        // agree.
        assertEquals("1 Result", ((TextView) results.findViewById(R.id.textViewResults)).getText().toString());
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.recyclerViewProducts)).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atTheEndOfTheResultsBackToTopLeavesTheLastRowsButtonsClear() {
        MainActivity activity = openSearch();
        search("shopping"); // every product is under the Shopping root: twelve tiles, more than a screen
        View results = waitForResults(activity, "Quilting Cotton Fabric Red Gingham");
        RecyclerView list = results.findViewById(R.id.recyclerViewProducts);
        // Scrolls to the last tile, then compares the last row's bottomButtonLayout rectangle with
        // the back-to-top button's; floattop must itself be visible, so a hidden button can't pass
        // the check.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle();
        Rect buttons = new Rect(), backToTop = new Rect();
        list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).findViewById(R.id.bottomButtonLayout).getGlobalVisibleRect(buttons);
        assertTrue(results.findViewById(R.id.floattop).getGlobalVisibleRect(backToTop));
        assertFalse(Rect.intersects(buttons, backToTop));
    }

    /**
     * setText followed by the IME search action runs a search as the keyboard's search key would.
     */
    static void search(String term) {
        ToolBar.getInstance().getSearchBar().setText(term);
        ((EditText) ToolBar.getInstance().getSearchBar().findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Of the search's more-ways refinements, one that came without values is dropped and one with its "true" bucket is kept. */
    @Test
    public void aMoreWaysRefinementWithoutValuesIsDropped() {
        // The single "true" bucket with 3 hits goes only to c_isSale; c_isNew is given no values.
        ProductSearchRefinementValue yes = new ProductSearchRefinementValue();
        yes.setLabel("true");
        yes.setValue("true");
        yes.setHitCount(3);
        SearchFilter filter = new SearchFilter();
        filter.setRefinements(new ArrayList<>(Arrays.asList(refinement("c_isNew", "New"), refinement("c_isSale", "On Sale", yes))));

        // Both refinements end up as one more_ways refinement, whose one value carries the
        // refinement label On Sale rather than "true".
        assertEquals(1, filter.getRefinements().size());
        assertEquals("more_ways", filter.getRefinements().get(0).getAttributeId());
        assertEquals(1, filter.getRefinements().get(0).getValues().size());
        assertEquals("On Sale", filter.getRefinements().get(0).getValues().get(0).getLabel());
    }

    /**
     * With no values passed, the varargs give an empty mutable list, as for c_isNew.
     */
    private static ProductSearchRefinement refinement(String id, String label, ProductSearchRefinementValue... values) {
        ProductSearchRefinement refinement = new ProductSearchRefinement();
        refinement.setAttributeId(id);
        refinement.setLabel(label);
        refinement.setValues(new ArrayList<>(Arrays.asList(values)));
        return refinement;
    }

    static View dialogView() {
        // Only the most recently shown dialog is searched; an earlier dialog still open is not.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static MainActivity openSearch() {
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_shop).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopCategoriesFragment, 20));
        ToolBar.getInstance().getSearchBar().findViewById(R.id.editText).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof SearchFragment, 10));
        return activity;
    }

    /** Searches "fabric", opens the results' filter and taps the named facet in it. */
    private static MainActivity openFabricFilter(String facet) {
        MainActivity activity = openSearch();
        search("fabric");
        View results = waitForResults(activity, "Anti-Pill Fleece Fabric Plaid");
        // The filter opens as a dialog, which the wait reads through dialogView until the facet
        // label appears.
        results.findViewById(R.id.filterButtonOnConstructor_OFF).performClick();
        assertTrue(AppRun.waitFor(() -> find(dialogView(), facet) != null, 5));
        click(find(dialogView(), facet));
        return activity;
    }

    /**
     * Waits for both the results fragment on top and the named product inside it, then returns
     * that fragment's view.
     */
    static View waitForResults(MainActivity activity, String product) {
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopProductsFragment
                && find(AppRun.top(activity).getView(), product) != null, 20));
        return AppRun.top(activity).getView();
    }

    @Test
    public void aPriceClearedAndTappedAgainIsPickedAgain() {
        openFabricFilter("Price");
        // AppRun.first finds the first SearchFilterSubmenu in the dialog, the Price submenu just
        // opened.
        assertTrue(AppRun.waitFor(() -> AppRun.first(dialogView(), SearchFilterSubmenu.class) != null, 5));
        SearchFilterSubmenu prices = AppRun.first(dialogView(), SearchFilterSubmenu.class);
        CheckBox price = prices.findViewById(R.id.optionText);
        price.performClick();
        // Clear unchecks the option, and the second tap must check it again and put price back in
        // the submenu's filter.
        prices.findViewById(R.id.clearButton).performClick();
        price.performClick();
        assertTrue(price.isChecked());
        assertTrue(prices.filter.hasFilter("price"));
    }
}
