/*
 * Shows a project's comments in a paged, pull-to-refresh list and lets the user post comments,
 * replies or private notes, like or unlike comments and report them. commentsType picks which set
 * the server is asked for and the wording of the empty state. getContent sends the request, and
 * commentsCallback reads the pagination headers, replaces or extends the shared comments list and
 * calls showComments. The adapter binds rows from that same list and asks for the next page when
 * the last row is bound, while the loadingContent flag keeps one list request in flight at a time.
 * project must be set before the view is created, because the first load, posted from
 * onCreateView, reads its id.
 */
package com.obreria.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.LikeResponse;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.ProjectComment;
import com.obreria.android.rest.models.ReportResponse;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FeedbackManager;
import com.obreria.android.utilities.KeyboardHelper;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsPageFragment extends BaseFragment {

    /**
     * Values for commentsType: all comments, those marked helpful, or the user's private notes.
     * The choice adds show_helpful or show_private to the request and changes the empty-state
     * text.
     */
    static final int COMMENTS_ALL = 0;
    static final int COMMENTS_HELPFUL = 1;
    static final int COMMENTS_NOTES = 2;

    public Project project;
    /**
     * Read by initEmptyState, getContent, showComments and the post dialog. It must be set before
     * onCreateView, because initEmptyState applies it there only once.
     */
    int commentsType = COMMENTS_ALL;
    /**
     * Sent as the after query value only when it is positive; nothing in this class changes it
     * from 0.
     */
    int after = 0;
    /**
     * These three are filled from the X-Pagination headers of each list response. getContent asks
     * for page currentPage + 1 while currentPage is below pageCount, so with pageCount 3 and
     * currentPage 1 the next request names page 2.
     */
    int totalCount = 0;
    int pageCount = 0;
    int currentPage = 0;
    /**
     * True from the moment getContent sends a request until either callback runs. getContent
     * returns at once while it is set, so scrolling and refreshes cannot stack requests.
     */
    boolean loadingContent = false;
    /**
     * The one list behind the adapter. List responses, posted comments and replies all change it
     * in place and then notify the adapter.
     */
    public List<ProjectComment> comments = new ArrayList<>();

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    CommentsAdapter commentsAdapter = new CommentsAdapter();

    LinearLayout emptyLayout;
    TextView textViewComments;
    TextView textViewCommentsEmptyHeader;
    TextView textViewCommentsEmpty;
    ImageView imageViewCommentsEmpty;
    FancyButton buttonCommentsAdd;

    /**
     * Sign-in state cached in onResume. bindData reads this copy rather than asking AccountManager
     * when deciding whether reply and like show.
     */
    boolean isSignedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // navigation
        leftIcon = R.drawable.ic_back;
        // Fields inherited from BaseFragment that set the back icon, its description, the title
        // and whether the menu is hidden.
        leftIconDescription = "Back";
        title = "Comments";
        hideMenu = true;
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the fragment manager, not this call, adds the view
        // to the container.
        View view = layoutInflater.inflate(R.layout.fragment_comments_page, container, false);

        // comments
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is created with the fragment and reads comments directly, so attaching it
        // here is all the list needs.
        recyclerView.setAdapter(commentsAdapter);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        imageViewCommentsEmpty = view.findViewById(R.id.imageViewCommentsEmpty);
        textViewCommentsEmptyHeader = view.findViewById(R.id.textViewCommentsEmptyHeader);
        textViewCommentsEmpty = view.findViewById(R.id.textViewCommentsEmpty);
        textViewComments = view.findViewById(R.id.textViewComments);

        // buttons
        buttonCommentsAdd = view.findViewById(R.id.buttonCommentsAdd);
        buttonCommentsAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Signed-out users get the login screen instead of the dialog, since
                // createProjectComment needs the API user's id.
                if(AccountManager.getInstance().isSignedIn()) {

                    // null means a top-level comment; a reply passes the parent comment from its
                    // row.
                    showCommentDialog(null);

                } else {

                    AccountManager.getInstance().showJasLoginUI(false);
                }
            }
        });

        // swipe refresh
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.primaryGreen,R.color.horizontalRule);
        // Pull-to-refresh restarts from page 1: resetComments sets currentPage to 0, and the
        // page-1 response clears the old rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetComments();
                getContent();
            }
        });

        // Runs after every view above has been found, because it writes to them.
        initEmptyState();

        // load content
        swipeRefreshLayout.post(new Runnable() {
            // Posted to the view's queue so the spinner and the first request start once the view
            // is attached.
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                resetComments();
                getContent();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on each resume, e.g. after returning from the login screen. Rows already bound
        // keep their old button visibility until they are bound again.
        isSignedIn = AccountManager.getInstance().isSignedIn();
    }

    /**
     * Sets the empty-state wording and header text for the current commentsType. The helpful view
     * shows the image and hides the add button; the other two keep the button and give it their
     * own label.
     */
    private void initEmptyState() {

        switch (commentsType) {
            case COMMENTS_ALL:

                textViewCommentsEmptyHeader.setText("No one has commented on this project yet.");
                textViewCommentsEmpty.setText("Tap the button below to get the conversation started and leave helpful tips for your fellow crafters!");
                textViewComments.setText(R.string.comments_all_text);
                buttonCommentsAdd.setText(R.string.comments_all_button);

                break;
            case COMMENTS_HELPFUL:

                imageViewCommentsEmpty.setVisibility(View.VISIBLE);
                textViewCommentsEmptyHeader.setText("No one has marked any comment as helpful yet. If someone\u2019s comment helped you, show your appreciation by tapping the heart at the bottom of the comment.");
                textViewCommentsEmpty.setText("");
                textViewComments.setText(R.string.comments_helpful_text);
                buttonCommentsAdd.setVisibility(View.GONE);

                break;
            case COMMENTS_NOTES:

                textViewCommentsEmptyHeader.setText("You haven\u2019t made any notes yet.");
                textViewCommentsEmpty.setText("Leave yourself some pointers for the next time you look up this project. No one else will be able to see these.");
                textViewComments.setText(R.string.comments_notes_text);
                buttonCommentsAdd.setText(R.string.comments_notes_button);

                break;
        }

        // Hidden until showComments runs, so the empty message does not flash before the first
        // response.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Disables the add button while a load runs and sets currentPage back so the next request asks
     * for page 1; the list is kept, and the page-1 response is what clears the list.
     */
    void resetComments() {

        buttonCommentsAdd.setEnabled(false);
        currentPage = 0;
    }

    /**
     * Shows the empty layout when the list is empty and the list otherwise; the header text stays
     * visible only for notes. It also re-enables the add button that resetComments disabled.
     */
    void showComments() {

        if(comments.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            textViewComments.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if(commentsType == COMMENTS_NOTES) {
                textViewComments.setVisibility(View.VISIBLE);
            } else {
                textViewComments.setVisibility(View.GONE);
            }
        }

        buttonCommentsAdd.setEnabled(true);
    }

    /**
     * Opens a bottom sheet to write a comment. inReplyTo is null for a new top-level comment, or
     * the parent ProjectComment for a reply. In notes mode the comment is marked private. On
     * success the returned comment is merged into comments and the sheet closes. On failure the
     * buttons come back and the field shows an error, so the text can be posted again.
     */
    void showCommentDialog(Object inReplyTo) {

        // bottom sheet
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());

        // view
        final View view = getLayoutInflater().
                inflate(R.layout.dialog_comment_post,null,false);

        // keyboard
        final KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity(),view);
        keyboardHelper.setListener(new KeyboardHelper.Listener() {
            @Override
            public void onExanded() {
                // expanded state
                dialog.setBehaviorState(3);
            }

            @Override
            public void onCollapsed() {
                view.requestLayout();
            }
        });
        // Enabled for the life of the sheet and disabled again in the dismiss listener, so the
        // helper is not left listening after the dialog closes.
        keyboardHelper.enable();

        // text field
        final FormMultilineTextField textField = view.findViewById(R.id.textFieldComment);
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows a running character count, e.g. 45 typed characters give 45/200.
                textField.setHelp(String.valueOf(charSequence.length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // cancel button
        final FancyButton cancelButton = view.findViewById(R.id.cancelButton);
        // Dismissing runs the dismiss listener below, which turns the keyboard helper off.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // post button
        final FancyButton postButton = view.findViewById(R.id.postButton);
        postButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // hide keyboard
                ((MainActivity)getActivity()).hideKeyboard(getView());

                // disable buttons
                postButton.setEnabled(false);
                // Both buttons stay disabled while the request runs, so one tap posts one comment;
                // each callback enables them again.
                cancelButton.setEnabled(false);
                // Clears any error left by an earlier failed attempt.
                textField.hideError();

                // create comment
                ProjectComment comment = createProjectComment(textField.getText().toString());
                if(inReplyTo != null) {

                    // inReplyTo is always a ProjectComment when set, because only the reply button
                    // passes a non-null value; the add button passes null.
                    comment.setInReplyTo(((ProjectComment)inReplyTo).getId());
                }

                // Notes are posted as private comments; rows for private comments hide reply, like
                // and the flag button.
                if(commentsType == COMMENTS_NOTES) {
                    comment.setIsPrivate(true);
                }

                // callback
                Callback cb = new Callback<ProjectComment>() {
                    @Override
                    public void onResponse(Call<ProjectComment> call, Response<ProjectComment> response) {

                        // enable buttons
                        postButton.setEnabled(true);
                        cancelButton.setEnabled(true);

                        // A null body also covers error status codes, since Retrofit parses the
                        // body only for successful responses. The sheet then stays open with an
                        // error, so the typed text is not lost.
                        if (response.body() != null) {
                            Log.d("onResponse",response.body().toString());

                            ProjectComment comment = response.body();
                            // Closed only on success; both error paths leave it open.
                            dialog.dismiss();

                            boolean found = false;
                            // An inReplyTo of 0 marks a top-level comment, which goes to the end
                            // of the list. A reply is placed directly after its parent, ahead of
                            // any earlier replies to it. For example, with the parent at index 4
                            // the reply goes to index 5, or to the end when the parent is last. If
                            // the parent is not in the loaded list, the reply is not added
                            // locally.
                            if(comment.getInReplyTo() == 0) {

                                comments.add(comment);

                            } else if (comment.getInReplyTo() > 0) {

                                // find reply index
                                int index = 0;
                                // Linear search by id; when found, index holds the parent's
                                // position.
                                for (ProjectComment aComment : comments) {

                                    if (aComment.getId().equals(comment.getInReplyTo())) {
                                        found = true;
                                        break;
                                    }
                                    index++;
                                }

                                if (found) {
                                    index++;
                                    if (index < comments.size()) {
                                        comments.add(index, comment);
                                    } else {
                                        comments.add(comment);
                                    }
                                }
                            }

                            // The whole list is notified because an insert shifts every later row.
                            // showComments then hides the empty state once the first comment
                            // exists.
                            commentsAdapter.notifyDataSetChanged();
                            showComments();

                        } else {

                            textField.showError();
                            DialogManager.getInstance().showDataBaseError();
                        }
                    }

                    // A network or parse failure brings the buttons back and marks the field, but
                    // the sheet stays open.
                    @Override
                    public void onFailure(Call<ProjectComment> call, Throwable t) {
                        postButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                        textField.showError();

                        Log.d("onFailure", t.getMessage());
                    }
                };

                // post
                ObreriaRestClient.getService().saveProjectComment(comment).enqueue(cb);

                // feedback manager
                if (project.isFeatured()) {
                    // Counted when the post is sent, before the server answers, and only for
                    // featured projects.
                    FeedbackManager.getInstance().increment("TOTAL_FEATURED_PROJECT_COMMENTS");
                }
            }
        });

        dialog.enableTopBorder(R.color.primaryGreen);
        dialog.addContentView(view);
        // Runs for cancel, for a successful post and for any other way the sheet is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                keyboardHelper.disable();
            }
        });
        dialog.show();
    }

    /**
     * Builds the request body from the text, this project's id and the signed-in API user's id. In
     * this class it is reached only after the add button's sign-in check, or from a reply button
     * shown only while isSignedIn was true at bind time.
     */
    private ProjectComment createProjectComment(String text) {

        ProjectComment comment = new ProjectComment();

        comment.setComment(text);
        comment.setProjectId(project.getId());
        comment.setUserId(AccountManager.getInstance().getApiUser().getId());

        return comment;
    }

    /*
        Request data
     */

    Callback commentsCallback = new Callback<List<ProjectComment>>() {
        // Shared callback for every list request. It reads the pagination headers first, because
        // currentPage decides whether the list is replaced: a page-1 response clears comments
        // before its rows are added, and later pages append.
        @Override
        public void onResponse(Call<List<ProjectComment>> call, Response<List<ProjectComment>> response) {

            swipeRefreshLayout.setRefreshing(false);
            loadingContent = false;

            // pagination info
            if(response != null && response.headers() != null) {

                // Without the total-count header all three counters go to 0, so getContent stops
                // naming further pages. With currentPage at 0 the old rows are kept and the new
                // ones appended.
                if(response.headers().get("X-Pagination-Total-Count") != null) {

                    // For example, headers of 45, 3 and 1 give pageCount 3 and currentPage 1, so
                    // the next scroll to the end asks for page 2.
                    totalCount = Integer.valueOf(response.headers().get("X-Pagination-Total-Count"));
                    pageCount = Integer.valueOf(response.headers().get("X-Pagination-Page-Count"));
                    currentPage = Integer.valueOf(response.headers().get("X-Pagination-Current-Page"));

                } else {

                    totalCount = 0;
                    pageCount = 0;
                    currentPage = 0;
                }
            }

            // add new comments
            if(currentPage == 1) {

                comments.clear();
            }

            // A null body, as for an error status, adds nothing but still runs showComments, which
            // re-enables the add button.
            if(response.body() != null) {
                comments.addAll(response.body());
            }
            commentsAdapter.notifyDataSetChanged();
            showComments();
        }

        @Override
        public void onFailure(Call<List<ProjectComment>> call, Throwable t) {

            // Clears the flag so the next refresh or scroll can retry; the list is left as it was.
            loadingContent = false;
            swipeRefreshLayout.setRefreshing(false);
            // Re-enabled here directly because showComments, which would do it, runs only on a
            // response.
            buttonCommentsAdd.setEnabled(true);

            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Builds the query for the next list request and sends it with commentsCallback. It does
     * nothing while a request is already in flight.
     */
    public void getContent() {

        if(loadingContent) {

            return;
        }

        loadingContent = true;

        Map<String,Integer> query = new HashMap<>();
        if(after > 0) { query.put("after",after); }
        // page is left out once currentPage has reached pageCount. On the first load both are 0,
        // so no page is named, and the response headers then set the counters.
        if(currentPage < pageCount) { query.put("page",currentPage+1);  }

        // view comment type
        if(commentsType == COMMENTS_HELPFUL) {

            // At most one filter is sent; the all view sends neither.
            query.put("show_helpful",1);

        } else if (commentsType == COMMENTS_NOTES) {

            query.put("show_private",1);
        }

        // send request
        ObreriaRestClient.getService().getProjectComments(project.getId().toString(),query).enqueue(commentsCallback);
    }

    /**
     * Unlike pull-to-refresh, this does nothing at all while a request is running, leaving
     * currentPage and the add button untouched.
     */
    public void refreshContent() {

        if (!loadingContent) {

            resetComments();
            getContent();
        }
    }

    /*
        Recycler View
     */

    class CommentsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // inflate
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rowView = inflater.inflate(R.layout.list_item_comment, parent, false);

            // return vh
            return new CommentViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            // Rows read the fragment's comments list directly, so every change to it must be
            // followed by a notify call.
            ProjectComment comment = comments.get(i);
            ((CommentViewHolder)viewHolder).bindData(comment);

            // load next page
            if (i+1 == getItemCount()) {
                Log.d("CommentsAdapter","try loading more comments");
                // Binding the last row is the trigger for the next page. With currentPage 2 of 3
                // this asks for page 3, and the loadingContent guard in getContent drops repeat
                // binds while it loads.
                if(currentPage < pageCount) {
                    getContent();
                }
            }
        }

        @Override
        public int getItemCount() {

            return comments.size();
        }
    }

    /**
     * Holds one row's views. bindData sets every view state in both branches because rows are
     * reused for other comments.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayoutComment;
        ImageView imageViewProfile;
        TextView textViewProfile;
        TextView textViewDaysAgo;
        TextView textViewBorder;
        TextView textViewLikes;
        ImageButton imageButtonFlag;
        TextView textViewComment;
        TextView textViewCommentBorder;
        FancyButton buttonReply;
        FancyButton buttonLike;

        public CommentViewHolder(View itemView) {
            super(itemView);

            linearLayoutComment = itemView.findViewById(R.id.linearLayoutComment);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);
            textViewProfile = itemView.findViewById(R.id.textViewProfile);
            textViewDaysAgo = itemView.findViewById(R.id.textViewDaysAgo);
            textViewBorder = itemView.findViewById(R.id.textViewBorder);
            textViewLikes = itemView.findViewById(R.id.textViewLikes);
            imageButtonFlag = itemView.findViewById(R.id.buttonFlag);
            textViewComment = itemView.findViewById(R.id.textViewComment);
            textViewCommentBorder = itemView.findViewById(R.id.textViewCommentBorder);
            buttonReply = itemView.findViewById(R.id.buttonReply);
            buttonLike = itemView.findViewById(R.id.buttonLike);
        }

        public void bindData(final ProjectComment comment) {

            // in reply to
            int margin = (comment.getInReplyTo() > 0) ? ViewFactory.dpToPx(16) : 0;
            // Replies are indented by 16dp and top-level comments get 0, so a reused row loses an
            // earlier indent. Only the left margin changes.
            if (linearLayoutComment.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) linearLayoutComment.getLayoutParams();
                p.setMargins(margin, p.topMargin, p.rightMargin, p.bottomMargin);
                linearLayoutComment.requestLayout();;
            }

            // Each listed comment is expected to carry its user, whose photo list may be empty.
            final User user = comment.getUser();

            // image
            if(user.getUserPhoto().size() > 0) {
                // The first photo is shown cropped to a circle. With no photos the default picture
                // is set, which also replaces a photo left from a reused row.
                String url = user.getUserPhoto().get(0).getLink();
                Picasso.get().load(url).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
            } else {
                imageViewProfile.setImageResource(R.drawable.profile_default);
            }

            // on user click listener

            final View.OnClickListener onClickUser = new View.OnClickListener() {
                // Opens the author's profile; the image and the name share this listener.
                @Override
                public void onClick(View view) {

                    // profile fragment
                    ProfileFragment fragment = new ProfileFragment();
                    fragment.profileType = ProfileFragment.PROFILE_USER;
                    fragment.user = comment.getUser();

                    NavigationManager.getInstance().add(fragment);
                }
            };
            imageViewProfile.setOnClickListener(onClickUser);

            // name
            textViewProfile.setOnClickListener(onClickUser);
            textViewProfile.setText(user.getFirstName() + " " + user.getLastName());

            textViewComment.setText(comment.getComment());

            // time
            textViewDaysAgo.setText(ContentMapper.getTimeAgoSince(((long)comment.getUpdatedAt()) * 1000));

            // likes
            if(comment.getLikeCount() > 0) {
                // Counts are shown as " +3 ". At 0 the count and its border are made INVISIBLE
                // rather than GONE, so they keep their space and the row does not shift.
                textViewLikes.setText(" +" + comment.getLikeCount() + " ");
                textViewLikes.setVisibility(View.VISIBLE);
                textViewBorder.setVisibility(View.VISIBLE);
            } else {
                textViewLikes.setVisibility(View.INVISIBLE);
                textViewBorder.setVisibility(View.INVISIBLE);
            }

            // flag
            Callback flagCb = new Callback<ReportResponse>() {
                // The report result is only logged; the user gets no confirmation after the dialog
                // closes.
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                    if(response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {

                    Log.d("onFailure", t.getMessage());
                }
            };

            View.OnClickListener onClickFlag = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // create dialog
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(R.string.comments_report_title);
                    builder.setMessage(R.string.comments_report_body);
                    // After the user confirms, the report is sent with an empty reason; Cancel
                    // just closes the dialog.
                    builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // flag comment
                            Map<String,String> query = new HashMap<>();
                            query.put("reason","");
                            ObreriaRestClient.getService().reportComment(comment.getId().toString(),query).enqueue(flagCb);

                            // event info
                            Map<String,Object> eventInfo = new HashMap<>();
                            eventInfo.put("c_appComment",comment.getComment());
                            eventInfo.put("c_appProjectName",project.getName());
                        }
                    });
                    builder.setNegativeButton("Cancel", null);
                    builder.create().show();
                }
            };
            imageButtonFlag.setOnClickListener(onClickFlag);

            // like & unlike
            Callback likeCb = new Callback<LikeResponse>() {
                @Override
                public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {

                    if(response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    } else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<LikeResponse> call, Throwable t) {

                    Log.d("onFailure", t.getMessage());
                }
            };

            // Unliking answers with a list, so it needs its own callback type. Both callbacks only
            // log or show a database error, and the change made on tap is kept either way.
            Callback unlikeCb = new Callback<List<LikeResponse>>() {
                @Override
                public void onResponse(Call<List<LikeResponse>> call, Response<List<LikeResponse>> response) {

                    if(response.body() != null) {
                        Log.d("onResponse", response.body().toString());
                    } else {
                        DialogManager.getInstance().showDataBaseError();
                    }
                }

                @Override
                public void onFailure(Call<List<LikeResponse>> call, Throwable t) {

                    Log.d("onFailure", t.getMessage());
                }
            };

            buttonLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle is wrapped in a Runnable so it can run at once when signed in, or
                    // be passed to the login dialog otherwise.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // The row changes before the server answers. For example, a liked
                            // comment with 3 likes shows +2 and an empty heart, and an unliked one
                            // with 0 goes to +1 and a filled heart.
                            Boolean isLiked = comment.getYouLiked();
                            Integer likeCount = comment.getLikeCount();

                            // new like count
                            if(isLiked) {

                                likeCount--;
                                buttonLike.setIcon(R.drawable.heart_helpful_empty);
                                ObreriaRestClient.getService().unlikeComment(comment.getId().toString()).enqueue(unlikeCb);

                            } else {

                                likeCount++;
                                buttonLike.setIcon(R.drawable.heart_helpful_filled);
                                ObreriaRestClient.getService().likeComment(comment.getId().toString()).enqueue(likeCb);

                                // event info
                                project.getEventInfo().put("c_appComment",comment.getComment());
                            }

                            // like count text
                            if(likeCount > 0) {
                                textViewBorder.setVisibility(View.VISIBLE);
                                textViewLikes.setVisibility(View.VISIBLE);
                                textViewLikes.setText(" +" + likeCount + " ");
                            } else {
                                textViewBorder.setVisibility(View.INVISIBLE);
                                textViewLikes.setVisibility(View.INVISIBLE);
                            }

                            // update comment
                            comment.setLikeCount(likeCount);
                            // The stored comment is updated too, so binding this row again keeps
                            // the new count and heart.
                            comment.setYouLiked(!isLiked);
                        }
                    };

                    if(AccountManager.getInstance().isSignedIn()) {

                        runnable.run();

                    } else {

                        DialogManager.getInstance().
                                showLoginDialog(runnable,
                                        getContext().getString(R.string.sign_in_default_message));
                    }
                }
            });

            // set button icon
            if(comment.getYouLiked()) {
                // Set on every bind, so a reused row does not keep another comment's heart.
                buttonLike.setIcon(R.drawable.heart_helpful_filled);
            } else {
                buttonLike.setIcon(R.drawable.heart_helpful_empty);
            }

            // reply
            buttonReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showCommentDialog(comment);
                }
            });

            // actions
            if(comment.getIsPrivate()) {

                // Private notes hide the flag with INVISIBLE, keeping the header layout, while
                // reply and like below use GONE.
                imageButtonFlag.setVisibility(View.INVISIBLE);
            } else {

                imageButtonFlag.setVisibility(View.VISIBLE);
            }

            // Reply and like need a public comment and the cached sign-in state; private notes and
            // signed-out users see neither.
            if(!comment.getIsPrivate() && isSignedIn) {

                buttonReply.setVisibility(View.VISIBLE);
                buttonLike.setVisibility(View.VISIBLE);
                textViewCommentBorder.setVisibility(View.VISIBLE);
            } else {

                buttonReply.setVisibility(View.GONE);
                buttonLike.setVisibility(View.GONE);
                textViewCommentBorder.setVisibility(View.GONE);
            }

            // is self comment
            if(isSignedIn && comment.getUserId().equals(AccountManager.getInstance().getApiUser().getId())) {

                // A user's own comments keep reply but lose like. This check runs last, so it
                // overrides the VISIBLE set above. getApiUser is reached only when isSignedIn is
                // true, because of the short-circuit.
                buttonLike.setVisibility(View.GONE);
            }
        }
    }
}
