/*
 * Shows a bottom sheet whose content is a ViewPager with a SearchFilterMenu on page 0. Picking a
 * menu item adds a SearchFilterSubmenu as page 1 and scrolls to it. The submenu hands back a
 * SearchFilter that replaces the dialog's and the menu's filter, and the pager then returns to
 * page 0, where the submenu page is removed once scrolling goes idle. Done passes the current
 * filter to the FilterListener and dismisses. The search type, filter, listeners and
 * locationSelectedListener are read inside show, so they must be set before it is called.
 */
package com.obreria.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterDialog {
    Activity activity;
    Context context;
    BottomSheetDialog dialog;

    FrameLayout frameLayout;
    ViewPager pager;
    List<View> viewsList;
    /**
     * Set when page 0 is selected while a submenu page still exists; the next scroll state change
     * reads it and clears it.
     */
    boolean removePage = false;
    SearchFilter searchFilter;
    /**
     * Stays -1 unless setSearchType is called; it is passed to the menu and to submenus opened by
     * a String item.
     */
    int searchType = -1;

    FilterListener filterListener;
    DialogInterface.OnDismissListener dismissListener;

    SearchFilterMenu menu;
    SearchFilterSubmenu submenu;

    /**
     * Pixel sizes worked out once in the constructor and used only to fix the pager's height.
     */
    int screenHeight, dialogHeight, titleHeight, pagerHeight;

    public ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener;

    public SearchFilterDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        dialog = new BottomSheetDialog(context);
        // Back presses and outside touches do not close the sheet; it closes through Done,
        // dismiss() or cancel().
        dialog.setCancelable(false);

        this.viewsList = new ArrayList<>();

        pager = new ViewPager(context);
        pager.setAdapter(new FilterAdapter());

        // Example: a 2000 px tall display gives a 1500 px dialog; a 45 dp title at density 2 is 90
        // px, so the pager is 1410 px tall.
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        dialogHeight = (int)(screenHeight*0.75);
        titleHeight = ViewFactory.dpToPx(45);
        pagerHeight = dialogHeight-titleHeight;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight);
        pager.setLayoutParams(params);
    }

    public SearchFilterDialog(Context context)
    {
        // With no Activity, the menu is built with a null activity.
        this(context, null);

    }

    public void setSearchType(int searchType)
    {
        this.searchType = searchType;
    }

    public void setSearchFilter(SearchFilter searchFilter)
    {
        // Keeps a new instance built from the caller's filter, and the edited one is returned
        // through FilterListener.
        this.searchFilter = new SearchFilter(searchFilter);

    }

    public void show(boolean isSearch)
    {
        dialog.setContentBackground(R.color.background);

        dialog.enableTitle("Filters");
        dialog.enableRightNav("Done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets an open submenu run updateStrings before the filter is reported.
                if(submenu != null)
                    submenu.updateStrings();

                if(filterListener != null)
                    filterListener.onFilterChanged(searchFilter);

                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(dismissListener);

        menu = new SearchFilterMenu(this, context, activity, searchFilter, searchType, isSearch);
        menu.locationSelectedListener = locationSelectedListener;
        menu.setListener(new SearchFilterMenu.Listener() {
            @Override
            public void onMenuItemSelected(Object data) {
                // If data is neither a String nor a ProductSearchRefinement, submenu stays null
                // and no page is added.
                submenu = null;

                if(data instanceof String) {
                    String text = (String) data;
                    dialog.enableTitle(text);

                    submenu = new SearchFilterSubmenu(context, searchFilter, searchType, text);
                } else if(data instanceof ProductSearchRefinement) {
                    ProductSearchRefinement refinement = (ProductSearchRefinement) data;
                    dialog.enableTitle(refinement.getLabel());

                    submenu = new SearchFilterSubmenu(context, searchFilter, refinement);
                } else
                    return;

                // Sets the submenu's filter field to the dialog's current filter, the same
                // instance that was passed to its constructor.
                submenu.filter = searchFilter;
                submenu.setListener(new SearchFilterSubmenu.Listener() {
                    @Override
                    public void onSelected(SearchFilter searchFilter) {
                        // Later submenus and the Done button use the instance the submenu reports,
                        // not the earlier one.
                        SearchFilterDialog.this.searchFilter = searchFilter;
                        menu.searchFilter = searchFilter;

                        // Waits 100 ms before scrolling back to page 0; the Handler runs the task
                        // on the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pager.setCurrentItem(0);
                            }
                        }, 100);
                    }
                });

                // The submenu lands at index 1 because the previous submenu page is removed after
                // each return to page 0.
                viewsList.add(submenu);
                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(1);
            }
        });

        // The menu is always page 0.
        viewsList.add(menu);
        pager.getAdapter().notifyDataSetChanged();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0)
                {
                    if(submenu != null)
                        submenu.updateStrings();

                    dialog.enableLeftNav("", null);
                    dialog.enableTitle("Filters");

                    // the submenu page is dropped once scrolling back settles
                    if(viewsList.size() > 1)
                        removePage = true;

                    // Refreshes the menu, since a submenu may have replaced its filter.
                    menu.refresh();
                }
                else
                    dialog.enableLeftNav("Back", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pager.setCurrentItem(0);
                        }
                    });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the first state change after the flag is set is checked; the page is
                // removed only if that state is idle (0).
                if(removePage)
                {
                    removePage = false;

                    if(state == 0)
                    {
                        // After removal, getItemPosition reports the submenu as POSITION_NONE, so
                        // the pager destroys its page.
                        viewsList.remove(1);
                        pager.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface iface) {
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // 3 = expanded
                dialog.setBehaviorState(3);
            }
        });

        // The pager is added to the sheet on every call to show, and viewsList gains another menu
        // each time.
        dialog.addContentView(pager);
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {

        this.dismissListener = dismissListener;
    }

    public void dismiss() {
        // Each call only acts while the sheet is showing, so it can be made more than once.
        if(dialog.isShowing())
            dialog.dismiss();
    }

    public void cancel() {
        if(dialog.isShowing())
            dialog.cancel();
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface FilterListener
    {
        void onFilterChanged(SearchFilter filter);
    }

    class FilterAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewsList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = viewsList.get(position);
            // The list's own view is attached, so each view can be in only one container at a
            // time.
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page key is the View itself, as returned by instantiateItem.
            return (object == view);
        }

        /**
         * Example: after viewsList.remove(1), the menu still returns 0 while the removed submenu
         * returns POSITION_NONE and is destroyed on notifyDataSetChanged.
         */
        public int getItemPosition(@NonNull Object object) {

            int index = viewsList.indexOf(object);

            if(index == -1){
                return POSITION_NONE;
            }else{
                return index;
            }
        }
    }
}
