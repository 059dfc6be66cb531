/*
 * Builds the app's "more" menu screen. onCreateView inflates the layout, keeps the header and
 * store views in fields, and attaches a click handler to each row and link. Each handler pushes a
 * fragment through NavigationManager, opens a dialog or starts an account flow, and logs an
 * analytics event. resetSignedIn switches between the signed-out and signed-in headers and fills
 * in the profile photo, name and preferred store, and resetMyStore builds the store line from the
 * saved MY_STORE preference. A local broadcast receiver and a preference listener keep that header
 * current; both are registered in onCreate and removed in onDestroy.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.User;
import com.obreria.android.rest.models.VersionResponse;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import timber.log.Timber;

/**
 * Menu fragment whose header follows sign-in state. Rows that need an account wrap their
 * navigation in a Runnable; it runs at once when the user is signed in, and otherwise it goes to
 * the login dialog.
 */
public class MenuFragment extends BaseFragment {
    /**
     * These views are kept as fields, not locals, because resetSignedIn and resetMyStore update
     * them later from the broadcast receiver and the preference listener, outside onCreateView.
     */
    private RelativeLayout relativeLayoutNotSignedIn;
    private RelativeLayout relativeLayoutSignedIn;
    private ImageView imageViewProfile;
    private TextView textViewProfile;
    private LinearLayout linearLayoutSmiles;
    private TextView textViewMyStoreName;
    private TextView textViewBaseUrl;
    private TextView textViewCopyright;
    private TextView textViewNumNotifications;
    private FancyButton buttonSignOut;
    private TextView textViewSmiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inherited flags, set here in onCreate before any view is built.
        hideToolbar = true;
        hideSearchBar = true;

        // Both listeners are registered once per fragment instance, not once per view, to match
        // their removal in onDestroy. Their callbacks can therefore fire while a view exists or
        // between views.
        registerReceiver();
        registerPreferenceListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment machinery, not the inflater, adds the
        // returned view to the container.
        final View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Components
        relativeLayoutNotSignedIn = view.findViewById(R.id.relativeLayoutNotSignedIn);
        LinearLayout linearLayoutMenuHeaderNotSignedIn = view.findViewById(R.id.linearLayoutMenuHeaderNotSignedIn);
        TextView textViewPleaseSignIn = view.findViewById(R.id.textViewPleaseSignIn);
        FancyButton buttonSignIn = view.findViewById(R.id.buttonSignIn);
        FancyButton buttonCreateAccount = view.findViewById(R.id.buttonCreateAccount);

        relativeLayoutSignedIn = view.findViewById(R.id.relativeLayoutSignedIn);
        LinearLayout linearLayoutMenuHeaderSignedIn = view.findViewById(R.id.linearLayoutMenuHeaderSignedIn);
        final RelativeLayout relativeLayoutProfile = view.findViewById(R.id.relativeLayoutProfile);
        imageViewProfile = view.findViewById(R.id.imageViewProfile);
        textViewProfile = view.findViewById(R.id.textViewProfile);
        TextView buttonEditMyProfile = view.findViewById(R.id.buttonEditMyProfile);
        linearLayoutSmiles = view.findViewById(R.id.linearLayoutSmiles);
        textViewMyStoreName = view.findViewById(R.id.textViewMyStoreName);
        textViewBaseUrl = view.findViewById(R.id.textViewBaseUrl);

        textViewCopyright = view.findViewById(R.id.textViewCopyright);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        String copyright = String.format(getResources().getString(R.string.copyright_messages), String.valueOf(currentYear));
        textViewCopyright.setText(copyright);

