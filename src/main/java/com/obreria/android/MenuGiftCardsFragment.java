/*
 * Shows the gift card menu screen. onCreate sets up a toolbar with a back arrow, and onCreateView
 * builds a list of two tappable rows. The first row opens a message dialog, and the second row
 * pushes a balance-check screen onto the navigation stack.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.MenuItem;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuGiftCardsFragment extends BaseFragment {

    public MenuGiftCardsFragment() {
        // Required empty public constructor
    }

    /**
     * Fills the toolbar fields inherited from BaseFragment: a back icon with its spoken
     * description, the title, and hideMenu switched on.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Gift Cards";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_gift_cards, container, false);

        LinearLayout menu1 = (LinearLayout) view.findViewById(R.id.menu1);

        // List order is the on-screen row order. The link_out icon marks the row that opens a
        // dialog, and arrow_right_active marks the row that navigates.
        ArrayList<MenuItem> menuList = new ArrayList<>(Arrays.asList(
                new MenuItem("Purchase Gift Cards", new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogManager.getInstance().showMenuGiftCardMessage();
                    }
                }, ContextCompat.getDrawable(getContext(),R.drawable.link_out), null),
                new MenuItem("Check Gift Card Balance", new View.OnClickListener() {
                    public void onClick(View v) {
                        // A new fragment is built on every tap, so each visit starts from a fresh
                        // balance screen.
                        HelpCenterGiftCardFragment fragment = new HelpCenterGiftCardFragment();

                        NavigationManager.getInstance().add(fragment);
                    }
                }, ContextCompat.getDrawable(getContext(),R.drawable.arrow_right_active), null)
        ));

        // Turns the list into row views inside menu1, which must already be found in the freshly
        // inflated layout.
        ViewFactory.inflateMenu(getContext(), menu1, menuList);

        return view;
    }

}
