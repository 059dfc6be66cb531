/*
 * Edits a project's supplies on a working list. onCreateView copies supplyItemList into
 * supplyItemListTemp and renders one button per item. The add button appends any entry that is not
 * blank, and tapping a row removes it. Only the toolbar's Done writes the working list onto
 * ProjectCreateProjectFragment's project; onCancel and onSave do nothing. supplyItemList must be
 * set before the view is created.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SupplyItem;

import java.util.ArrayList;
import java.util.List;

public class ProjectCreateSuppliesFragment extends BaseFragment {

    ViewGroup container;
    FormTextField itemInput;
    LinearLayout listLayout;
    /**
     * Must be assigned by the caller before onCreateView, which reads it to seed the working list.
     */
    List<SupplyItem> supplyItemList;
    List<SupplyItem> supplyItemListTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().enableRightNavDone();
        ToolBar.getInstance().showTitleText("Add Supplies");

        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDone() {
                // Replaces the project's supplies with the edited working list as a whole.
                ProjectCreateProjectFragment.getInstance().localProject.setProjectSupplyItems(supplyItemListTemp);
            }

            @Override
            public void onSave() {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;

        View rootView = inflater.inflate(R.layout.fragment_project_create_add_supplies, container, false);
        // A fresh list is built on each view creation, so additions and removals never change
        // supplyItemList itself.
        supplyItemListTemp = new ArrayList<>();
        supplyItemListTemp.addAll(supplyItemList);

        itemInput = (FormTextField) rootView.findViewById(R.id.itemInput);


        listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);

        int i = 0, count = supplyItemListTemp.size();

        for (; i < count; i++)
            addItemToSupplyList(container, supplyItemListTemp.get(i).getItem());

        FancyButton addItemButton = (FancyButton) rootView.findViewById(R.id.addItemButton);
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = itemInput.getText().toString();

                // Whitespace-only input is ignored. Other input is stored untrimmed, and its index
                // is the current list size, so the third item added to an empty list gets 2.
                if (!item.trim().isEmpty()) {
                    supplyItemListTemp.add(new SupplyItem(supplyItemListTemp.size(), item));
                    itemInput.setText("");
                    addItemToSupplyList(container, item);
                }
            }
        });

        return rootView;
    }

    public void addItemToSupplyList(ViewGroup container, String item) {
        // The row is inflated with container as parent only for its layout params. It is attached
        // to listLayout below.
        View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_supply, container, false);


        Button btn = (Button) listItemView.findViewById(R.id.listItemSupplyButton);
        btn.setText(item);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row positions in listLayout match indexes in supplyItemListTemp because both
                // always grow and shrink together. Removing at the same index keeps them aligned.
                int position = listLayout.indexOfChild((View) view.getParent());

                supplyItemListTemp.remove(position);
                listLayout.removeViewAt(position);
            }
        });

        listLayout.addView(listItemView);
    }
}
