/*
 * Subclasses should call setToolbar before setNavDrawer, so the drawer toggle is attached to
 * mToolbar. Drawer taps, section changes and back presses go through
 * com.welsavel.obreria.Navigator.navigate(), and DrawerManager closes the drawers after a tap.
 */
package com.welsavel.obreria;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nestorledon.ezapp.base.Navigator;
import com.nestorledon.ezapp.base.widgets.AdjustedDrawerLayout;
import com.nestorledon.ezapp.base.widgets.NavigableView;
import com.welsavel.obreria.navigation.NavigatorAdapter;

/**
 * Base of the main activity: the toolbar, the navigation drawer and its toggle, back handling
 * through the drawers and the screen stack, and the app's plain dialog.
 */
public abstract class AppActivityBase extends AppCompatActivity implements Navigator {

    /**
     * Named after the runtime subclass, so each activity logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Toolbar mToolbar;
    protected AdjustedDrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected Navigator mNavigator;

    /**
     * Makes the activity the navigator its drawer items report to.
     */
    protected void configureActivity(AppActivityBase activity) {
        mNavigator = activity;
    }

    protected void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    /**
     * Fills the navigation drawer; a tapped item opens its section and closes the drawer.
     */
    protected void setNavDrawer(final NavigatorAdapter adapter) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_frame);
        ListView drawerList = (ListView) findViewById(R.id.navdrawer_items_list);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is told its state, so after a tap the tapped item is the only active
                // one.
                for (int i = 0; i < adapter.getCount(); i++) {
                    NavigableView item = adapter.getItems().get(i);
                    if (i == position) {
                        item.onActive();
                    } else {
                        item.onInactive();
                    }
                }
                // The item's title is the section key passed to toSection.
                toSection(AppActivityBase.this, adapter.getItems().get(position).getTitle(), view);
                DrawerManager.getInstance().closeDrawers();
            }
        });

        // The toggle links the toolbar's drawer button to the drawer. As a drawer listener it
        // follows the drawer's slides, and syncState sets the icon to match whether the drawer is
        // open now.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.welsavel_drawer_open,
                R.string.welsavel_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Opens the section with this title.
     */
    public void toSection(Activity activity, String section, View view) {
        com.welsavel.obreria.Navigator.navigate().toSection(activity, section, view);
    }

    /**
     * Closes an open drawer first, then goes back one screen; the last screen finishes the app.
     */
    protected void onBackOrUpPressed() {
        // An open drawer on either side takes the back press first.
        if (mDrawerLayout != null && (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT))) {
            mDrawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            com.welsavel.obreria.Navigator.navigate().back();
        } else {
            finish();
        }
    }

    protected boolean isAirplaneModeOn() {
        // Reads the global setting and takes 0 (off) when it is unset.
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Shows the app's dialog with a title and message; a null listener just closes the dialog on
     * that button, and without a negative listener only the positive button is shown.
     */
    protected void showDialog(Activity activity, String title, String message,
                              final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        // The message goes in a new TextView added to the layout's content container.
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        ((android.view.ViewGroup) dialog.findViewById(R.id.content)).addView(messageView);

        dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button closes the dialog before its listener runs.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        View negative = dialog.findViewById(R.id.negative);
        if (negativeListener == null) {
            // The separator is hidden along with the negative button, so the positive button
            // stands alone.
            negative.setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_separator).setVisibility(View.GONE);
        } else {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    negativeListener.onClick(v);
                }
            });
        }
        dialog.show();
    }
}
