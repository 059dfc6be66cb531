/*
 * Lists items as a single-choice radio list in which a row is checked when its position equals
 * mSelectedItem. Tapping a row or its radio makes it the selection, rebinds every row and stores
 * the item as the chosen store location. Items are cast to Location on tap, so T must be Location
 * for the choice to be saved.
 */
package com.obreria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.PreferencesManager;

import java.util.List;

import timber.log.Timber;

class RadioAdapter<T> extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {
    public List<T> mItems;
    /**
     * -1 means no row is checked.
     */
    public int mSelectedItem = -1;
    private Context mContext;

    public RadioAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public RadioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_item, parent, false);
        return new RadioAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RadioAdapter.ViewHolder holder, final int position) {
        holder.mRadio.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Subscribes to the push topic for the store's client key, saves the store and the save time
     * in whole seconds since the epoch cast to int, and sets WelcomeActivity's flag.
     */
    private void setLocationPref(Location pref) {
        FirebaseMessaging.getInstance().subscribeToTopic("location_id_" + pref.getClientkey());
        PreferencesManager.getInstance().putObject("MY_STORE", pref);
        PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int) (System.currentTimeMillis() / 1000L));
        WelcomeActivity.fromNewOnboardingScreen = true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView storeName;
        public TextView storeAddress;
        public RadioButton mRadio;

        public ViewHolder(View itemView) {
            super(itemView);
            storeName = itemView.findViewById(R.id.storeNameTextView);
            storeAddress = itemView.findViewById(R.id.storeAddressTextView);
            mRadio = itemView.findViewById(R.id.radio);


            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition gives NO_POSITION, -1, while the row is being
                        // removed; mItems.get(-1) then throws and the catch only logs it.
                        mSelectedItem = getAdapterPosition();
                        // A full rebind clears the old check and sets the new one from
                        // mSelectedItem.
                        notifyDataSetChanged();
                        setLocationPref((Location) mItems.get(mSelectedItem));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }

            };
            // The row and the radio share one listener, so a tap on the radio takes the same path
            // and its check is then set by the rebind.
            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);
        }
    }

}
