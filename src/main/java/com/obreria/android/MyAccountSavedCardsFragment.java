/*
 * Shows the saved payment cards for the customer id held by AccountManager in a list, with a
 * footer button that opens an add-card form and a delete link on each row. The adapter wraps the
 * paymentInstruments field directly. getPaymentInstruments clears and refills that list from the
 * server, then tells the adapter to redraw. Each action that changes cards on the server ends by
 * calling getPaymentInstruments again: a save reported by the form, or a delete confirmed in the
 * dialog. The list is never edited locally. onCreate sets the inherited presentation fields, and
 * onCreateView then builds the list and starts the first fetch.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentResult;
import com.obreria.android.rest.models.OCAPI.PaymentCard;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountSavedCardsFragment
    extends BaseFragment
{
    /**
     * Backing list shared with arrayAdapter, which holds this same instance. It has to be cleared
     * and refilled in place rather than reassigned, or the adapter would keep drawing the old
     * list.
     */
    List<CustomerPaymentInstrument> paymentInstruments = new ArrayList<>();
    ArrayAdapter<CustomerPaymentInstrument> arrayAdapter;

    /**
     * Read once when the fragment object is constructed. Both the card fetch and the delete call
     * use this value.
     */
    String customerId = AccountManager.getInstance().getShopCustomerId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These fields are inherited from BaseFragment and are set in onCreate, before
        // onCreateView runs.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Saved Cards";
        hideMenu = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState)
    {
        View rootView = layoutInflater.inflate(R.layout.fragment_my_account_saved_cards, viewGroup, false);
        rootView.setOnClickListener(null); // Intercept clicks
        ListView listView = (ListView)rootView.findViewById(R.id.listView);

        // Inflated with no parent because addFooterView attaches it. As a footer it sits after the
        // card rows and is not one of the adapter's items.
        LinearLayout footerLayout = (LinearLayout)layoutInflater.inflate(R.layout.list_item_footer_button, null, false);
        Button buttonFooter = (Button)footerLayout.findViewById(R.id.buttonFooter);
        buttonFooter.setText("Add a New Card");
        // The footer button is shown so the add-card form can be opened.
        buttonFooter.setVisibility(View.VISIBLE);

        // The footer is added before setAdapter is called below. On older platform versions,
        // calling addFooterView after setAdapter throws.
        listView.addFooterView(footerLayout);

        buttonFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAccountSavedCardsFormFragment myAccountSavedCardsFormFragment = new MyAccountSavedCardsFormFragment();
                // The form reports a successful save through this listener. The list then
                // re-fetches from the server instead of inserting the new card itself.
                myAccountSavedCardsFormFragment.onCardSavedListener = new MyAccountSavedCardsFormFragment.OnCardSavedListener() {
                    @Override
                    public void cardSaved() {
                        getPaymentInstruments();
                    }
                };
                NavigationManager.getInstance().add(myAccountSavedCardsFormFragment);
            }
        });

        // Given paymentInstruments itself, so getItem reads that list, and notifyDataSetChanged in
        // getPaymentInstruments redraws the rows from it.
        arrayAdapter = new ArrayAdapter<CustomerPaymentInstrument>(getContext(), R.layout.list_item_credit_card, paymentInstruments)
        {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                ViewHolder holder;

                // A row is inflated only when the ListView offers no recycled view. The holder is
                // stored as the view's tag, so a reused row skips the findViewById lookups.
                if (convertView == null)
                {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_credit_card, parent, false);

                    holder = ViewHolder.create((LinearLayout) view);

                    view.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                CustomerPaymentInstrument paymentInstrument = getItem(position);

                if (paymentInstrument != null)
                {
                    PaymentCard paymentCard = paymentInstrument.getPaymentCard();
                    if (paymentCard != null)
                    {
                        // Get applicable card drawable
                        int cardDrawable = OCAPIUtils.getCreditCardDrawableId(paymentCard.getCardType());
                        // -1 is what OCAPIUtils returns when a card type has no drawable. The
                        // image is then cleared so a recycled row does not keep the previous
                        // card's logo.
                        if (cardDrawable != -1)
                        {
                            holder.imageViewCard.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), cardDrawable));
                        }
                        else
                        {
                            holder.imageViewCard.setImageDrawable(null);
                        }

                        holder.textViewCardName.setText(paymentCard.getHolder());

                        // Display last digits of card number
                        holder.textViewCardNumber.setText(String.format("Ending in %s", paymentCard.getNumberLastDigits()));

                        // Display expiration date
                        holder.textViewCardExpiration.setText(
                                String.format(
                                        "Expires %s/%s",
                                        paymentCard.getExpirationMonth(),
                                        paymentCard.getExpirationYear()));

                        // Underline "Delete" text
                        holder.textViewDelete.setPaintFlags(holder.textViewDelete.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        // The listener is replaced each time a row is bound, so a recycled row
                        // acts on the instrument now at its position.
                        holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete is wrapped in a Runnable and handed to the
                                // confirmation dialog along with the last digits. The server call
                                // runs only if DialogManager invokes it.
                                Runnable delete = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Delete card
                                        OCAPIManager.getInstance().deleteCustomerCreditCard(customerId, paymentInstrument.getPaymentInstrumentId(), new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                // Any response, whether its status is success or
                                                // error, triggers a re-fetch, so the list shows
                                                // whatever the server now holds.
                                                getPaymentInstruments();
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                // On a network failure the error is only logged and
                                                // the list stays as it was.
                                                Timber.e(t);
                                            }
                                        });
                                    }
                                };

                                DialogManager.getInstance().showDeleteSavedCard(paymentCard.getNumberLastDigits(), delete);
                            }
                        });
                    }
                }


                // rootView is the row view itself (convertView when recycled), so returning it is
                // the same as returning the inflated or reused view.
                return holder.rootView;
            }
        };

        listView.setAdapter(arrayAdapter);

        // First fetch. The list shows only the footer until the callback fills paymentInstruments.
        getPaymentInstruments();

        return rootView;
    }

    /**
     * Replaces the list contents with the customer's cards from the server. It is called on first
     * display, after a save and after a delete.
     */
    void getPaymentInstruments()
    {
        OCAPIManager.getInstance().getCustomerCreditCards(customerId, new Callback<CustomerPaymentInstrumentResult>() {
            @Override
            public void onResponse(Call<CustomerPaymentInstrumentResult> call, Response<CustomerPaymentInstrumentResult> response) {
                // Cleared before the result is checked, so an unsuccessful status or a null data
                // field leaves an empty list rather than the previous cards.
                paymentInstruments.clear();

                if (response.isSuccessful() && response.body() != null)
                {
                    CustomerPaymentInstrumentResult customerPaymentInstrumentResult = response.body();

                    if (customerPaymentInstrumentResult != null)
                    {
                        if (customerPaymentInstrumentResult.getData() != null)
                        {
                            paymentInstruments.addAll(customerPaymentInstrumentResult.getData());
                        }
                    }
                }

                // Runs on every response path, including error statuses, so an emptied list is
                // redrawn too.
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CustomerPaymentInstrumentResult> call, Throwable t) {
                // A transport failure leaves both the list and the adapter untouched.
                Timber.e(t);
            }
        });
    }

    /**
     * Caches a row's subviews; create looks them up once per inflated row.
     */
    private static class ViewHolder
    {
        final LinearLayout rootView;

        final ImageView imageViewCard;
        final TextView textViewCardName;
        final TextView textViewCardNumber;
        final TextView textViewCardExpiration;
        final TextView textViewDelete;

        private ViewHolder(LinearLayout rootView,
                           ImageView imageViewCard,
                           TextView textViewCardName,
                           TextView textViewCardNumber,
                           TextView textViewCardExpiration,
                           TextView textViewDelete)
        {
            this.rootView = rootView;
            this.imageViewCard = imageViewCard;
            this.textViewCardName = textViewCardName;
            this.textViewCardNumber = textViewCardNumber;
            this.textViewCardExpiration = textViewCardExpiration;
            this.textViewDelete = textViewDelete;
        }

        public static ViewHolder create(LinearLayout rootView)
        {
            ImageView imageViewCard = (ImageView) rootView.findViewById(R.id.imageViewCard);
            TextView textViewCardName = (TextView) rootView.findViewById(R.id.textViewCardName);
            TextView textViewCardNumber = (TextView) rootView.findViewById(R.id.textViewCardNumber);
            TextView textViewCardExpiration = (TextView) rootView.findViewById(R.id.textViewCardExpiration);
            TextView textViewDelete = (TextView) rootView.findViewById(R.id.textViewDelete);

            return new ViewHolder(rootView, imageViewCard, textViewCardName, textViewCardNumber, textViewCardExpiration, textViewDelete);
        }
    }


}
