/*
 * Shows the signed-in customer's saved addresses in a list. Each row has edit, delete and
 * make-default buttons, and a footer button adds a new address. getAddresses fetches the list for
 * customerId into the shared addresses list that backs arrayAdapter. Each change path (the delete
 * response, a successful save, or a form fragment's addressSaved callback) ends by calling
 * getAddresses again, so the list is always reloaded from the server rather than patched locally.
 * onCreateView builds arrayAdapter before the first fetch, because the fetch callback redraws
 * through it.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerAddressResult;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountAddressesFragment extends BaseFragment {

    //region Data

    List<CustomerAddress> addresses = new ArrayList<>();
    /**
     * Read once when the fragment object is constructed, not per request, so every call in this
     * class uses the id that was current at that moment.
     */
    String customerId = AccountManager.getInstance().getShopCustomerId();

    /**
     * Assigned in onCreateView; getAddresses' callback calls notifyDataSetChanged on it, so no
     * fetch may start before it exists.
     */
    ArrayAdapter<CustomerAddress> arrayAdapter;

    //endregion Data

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Addresses";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_addresses, container, false);

        // Eat the click
        view.setOnClickListener(null);

        ListView listView = view.findViewById(R.id.listView);

        // The footer is inflated with no parent and added to the list, so it scrolls in after the
        // last address row. It is added before setAdapter, which older Android versions require
        // for footers.
        LinearLayout linearLayoutFooter = (LinearLayout) inflater.inflate(R.layout.list_item_footer_button, null, false);
        final Button buttonFooter = linearLayoutFooter.findViewById(R.id.buttonFooter);
        buttonFooter.setText("Add New Address");
        listView.addFooterView(linearLayoutFooter);

        buttonFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){

                MyAccountAddressesFormFragment fragment = new MyAccountAddressesFormFragment();
                // Handing the form this fragment's listener means a save in the form calls
                // addressSaved, which reloads this list.
                fragment.onAddressSavedListener = onAddressSavedListener;
                NavigationManager.getInstance().add(fragment);
            }
        });

        // The adapter wraps the same addresses list object. getAddresses changes it in place with
        // clear and addAll, then notifies. Assigning a new list to the field would leave the
        // adapter showing the old one.
        arrayAdapter = new ArrayAdapter<CustomerAddress>(getContext(), R.layout.list_item_address, addresses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View rowView = convertView;
                // A new row is inflated and its ViewHolder stored as the tag. A recycled row
                // reuses the tagged holder, so findViewById runs once per inflated row, not once
                // per bind.
                if (rowView == null) {
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_address, parent, false);
                    holder = ViewHolder.create((LinearLayout) rowView);
                    rowView.setTag(holder);
                }
                else{
                    holder = (ViewHolder) rowView.getTag();
                }

                // get the current address
                final CustomerAddress address = getItem(position);

                // A null item leaves the row as it was, which for a recycled row means the
                // previous address's text and listeners.
                if (address != null) {
                    holder.textViewNickname.setText(address.getAddressId());

                    // For example, address1 "12 Elm St" with address2 "Apt 4" gives "12 Elm
                    // St\nApt 4". A null or empty address2 gives "12 Elm St" alone, with no blank
                    // line.
                    String address2 = "";
                    if (address.getAddress2() != null && !address.getAddress2().isEmpty()) {
                        address2 = String.format("%s\n%s", address.getAddress1(), address.getAddress2());
                    }
                    else {
                        address2 = address.getAddress1();
                    }

                    // This yields lines such as "First Last", the street lines, "City, ST 12345"
                    // and "Phone: …". String.format prints any null field as the text "null".
                    holder.textViewAddress.setText(String.format("%s %s\n%s\n%s, %s %s\nPhone: %s",
                            address.getFirstName(),
                            address.getLastName(), address2,
                            address.getCity(),
                            address.getStateCode(),
                            address.getPostalCode(),
                            address.getPhone()));

                    // Listeners are set on every bind, not just at inflation. A recycled row's
                    // buttons therefore act on the address now shown, which each listener captures
                    // as the final local.
                    holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyAccountAddressesFormFragment fragment = new MyAccountAddressesFormFragment();
                            fragment.customerAddress = address;
                            fragment.onAddressSavedListener = onAddressSavedListener;
                            NavigationManager.getInstance().add(fragment);
                        }
                    });

                    holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The delete request only runs when the dialog's positive action
                            // invokes this runnable; dismissing the dialog sends nothing.
                            Runnable positiveRunnable = new Runnable() {
                                @Override
                                public void run() {

                                    OCAPIManager.getInstance().deleteCustomerAddress(customerId, address.getAddressId(), new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            // Any HTTP response, error codes included, triggers a
                                            // reload, so the list shows whatever the server now
                                            // holds. A network failure only logs.
                                            getAddresses();
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            Timber.w(t);
                                        }
                                    });
                                }
                            };

                            DialogManager.getInstance().showDeleteSavedAddress(address.getAddressId(), positiveRunnable);
                        }
                    });

                    // Both branches set visibility because rows are recycled; otherwise a row
                    // hidden for a preferred address would stay hidden for the next one.
                    if (address.getPreferred()) {
                        holder.buttonDefault.setVisibility(View.GONE);
                    }
                    else {
                        holder.buttonDefault.setVisibility(View.VISIBLE);
                        holder.buttonDefault.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag is set on the in-memory item before the request. The
                                // list only reloads from the server after a successful save.
                                address.setPreferred(true);
                                saveAddress(address);
                            }
                        });
                    }
                }
                // rootView is the same view as rowView, whether inflated or recycled.
                return holder.rootView;
            }
        };

        listView.setAdapter(arrayAdapter);

        // Runs on every view creation, so returning to this screen refetches the list.
        getAddresses();

        return view;
    }

    //endregion Fragment Lifecycle

    //region Actions

    void getAddresses() {
        // Clears the list on any HTTP response before checking success, so an error response
        // leaves an empty list on screen. A network failure leaves the current list untouched and
        // only logs.
        OCAPIManager.getInstance().getCustomerAddresses(customerId, new Callback<CustomerAddressResult>() {
            @Override
            public void onResponse(Call<CustomerAddressResult> call, Response<CustomerAddressResult> response) {
                addresses.clear();
                if (response.isSuccessful() && response.body() != null) {
                    CustomerAddressResult result = response.body();

                    if (result != null && result.getData() != null) {
                        addresses.addAll(result.getData());
                    }
                }
                // Called on error responses too, so the cleared list is actually redrawn.
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CustomerAddressResult> call, Throwable t) {
                Timber.w(t);
            }
        });
    }

    void saveAddress(CustomerAddress address) {
        // Sends the whole address under its own id. Only a successful response with a body
        // triggers a reload; any other response logs the error text the server sent.
        OCAPIManager.getInstance().saveCustomerAddress(customerId, address.getAddressId(), address, new Callback<CustomerAddress>() {
            @Override
            public void onResponse(Call<CustomerAddress> call, Response<CustomerAddress> response) {
                if (response.isSuccessful() && response.body() != null) {
                    getAddresses();
                }
                else {
                    Timber.e("saveCustomerAddress error: %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<CustomerAddress> call, Throwable t) {
                Timber.w(t);
            }
        });
    }

    //endregion Actions

    //region Data Types

    private static class ViewHolder {
        /**
         * Caches a row's child views so binding avoids repeated lookups.
         */
        final LinearLayout rootView;
        final TextView textViewNickname;
        final TextView textViewAddress;
        final Button buttonEdit;
        final Button buttonDelete;
        final Button buttonDefault;

        private ViewHolder(LinearLayout rootView, TextView textViewNickname, TextView textViewAddress, Button buttonEdit, Button buttonDelete, Button buttonDefault) {
            this.rootView = rootView;
            this.textViewNickname = textViewNickname;
            this.textViewAddress = textViewAddress;
            this.buttonEdit = buttonEdit;
            this.buttonDelete = buttonDelete;
            this.buttonDefault = buttonDefault;
        }

        /**
         * Looks up the five child views by id inside the given row. It expects the
         * list_item_address layout.
         */
        public static ViewHolder create(LinearLayout rootView) {
            TextView textViewNickname = rootView.findViewById(R.id.textViewNickname);
            TextView textViewAddress = rootView.findViewById(R.id.textViewAddress);
            Button buttonEdit = rootView.findViewById(R.id.buttonEdit);
            Button buttonDelete = rootView.findViewById(R.id.buttonDelete);
            Button buttonDefault = rootView.findViewById(R.id.buttonDefault);
            return new ViewHolder(rootView, textViewNickname, textViewAddress, buttonEdit, buttonDelete, buttonDefault);
        }
    }

    //endregion Data Types

    //region Events

    MyAccountAddressesFormFragment.OnAddressSavedListener onAddressSavedListener = new MyAccountAddressesFormFragment.OnAddressSavedListener() {
        // Shared with every form fragment opened from this screen, for both new and edited
        // addresses.
        @Override
        public void addressSaved() {
            getAddresses();
        }
    };

    //endregion Events
}
