/*
 * Shows the signed-in user's order history as a paged list, with a tracking component as the first
 * row and a "load more" footer after each full page of ten. getOrders requests one page from the
 * REST service and appends it to newOrdersList, which lives as long as the fragment does. It then
 * attaches a fresh OrderHistoryAdapter that maps list positions to rows. The footer button raises
 * pageNo and calls getOrders again, so pages build up in one list. Failed or empty responses open
 * a non-cancelable top-sheet dialog whose button closes the dialog and pops this screen off the
 * back stack.
 */
package com.obreria.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.NarvarAllComponent;
import com.obreria.android.custom.OnKeyboardVisibilityChangedListener;
import com.obreria.android.custom.OrderItemSummary;
import com.obreria.android.custom.TopSheetDialog;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountOrdersFragment extends BaseFragment {
    /**
     * Set by the constructor and cleared in onDestroy; the network callbacks pass it to
     * isFragmentActive so late responses are dropped once this fragment is gone.
     */
    static MyAccountOrdersFragment instance;

    LinearLayoutManager layoutManager;
    RecyclerView rcView;
    LoaderGif progressBar;
    OrderHistoryAdapter adapter;
    /**
     * Holds every page fetched so far and is never cleared, so a view rebuilt from the back stack
     * reuses the loaded orders instead of fetching again.
     */
    List<OrderDetail> newOrdersList = new ArrayList<>();
    /**
     * Starts at page 1; only the footer button raises it, by one per tap.
     */
    int pageNo = 1;
    /**
     * Recorded when the footer is tapped and passed to every OrderItemSummary when rows are bound.
     */
    int lastVisiblePosition = 0;

    public MyAccountOrdersFragment() {
        instance = this;
    }

    static MyAccountOrdersFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.leftIcon = R.drawable.ic_back;
        this.leftIconDescription = "Back";
        this.title = "Orders";
        this.hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        // Setting a listener, even null, marks the root view clickable, so taps on empty areas are
        // consumed here instead of reaching views behind the fragment.
        view.setOnClickListener(null);

        progressBar = new LoaderGif(getContext());
        rcView = view.findViewById(R.id.rcView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rcView.setLayoutManager(layoutManager);
        adapter = new OrderHistoryAdapter();
        rcView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        ((MainActivity)getActivity()).setKeyboardVisibilityChangedListener(new OnKeyboardVisibilityChangedListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardIsVisible) {
                // While the keyboard is up the RecyclerView's layout is frozen, so it does not
                // re-lay out or scroll under the keyboard; it is unfrozen when the keyboard hides.
                if(keyboardIsVisible){
                    rcView.setLayoutFrozen(true);
                } else {
                    rcView.setLayoutFrozen(false);
                }
            }
        });

        // Only the first creation triggers a fetch; a rebuilt view with orders already loaded just
        // shows them through the adapter.
        if (newOrdersList.isEmpty()) {
            getOrders(pageNo);
        }
        return view;
    }


    /**
     * Fetches page curPage and appends it; results arrive asynchronously through the callback
     * below, and a failure or empty result ends in showMessage.
     */
    public void getOrders(int curPage) {
        // Repeated calls from the footer reuse the same loader instead of showing it twice.
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
        Callback<List<OrderDetail>> callback = new Callback<List<OrderDetail>>() {
            @Override
            public void onResponse(Call<List<OrderDetail>> call, Response<List<OrderDetail>> response) {
                // The loader is dismissed before the active check, so it never stays on screen
                // after this fragment has gone.
                progressBar.dismiss();
                if(!FragmentHelperKt.isFragmentActive(instance)) return;
                if (response.isSuccessful() && response.body() != null) {
                    // New orders are appended, then a new adapter is attached, so every row, the
                    // header offset and the footer are recomputed from the full list.
                    newOrdersList.addAll(response.body());
                    adapter = new OrderHistoryAdapter();
                    rcView.setAdapter(adapter);
                    // Reached only when the first page comes back empty, because later pages
                    // append to a list that already has orders.
                    if (newOrdersList.isEmpty() || newOrdersList.size() <= 0) {
                        rcView.setVisibility(View.GONE);
                        String err = MyAccountOrdersFragment.this.getString(R.string.myorder_oms_error_desc);
                        String errorTitle = MyAccountOrdersFragment.this.getString(R.string.myorder_oms_error_title);
                        showMessage(errorTitle, err, false, "OKAY", true, null);
                        Timber.w("%s: order list is empty", err);
                    }
                } else {
                    String err = MyAccountOrdersFragment.this.getString(R.string.myorder_oms_error_desc);
                    String errorTitle = MyAccountOrdersFragment.this.getString(R.string.myorder_oms_error_title);
                    showMessage(errorTitle, err, true, "OKAY", true, null);
                    Timber.w(err);
                }
            }

            @Override
            public void onFailure(Call<List<OrderDetail>> call, Throwable e) {
                progressBar.dismiss();
                if(FragmentHelperKt.isFragmentActive(instance)) {
                    String err = instance.getString(R.string.myorder_oms_error_desc);
                    String errorTitle = instance.getString(R.string.myorder_oms_error_title);
                    showMessage(errorTitle, err, true, "OKAY", true, null);
                }
                Timber.w(e);
            }
        };

        // The request is sent only when a token is stored; with no token, neither callback runs.
        String accessToken = AccountManager.getInstance().getAccessToken();
        if (accessToken != null) {
            ObreriaRestClient.getService().getNewOrderHistory(accessToken, curPage).enqueue(callback);
        }

    }

    /**
     * Builds and shows a TopSheetDialog with an optional title, message and button; a null
     * argument leaves that part out. When isErrorMessage is true, dismissing the dialog resets
     * DialogManager's showingError flag. closedRunnable, if given, runs after that.
     */
    public void showMessage(String title, String message, boolean unused, String buttonText, boolean isErrorMessage, Runnable closedRunnable) {
        TopSheetDialog dialog = new TopSheetDialog(getContext());

        dialog.setContentBackground(R.color.white);

        int topPadding;
        // With a title, the message gets 16 of top padding below it; without one, the message sits
        // 12 from the top.
        if (title != null) {
            TextView titleText = dialog.addContentTextViewDemi(title, 22, R.color.primaryDark, 16, 24, 16, 0, null);
            titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            topPadding = 16;
        } else {
            topPadding = 12;
        }

        if (message != null) {
            TextView msgTextV = dialog.addContentTextView(message, 14, R.color.primary, 24, topPadding, 24, 12, null);
            msgTextV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        if (buttonText != null) {
            // The button closes the dialog and pops this screen, so acknowledging an error also
            // leaves the orders page.
            dialog.addContentPrimaryButton(buttonText, 16, 12, 16, 16, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    NavigationManager.getInstance().getFragmentManager().popBackStack();
                }
            });
        }

        // Runs on any dismissal, including the button above, so the error flag reset and
        // closedRunnable always happen once the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isErrorMessage) {
                    DialogManager.getInstance().showingError = false;
                }

                if (closedRunnable != null) {
                    closedRunnable.run();
                }
            }
        });

        // Back and outside taps are ignored, so the button is the only way to close it.
        dialog.setCancelable(false);

        // The top border is red for errors and green otherwise; both calls in this class pass
        // true.
        if (isErrorMessage) {
            dialog.enableTopBorder(R.color.primaryRed);
        } else {
            dialog.enableTopBorder(R.color.primaryGreen);
        }


        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes isFragmentActive(instance) fail for callbacks that
        // arrive after destruction.
        instance = null;
        super.onDestroy();
    }


    private class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Wraps an OrderItemSummary created by the adapter; the constructor's cast needs the item view
     * to be exactly that type.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {
        OrderItemSummary orderItemSummary;

        public OrderViewHolder(View view) {
            super(view);
            orderItemSummary = (OrderItemSummary) view;
        }

        public void bindData(OrderDetail order, int lastVisiblePosition) {
            orderItemSummary.addOrder(order, lastVisiblePosition);
        }
    }


    private class NarvarViewHolder extends RecyclerView.ViewHolder {
        NarvarAllComponent narvarComponent;

        public NarvarViewHolder(View view) {
            super(view);
            narvarComponent = (NarvarAllComponent) view;
        }

    }


    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            // Each tap asks for the next page, records the last fully visible row, and appends the
            // new orders through getOrders.
            view.findViewById(R.id.buttonLoadMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageNo = pageNo + 1;
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    getOrders(pageNo);


                }
            });
        }
    }

    /**
     * Row layout: position 0 is the tracking component, positions 1 to n hold the n orders, and
     * when n is a multiple of ten a footer follows at n + 1.
     */
    class OrderHistoryAdapter extends RecyclerView.Adapter {

        final int NARVAR = 0;
        final int ORDER = 1;
        final int FOOTER = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case NARVAR:
                    // The tracking component is built in order-history mode and needs no binding
                    // afterward.
                    NarvarAllComponent narvarAllComponent = new NarvarAllComponent(getContext());
                    narvarAllComponent.setOrderHistoryComponent(true);
                    viewHolder = new NarvarViewHolder(narvarAllComponent);
                    break;

                case ORDER:
                    OrderItemSummary orderItemSummary = new OrderItemSummary(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    orderItemSummary.setLayoutParams(params);

                    viewHolder = new OrderViewHolder(orderItemSummary);
                    break;

                case FOOTER:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shop_product_load_more, parent, false);
                    viewHolder = new FooterViewHolder(v);
                    break;

                default:
                    viewHolder = null;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only order rows carry data; the header and footer are fully set up in
            // onCreateViewHolder.
            switch (getItemViewType(position)) {
                case NARVAR:
                    break;
                case FOOTER:
                    break;

                case ORDER:
                    try {
                        ((OrderViewHolder) holder).bindData(newOrdersList.get(position - 1), lastVisiblePosition);
                    } catch (Exception e) {
                        // A bind failure is logged and the row keeps whatever it showed before,
                        // instead of crashing the list.
                        Timber.e(e);
                    }
                    break;

                default:
            }

        }

        /**
         * Example with 20 orders: position 0 is NARVAR, 1 to 20 are ORDER, and 21 is FOOTER; with
         * 13 orders every position after 0 is ORDER.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            switch (position) {
                case 0:
                    viewType = NARVAR;
                    break;
                default:
                    // a full page of 10 orders gets a trailing "load more" footer
                    if (newOrdersList.size() % 10 == 0) {
                        if (position != newOrdersList.size() + 1) {
                            viewType = ORDER;
                        } else {
                            viewType = FOOTER;
                        }
                    } else {
                        viewType = ORDER;
                    }

                    break;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {

            int itemCount = 0;

            // Example: 20 orders gives 22 rows (header, orders, footer), and 13 orders gives 14
            // rows (header and orders). An empty list also counts as a multiple of ten and gives 2
            // rows.
            if (newOrdersList.size() % 10 == 0) {
                itemCount = newOrdersList.size() + 2;
            } else {
                itemCount = newOrdersList.size() + 1;
            }
            return itemCount;
        }
    }
}
