/*
 * Shows the user's shopping lists, each as a ShoppingListView in a vertical layout, and lets the
 * user rename, delete and sort lists and add items or new lists. getLists fetches the lists, and
 * its callback moves the default-flagged list to the end of shoppingLists. resetShoppingListLayout
 * then rebuilds the views, listNames and the empty message from shoppingLists. shoppingLists,
 * shoppingListViews and listNames are kept in one order, so a single index, selectedList, names
 * the same list in each. The add and sort dialogs reach this state through the fragment reference
 * handed to them. Edit mode is entered from the toolbar's Edit and left through Done, which sends
 * every view's list name to the server.
 */
package com.obreria.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ShoppingListView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.ShoppingList;
import com.obreria.android.rest.models.ShoppingListItem;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingListFragment extends BaseFragment {

    LinearLayout shoppingListLayout;
    LinearLayout emptyListLayout;

    /**
     * Names in the order of shoppingLists; the add dialog shows them after its new-list entry, so
     * a name's position there is its index plus one.
     */
    List<String> listNames;
    /**
     * The lists as the layout shows them, with the default-flagged list kept last; the add-list
     * callback and the sort both count on that last place.
     */
    LinkedList<ShoppingList> shoppingLists;

    FrameLayout addToListButton;
    FrameLayout sortButton;

    TextView sortButtonText;

    /**
     * One view per list, in the same order as shoppingLists.
     */
    List<ShoppingListView> shoppingListViews;

    /**
     * Index into shoppingLists and shoppingListViews of the list the add dialog last targeted;
     * addListItemCallback puts the returned item into the view at this index.
     */
    int selectedList = 0;
    /**
     * Counts answered rename requests from updateLists and goes back to 0 once it reaches the
     * number of lists.
     */
    int updates;

    /**
     * Handed to the add and sort dialogs, which are static nested classes and so hold no reference
     * to the fragment of their own.
     */
    ShoppingListFragment instance = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read by setupToolBar as the toolbar title.
        title = "Shopping List";

    }

    @Override
    public void setupToolBar()
    {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().enableDefaultTrigger();

        // The screen starts in view mode, with Edit on the right of the toolbar.
        setTopMenuEdit();
    }

    public void setTopMenuEdit()
    {
        ToolBar.getInstance().enableRightNavCustom("Edit", new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                enterEditMode();

                AnalyticsManager.getInstance().logEvent("account_shoppinglistmenu", "Account", "Shopping List Menu", "Edit");

            }
        });
    }

    /**
     * Swaps the right toolbar button to Done, which hides the keyboard and leaves edit mode
     * through updateLists.
     */
    public void setTopMenuDone()
    {
        ToolBar.getInstance().enableRightNavCustom("Done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).hideKeyboard(getView());

                updateLists();

                AnalyticsManager.getInstance().logEvent("account_shoppinglistmenu", "Account", "Shopping List Menu", "Done");
            }
        });
    }

    /**
     * While editing, the add and sort buttons are dimmed to half alpha (128 of 255) and disabled,
     * so neither dialog can be opened until Done.
     */
    public void setButtonsEdit()
    {
        addToListButton.getBackground().setAlpha(128);
        addToListButton.setEnabled(false);

        disableSortButton();
    }

    public void setButtonsDone()
    {
        addToListButton.getBackground().setAlpha(255);
        addToListButton.setEnabled(true);

        enableSortButton();
    }

    public void disableSortButton()
    {
        sortButton.getBackground().setAlpha(128);
        sortButton.setEnabled(false);

        // The label is dimmed separately, because it carries its own alpha apart from the
        // background's.
        sortButtonText.setAlpha(0.5f);
    }

    public void enableSortButton()
    {
        sortButton.getBackground().setAlpha(255);
        sortButton.setEnabled(true);

        sortButtonText.setAlpha(1f);
    }

    public void enterEditMode()
    {
        // With no list views there is nothing to edit, so the toolbar and buttons stay as they
        // are.
        if (shoppingListViews.size() > 0) {

            setTopMenuDone();
            setButtonsEdit();

            // display edit mode
            for (ShoppingListView view : shoppingListViews) {
                view.setEditMode(true);
            }

        }
    }

    /**
     * Answers getLists. With a body, it rebuilds shoppingLists with the default-flagged list moved
     * to the end. Without a body, it shows an error and hides the add, sort and Edit controls,
     * since no lists are known to act on.
     */
    Callback<List<ShoppingList>> shoppingListsCallback = new Callback<List<ShoppingList>>() {
        @Override
        public void onResponse(Call<List<ShoppingList>> call, retrofit2.Response<List<ShoppingList>> response) {

            if (response.body() != null) {

                // Resort results
                LinkedList<ShoppingList> results = new LinkedList<ShoppingList>();

                results.addAll(response.body());

                // Cleared only once a body has arrived, so an empty response keeps the lists shown
                // before.
                shoppingLists.clear();
                ShoppingList defaultList = null;

                for (ShoppingList shoppingList : results) {

                    // The flagged list is held back rather than added, so it can be appended after
                    // all the others.
                    if (shoppingList.getDeafultList() == 1) {

                        defaultList = shoppingList;

                    } else {
                        shoppingLists.add(shoppingList);
                    }
                }

                // Add default list to the end of result set
                if (defaultList != null)
                    shoppingLists.add(defaultList);

                resetShoppingListLayout();

            } else {
                DialogManager.getInstance().showDataBaseError();

                // Hide edit in menu
                addToListButton.setVisibility(View.GONE);
                sortButton.setVisibility(View.GONE);
                ToolBar.getInstance().disableRightNav();
            }

        }

        @Override
        public void onFailure(Call<List<ShoppingList>> call, Throwable t) {
            // A network failure is only logged; the screen keeps whatever it already showed.
            Timber.e(t);
        }
    };

    /**
     * One response arrives for each list sent by updateLists, and each body rebuilds the whole
     * layout from shoppingLists.
     */
    Callback<ShoppingList> updateListsCallback = new Callback<ShoppingList>() {
        @Override
        public void onResponse(Call<ShoppingList> call, Response<ShoppingList> response) {

            if (response.body() != null) {

                resetShoppingListLayout();

                updates++;

                // With 3 lists, the third answer takes updates from 2 to 3, which equals the size,
                // so it goes back to 0 for the next Done.
                if (updates == shoppingLists.size())
                    updates = 0;

            } else {
                DialogManager.getInstance().showDataBaseError();
            }

        }

        @Override
        public void onFailure(Call<ShoppingList> call, Throwable t) {

            // Failures count as answers too, so the counter still wraps after one answer per list.
            updates++;

            if (updates == shoppingLists.size())
                updates = 0;

            Timber.e(t);

        }
    };

    /**
     * Answers the delete sent from a list view's delete listener. The view and the list are
     * already gone locally, so a success only points selectedList back at the first list, because
     * the old index may now be past the end.
     */
    Callback<Boolean> deleteListCallback = new Callback<Boolean>() {
        @Override
        public void onResponse(Call<Boolean> call, Response<Boolean> response) {

            if (response.body() != null) {

                selectedList = 0;

            } else {
                DialogManager.getInstance().showDataBaseError();
            }

        }

        @Override
        public void onFailure(Call<Boolean> call, Throwable t) {
            Timber.e(t);
        }
    };

    /**
     * Answers addItemToList for an existing list. The returned item goes into the view at
     * selectedList, which dismissDialog set to that list's index before sending.
     */
    Callback<ShoppingListItem> addListItemCallback = new Callback<ShoppingListItem>() {
        @Override
        public void onResponse(Call<ShoppingListItem> call, Response<ShoppingListItem> response) {

            if (response.body() != null) {

                ShoppingListItem item = response.body();

                // A list now holds an item, so the empty message is hidden and sorting is enabled.
                emptyListLayout.setVisibility(View.GONE);
                enableSortButton();

                shoppingListViews.get(selectedList).addItem(item);

                // Edit mode is set again after addItem, so the view re-applies it with the new
                // item among its items.
                if (shoppingListViews.get(selectedList).isInEditMode()) {
                    shoppingListViews.get(selectedList).setEditMode(true);
                }

            } else {
                DialogManager.getInstance().showDataBaseError();
            }

        }

        @Override
        public void onFailure(Call<ShoppingListItem> call, Throwable t) {
            Timber.e(t);
        }
    };

    /**
     * Answers saveShoppingList from the new-list path of the add dialog.
     */
    Callback<ShoppingList> addListCallback = new Callback<ShoppingList>() {
        @Override
        public void onResponse(Call<ShoppingList> call, Response<ShoppingList> response) {

            if (response.body() != null) {

                emptyListLayout.setVisibility(View.GONE);
                enableSortButton();

                ShoppingList shoppingList = response.body();

                // Inserting at size()-1 puts the new list just ahead of the last one, so the
                // default list stays at the end; with 3 lists the new one goes to index 2 and the
                // default moves to 3.
                shoppingLists.add(shoppingLists.size()-1, shoppingList);

                // The whole layout is rebuilt, so the views and names pick up the new order.
                resetShoppingListLayout();

            } else {
                DialogManager.getInstance().showDataBaseError();
            }

        }

        @Override
        public void onFailure(Call<ShoppingList> call, Throwable t) {
            Timber.e(t);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View mView = inflater.inflate(R.layout.fragment_shopping_list, container, false);

        // The collections are created before getLists is called, so its callback finds them in
        // place.
        shoppingListViews = new ArrayList<>();

        shoppingLists = new LinkedList<>();
        listNames = new ArrayList<>();

        updates = 0;

        shoppingListLayout = (LinearLayout) mView.findViewById(R.id.shoppingListList);
        emptyListLayout = (LinearLayout) mView.findViewById(R.id.emptyListLayout);

        // Retrofit's enqueue returns at once and on Android runs the callback on the main thread,
        // so the response is handled only after this method has finished and the buttons below are
        // set.
        getLists();

        TextView addToListButtonText = (TextView) mView.findViewById(R.id.addToListButtonText);
        sortButtonText = (TextView) mView.findViewById(R.id.sortButtonText);

        addToListButtonText.setTypeface(FontFactory.getInstance().getAvenirNextBold());

        addToListButton = (FrameLayout) mView.findViewById(R.id.addToListButton);
        addToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).hideKeyboard(v);

                // Any earlier add dialog under the same tag is removed in this same transaction,
                // so at most one is shown; addToBackStack lets Back undo the show.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Fragment prev = getFragmentManager().findFragmentByTag("addItemDialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }

                fragmentTransaction.addToBackStack(null);

                // The dialog preselects the name at selectedList + 1, which needs at least one
                // list to exist.
                if (listNames.size() > 0) {

                    // Create and show the dialog.
                    AddItemDialog editNameDialog = AddItemDialog.newInstance();
                    editNameDialog.instance = instance;
                    editNameDialog.addToListCallback = addListItemCallback;

                    editNameDialog.show(fragmentTransaction, "addItemDialog");

                }

            }
        });

        sortButtonText.setTypeface(FontFactory.getInstance().getAvenirNextBold());

        sortButton = (FrameLayout) mView.findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).hideKeyboard(v);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Fragment prev = getFragmentManager().findFragmentByTag("sortListsDialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }

                fragmentTransaction.addToBackStack(null);

                // Create and show the dialog.
                SortListsDialog sortListsDialog = SortListsDialog.newInstance();
                sortListsDialog.instance = instance;

                sortListsDialog.show(fragmentTransaction, "sortListsDialog");

                AnalyticsManager.getInstance().logEvent("account_shoppinglistmenu", "Account", "Shopping List Menu", "Sort");

            }
        });

        // Sorting stays off until the lists arrive and resetShoppingListLayout finds something to
        // show.
        disableSortButton();

        return mView;
    }

    /**
     * Rebuilds listNames from shoppingLists, so both match in order and length.
     */
    public void refreshNameList()
    {
        listNames.clear();

        for (ShoppingList list : shoppingLists)
        {
            listNames.add(list.getName());
        }

    }

    public void addList(int index, final ShoppingList list)
    {

        // Builds the view for one list once an activity is available, then appends the view and
        // the list's name after those already present; resetShoppingListLayout calls this in
        // shoppingLists order so the three collections line up.
        getAvailableActivity(new IActivityEnabledListener() {
            @Override
            public void onActivityEnabled(FragmentActivity activity) {

                final ShoppingListView listView = new ShoppingListView(getContext(), list);
                listView.setOnDeleteListener(new ShoppingListView.OnDeleteListener() {
                    @Override
                    public void onDelete() {

                        // Remove the view from the layout and from the views that Done, the
                        // sort and an added item go through
                        shoppingListLayout.removeView(listView);
                        shoppingListViews.remove(listView);

                        // The list is also dropped from shoppingLists, and the names are rebuilt,
                        // so the add dialog no longer offers it.
                        shoppingLists.remove(list);

                        refreshNameList();

                        // Delete the list on the server
                        Call<Boolean> call = ObreriaRestClient.getService().deleteList(String.valueOf(list.getId()));
                        call.enqueue(deleteListCallback);

                    }
                });

                listNames.add(list.getName());
                shoppingListViews.add(listView);

                shoppingListLayout.addView(listView);

            }
        });

    }

    public void getLists()
    {

        Call<List<ShoppingList>> call = ObreriaRestClient.getService().getShoppingLists();
        call.enqueue(shoppingListsCallback);

    }

    /**
     * Leaves edit mode. Each view is taken out of edit mode, and its list's current name is sent
     * with updateList, keyed by the list id; every answer goes to updateListsCallback. The toolbar
     * and buttons return to view mode at once, without waiting for the answers.
     */
    public void updateLists()
    {

        for (int i=0; i<shoppingListViews.size(); i++) {

            ShoppingListView view = shoppingListViews.get(i);
            view.setEditMode(false);

            ShoppingList shoppingList = view.getShoppingList();

            HashMap<String,String> map = new HashMap<>();
            map.put("name", shoppingList.getName());

            Call<ShoppingList> call = ObreriaRestClient.getService().updateList(String.valueOf(shoppingList.getId()), map);
            call.enqueue(updateListsCallback);

        }

        setTopMenuEdit();
        setButtonsDone();

    }

    /**
     * Rebuilds the screen from shoppingLists by clearing the views and names and re-adding them in
     * list order. The empty message shows when there are no lists, or when there is only the
     * default list and it has no items.
     */
    public void resetShoppingListLayout()
    {

        shoppingListLayout.removeAllViews();
        shoppingListViews.clear();

        // && binds tighter than ||, so the second clause needs all three conditions: exactly one
        // list, flagged as default, with no items.
        if (shoppingLists.size() == 0 ||
            shoppingLists.size() == 1 && shoppingLists.get(0).getDeafultList() == 1 && shoppingLists.get(0).getShoppingListItems().size() == 0) {

            emptyListLayout.setVisibility(View.VISIBLE);
            disableSortButton();

        } else {

            emptyListLayout.setVisibility(View.GONE);
            enableSortButton();
            setTopMenuEdit();
            setButtonsDone();

        }

        // Refresh list
        int selectedShoppingList = 0;

        // Cleared here because addList appends each name again.
        listNames.clear();

        for (ShoppingList shoppingList : shoppingLists) {
            addList(selectedShoppingList, shoppingList);
            selectedShoppingList++;
        }

    }

    /**
     * Asks for an item name and a target list. The drop-down shows "(New Shopping List)" at
     * position 0 followed by the fragment's list names, so position p stands for shoppingLists
     * index p-1.
     */
    public static class AddItemDialog extends DialogFragment
    {

        /**
         * Position 0 is the new-list entry; position i+1 is listNames index i.
         */
        List<String> nameList = new ArrayList<>();

        FormTextField editTextItem;
        FormDropDownField listButton;

        /**
         * Position in nameList that is currently chosen, starting at the fragment's selectedList +
         * 1.
         */
        int selected;

        AlertDialog listPopup;

        ShoppingListFragment instance;

        /**
         * Left untyped; the fragment sets it to addListItemCallback before showing the dialog.
         */
        Callback addToListCallback;

        static AddItemDialog newInstance() {
            AddItemDialog f = new AddItemDialog();

            f.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState)
        {

            // A dialog that the framework recreates (after a rotation) has no list screen to add
            // to, so it closes.
            if (instance == null) {
                dismiss();
                return null;
            }

            View mView = inflater.inflate(R.layout.dialog_shopping_list_add, container, false);

            // Names are rebuilt from shoppingLists first, so the positions below match the current
            // indices.
            instance.refreshNameList();

            // With selectedList 2, the chosen position is 3, the entry for shoppingLists index 2.
            selected = instance.selectedList + 1;

            // Insert new shoppinglist as first object
            nameList.add("(New Shopping List)");

            // Append remaining list names
            nameList.addAll(instance.listNames);

            // Built only after nameList is filled and selected is set, because the popup takes
            // both when it is created.
            buildListPopup();

            TextView textViewShoppingItem = (TextView) mView.findViewById(R.id.textViewShoppingItem);
            textViewShoppingItem.setTypeface(FontFactory.getInstance().getAvenirNextBold());

            TextView textViewShoppingList = (TextView) mView.findViewById(R.id.textViewShoppingList);
            textViewShoppingList.setTypeface(FontFactory.getInstance().getAvenirNextBold());

            editTextItem = (FormTextField) mView.findViewById(R.id.editTextItem);

            // Preselects the currently selected shopping list
            listButton = (FormDropDownField) mView.findViewById(R.id.listButton);
            listButton.setText(nameList.get(selected));

            TextView addButton = (TextView) mView.findViewById(R.id.addButton);
            addButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty text does nothing and leaves the dialog open.
                    if(!(editTextItem.getText().toString().isEmpty())) {
                        dismissDialog();

                    }
                }
            });

            listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Auto scroll to last item to show default list selected at the end of the list popup
                    listPopup.getListView().setSelection(instance.shoppingLists.size());

                    listPopup.show();

                }
            });

            return mView;
        }

        /**
         * The names array is fixed when the popup is built. Picking an entry updates the button
         * text and selected, and closes only the popup.
         */
        public void buildListPopup()
        {

            String[] names = nameList.toArray( new String[nameList.size()] );

            listPopup = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(names, selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            listButton.setText(names[which]);

                            selected = which;

                            listPopup.dismiss();
                        }
                    }).setTitle("Select List").create();

        }

        /**
         * Sends the item. Position 0 creates a list named "New List" holding the item, through
         * addListCallback. Any other position stores selected - 1 in selectedList and adds the
         * item to that list through addToListCallback. The dialog closes without waiting for the
         * answer.
         */
        public void dismissDialog()
        {

            String newItem = editTextItem.getText().toString();

            if (selected == 0) {

                // Set to 0 on this path; addListCallback rebuilds the layout and does not read
                // this index.
                instance.selectedList = selected;

                List<ShoppingListItem> list = new ArrayList<ShoppingListItem>();

                ShoppingListItem item = new ShoppingListItem(newItem, 0);

                list.add(item);

                ShoppingList shoppingList = new ShoppingList("New List", list);

                String listName = shoppingList.getName();

                Call<ShoppingList> call = ObreriaRestClient.getService().saveShoppingList(shoppingList);
                call.enqueue(instance.addListCallback);

            } else {

                // Position 3 stores index 2, the list whose name sat at nameList position 3.
                instance.selectedList = selected - 1;

                int id = instance.shoppingLists.get(instance.selectedList).getId();
                String name = instance.shoppingLists.get(instance.selectedList).getName();

                HashMap<String,String> map = new HashMap<>();
                map.put("item", (newItem));

                Call<ShoppingListItem> call = ObreriaRestClient.getService().addItemToList(String.valueOf(id), map);
                call.enqueue(addToListCallback);

            }

            // Logged on both paths, with the item text as the label.
            AnalyticsManager.getInstance().logEvent("account_addshoppinglist", "Account", "Add to Shopping List", newItem);

            dismiss();
        }
    }

    // Sorting shoppinglists
    static Comparator<ShoppingListView> nameComparator = new Comparator<ShoppingListView>() {
        @Override
        public int compare(ShoppingListView o1, ShoppingListView o2) {
            // Uses String.compareTo, so names order by UTF-16 code unit and every upper-case
            // letter sorts before any lower-case one.
            return o1.getShoppingList().getName().compareTo(o2.getShoppingList().getName());
        }

    };

    static Comparator<ShoppingListView> dateComparator = new Comparator<ShoppingListView>() {
        @Override
        public int compare(ShoppingListView o1, ShoppingListView o2) {
            // Orders by getCreatedAt ascending through that value's own compareTo; descending
            // orders come from reversing the result.
            return o1.getShoppingList().getCreatedAt().compareTo(o2.getShoppingList().getCreatedAt());
        }

    };

    /**
     * Bottom sheet offering four orders. Done reorders the fragment's views with the default list
     * kept last, rebuilds the layout, and realigns shoppingLists and listNames to the new view
     * order.
     */
    public static class SortListsDialog extends BottomSheetDialogFragment
    {

        /**
         * Set by the fragment before show; it is null when the framework recreates the sheet.
         */
        ShoppingListFragment instance;

        static SortListsDialog newInstance()
        {
            SortListsDialog f = new SortListsDialog();

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState)
        {

            // Recreated by the framework, it has no list screen to sort, so it closes.
            if (instance == null) {
                dismiss();
                return null;
            }

            View mView = inflater.inflate(R.layout.dialog_shopping_list_sort, container, false);

            TextView textViewSortBy = (TextView) mView.findViewById(R.id.textViewSortBy);
            textViewSortBy.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());

            final RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.sortResultsRadioGroup);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Every button is reset to regular first, so only the checked one ends up
                    // bold.
                    int childCount = group.getChildCount();

                    for (int x = 0; x < childCount; x++) {

                        RadioButton btn = (RadioButton) group.getChildAt(x);
                        btn.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                    }

                    // RadioGroup reports -1 after clearCheck, which is what the reset link calls.
                    if (checkedId == -1) {
                        // nothing selected
                    } else {
                        ((RadioButton) group.findViewById(checkedId)).setTypeface(FontFactory.getInstance().getAvenirNextBold());
                    }

                }
            });

            TextView doneButton = (TextView) mView.findViewById(R.id.doneButton);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // get selected radio button from radioGroup
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                    // The buttons' order in the layout decides the mapping below. With nothing
                    // checked the index is -1, and Done only closes the sheet.
                    int radioButtonIndex = radioGroup.indexOfChild(radioButton);

                    if (radioButtonIndex != -1) {

                        // 0 = Name (A-Z)
                        // 1 = Name (Z-A)
                        // 2 = Most to Least Recent
                        // 3 = Least to Most Recent

                        Comparator<ShoppingListView> comparator = null;
                        // Descending orders sort ascending with the same comparator and reverse
                        // the result afterwards.
                        boolean ascending = true;

                        switch (radioButtonIndex) {

                            case 0:
                                comparator = ShoppingListFragment.nameComparator;
                                ascending = true;
                                break;
                            case 1:
                                comparator = ShoppingListFragment.nameComparator;
                                ascending = false;
                                break;
                            case 2:
                                comparator = ShoppingListFragment.dateComparator;
                                ascending = false;
                                break;
                            case 3:
                                comparator = ShoppingListFragment.dateComparator;
                                ascending = true;
                                break;

                        }

                        // Sort lists and items in lists
                        ShoppingListView defaultList = instance.shoppingListViews.remove(instance.shoppingListViews.size()-1);

                        // The default view was taken off the end above, so only the other views
                        // are sorted, and it is put back last below.
                        Collections.sort(instance.shoppingListViews, comparator);

                        // For Z-A, names [b, a, c] sort to [a, b, c] and then reverse to [c, b,
                        // a].
                        if (!ascending)
                            Collections.reverse(instance.shoppingListViews);

                        instance.shoppingListViews.add(defaultList);

                        // Refresh listView; the lists follow their views' order, so an index
                        // into the lists still names the same list's view
                        instance.shoppingListLayout.removeAllViews();
                        instance.shoppingLists.clear();

                        for (ShoppingListView view : instance.shoppingListViews)
                        {
                            // sortList gets the same index and direction, so each list's items are
                            // ordered along with the lists.
                            view.sortList(radioButtonIndex, ascending);
                            instance.shoppingListLayout.addView(view);
                            instance.shoppingLists.add(view.getShoppingList());
                        }
                        // Names are rebuilt in the new order so the add dialog's positions still
                        // match.
                        instance.refreshNameList();

                    }

                    dismiss();

                }
            });

            TextView resetLink = (TextView) mView.findViewById(R.id.resetLink);
            resetLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing fires the change listener with -1, which sets every button back to
                    // regular; Done then leaves the order as it is.
                    radioGroup.clearCheck();
                }
            });

            return mView;
        }
    }

}