        LinearLayout linearLayoutMenuAccount = view.findViewById(R.id.linearLayoutMenuAccount);
        LinearLayout linearLayoutMenuOrders = view.findViewById(R.id.linearLayoutMenuOrders);
        LinearLayout linearLayoutMenuStoreLocator = view.findViewById(R.id.linearLayoutMenuStoreLocator);
        LinearLayout linearLayoutMenuShoppingList = view.findViewById(R.id.linearLayoutMenuShoppingList);
        LinearLayout linearLayoutMenuVibrationSettings = view.findViewById(R.id.linearLayoutMenuVibrationSettings);
        LinearLayout linearLayoutMenuNotifications = view.findViewById(R.id.linearLayoutMenuNotifications);
        textViewNumNotifications = view.findViewById(R.id.textViewNumNotifications);
        TextView textViewMenuSettings = view.findViewById(R.id.textViewMenuSettings);
        LinearLayout linearLayoutMenuLoyalty = view.findViewById(R.id.linearLayoutMenuLoyalty);
        LinearLayout linearLayoutMenuHelp = view.findViewById(R.id.linearLayoutMenuHelp);
        LinearLayout linearLayoutMenuGiftCards = view.findViewById(R.id.linearLayoutMenuGiftCards);
        LinearLayout linearLayoutDiscountCalculator = view.findViewById(R.id.linearLayoutDiscountCalculator);
        LinearLayout linearLayoutMenuManage = view.findViewById(R.id.linearLayoutMenuManage);
        LinearLayout linearLayoutContactUs = view.findViewById(R.id.linearLayoutContactUs);
        LinearLayout linearLayoutdonotSell = view.findViewById(R.id.linearLayoutdonotSell);
        LinearLayout linearLayoutShopDepartments = view.findViewById(R.id.linearLayoutShopDepartments);

        buttonSignOut = view.findViewById(R.id.buttonSignOut);
        final TextView termsAndConditionsLink = view.findViewById(R.id.termsAndConditionsLink);
        final TextView privacyPolicyLink = view.findViewById(R.id.privacyPolicyLink);
        final TextView exclusionsLink = view.findViewById(R.id.exclusionsLink);
        final TextView ca_privacyPolicyLink = view.findViewById(R.id.caPrivacyPolicyLink);
        TextView textViewVersion = view.findViewById(R.id.textViewVersion);

