/*
 * Shows the account preferences screen with a tracking component in checkout-off mode, plus one
 * row that opens the shop's preferences web page. Tapping that row builds a URL carrying the
 * current access token. It then finds the device's default handler for plain https links and
 * starts that exact activity, skipping the chooser. A static instance is kept from construction
 * until onDestroy.
 */
package com.obreria.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obreria.android.custom.NarvarAllComponent;
import com.obreria.android.utilities.AccountManager;

public class MyAccountPreferencesFragment extends BaseFragment {
    /**
     * Set in the constructor and cleared in onDestroy; getInstance returns null after destruction.
     */
    static MyAccountPreferencesFragment instance;
    private NarvarAllComponent narvarComponent;

    static MyAccountPreferencesFragment getInstance() {
        return instance;
    }

    public MyAccountPreferencesFragment() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.leftIcon = R.drawable.ic_back;
        this.leftIconDescription = "Back";
        this.title = "My Preferences";
        this.hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_preferences, container, false);
        LinearLayout obreriaDotComLayout = view.findViewById(R.id.obreriaDotComLayout);
        narvarComponent = view.findViewById(R.id.narvarComponent);
        narvarComponent.setCheckoutComponent(false);

        obreriaDotComLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current access token is appended as the access-token query parameter of the
                // preferences page.
                String preferencesUrl = "https://www.craftstore.example/api/shop/preferences?access-token=" + AccountManager.getInstance().getAccessToken();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(preferencesUrl));
                // The activity is started from the application context rather than an activity,
                // and Android needs the new-task flag for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // resolve the default handler for plain https links so the page opens in the browser
                Intent systemIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                // Resolving a bare https intent with MATCH_DEFAULT_ONLY gives the app registered
                // as the default link handler.
                ResolveInfo defaultResolveInfo = getContext().getPackageManager().resolveActivity(systemIntent, PackageManager.MATCH_DEFAULT_ONLY);
                String packageName, className;
                packageName = defaultResolveInfo.activityInfo.applicationInfo.packageName;
                className = defaultResolveInfo.activityInfo.name;
                ComponentName cn = new ComponentName(packageName, className);
                // An explicit component sends the intent straight to that handler, with no
                // chooser.
                intent.setComponent(cn);

                Application.getContext().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
