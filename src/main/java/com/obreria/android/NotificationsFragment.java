package com.obreria.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pritevan.api.CordialInboxMessageApi;
import com.pritevan.feature.inboxmessage.InboxMessage;
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams;
import com.pritevan.network.request.Page;
import com.pritevan.network.request.PageRequest;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.OCAPI.JsonUtils;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NotificationsFragment extends BaseFragment {
    static final String PIOMC_MESSAGE_ID_PREFIX = "piomc-message-id/";

    ListView listView;
    LoaderGif progressBar;
    ArrayAdapter<Message> arrayAdapter;

    List<Message> messages = new ArrayList<>();

    List<Message> viewedMessages = new ArrayList<>();
    List<Integer> viewedMessageIds = new ArrayList<>();
    SparseBooleanArray viewedStatus = new SparseBooleanArray();
    SparseBooleanArray deleteStatus = new SparseBooleanArray();

    int scrollToId = 0;

    boolean editMode = false;

    private CordialInboxMessageApi cordialInboxMessageApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Notifications";
        hideMenu = true;
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().enableRightNavCustom("Edit", toolBarListener);
    }

    View.OnClickListener toolBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleEdit();
        }
    };

    private void toggleEdit() {
        editMode = !editMode;
        arrayAdapter.notifyDataSetChanged();

        if (editMode) {
            ToolBar.getInstance().enableRightNavCustom("Done", toolBarListener);
        } else {
            ToolBar.getInstance().enableRightNavCustom("Edit", toolBarListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        listView = (ListView) rootView.findViewById(R.id.listViewNotifications);
        progressBar = new LoaderGif(getContext());

        arrayAdapter = new ArrayAdapter<Message>(getContext(), R.layout.list_item_notification, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view;
                final ViewHolder holder;

                // create the row with its view holder, or reuse the recycled one
                if (convertView == null) {
                    holder = new ViewHolder();

                    view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_notification, parent, false);
                    holder.imageViewProfile = (ImageView) view.findViewById(R.id.imageViewProfile);
                    holder.imageViewLogo = (ImageView) view.findViewById(R.id.imageViewLogo);
                    holder.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
                    holder.textViewTime = (TextView) view.findViewById(R.id.textViewTime);
                    holder.textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
                    holder.imageViewContent = (AspectRatioImageView) view.findViewById(R.id.imageViewContent);
                    holder.imageButtonDeleteFrame = (FrameLayout) view.findViewById(R.id.imageButtonDeleteFrame);
                    holder.progressbar = new LoaderGif(getContext());
                    holder.progressbar.setCanceledOnTouchOutside(false);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only links that are non-empty and not internal message-id references
                            // are opened; a null message or empty link makes the tap do nothing.
                            if (holder.message != null && holder.message.getLink() != null && !holder.message.getLink().equals("") && !holder.message.getLink().startsWith(PIOMC_MESSAGE_ID_PREFIX)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(holder.message.getLink()));
                                // An https link containing ".com" goes straight to an ACTION_VIEW
                                // activity; anything else is routed through MainActivity, so the
                                // check order decides which handler sees the link.
                                if (holder.message.getLink().contains(".com") && holder.message.getLink().startsWith("https://")) {
                                    startActivity(intent);
                                } else {
                                    if (holder.message.getLink().contains("external") || holder.message.getLink().contains("internal")) {
                                        ((MainActivity) getActivity()).handleLink(holder.message.getLink());
                                    } else {
                                        // Links that are neither web URLs nor
                                        // "external"/"internal" routes are passed to onNewIntent
                                        // with a flag asking for a new Branch session.
                                        intent.putExtra("branch_force_new_session",true);
                                        ((MainActivity) getActivity()).onNewIntent(intent);
                                    }
                                }
                            }
                        }
                    });

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // toggle the delete button
                            if (holder.message != null) {
                                // Long-press only toggles the delete button for messages that
                                // PreferencesManager reports as saved; for others the event is not
                                // consumed.
                                if (PreferencesManager.getInstance().isSavedMessage(holder.message)) {
                                    if (!deleteStatus.get(holder.messageId, false)) {
                                        deleteStatus.put(holder.messageId, true);
                                        holder.imageButtonDeleteFrame.setVisibility(View.VISIBLE);
                                        // Returning true consumes the long-press so the click
                                        // listener does not also fire; hiding the button returns
                                        // false.
                                        return true;
                                    } else {
                                        deleteStatus.put(holder.messageId, false);
                                        holder.imageButtonDeleteFrame.setVisibility(View.GONE);
                                    }
                                }
                            }
                            return false;
                        }
                    });

                    holder.imageButtonDeleteFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.message != null) {
                                // Cordial messages are deleted remotely, and the row is removed
                                // from the list only after a fixed 4000 ms delay while the loader
                                // is shown.
                                if (holder.message.getType().equals("cordial")) {
                                    cordialInboxMessageApi = getCordialInboxMessageApi();
                                    cordialInboxMessageApi.deleteInboxMessage(holder.message.getMcID());
                                    if (holder.message.getCordial()) {
                                        // Only messages flagged as Cordial lower the stored
                                        // Cordial message count; the count is decremented without
                                        // a floor, so repeated deletes can take it below zero.
                                        PreferencesManager.getInstance().setCordialMessageCount(PreferencesManager.getInstance().getCordialMessageCount() - 1);
                                    }
                                    holder.progressbar.show();

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            // Rows are matched by id, and Cordial ids are the sent
                                            // time in seconds, so two messages sent in the same
                                            // second are both removed. After a removal the index
                                            // still advances, so the element that shifted into
                                            // slot i is not checked.
                                            for (int i = 0; i < messages.size(); i++) {
                                                if (messages.get(i).getId() == holder.message.getId()) {
                                                    messages.remove(i);
                                                }
                                            }
                                            arrayAdapter.notifyDataSetChanged();
                                            updateViewedMessageCount();
                                            deleteStatus.put(holder.messageId, false);
                                            holder.imageButtonDeleteFrame.setVisibility(View.GONE);
                                            holder.progressbar.dismiss();
                                        }
                                    }, 4000);
                                } else {
                                    //default message
                                    if (holder.messageId == -1) {
                                        PreferencesManager.getInstance().putBoolean("DEFAULT_NOTIFICATION_DELETED", true);
                                    } else {
                                        // Other local messages are passed back to saveMessage on
                                        // delete; what that records is decided by
                                        // PreferencesManager.
                                        PreferencesManager.getInstance().saveMessage(holder.message);
                                    }
                                    messages.remove(holder.message);
                                    arrayAdapter.notifyDataSetChanged();
                                    updateViewedMessageCount();
                                    deleteStatus.put(holder.messageId, false);
                                    holder.imageButtonDeleteFrame.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }

                // Every field below is rewritten on each bind because recycled rows keep the
                // previous message's state.
                Message message = getItem(position);
                if (message != null) {
                    holder.message = message;
                    holder.messageId = message.getId();

                    boolean commentMsg = holder.message.getTitle().equalsIgnoreCase("New Comment");
                    boolean followMsg = holder.message.getTitle().equalsIgnoreCase("New Follower");
                    boolean newProjMsg = holder.message.getTitle().equalsIgnoreCase("New Project");

                    // Profile and logo visibility is only changed for these three titles and never
                    // reset, so a recycled row can keep the logo for an unrelated message.
                    if (commentMsg || followMsg || newProjMsg) {
                        holder.imageViewProfile.setVisibility(View.GONE);
                        holder.imageViewLogo.setVisibility(View.VISIBLE);
                    }
                    holder.textViewTitle.setText(message.getTitle());
                    // updatedAt is in seconds; the long literal widens the product so it cannot
                    // overflow int, e.g. 1700000000 * 1000L.
                    holder.textViewTime.setText(ContentMapper.getTimeAgoSince(message.getUpdatedAt() * 1000l));
                    holder.textViewMessage.setText(message.getMessage());

                    // Content image is hidden first so a recycled row does not show a stale
                    // picture when the message has no usable asset.
                    holder.imageViewContent.setVisibility(View.GONE);
                    if (message.getAssets() != null && message.getAssets().size() > 0) {
                        Asset asset = message.getAssets().get(0);
                        if (!asset.getLink().equals("")) {
                            Picasso.get().load(asset.getLink())
                                    .into(holder.imageViewContent);
                            holder.imageViewContent.setVisibility(View.VISIBLE);
                        }
                    }

                    // Viewed state is fixed the first time a message id is bound. An id that was
                    // not yet viewed shows as unviewed for this screen, but is marked viewed in
                    // preferences so it reads as viewed next time.
                    if (viewedStatus.indexOfKey(message.getId()) < 0) {
                        if (viewedMessageIds.contains(message.getId())) {
                            viewedStatus.put(message.getId(), true);
                        } else {
                            viewedStatus.put(message.getId(), false);
                            PreferencesManager.getInstance().setMessageViewed(message);
                            viewedMessageIds.add(message.getId());
                        }
                    }

                    if (viewedStatus.get(message.getId())) {
                        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                    } else {
                        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    }

                    // The delete button shows when it was toggled on, or in edit mode for saved
                    // messages, the default message (id -1) or Cordial messages.
                    if (deleteStatus.get(message.getId(), false) || (editMode && (PreferencesManager.getInstance().isSavedMessage(message) || message.getId() == -1))) {
                        holder.imageButtonDeleteFrame.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageButtonDeleteFrame.setVisibility(View.GONE);
                        if (message.getType().equals("cordial") && editMode) {
                            holder.imageButtonDeleteFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return view;
            }
        };

        listView.setAdapter(arrayAdapter);

        // Viewed ids must be loaded before any row is bound or counted, since both binding and the
        // badge count read viewedMessageIds.
        getViewedMessages();

        getMessages();

        return rootView;
    }

    /**
     * Creates the Cordial inbox client lazily and reuses it afterwards.
     */
    private final CordialInboxMessageApi getCordialInboxMessageApi() {
        if (this.cordialInboxMessageApi == null) {
            this.cordialInboxMessageApi = new CordialInboxMessageApi();
        }
        return this.cordialInboxMessageApi;
    }

    /**
     * Parses a Cordial sentAt string in UTC with six fractional digits, e.g.
     * "2020-01-02T03:04:05.123456Z". Only whole seconds are parsed; the fractional digits and the
     * trailing text are ignored. Throws ParseException on other formats.
     */
    private Date parseCordialSentAt(String sentAt) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.parse(sentAt);
    }


    private void getCordialMessages() {
        // The Cordial inbox is marked as read as soon as a fetch starts, before any result
        // arrives.
        PreferencesManager.getInstance().setCordialMessageRead(true);
        // Only the first page of up to 100 messages is requested.
        PageRequest pageRequest = new PageRequest(1, 100);
        InboxFilterParams filter = new InboxFilterParams(false, null, null);

        cordialInboxMessageApi = getCordialInboxMessageApi();
        // Kotlin callbacks: the untyped invoke casts and forwards to the typed one and must return
        // Unit.INSTANCE. A parse error is logged, and any messages already built stay in the list.
        cordialInboxMessageApi.fetchInboxMessages(pageRequest, filter, new Function1() {
            @Override
            public Object invoke(Object o) {
                try {
                    this.invoke((Page) o);
                } catch (ParseException e) {
                    Timber.e(e);
                }
                return Unit.INSTANCE;
            }

            public final void invoke(Page<InboxMessage> page) throws ParseException {
                Map<String, Object> map;
                List<InboxMessage> content = page.getContent();

                if (!content.isEmpty()) {
                    // A single entry with id -1 is the placeholder default message and is
                    // dropped once Cordial content arrives.
                    if (messages.size() == 1 && messages.get(0).getId() != null && messages.get(0).getId() == -1) {
                        messages.clear();
                    }

                    for (int i = 0; i < content.size(); i++) {

                        String cordialMessage = page.getContent().get(i).getPreviewData();
                        String mcID = page.getContent().get(i).getMcID();

                        map = JsonUtils.INSTANCE.getMapFromJson(cordialMessage);

                        Message message = new Message();
                        message.setMcID(mcID);
                        message.setCordial(true);
                        // Missing title, link or body in the preview JSON become empty strings so
                        // later equals and startsWith calls do not hit null.
                        if (map != null && map.get("title") != null) {
                            message.setTitle(map.get("title").toString());
                        } else {
                            message.setTitle("");
                        }

                        if (map != null && map.get("link") != null) {
                            message.setLink(map.get("link").toString());
                        } else {
                            message.setLink("");
                        }

                        if (map != null && map.get("body") != null) {
                            message.setMessage(map.get("body").toString());
                        } else {
                            message.setMessage("");
                        }

                        String sentAt = page.getContent().get(i).getSentAt();
                        Date timeStamp = parseCordialSentAt(sentAt);
                        // The id and updatedAt are the sent time in whole seconds cast to int;
                        // this fits in int only until early 2038.
                        message.setId((int)(timeStamp.getTime() / 1000l));
                        message.setUpdatedAt((int)(timeStamp.getTime() / 1000l));

                        message.setType("cordial");
                        messages.add(message);
                    }

                    if (content.size() > 0) {
                        updateViewedMessageCount();
                        List<String> messageList = new ArrayList<>();
                    }
                }
                arrayAdapter.notifyDataSetChanged();
            }
        }, new Function1() {

            public Object invoke(Object o) {
                this.invoke((String)o);
                return Unit.INSTANCE;
            }

            public final void invoke(String error) {
                Timber.e("Cordial error = %s", error);
            }

        });
    }

    /**
     * Returns the "html" field of a JSON string, or "" if the JSON does not parse or has no such
     * field.
     */
    private final String getInboxContent(String data) {
        String html = "";

        try {
            JSONObject jsonObject  = new JSONObject(data);
            html = jsonObject.optString("html");
        } catch (JSONException e) {
            Timber.e(e);
        }

        return html;
    }


    public void getMessages() {
        progressBar.show();

        // First populate the saved messages
        messages.clear();
        // Saved local messages are shown immediately, newest first, while the remote request runs.
        messages.addAll(PreferencesManager.getInstance().getSavedMessages());
        Collections.sort(messages, comparatorUpdatedAt);
        arrayAdapter.notifyDataSetChanged();

        // next try to get remote messages
        ObreriaRestManager.getMessages(messagesCallback);
    }

    Comparator<Message> comparatorUpdatedAt = new Comparator<Message>() {
        @Override
        public int compare(Message obj1, Message obj2) {
            // Arguments are swapped so the sort runs in descending updatedAt, newest first; a null
            // updatedAt throws.
            return  obj2.getUpdatedAt().compareTo(obj1.getUpdatedAt());
        }
    };

    Callback<List<Message>> messagesCallback = new Callback<List<Message>>() {
        @Override
        public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
            if (response.body() != null) {
                progressBar.dismiss();

                // Remote messages are appended to the saved ones without removing duplicates.
                messages.addAll(response.body());
                // The placeholder default message is added only when both saved and remote lists
                // are empty and the user has not deleted it.
                if (messages.size() < 1) {
                    Message message = getEmptyMessage();
                    if (message != null) {
                        messages.add(message);
                    }
                }
                Collections.sort(messages, comparatorUpdatedAt);
                updateViewedMessageCount();

                // Scrolls once to a requested message id; 0 means no request. The target is
                // cleared after the match.
                if (scrollToId != 0) {
                    for (Message msg : messages) {
                        if (msg.getId() != null && msg.getId() == scrollToId) {
                            int position = messages.indexOf(msg);
                            listView.smoothScrollToPosition(position);
                            scrollToId = 0;
                        }
                    }
                }
            } else {
                progressBar.dismiss();
                DialogManager.getInstance().showDataBaseError();
            }
            // Cordial messages are fetched after the REST call either succeeds or fails, so they
            // are appended after the sort and are not ordered by time.
            getCordialMessages();
        }

        @Override
        public void onFailure(Call<List<Message>> call, Throwable t) {
            progressBar.dismiss();
            getCordialMessages();
            Timber.e(t);
        }
    };

    void getViewedMessages() {
        viewedMessages.clear();
        viewedMessages.addAll(PreferencesManager.getInstance().getViewedMessages());
        viewedMessageIds.clear();
        for (Message m:viewedMessages) {
            viewedMessageIds.add(m.getId());
        }
    }

    void updateViewedMessageCount() {
        int unviewedCount = 0;
        // Go through the message list and get un-viewed count
        for (Message msg : messages) {
            // The badge counts messages whose id is not in the viewed list loaded from
            // preferences; ids added during binding count as viewed.
            if (!viewedMessageIds.contains(msg.getId())) {
                unviewedCount++;
            }
        }
        PreferencesManager.getInstance().setMessagesBadgeNumber(unviewedCount);
    }

    public class ViewHolder {
        Message message;
        int messageId;
        ImageView imageViewProfile;
        ImageView imageViewLogo;
        TextView textViewTitle;
        TextView textViewTime;
        TextView textViewMessage;
        AspectRatioImageView imageViewContent;
        FrameLayout imageButtonDeleteFrame;
        LoaderGif progressbar;
    }

    /**
     * Builds the default message with id -1 and the current time in seconds. It returns null when
     * the fragment is detached, since getString needs a context, or when the user has already
     * deleted it.
     */
    Message getEmptyMessage() {
        if (isAdded()) {
            if (!PreferencesManager.getInstance().getBoolean("DEFAULT_NOTIFICATION_DELETED", false)) {
                Message message = new Message();
                message.setId(-1);
                message.setTitle(getString(R.string.empty_message_title));
                message.setMessage(getString(R.string.empty_message_message));
                message.setStartDate((int) (System.currentTimeMillis() / 1000));
                message.setCreatedAt((int) (System.currentTimeMillis() / 1000));
                message.setUpdatedAt((int) (System.currentTimeMillis() / 1000));
                return message;
            }
        }
        return null;
    }
}