        // The version label starts from a fixed literal. The non-production branch below appends
        // to this text, so it must be set first.
        textViewVersion.setText(String.format("Version: %s", "8.0.6"));
        TextView textViewVersionUpdate = view.findViewById(R.id.textViewVersionUpdate);
        // The update prompt appears only when an earlier version check stored a VersionResponse
        // under VERSION_LAST_RESPONSE and that response has a confirm link. Otherwise the label
        // keeps its layout text and gets no click handler.
        if (PreferencesManager.getInstance().contains("VERSION_LAST_RESPONSE")) {
            VersionResponse lastResponse = PreferencesManager.getInstance().getObject("VERSION_LAST_RESPONSE", VersionResponse.class);
            if (lastResponse != null && lastResponse.getConfirmLink() != null) {
                textViewVersionUpdate.setText("Tap to update");
                textViewVersionUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                textViewVersionUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation",
                                "More Nav Menu", "Update");
                        // lastResponse is captured by the anonymous listener, so a tap opens the
                        // link that was loaded when this view was built. Starting an activity from
                        // the application context rather than an activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(lastResponse.getConfirmLink()));
                        openLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().getApplicationContext().startActivity(openLink);
                    }
                });
            }
        }

        // Outside production, show the build date and base URL
        if (!AccountManager.getInstance().isProd()) {
            // Non-production builds append a fixed build timestamp to the version label, formatted
            // in the device locale's short date and time styles, and show the base URL line.
            // Production hides that line and empties it.
            String currentDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(1729024541585L));
            textViewVersion.setText(String.format("%s - %s", textViewVersion.getText(), currentDate));
            textViewBaseUrl.setVisibility(View.VISIBLE);
            textViewBaseUrl.setText("https://www.craftstore.example/");
        } else {
            textViewBaseUrl.setVisibility(View.GONE);
            textViewBaseUrl.setText("");
        }

        // The smiles text and the smiles row have identical handlers. Each slides up a new
        // SmilesFragment and logs the same "Smiles" label.
        textViewSmiles = view.findViewById(R.id.textViewSmiles);
        textViewSmiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmilesFragment smilesFragment = new SmilesFragment();
                NavigationManager.getInstance().slideUp(smilesFragment);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Smiles");
            }
        });
        // Only the row is hidden when no campaign is available. A GONE view receives no clicks, so
        // its handler below is inert until the row is shown again.
        if (!SmilesManager.getInstance().isCampaignAvailable()) {
            linearLayoutSmiles.setVisibility(View.GONE);
        }

        linearLayoutSmiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmilesFragment smilesFragment = new SmilesFragment();
                NavigationManager.getInstance().slideUp(smilesFragment);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Smiles");
            }
        });

        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the account manager's login flow. The header refreshes later through
                // accountReceiver if a USER_INFO_SAVED or USER_LOGOUT broadcast arrives.
                AccountManager.getInstance().showJasLoginUI(false);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Sign In");
            }
        });
        buttonCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().showJasRegistrationUI();

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Create Account");
            }
        });

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the
        // underline.
        buttonEditMyProfile.setPaintFlags(buttonEditMyProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buttonEditMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hack. Only allow one instance at a time
                if (ProfileFragment.getInstance() == null) {
                    // Profile Fragment
                    ProfileFragment profileFragment = new ProfileFragment();
                    // The profile opens in self mode with the API user read at tap time. The
                    // analytics event is logged only when a new profile fragment is actually
                    // added.
                    profileFragment.profileType = ProfileFragment.PROFILE_SELF;
                    profileFragment.user = AccountManager.getInstance().getApiUser();
                    NavigationManager.getInstance().add(profileFragment);

                    AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "View Bio");
                }
            }
        });

        buttonSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-out happens only through the dialog's positive button. The negative button
                // has no listener and just dismisses. The event below is logged when the dialog is
                // shown, whether or not the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.sign_out_confirmation_message);
                String yes = "Sign Out";
                String no = "Cancel";
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountManager.getInstance().logout();
                    }
                }).setNegativeButton(no, null);
                AlertDialog dialog = builder.create();
                dialog.show();

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Sign Out");
            }
        });

        linearLayoutMenuAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The navigation is wrapped in a Runnable so the same code serves both paths. A
                // signed-in user runs it at once, and a signed-out user has it passed to the login
                // dialog, which decides when it runs.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        MyAccountFragment accountFragment = new MyAccountFragment();
                        NavigationManager.getInstance().add(accountFragment);
                    }
                };

                if (AccountManager.getInstance().isSignedIn()) {
                    runnable.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_default_message));
                }

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Account");
            }
        });

        linearLayoutMenuOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same signed-in gate as the account row. The single-instance check sits inside
                // the Runnable, so it is evaluated when the Runnable runs, not when the row is
                // tapped.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Hack. Only allow one instance at a time
                        if (MyAccountOrdersFragment.getInstance() == null) {
                            MyAccountOrdersFragment orderFragment = new MyAccountOrdersFragment();
                            NavigationManager.getInstance().add(orderFragment);
                        }
                    }
                };

                if (AccountManager.getInstance().isSignedIn()) {
                    runnable.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_default_message));
                }

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Orders");
            }
        });

        linearLayoutMenuStoreLocator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LocatorFragment locatorFragment = new LocatorFragment();
                // A visible store name means resetMyStore found a saved store. In that case the
                // locator is added and then, 500 ms later on the main thread, switched without
                // animation to its second page (index 1). The delay lets the add take effect
                // before the new fragment's pager field is used.
                if (textViewMyStoreName.getVisibility() == View.VISIBLE) {
                    NavigationManager.getInstance().add(locatorFragment);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            locatorFragment.viewPagerLocator.setCurrentItem(1, false);
                        }
                    }, 500);
                } else {
                    NavigationManager.getInstance().add(locatorFragment);
                }

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Store Locator");
            }
        });

        linearLayoutShopDepartments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).handleLink("shop");
            }
        });

        linearLayoutMenuShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ShoppingListFragment shoppingListFragment = new ShoppingListFragment();
                        NavigationManager.getInstance().add(shoppingListFragment);
                    }
                };

                // Same gate as the account and orders rows, but with the shopping-list sign-in
                // message passed to the login dialog.
                if (AccountManager.getInstance().isSignedIn()) {
                    runnable.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_shoppinglist_message));
                }

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Shopping Lis");
            }
        });

        // Opens vibration settings without a sign-in check. The lambda is equivalent to the
        // anonymous listeners used elsewhere.
        linearLayoutMenuVibrationSettings.setOnClickListener(v -> {

                    VibrationSettingsFragment vibrationSettingsFragment = new VibrationSettingsFragment();
                    NavigationManager.getInstance().add(vibrationSettingsFragment);

                    AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Vibration Settings");
        });

        // This row and the settings text below open the same NotificationsSettingsFragment; only
        // their analytics labels differ.
        linearLayoutMenuNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationsSettingsFragment notificationsSettingsFragment = new NotificationsSettingsFragment();
                NavigationManager.getInstance().add(notificationsSettingsFragment);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Notifications");
            }
        });
        textViewMenuSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationsSettingsFragment notificationsSettingsFragment = new NotificationsSettingsFragment();
                NavigationManager.getInstance().add(notificationsSettingsFragment);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Notification Settings");
            }
        });

        linearLayoutMenuLoyalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hack. Only allow one instance at a time
                if (LoyaltyProgramsFragment.getInstance() == null) {

                    LoyaltyProgramsFragment loyaltyFragment = new LoyaltyProgramsFragment();
                    NavigationManager.getInstance().add(loyaltyFragment);

                    AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Rewards Programs");
                }
            }
        });

        linearLayoutMenuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
                NavigationManager.getInstance().add(helpCenterFragment);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Help Center");

            }
        });

        linearLayoutMenuGiftCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuGiftCardsFragment menuGiftCardsFragment = new MenuGiftCardsFragment();
                NavigationManager.getInstance().add(menuGiftCardsFragment);
                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Gift Cards");

            }
        });

        linearLayoutDiscountCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most rows, the calculator is marked as opened from the menu, slides up
                // instead of being added, and logs under its own event name.
                DiscountCalculatorFragment discountCalculatorFragment = new DiscountCalculatorFragment();
                discountCalculatorFragment.setFromMenu(true);
                NavigationManager.getInstance().slideUp(discountCalculatorFragment);

                AnalyticsManager.getInstance().logEvent("discount_calculate_pressed_FromMenu", "Navigation", "More Nav Menu", "Discount Calculator");

            }
        });

        termsAndConditionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The legal links pass a content id to PushContentView, which opens it in a
                // help-center content fragment. The exclusions and California privacy links below
                // work the same way.
                PushContentView("terms-conditions");

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Terms & Conditions");

            }
        });

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushContentView("privacy-policy");

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Privacy Policy");

            }
        });

        linearLayoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebViewFragment.CONTACT_US_URL is a two-element array read by PushWebView as
                // title then URL.
                PushWebView(WebViewFragment.CONTACT_US_URL);

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Contact Us");
            }
        });

        exclusionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushContentView("exclusions");

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Exclusions");

            }
        });
        ca_privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushContentView("california-privacy-policy");

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "CA Privacy");

            }
        });

        linearLayoutdonotSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The do-not-sell dialog is shown through DialogManager with this fragment's
                // current context.
                DialogManager.getInstance().showDoNotSell(getContext());

                AnalyticsManager.getInstance().logEvent("navigation_morenav", "Navigation", "More Nav Menu", "Do Not Sell My Info");

            }
        });

        // Both refresh methods run after every field is assigned, so each new view starts in step
        // with the current sign-in and store state. When the user is signed in, resetSignedIn
        // already calls resetMyStore, so the store line is filled twice.
        resetSignedIn();
        resetMyStore();

        // Triggers an order-status check each time the menu view is built.
        OrderStatusManager.getInstance().checkForOrderStatusUpdates();

        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the receiver and the preference listener that onCreate added, so neither
        // outlives the fragment.
        super.onDestroy();

        unregisterReceiver();
        unregisterPreferenceListener();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        // Unregistering first makes repeated registration harmless. LocalBroadcastManager ignores
        // an unknown receiver, and the same receiver is never left in its table twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
    }

    private void registerPreferenceListener() {
        // The listener is registered through the PreferencesManager wrapper and must be removed
        // through the same wrapper in onDestroy.
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    private void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    // Refreshes the header on logout or saved user info
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        // The action is only logged at debug level. Both filtered actions lead to the same full
        // header refresh.
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("accountReceiver= %s", intent.getAction());

            resetSignedIn();
        }
    };

    /**
     * Only the MY_STORE and my_store.png keys trigger a refresh, and calling equals on the literal
     * also handles a null key. The refresh goes through resetSignedIn, which updates the store
     * line only when the user is signed in, so a store change made while signed out is not shown.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            if ("MY_STORE".equals(key) || "my_store.png".equals(key)) {
                resetSignedIn();
            }
        }
    };

    /**
     * Toggles the signed-in and signed-out headers and the sign-out button from AccountManager's
     * state. When signed in, it also refreshes the photo, the name and the store line.
     */
    private void resetSignedIn() {
        if (AccountManager.getInstance().isSignedIn()) {
            relativeLayoutNotSignedIn.setVisibility(View.GONE);
            relativeLayoutSignedIn.setVisibility(View.VISIBLE);
            buttonSignOut.setVisibility(View.VISIBLE);

            User user = AccountManager.getInstance().getApiUser();
            String profileName = "";
            if (user != null) {
                // The photo loads only when the user has at least one photo asset. Picasso loads
                // the first asset's link asynchronously, crops it to a circle and skips the fade.
                // With no asset, the image view keeps whatever it showed before.
                if (user.getUserPhoto().size() > 0) {
                    Asset asset = user.getUserPhoto().get(0);
                    String link = asset.getLink();
                    Picasso.get()
                            .load(link)
                            .transform(new CropCircleTransformation())
                            .noFade()
                            .into(imageViewProfile);
                }
                // The name is first and last name joined by one space, so "First" and "Last" give
                // "First Last". A null user leaves the name empty.
                profileName = user.getFirstName() + " " + user.getLastName();
            }
            textViewProfile.setText(profileName);
            resetMyStore();
        } else {
            relativeLayoutNotSignedIn.setVisibility(View.VISIBLE);
            relativeLayoutSignedIn.setVisibility(View.GONE);
            buttonSignOut.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the saved store's address2 when it is non-empty. Otherwise it builds "address1 city,
     * state", so the parts "A", "B" and "C" give "A B, C". With no saved store, the line is
     * hidden.
     */
    private void resetMyStore() {
        Location location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        if (location != null) {
            String myStore = "";
            if (location.getAddress2() != null && !location.getAddress2().isEmpty()) {
                myStore = location.getAddress2();
            } else {
                myStore = String.format("%s %s, %s", location.getAddress1(), location.getCity(), location.getState());
                // When address1, city and state are all empty, the format yields " , ", which
                // trims to "," and is replaced by an empty string.
                if (myStore.trim().equals(",")) {
                    myStore = "";
                }
            }
            textViewMyStoreName.setText(myStore);
            // The line becomes visible even when the text is empty. The store locator row only
            // checks visibility, so it still jumps to the second page in that case.
            textViewMyStoreName.setVisibility(View.VISIBLE);
        } else {
            textViewMyStoreName.setVisibility(View.GONE);
        }
    }

    /**
     * Tiles a bitmap background in both directions and leaves null or non-bitmap backgrounds
     * alone. mutate gives this drawable its own state, so the tile mode does not spread to other
     * views that share the same resource.
     */
    private void makeBackgroundRepeat(View view) {
        Drawable d = view.getBackground();
        if (d != null && d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bd.mutate(); // make sure that we aren't sharing state anymore
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    private void PushWebView(String[] urlValues) {
        WebViewFragment webViewFragment = new WebViewFragment();
        // urlValues must have at least two elements: index 0 becomes the fragment's title and
        // index 1 its URL. A shorter array throws before anything is pushed.
        webViewFragment.url = urlValues[1];
        webViewFragment.title = urlValues[0];
        NavigationManager.getInstance().add(webViewFragment);
    }

    private void PushContentView(String contentId) {
        // Pushes a help-center content fragment for the given content id; each legal link above
        // passes its own id.
        HelpCenterContentFragment contentFragment = new HelpCenterContentFragment();
        contentFragment.contentId = contentId;
        NavigationManager.getInstance().add(contentFragment);
    }
}
