/*
 * Holds the main activity's drawer layout and both drawer lists in a single enum instance, so
 * fragments can reach them. setDrawerLayout and setDrawers must be called before the other methods
 * do anything; every method skips its work while the view it needs is still null. A screen
 * installs its options with setRightDrawerItems and setRightDrawerItemClickListener, and
 * setRightDrawerItems also unlocks the right drawer.
 */
package com.welsavel.obreria;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nestorledon.ezapp.base.widgets.NavigableView;
import com.welsavel.obreria.navigation.NavigatorAdapter;

import java.util.List;

/**
 * The main activity's two drawers: the navigation drawer on the left and the options drawer on the
 * right, which a screen fills with its own items (the store filters).
 */
public enum DrawerManager {
    INSTANCE;

    private DrawerLayout drawerLayout;
    private ListView leftDrawerList;
    private ListView rightDrawerList;

    public static DrawerManager getInstance() {
        return INSTANCE;
    }

    public void setDrawers(ListView leftDrawerList, ListView rightDrawerList) {
        this.leftDrawerList = leftDrawerList;
        this.rightDrawerList = rightDrawerList;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * A disabled right drawer cannot be swiped open; a screen may still open it from a menu.
     */
    public void enableRightDrawer(boolean enabled) {
        if (drawerLayout != null) {
            // LOCK_MODE_LOCKED_CLOSED closes an open right drawer and blocks swipes. Only
            // Gravity.RIGHT is affected, so the navigation drawer keeps working.
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    Gravity.RIGHT);
        }
    }

    public void closeDrawers() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public void setRightDrawerItems(List<NavigableView> items) {
        if (rightDrawerList != null) {
            // Each call builds a fresh adapter, so the items of a previous screen are dropped.
            rightDrawerList.setAdapter(new NavigatorAdapter(rightDrawerList.getContext(), null, items));
            enableRightDrawer(true);
        }
    }

    public void setRightDrawerItemClickListener(AdapterView.OnItemClickListener listener) {
        if (rightDrawerList != null) {
            rightDrawerList.setOnItemClickListener(listener);
        }
    }
}
