/*
 * Robolectric tests that drive the product page end to end. Each test starts MainActivity and
 * reaches a product through the shop tab and a search in openProduct. It then works the page's
 * controls and checks the added-to-bag dialog, the toolbar's bag description or the basket that
 * OCAPIManager saves. The review tests go on from the page, either through openAllReviews to the
 * reviews list and its sort dialog, or through openReviewForm and fillReview to the write-review
 * form. They read what is shown with titles, shown and contains. Every wait is an asserted
 * AppRun.waitFor over a condition read from the live views, since pages, dialogs and pages of
 * reviews arrive after the tap that asks for them.
 */
package com.obreria.android;

import static com.obreria.android.ShopJobTest.click;
import static com.obreria.android.ShopJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bazaarvoice.bvandroidsdk.Review;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.OCAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h1600dp qualifier gives a very tall screen, so lists and pages lay out more rows without
 * scrolling; one test overrides it with a shorter height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProductJobTest extends JobTest {

    /**
     * Quantity 2 is picked in the quantity dialog before adding; the bag link shows the total for
     * two units while counting one item, and the toolbar description agrees, so a bag line counts
     * once whatever its quantity.
     */
    @Test
    public void aProductIsAddedToTheBagInTheChosenQuantity() {
        MainActivity activity = AppRun.startMain();
        View page = openProduct(activity, "shears", "Fabric Shears 8 Inch");
        page.findViewById(R.id.checkBoxQty).performClick();
        assertTrue(AppRun.waitFor(() -> find(SearchJobTest.dialogView(), "2") != null, 5));
        click(find(SearchJobTest.dialogView(), "2"));
        click(find(SearchJobTest.dialogView(), "Done"));
        // Waiting for "2" on the page confirms that Done carried the choice back before the add is
        // tapped.
        assertTrue(AppRun.waitFor(() -> find(page, "2") != null, 5));
        page.findViewById(R.id.buttonAddToMyBag).performClick();
        assertTrue(AppRun.waitFor(() -> addedDialog(activity) != null, 20));
        View added = addedDialog(activity).getView();
        assertNotNull(find(added, "Fabric Shears 8 Inch"));
        assertNotNull(find(added, "View Bag (1 Item) $29.98"));
        assertEquals("Shopping bag, 1 items in cart.", ToolBar.getInstance().findViewById(R.id.frameLayoutNavRight).getContentDescription().toString());
    }

    @Test
    public void aChosenColourIsTheVariantAdded() {
        MainActivity activity = AppRun.startMain();
        View page = openProduct(activity, "acrylic yarn", "Super Saver Acrylic Yarn");
        page.findViewById(R.id.buttonColorStyle).performClick();
        assertTrue(AppRun.waitFor(() -> find(SearchJobTest.dialogView(), "Royal Blue") != null, 5));
        assertNull(find(SearchJobTest.dialogView(), "White"));
        click(find(SearchJobTest.dialogView(), "Royal Blue"));
        // Both the colour label and the enabled add button are awaited, so the tap happens only
        // once the chosen variant has loaded.
        assertTrue(AppRun.waitFor(() -> find(page, "Royal Blue") != null && page.findViewById(R.id.buttonAddToMyBag).isEnabled(), 10));
        page.findViewById(R.id.buttonAddToMyBag).performClick();
        assertTrue(AppRun.waitFor(() -> addedDialog(activity) != null, 20));
        // The dialog names the variant as product name, " - ", colour.
        assertNotNull(find(addedDialog(activity).getView(), "Super Saver Acrylic Yarn - Royal Blue"));
    }

    @Test
    public void aChosenColourAndSizeIsTheVariantAdded() {
        MainActivity activity = AppRun.startMain();
        View page = openProduct(activity, "knitting needles", "Bamboo Knitting Needles");
        page.findViewById(R.id.buttonColorStyle).performClick();
        assertTrue(AppRun.waitFor(() -> find(SearchJobTest.dialogView(), "Natural") != null, 5));
        click(find(SearchJobTest.dialogView(), "Natural"));
        assertTrue(AppRun.waitFor(() -> find(page, "Natural") != null, 10));
        ((RecyclerView) page.findViewById(R.id.rvTemplateButtons)).scrollToPosition(1);
        AppRun.settle();
        AppRun.clickText(page, "US 8");
        // The item number on the page changes to the variant's number once both colour and size
        // are applied.
        assertTrue(AppRun.waitFor(() -> find(page, "Item #100006-8") != null, 10));
        // The size pick must not reset the colour label already chosen.
        assertNotNull("the chosen colour keeps its name", find(page, "Natural"));
        assertTrue(AppRun.waitFor(() -> page.findViewById(R.id.buttonAddToMyBag).isEnabled(), 10));
        page.findViewById(R.id.buttonAddToMyBag).performClick();
        assertTrue(AppRun.waitFor(() -> addedDialog(activity) != null, 20));
        // The basket's first line carries the variant id 100006-8, so colour and size both reached
        // the add.
        assertEquals("100006-8", OCAPIManager.getInstance().getSavedBasket().getProductItems().get(0).getProductId());
    }

    @Test
    public void anItemOutOfStockCannotBeAdded() {
        MainActivity activity = AppRun.startMain();
        View page = openProduct(activity, "glue gun", "Glue Gun Mini");
        assertTrue(AppRun.waitFor(() -> find(page, "Out of Stock") != null, 10));
        assertFalse(page.findViewById(R.id.buttonAddToMyBag).isEnabled());
        // performClick runs the click listener even on a disabled view, so this tap checks that
        // the page itself refuses the add, not just the button state.
        page.findViewById(R.id.buttonAddToMyBag).performClick();
        AppRun.settle();
        assertNull(addedDialog(activity));
        // A fresh run may never have created a basket, so null counts as empty.
        assertTrue(OCAPIManager.getInstance().getSavedBasket() == null || OCAPIManager.getInstance().getSavedBasket().getItemCount() == 0);
    }

    @Test
    public void theStoreListShowsEachStoresStockAndAddsForPickUpThere() {
        MainActivity activity = AppRun.startMain();
        View page = openProduct(activity, "shears", "Fabric Shears 8 Inch");
        page.findViewById(R.id.textViewChangeStore).performClick();
        // "6 in stock" appearing shows that the stores' stock lookup has answered and the list is
        // drawn.
        assertTrue(AppRun.waitFor(() -> find(SearchJobTest.dialogView(), "6 in stock") != null, 20));
        View stores = SearchJobTest.dialogView();
        // Store rows are found by tags holding store ids; 1002 and 1003 are checked for their two
        // lower stock states.
        assertNotNull(find(stores.findViewWithTag("1002"), "Limited Stock"));
        assertNotNull(find(stores.findViewWithTag("1003"), "Not Available at This Store"));
        // Tapping buttonDetails on store 1001's row adds for pick-up there, seen in the saved
        // line's getcFromStoreId.
        stores.findViewWithTag("1001").findViewById(R.id.buttonDetails).performClick();
        assertTrue(AppRun.waitFor(() -> addedDialog(activity) != null, 20));
        assertEquals("1001", OCAPIManager.getInstance().getSavedBasket().getProductItems().get(0).getcFromStoreId());

        // the store already chosen, added at again from the list, is still the store of the item
        addedDialog(activity).dismiss();
        // Settling lets the dismissed dialog go, so the next dialogView is the newly opened store
        // list.
        AppRun.settle();
        page.findViewById(R.id.textViewChangeStore).performClick();
        assertTrue(AppRun.waitFor(() -> find(SearchJobTest.dialogView(), "6 in stock") != null, 20));
        SearchJobTest.dialogView().findViewWithTag("1001").findViewById(R.id.buttonDetails).performClick();
        // The second add merges into the existing line: total quantity 2, still one line, still
        // tied to 1001.
        assertTrue(AppRun.waitFor(() -> OCAPIManager.getInstance().getSavedBasket().getTotalQty() == 2, 20));
        assertEquals(1, OCAPIManager.getInstance().getSavedBasket().getProductItems().size());
        assertEquals("1001", OCAPIManager.getInstance().getSavedBasket().getProductItems().get(0).getcFromStoreId());
    }

    @Test
    public void allReviewsListsTheProductsReviewsNewestFirst() {
        MainActivity activity = AppRun.startMain();
        // Red gingham has 3 reviews, all in the first page, since min(3, 10) is 3.
        openAllReviews(activity, "red gingham", "Quilting Cotton Fabric Red Gingham", 3);
        String titles = titles(AppRun.top(activity).getView());
        // The default order puts the newest first, and titles reads them top to bottom.
        assertEquals("Good value|Thin fabric|Perfect for quilts|", titles);

        // a new sort empties the list at once: laid out before its page arrives, it shows none of the old rows
        RecyclerView list = AppRun.top(activity).getView().findViewById(R.id.recyclerView);
        list.findViewById(R.id.sortButton).performClick();
        assertTrue(AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sortListsDialog") != null, 10));
        View sort = activity.getSupportFragmentManager().findFragmentByTag("sortListsDialog").getView();
        // The fifth radio choice is applied with Done; the order it gives is checked at the end.
        sort.findViewById(R.id.radioButton5).performClick();
        sort.findViewById(R.id.doneButton).performClick();
        // Measuring and laying out the list by hand at its current size forces a layout right
        // after the sort, before the new page can come, so titles sees what the adapter holds at
        // that moment.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // An empty string means that no title view is shown at all.
        assertEquals("", titles(list));
        assertTrue(AppRun.waitFor(() -> titles(list).equals("Thin fabric|Good value|Perfect for quilts|"), 20));
    }

    /**
     * More reviews come on in the sort shown: a sort left without Done changes nothing, and a row that shows again
     * before its page has come asks for that page once.
     */
    @Test
    @Config(qualifiers = "h470dp")
    public void moreReviewsComeInTheSortShownEachOnce() {
        // The h470dp height overrides the class's tall screen, so only some rows fit and fewer are
        // bound by the list itself.
        MainActivity activity = AppRun.startMain();
        // Blue floral has 12 reviews: the first page holds 10, and two more must come on a second
        // page.
        AllReviewsFragment reviews = openAllReviews(activity, "blue floral", "Quilting Cotton Fabric Blue Floral", 12);
        RecyclerView list = reviews.getView().findViewById(R.id.recyclerView);
        list.findViewById(R.id.sortButton).performClick();
        assertTrue(AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sortListsDialog") != null, 10));
        DialogFragment sort = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sortListsDialog");
        sort.getView().findViewById(R.id.radioButton5).performClick();
        // Cancelling the dialog instead of tapping Done must leave the first sort in force for
        // every later page.
        sort.getDialog().cancel();
        AppRun.settle();

        // the user scrolls to the sixth review and back and to it again before the next page has come
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding position 6 twice on one holder, directly through the adapter, plays the row
        // showing, leaving and showing again without any scroll.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(6));
        adapter.bindViewHolder(row, 6);
        adapter.bindViewHolder(row, 6);
        // All 12 must arrive; the titles check then catches a page asked for twice, by duplicates,
        // or in another sort, by order.
        assertTrue(AppRun.waitFor(() -> reviews.reviews.size() >= 12, 20));
        AppRun.settle();
        StringBuilder titles = new StringBuilder();
        for (Review review : reviews.reviews) titles.append(review.getTitle()).append('|');
        // Floral 12 down to 01 is the newest-first order, with each review exactly once.
        assertEquals("Floral 12|Floral 11|Floral 10|Floral 09|Floral 08|Floral 07|Floral 06|Floral 05|Floral 04|Floral 03|"
                + "Floral 02|Floral 01|", titles.toString());
    }

    /** The sort dialog open when the device turns is recreated without its reviews screen, and closes. */
    @Test
    public void theSortDialogOpenWhenTheDeviceTurnsCloses() {
        MainActivity activity = AppRun.startMain();
        AllReviewsFragment reviews = openAllReviews(activity, "red gingham", "Quilting Cotton Fabric Red Gingham", 3);
        reviews.getView().findViewById(R.id.sortButton).performClick();
        assertTrue(AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sortListsDialog") != null, 10));
        // AppRun.turn gives the recreated activity; its fragment manager holds no dialog under the
        // same tag.
        MainActivity turned = AppRun.turn();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("sortListsDialog"));
    }

    /** Opens the product's page and from it all its reviews; gives the reviews screen once their first page is in. */
    static AllReviewsFragment openAllReviews(MainActivity activity, String term, String name, int count) {
        View page = openProduct(activity, term, name);
        // The link text carries the review count; for example, count 12 gives "See All 12
        // Reviews".
        String link = "See All " + count + " Reviews";
        assertTrue(AppRun.waitFor(() -> find(page, link) != null, 20));
        click(find(page, link));
        // The first page holds at most 10 reviews, so the wait is for min(count, 10): 3 for red
        // gingham and 10 for blue floral's 12.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof AllReviewsFragment
                && ((AllReviewsFragment) AppRun.top(activity)).reviews.size() == Math.min(count, 10), 20));
        AppRun.settle();
        return (AllReviewsFragment) AppRun.top(activity);
    }

    @Test
    public void aWrittenReviewIsSubmitted() {
        MainActivity activity = AppRun.startMain();
        View form = openReviewForm(activity);
        fillReview(form, "Cuts cleanly", "These shears cut through four layers of cotton without snagging once.");
        form.findViewById(R.id.submitButton).performClick();
        // The result appears in a dialog, which shown finds by its text.
        assertTrue(AppRun.waitFor(() -> shown("Thank you for submitting a review!"), 20));
    }

    @Test
    public void aReviewWithoutTitleAndTextIsRefusedByTheReviewService() {
        MainActivity activity = AppRun.startMain();
        View form = openReviewForm(activity);
        // Empty title and text are still sent, so the refusal checked here comes from the review
        // service's answer, shown as a trouble message.
        fillReview(form, "", "");
        form.findViewById(R.id.submitButton).performClick();
        assertTrue(AppRun.waitFor(() -> shown("We're having trouble submitting your feedback."), 20));
        // The failure must not also show the thank-you message.
        assertFalse(shown("Thank you for submitting a review!"));
    }

    /**
     * Opens the shears page and taps the write-review button, giving the form's view once
     * WriteReviewFragment is on top.
     */
    static View openReviewForm(MainActivity activity) {
        View page = openProduct(activity, "shears", "Fabric Shears 8 Inch");
        page.findViewById(R.id.writeReviewButton).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof WriteReviewFragment, 20));
        return AppRun.top(activity).getView();
    }

    /**
     * Fills every field: four stars, the given title and text, a fixed nickname and email, and No
     * on the sweepstakes; title and text may be empty.
     */
    static void fillReview(View form, String title, String text) {
        form.findViewById(R.id.star4).performClick();
        ((FormTextField) form.findViewById(R.id.titleFormField)).setText(title);
        ((FormMultilineTextField) form.findViewById(R.id.reviewFormField)).setText(text);
        ((FormTextField) form.findViewById(R.id.nicknameFormField)).setText("Snippy");
        ((FormTextField) form.findViewById(R.id.emailFormField)).setText("snippy@example.com");
        form.findViewById(R.id.sweepstakesNoButton).performClick();
    }

    /** The review titles shown, top to bottom, each followed by a bar. */
    static String titles(View view) {
        // Walks the view tree depth first in child order, so titles come in layout order; only
        // titleTextView views that are shown count, and a list with none gives "".
        StringBuilder out = new StringBuilder();
        if (view.getId() == R.id.titleTextView && view.isShown()) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(titles(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Whether a dialog on screen shows the text. */
    static boolean shown(String text) {
        // ShadowDialog keeps dialogs shown during the test, so isShowing filters out those already
        // dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search for any TextView whose text contains the string, so a longer message also
     * matches; buttons and edit fields count as TextViews.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Returns the first AddedToBagDialog that has a view, or null, so callers can poll it until
     * one appears.
     */
    static AddedToBagDialog addedDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddedToBagDialog && fragment.getView() != null) return (AddedToBagDialog) fragment;
        }
        return null;
    }

    /** Searches for the term and opens the product's page from the results, tapping its tile until its details have come. */
    static View openProduct(MainActivity activity, String term, String name) {
        // The shop tab leads to categories, whose toolbar search field then opens SearchFragment.
        activity.findViewById(R.id.action_shop).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopCategoriesFragment, 20));
        ToolBar.getInstance().getSearchBar().findViewById(R.id.editText).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof SearchFragment, 10));
        ToolBar.getInstance().getSearchBar().setText(term);
        ((EditText) ToolBar.getInstance().getSearchBar().findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are awaited by product name, not just by fragment, since ShopProductsFragment
        // can be on top before its tiles load.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopProductsFragment
                && find(AppRun.top(activity).getView(), name) != null, 20));
        // The tap is inside the wait: while results stay on top, each check taps productInfo
        // again, found through the name text's parent, so a tap made before the tile is ready is
        // simply retried until the details page shows the name.
        assertTrue(AppRun.waitFor(() -> {
            if (AppRun.top(activity) instanceof ShopProductsFragment) {
                ((View) find(AppRun.top(activity).getView(), name).getParent()).findViewById(R.id.productInfo).performClick();
            }
            return AppRun.top(activity) instanceof ShopPDPFragment && find(AppRun.top(activity).getView(), name) != null;
        }, 20));
        return AppRun.top(activity).getView();
    }
}
