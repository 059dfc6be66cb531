package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obreria.android.custom.FeedbackPromptView;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.FeedbackManager;
import com.obreria.android.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest extends JobTest {

    /** The help centre's app FAQs come from the backend, grouped by category; a question opens its answer. */
    @Test
    public void theHelpCentreShowsTheFaqsAndAnAnswer() {
        MainActivity activity = AppRun.startMain();
        AppRun.clickText(openHelpCentre(activity), "App FAQs");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HelpCenterFAQFragment, 10));
        View faqs = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(faqs).contains("Can I use more than one coupon?"), 10));
        assertTrue(AppRun.texts(faqs).indexOf("Orders\n") < AppRun.texts(faqs).indexOf("Coupons\n"));

        AppRun.clickText(faqs, "Can I use more than one coupon?");
        assertTrue(AppRun.shownText().contains("One coupon per purchase unless stated."));
    }

    /** The help centre's shipping page shows the shop's content: its title and its text. */
    @Test
    public void theHelpCentresShippingInformationShowsItsText() {
        MainActivity activity = AppRun.startMain();
        AppRun.clickText(openHelpCentre(activity), "Shipping Information");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HelpCenterContentFragment, 10));
        WebView page = AppRun.top(activity).getView().findViewById(R.id.webView);
        assertTrue(AppRun.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("free on orders of $49 or more"));
        assertEquals("Shipping Information", ToolBar.getInstance().getTitleText());
    }

    /** The gift card balance check answers the card's balance, and a wrong PIN gets no balance. */
    @Test
    public void theGiftCardBalanceIsShownForTheRightPinOnly() {
        MainActivity activity = AppRun.startMain();
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuGiftCards);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuGiftCardsFragment, 10));
        AppRun.clickText(AppRun.top(activity).getView(), "Check Gift Card Balance");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HelpCenterGiftCardFragment, 10));
        View form = AppRun.top(activity).getView();
        ((FormTextField) form.findViewById(R.id.giftCardNumberInput)).setText("6006491234567890");
        ((FormTextField) form.findViewById(R.id.pinInput)).setText("1234");
        AppRun.click(form, R.id.balanceButton);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(form).contains("has a remaining balance of $25.00."), 10));

        ((FormTextField) form.findViewById(R.id.pinInput)).setText("9999");
        AppRun.click(form, R.id.balanceButton);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(form).contains("has a zero balance or the system may be unavailable"), 10));
    }

    /**
     * The discount calculator takes the price and a percentage off; without a percentage it asks for one, and its
     * own percentage field takes no letters.
     */
    @Test
    public void theDiscountCalculatorWorksOutTheSalePrice() {
        MainActivity activity = AppRun.startMain();
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutDiscountCalculator);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DiscountCalculatorFragment, 10));
        View calculator = AppRun.top(activity).getView();
        ((EditText) calculator.findViewById(R.id.fieldInput_original)).setText("45");
        AppRun.click(calculator, R.id.btn_calculate);
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.txt_error_discount_box).getVisibility());

        AppRun.click(calculator, R.id.lin_two);
        AppRun.click(calculator, R.id.btn_calculate);
        assertTrue(AppRun.texts(calculator).contains("$31\n.50\n"));

        AppRun.click(calculator, R.id.lin_five);
        assertEquals("5", ((EditText) calculator.findViewById(R.id.fieldInput_discount)).getText().append("ten5").toString());
    }

    /** A signed-in user's shopping list takes a new item, kept by the backend. */
    @Test
    public void anItemAddedToTheShoppingListIsKept() {
        ShoppingListFragment lists = openAddItemDialog();
        ShoppingListFragment.AddItemDialog add = (ShoppingListFragment.AddItemDialog) lists.getFragmentManager().findFragmentByTag("addItemDialog");
        ((FormTextField) add.getView().findViewById(R.id.editTextItem)).setText("Quilting pins");
        AppRun.click(add.getView(), R.id.addButton);

        assertTrue(AppRun.waitFor(() -> AppRun.texts(lists.getView()).contains("Quilting pins"), 10));
        assertTrue(AppRun.get("https://www.craft-shop.example/api/shopping-lists").contains("\"item\":\"Quilting pins\""));
    }

    /** Signed in, opens the shopping lists from the menu and their add dialog; gives the lists' screen. */
    private static ShoppingListFragment openAddItemDialog() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuShoppingList);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShoppingListFragment, 10));
        ShoppingListFragment lists = (ShoppingListFragment) AppRun.top(activity);
        assertTrue(AppRun.waitFor(() -> lists.listNames.size() == 1, 10));
        AppRun.click(lists.getView(), R.id.addToListButton);
        return lists;
    }

    /** After a sort of the lists, an item goes to the list chosen, on the screen as on the backend. */
    @Test
    public void anItemAddedAfterASortGoesToTheListChosen() {
        ShoppingListFragment lists = openAddItemDialog();
        addItem(lists, 0, "Thread");
        AppRun.click(lists.getView(), R.id.addToListButton);
        addItem(lists, 0, "Buttons");
        assertTrue(AppRun.waitFor(() -> lists.listNames.size() == 3, 10));
        AppRun.click(lists.getView(), R.id.sortButton);
        View sort = lists.getFragmentManager().findFragmentByTag("sortListsDialog").getView();
        AppRun.click(sort, R.id.radioButton3);
        AppRun.click(sort, R.id.doneButton);

        // the first list of the dialog is the first on the screen
        AppRun.click(lists.getView(), R.id.addToListButton);
        addItem(lists, 1, "Pins");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(lists.getView()).contains("Pins"), 10));
        assertTrue(AppRun.texts(listShowing(lists, "Pins")).contains("Buttons"));
        for (JsonElement list : JsonParser.parseString(AppRun.get("https://www.craft-shop.example/api/shopping-lists"))
                .getAsJsonObject().getAsJsonArray("response")) {
            if (list.toString().contains("\"Pins\"")) assertTrue(list.toString(), list.toString().contains("\"Buttons\""));
        }
    }

    /** Types the item into the open add dialog, picks the dialog's list at that row (0: a new list) and adds it. */
    private static void addItem(ShoppingListFragment lists, int row, String item) {
        ShoppingListFragment.AddItemDialog add = (ShoppingListFragment.AddItemDialog) lists.getFragmentManager().findFragmentByTag("addItemDialog");
        ((FormTextField) add.getView().findViewById(R.id.editTextItem)).setText(item);
        AppRun.click(add.getView(), R.id.listButton);
        add.listPopup.getListView().performItemClick(null, row, row);
        AppRun.click(add.getView(), R.id.addButton);
    }

    /** The list on the screen that shows the text. */
    private static View listShowing(ShoppingListFragment lists, String text) {
        for (View list : lists.shoppingListViews) if (AppRun.texts(list).contains(text)) return list;
        throw new AssertionError("no list shows " + text + " in:\n" + AppRun.texts(lists.getView()));
    }

    /** The add dialog open when the device turns is recreated without its list screen, and closes. */
    @Test
    public void theAddDialogOpenWhenTheDeviceTurnsCloses() {
        openAddItemDialog();
        MainActivity turned = AppRun.turn();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("addItemDialog"));
    }

    /**
     * A returning user (installed a month ago, on the third open) meets the backend's feedback rule: the prompt asks,
     * a "not really" leads to the feedback form, and what the user writes reaches the backend with the rule.
     */
    @Test
    public void feedbackFromThePromptReachesTheBackend() {
        AppRun.preferences().putInt(PreferencesManager.FIRST_APP_OPEN, (int) (System.currentTimeMillis() / 1000) - 30 * 24 * 3600);
        AppRun.preferences().putInt(FeedbackManager.TOTAL_APP_OPENS, 2);
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        assertTrue(AppRun.waitFor(() -> FeedbackManager.getInstance().getPrompt() != null, 10));

        AppRun.openHome(activity);
        View prompt = AppRun.top(activity).getView().findViewById(R.id.textViewPrompt);
        while (!(prompt instanceof FeedbackPromptView)) prompt = (View) prompt.getParent();
        assertTrue(AppRun.texts(prompt).contains("Enjoying the app?\n"));
        AppRun.click(prompt, R.id.buttonNegative);
        assertTrue(AppRun.texts(prompt).contains("Would you tell us what we could do better?\n"));
        AppRun.click(prompt, R.id.buttonPositive);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof FeedbackFragment, 10));

        View form = AppRun.top(activity).getView();
        ((EditText) form.findViewById(R.id.editTextFeedback)).setText("More quilting classes, please");
        ((CheckBox) form.findViewById(R.id.checkBoxContact)).setChecked(true);
        AppRun.click(form, R.id.submitButton);
        String kept = AppRun.get("https://www.craft-shop.example/__received");
        assertTrue(kept, kept.contains("\"comments\":\"More quilting classes, please\""));
        assertTrue(kept.contains("\"response\":\"negative\"") && kept.contains("\"rule\":\"regular\"") && kept.contains("\"can_contact\":\"1\""));
    }

    private static View openHelpCentre(MainActivity activity) {
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuHelp);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HelpCenterFragment, 10));
        return AppRun.top(activity).getView();
    }
}
