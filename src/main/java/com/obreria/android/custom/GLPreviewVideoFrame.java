/*
 * Hosts a square video preview with a centered play button, timed caption overlays and an
 * on-screen caption editor. A list of MediaItem clips plays one after another: setUpNextClip
 * copies the clip at clipIndex (its trim range, speed and captions) into the frame, loads its URI
 * and leaves clipIndex one past that clip. Completion, or the poller reaching endTime, calls
 * resetVideo, which advances to the next clip or wraps to the first. While playing, a Handler
 * polls the position and shows each caption preview only inside its time window, offset by the
 * clip start. Editing mode overlays a CaptionEditorImageView that places an edit text in a
 * draggable, resizable rectangle and reports text, size and placement to the caption fragment on
 * every draw.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obreria.android.ProjectCreateVideoEditMediaFragment;
import com.obreria.android.R;
import com.obreria.android.local.models.Caption;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.ViewFactory;
import com.obreria.android.utilities.themes.GLTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLPreviewVideoFrame extends FrameLayout {
    /**
     * Full-size overlay holding the caption editor; it exists only between setUpEditor and
     * removeCaptionEditor, and CaptionEditorImageView.init adds its edit text to it.
     */
    FrameLayout captionEditorWindow;
    public GLSquareVideoView videoView;
    ImageView playButton;
    /**
     * Posts the playback poller created in togglePlayPause.
     */
    Handler progressHandler;
    /**
     * startTime and endTime are the trim bounds of the current clip, compared directly against the
     * video view's current position.
     */
    int startTime;
    int endTime;
    CaptionEditorImageView captionEditor;
    ProjectCreateVideoEditMediaFragment.CaptionFragment captionFragment;
    List<Caption> captionList;
    /**
     * Kept index-aligned with captionList: preview i draws caption i, which showCaptionsInPlayer
     * relies on.
     */
    List<CaptionPreviewImageView> captionPreviews;
    FrameLayout captionPreviewWindow;
    Uri uri;
    /**
     * Holds "start" or "end", whichever bound was set last; after setUpNextClip it is "end",
     * because the end time is set second.
     */
    String lastChange;
    /**
     * A field initializer runs after the super constructor, so getContext() already returns the
     * context here.
     */
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    List<MediaItem> previewClips;
    /**
     * Index of the next clip to load from previewClips, so it sits one past the clip currently
     * loaded.
     */
    int clipIndex;
    boolean glDisabled;

    public GLPreviewVideoFrame(Context context) {
        super(context);
        init(context);
    }

    public GLPreviewVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GLPreviewVideoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        progressHandler = new Handler();

        // Non-zero start value until a clip's start time is set.
        startTime = 1;
        videoView = new GLSquareVideoView(context);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetVideo();
            }
        });
        this.addView(videoView);
        // addView gives the child default FrameLayout params, which is why the view is added
        // before its params are read and cast.
        LayoutParams videoViewParams = (LayoutParams) videoView.getLayoutParams();
        videoViewParams.height = LayoutParams.MATCH_PARENT;
        videoViewParams.width = LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(videoViewParams);

        playButton = new ImageView(context);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_big));
        showPlayButton();
        addView(playButton);
        LayoutParams playButtonParams = (LayoutParams) playButton.getLayoutParams();
        playButtonParams.height = LayoutParams.WRAP_CONTENT;
        playButtonParams.width = LayoutParams.WRAP_CONTENT;
        playButtonParams.gravity = Gravity.CENTER;
        playButton.setLayoutParams(playButtonParams);

        captionPreviews = new ArrayList<>();
        captionList = new ArrayList<>();
        lastChange = "";
        previewClips = new ArrayList<>();
        clipIndex = 0;
    }

    /**
     * Starts editing a caption. Adds an editor that highlights the text and lets the user
     * drag and scale it around.
     */

    private void setUpEditor() {
        captionEditorWindow = new FrameLayout(getContext());
        addView(captionEditorWindow);
        LayoutParams captionEditorLayout = (LayoutParams) captionEditorWindow.getLayoutParams();
        captionEditorLayout.height = LayoutParams.MATCH_PARENT;
        captionEditorLayout.width = LayoutParams.MATCH_PARENT;
        captionEditorWindow.setLayoutParams(captionEditorLayout);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        hidePlayButton();
        captionEditor = new CaptionEditorImageView(getContext());
        captionEditorWindow.addView(captionEditor);
        LayoutParams captionEditorParams = (LayoutParams) captionEditor.getLayoutParams();
        captionEditorParams.height = LayoutParams.MATCH_PARENT;
        captionEditorParams.width = LayoutParams.MATCH_PARENT;
        captionEditor.setLayoutParams(captionEditorParams);
        // Keeps the caption text no wider than the video.
        captionEditor.setEditTextMaxWidth(videoView.getWidth());
    }

    public void addCaptionEditor() {
        // No text or rect is set, so the editor keeps its initial zero-size rectangle at (30, 30),
        // which onDraw grows to the edit text's size.
        setUpEditor();
    }

    public void addCaptionEditor(String text, int textSize, Rect rect) {
        setUpEditor();
        captionEditor.setCaptionText(textSize, text);
        // Sets ignoreRect, so the next editor draw keeps this rect's right and bottom instead of
        // recomputing them.
        captionEditor.setCaptionRect(rect);
    }


    /**
     * Must follow addCaptionEditor; captionEditorWindow is only created there.
     */
    public void removeCaptionEditor() {
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        // Clears the editor and its edit text before the window itself is detached from this
        // frame.
        captionEditorWindow.removeAllViews();
        removeViewAt(indexOfChild(captionEditorWindow));
        // Restores the play button that setUpEditor hid.
        showPlayButton();
    }

    /**
     * If user is editing caption text, allow them to change the color of that text.
     */

    public void setCaptionColor(int color) {
        // Requires an open editor, since captionEditor is only assigned in setUpEditor.
        captionEditor.setCaptionColor(color);
    }

    /**
     * If user is editing caption text, allow them to change the font.
     */

    public void setCaptionFont(String fontPath, int textStyle) {
        captionEditor.setCaptionFont(fontPath, textStyle);
    }


    /**
     * Builds hidden preview views for the current caption list.
     */

    public void drawCaptionPreviews() {
        // Clears any existing previews first, so the size check below passes whenever captions
        // exist and the previews are rebuilt from the current list.
        removePreviews();
        if (captionPreviews.size() == 0 && captionList.size() > 0) {
            captionPreviewWindow = new FrameLayout(getContext());
            addView(captionPreviewWindow);
            LayoutParams captionEditorLayout = (LayoutParams) captionPreviewWindow.getLayoutParams();
            captionEditorLayout.height = LayoutParams.MATCH_PARENT;
            captionEditorLayout.width = LayoutParams.MATCH_PARENT;
            captionPreviewWindow.setLayoutParams(captionEditorLayout);
            for (Caption caption : captionList) {
                CaptionPreviewImageView captionPreview = new CaptionPreviewImageView(getContext());
                captionPreview.setCaptionText(caption.getText());
                captionPreview.setTextSize(caption.getTextSize());
                captionPreview.setTextStartPoint(caption.getStartPoint());
                captionPreview.setTextColor(caption.getTextColor());
                captionPreview.setFont(caption.getFontFamily(), caption.getFontStyle());
                captionPreviewWindow.addView(captionPreview);
                // Previews start hidden; showCaptionsInPlayer reveals each one only inside its
                // time window.
                captionPreview.setVisibility(INVISIBLE);
                captionPreviews.add(captionPreview);
            }
        }
    }

    public void removePreviews() {
        if (captionPreviewWindow != null) {
            captionPreviewWindow.removeAllViews();
            removeView(captionPreviewWindow);
            // Nulling the window lets seekTo(int, int) detect that previews must be rebuilt.
            captionPreviewWindow = null;
            captionPreviews = new ArrayList<>();
        }
    }

    public void release() {
        videoView.release();
    }

    public void resetVideo() {
        // Restores a video view that glDisable hid before choosing what plays next.
        glEnable();
        removePreviews();
        // Example with three clips: after clip 0 completes clipIndex is 1, so clip 1 loads and
        // plays; after clip 2 completes clipIndex is 3, which takes the branch below.
        if (previewClips.size() > 0 && clipIndex < previewClips.size()) {
            setUpNextClip(true);
        } else {
            // At the end of the list, wrap to the first clip and load it without autoplay, leaving
            // the player paused at its start behind the play button.
            if (previewClips.size() > 0 && clipIndex == previewClips.size()) {
                clipIndex = 0;
                setUpNextClip(false);
            }
            // With no preview clips this branch only rewinds the current video to startTime.
            videoView.seekTo(startTime);
            showPlayButton();
        }
    }

    /**
     * Precondition: clipIndex < previewClips.size(); get throws otherwise. The start, end and
     * speed are cast, so any fraction is truncated.
     */
    public void setUpNextClip(boolean playWhenReady) {
        MediaItem clip = previewClips.get(clipIndex);
        setStartTime((int) clip.getStartTime());
        setEndTime((int) clip.getEndTime());
        setClipSpeed((float) clip.getTimescale());
        setCaptionList(clip.getCaptionList());
        // Passing preparedCallback makes the clip start on its own; passing null leaves it loaded
        // but paused.
        setVideoURI(clip.getUri(), playWhenReady ? preparedCallback: null);
        clipIndex += 1;
    }

    /**
     * Handed to the video view's data source call; when run it seeks to the trim start and
     * toggles, which starts playback if the view is not playing.
     */
    Runnable preparedCallback = new Runnable() {
        @Override
        public void run() {
            videoView.seekTo(startTime);
            togglePlayPause();
        }
    };

    /**
     * Hides the video view and then runs the same clip sequencing as resetVideo; glEnable, which
     * resetVideo calls first, makes the view visible again.
     */
    public void glDisable() {
        glDisabled = true;
        videoView.setVisibility(GONE);
        removePreviews();
        if (previewClips.size() > 0 && clipIndex < previewClips.size()) {
            setUpNextClip(true);
        } else {
            if (previewClips.size() > 0 && clipIndex == previewClips.size()) {
                clipIndex = 0;
                setUpNextClip(false);
            }
            videoView.seekTo(startTime);
            showPlayButton();
        }
    }

    public void glEnable() {
        // Only changes visibility when glDisable ran before, so repeated calls do nothing.
        if (glDisabled) {
            glDisabled = false;
            videoView.setVisibility(VISIBLE);
        }
    }

    public void pause() {
        videoView.pause();
        showPlayButton();
    }

    public void setCaptionFragment(ProjectCreateVideoEditMediaFragment.CaptionFragment captionFragment) {
        this.captionFragment = captionFragment;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // No prepared callback, so the new source is not started automatically.
        videoView.setDataSource(getContext(), uri, null);
    }

    public void setVideoURI(Uri uri, Runnable preparedCallback) {
        this.uri = uri;
        videoView.setDataSource(getContext(), uri, preparedCallback);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        // Records which bound the caller changed last; read back through getLastChange.
        lastChange = "start";
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        lastChange = "end";
    }

    public void setTheme(GLTheme theme) {
        videoView.setTheme(theme);
    }

    public GLTheme getTheme() {
        return videoView.getTheme();
    }

    public void setClipSpeed(float clipSpeed) {
        videoView.setVideoSpeed(clipSpeed);
    }

    public String getLastChange() {
        return lastChange;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    /**
     * Stores the list reference as given; previews are rebuilt from it on the next
     * drawCaptionPreviews.
     */
    public void setCaptionList(List<Caption> captionList) {
        this.captionList = captionList;
    }

    /**
     * Resets to the first clip and loads it paused; an empty list makes setUpNextClip throw.
     */
    public void setPreviewClips(List<MediaItem> previewClips) {
        this.previewClips = previewClips;
        clipIndex = 0;
        setUpNextClip(false);
    }

    public void seekTo(int time) {
        videoView.seekTo(time);
    }

    /**
     * Shows the captions for the new position, leaving the caption at captionIndex hidden.
     */
    public void seekTo(int time, int captionIndex) {
        videoView.seekTo(time);
        // Previews are built only when none exist, so a seek during playback reuses the current
        // ones.
        if (captionPreviewWindow == null) {
            drawCaptionPreviews();
        }
        showCaptionsInPlayer(captionIndex);
    }

    public void seekToStart() {
        videoView.seekTo(startTime);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setVolume(float volume) {
        videoView.setVolume(volume);
    }

    /**
     * Passes the width spec as the height spec too, so the frame is measured as a square as wide
     * as it is allowed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void showCaptionsInPlayer() {
        // An index of -1 matches no caption, so every caption is checked against the clock.
        showCaptionsInPlayer(-1);
    }

    /**
     * Caption times are relative to the clip start. Example: startTime 1000 and a caption spanning
     * 500 to 2000 show from position 1500 to 3000 inclusive.
     */
    private void showCaptionsInPlayer(int captionIndex) {
        for (int i = 0; i < captionList.size(); i++) {
            // Guards against a caption list longer than the built previews, such as when the list
            // changed after previews were drawn.
            if (captionPreviews.size() > i) {
                if (i != captionIndex && videoView.getCurrentPosition() >= captionList.get(i).getStartTime() + getStartTime() && videoView.getCurrentPosition() <= captionList.get(i).getEndTime() + getStartTime()) {
                    captionPreviews.get(i).setVisibility(VISIBLE);
                } else {
                    captionPreviews.get(i).setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Returning true keeps the whole gesture here, so the ACTION_UP that toggles playback is
     * always delivered.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                togglePlayPause();
                break;

            case MotionEvent.ACTION_DOWN:
                // Stops the parent from stealing the touch at first contact.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves, the parent may intercept again, for example to scroll.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    private void togglePlayPause() {
        if (!videoView.isPlaying()) {
            // Rewinds when stopped at or past the trim end, or before the trim start, so playback
            // always begins inside the clip's range.
            if (videoView.getCurrentPosition() >= endTime || videoView.getCurrentPosition() <= startTime) {
                videoView.seekTo(startTime);
            }
            videoView.play();
            if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                Map<String, String> props = new HashMap<>();
                props.put("c_appUri", uri.toString());
            }
            // Rebuilds the caption previews from the current list before the poller starts showing
            // them.
            drawCaptionPreviews();
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each pass shows the captions whose time windows contain the current
                    // position.
                    if (videoView.isPlaying()) showCaptionsInPlayer();
                    // Keeps polling every 150 while playing inside the range; once playback is
                    // paused the poller stops, and the next toggle starts a new one.
                    if (videoView.getCurrentPosition() < endTime && videoView.getCurrentPosition() > 0 && videoView.isPlaying()) {
                        progressHandler.postDelayed(this, 150);
                    } else if (videoView.isPlaying() && videoView.getCurrentPosition() >= endTime) {
                        videoView.pause();
                        resetVideo();
                    }
                }
            };
            progressHandler.postDelayed(progressRunnable, 70);

            hidePlayButton();
        } else {
            videoView.pause();
            showPlayButton();
        }
    }

    public void hidePlayButton() {
        playButton.setVisibility(INVISIBLE);
    }

    public void showPlayButton() {
        // Brings the button to the front so overlays added later, such as the preview window, do
        // not cover it.
        playButton.bringToFront();
        playButton.setVisibility(VISIBLE);
    }


    /**
     * Draws one caption as a single line of text at a fixed point; the outer frame toggles its
     * visibility by time.
     */
    class CaptionPreviewImageView extends androidx.appcompat.widget.AppCompatImageView {

        Point textStartPoint;
        String captionText;
        int textSize;
        TextPaint textPaint;
        int textColor;

        public CaptionPreviewImageView(Context context) {
            super(context);
            init();
        }

        public CaptionPreviewImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public CaptionPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public void init() {
            textPaint = new TextPaint();
            textColor = Color.WHITE;
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
        }

        public void setCaptionText(String captionText) {
            this.captionText = captionText;
        }

        public void setTextStartPoint(Point textStartPoint) {
            this.textStartPoint = textStartPoint;
        }

        public void setTextSize(int textSize) {
            // Stores the size converted from dp to pixels; onDraw applies it to the paint.
            this.textSize = ViewFactory.dpToPx(textSize);
        }

        public void setFont(String fontPath, int textStyle) {
            this.textPaint.setTypeface(Typeface.create(fontPath, textStyle));
        }

        public void setTextColor(int color) {
            textColor = color;
            textPaint.setColor(color);
        }

        /**
         * Needs textStartPoint and captionText set before the first draw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            textPaint.setTextSize(textSize);
            // Room left from the start x to the clip edge, minus one line of font spacing.
            // Example: clip width 1080, spacing 60 and x 100 give 920.
            int maxWidth = Math.round(canvas.getClipBounds().width() - textPaint.getFontSpacing() - textStartPoint.x);
            // Text longer than that width is cut and ends with an ellipsis.
            CharSequence displayText = TextUtils.ellipsize(captionText, textPaint, maxWidth, TextUtils.TruncateAt.END);
            // The y coordinate is the text baseline, as with any Canvas.drawText call.
            canvas.drawText(displayText, 0, displayText.length(), textStartPoint.x, textStartPoint.y, textPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * Editor overlay: keeps editTextRect around an edit text, draws its border and a scale handle
     * at the bottom-right corner, and turns touches into cursor placement, dragging and text
     * scaling.
     */
    class CaptionEditorImageView extends androidx.appcompat.widget.AppCompatImageView {
        Rect editTextRect;
        int viewWidth;
        int viewHeight;
        Paint editTextRectPaint;
        Paint resizeButtonPaint;
        int resizeButtonRadius;
        PreviewCaptionEditText captionEditText;
        /**
         * Last touch point; each move event measures its shift from here and then replaces it, so
         * shifts are incremental.
         */
        Point startMovePoint;
        boolean allowScroll;
        /**
         * A shift must exceed 5 pixels on either axis before it moves the caption.
         */
        int moveBuffer = 5;
        /**
         * Set by setCaptionRect so the next onDraw keeps the supplied right and bottom; onDraw
         * clears it at the end.
         */
        boolean ignoreRect = false;

        public CaptionEditorImageView(Context context) {
            super(context);
            init();
        }

        public CaptionEditorImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public CaptionEditorImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public void init() {
            editTextRectPaint = new Paint();
            editTextRectPaint.setColor(Color.WHITE);
            editTextRectPaint.setStyle(Paint.Style.STROKE);
            editTextRectPaint.setStrokeWidth(2);
            resizeButtonPaint = new Paint();
            resizeButtonPaint.setColor(ContextCompat.getColor(getContext(), R.color.toolbarGreen));
            resizeButtonRadius = ViewFactory.dpToPx(16);

            captionEditText = new PreviewCaptionEditText(getContext());
            captionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    captionEditText.captionText = s.toString();
                    invalidate();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Adds the edit text to the outer editor window, so that window must already exist, as
            // setUpEditor ensures by creating it first.
            captionEditorWindow.addView(captionEditText);
            LayoutParams captionEditTextParams = (LayoutParams) captionEditText.getLayoutParams();
            captionEditTextParams.height = LayoutParams.WRAP_CONTENT;
            captionEditTextParams.width = LayoutParams.WRAP_CONTENT;
            captionEditText.setLayoutParams(captionEditTextParams);

            int sidePadding = 30;
            int textPadding = 30;
            // Starts as a zero-size rect at (30, 30); onDraw stretches it to the edit text's size.
            editTextRect = new Rect(sidePadding, textPadding, sidePadding, textPadding);
        }


        public void setEditTextMaxWidth(int maxWidth) {
            captionEditText.setMaxWidth(maxWidth);
        }

        /**
         * The size is stored on the edit text and applied in onDraw. Clearing before appending
         * replaces any old text and fires the text watcher, which copies the text for drawing.
         */
        public void setCaptionText(int textSize, String text) {
            captionEditText.textSize = textSize;
            captionEditText.getText().clear();
            captionEditText.append(text);
            captionEditText.textChanged = true;
        }

        public void setCaptionRect(Rect newRect) {
            editTextRect = newRect;
            ignoreRect = true;
        }

        public void setCaptionColor(int color) {
            captionEditText.setTextColor(color);
        }

        public void setCaptionFont(String fontPath, int textStyle) {
            // Width captured before the typeface changes; the loop then lowers textSize while the
            // measured width exceeds it.
            int maxWidth = captionEditText.getMeasuredWidth();
            captionEditText.setTypeface(Typeface.create(fontPath, textStyle));
            while (captionEditText.getMeasuredWidth() > maxWidth) {
                captionEditText.textSize--;
                invalidate();
            }
            invalidate();
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int padding = ViewFactory.dpToPx(5);
            // viewWidth keeps a 5 dp margin for the drag and resize bounds, while the fragment is
            // told the full width.
            viewWidth = width - padding;
            viewHeight = height;
            // Requires setCaptionFragment to have been called before the editor is measured.
            captionFragment.updateClipWidth(viewWidth + padding);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Applies the current size and moves the edit text to the rect's top-left corner.
            captionEditText.setTextSize(captionEditText.textSize);
            captionEditText.setX(editTextRect.left);
            captionEditText.setY(editTextRect.top);

            if (!ignoreRect) {
                // Stretches the rect to the edit text's laid-out size unless a rect was supplied
                // through setCaptionRect.
                editTextRect.right = editTextRect.left + captionEditText.getWidth();
                editTextRect.bottom = editTextRect.top + captionEditText.getHeight();
            }

            /** Draw editTextView border */
            canvas.drawRect(editTextRect, editTextRectPaint);
            Drawable scaleImg = ContextCompat.getDrawable(getContext(), R.drawable.scale);
            // Square handle centered on the bottom-right corner, resizeButtonRadius on each side.
            scaleImg.setBounds(editTextRect.right - resizeButtonRadius / 2, editTextRect.bottom - resizeButtonRadius / 2, editTextRect.right + resizeButtonRadius / 2, editTextRect.bottom + resizeButtonRadius / 2);
            scaleImg.draw(canvas);

            // Reports the caption on every draw. The start point is the rect's lower-left corner
            // inset by the padding and half the text size. Example: left 30, bottom 130, padding
            // 10 and size 24 give (40, 108).
            captionFragment.updateCaptionText(captionEditText.captionText, captionEditText.textSize);
            captionFragment.setCaptionStartPoint(editTextRect.left + captionEditText.editTextPadding, editTextRect.bottom - captionEditText.editTextPadding - captionEditText.textSize / 2);
            captionFragment.setTextRect(editTextRect);

            // Limits the edit text so it cannot grow past the view edge minus room for the handle.
            captionEditText.setMaxWidth(viewWidth - editTextRect.left - resizeButtonRadius);
            captionEditText.setMaxHeight(viewHeight - editTextRect.top - resizeButtonRadius);
            super.onDraw(canvas);
            ignoreRect = false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    // A touch that neither resized nor moved and ended inside the rect is a tap:
                    // focus the text and show the keyboard.
                    if (!captionEditText.resize && !captionEditText.hasMoved && isInTextRect(x, y)) {
                        captionEditText.requestFocus();
                        imm.showSoftInput(captionEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // Resets the gesture flags so the next touch starts clean.
                    captionEditText.hasMoved = false;
                    captionEditText.resize = false;
                    break;

                case MotionEvent.ACTION_DOWN:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    startMovePoint = new Point(x, y);
                    // Checked before the text-rect test, which also runs and can set allowScroll
                    // back to true when the handle is touched outside the rect.
                    if (isInResizeCircle(x, y)) {
                        captionEditText.resize = true;
                        allowScroll = false;
                    }
                    if (!isInTextRect(x, y)) {
                        /** User touched somewhere else in the image view... hide keyboard */
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        allowScroll = true;
                    } else {
                        allowScroll = false;
                        // Places the cursor at the horizontal offset on the first line under the
                        // finger.
                        int offset = captionEditText.getLayout().getOffsetForHorizontal(0, event.getX() - editTextRect.left);
                        captionEditText.setSelection(offset);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                   if (startMovePoint != null) {
                        // Moves are handled only while resizing or while the finger is inside the
                        // rect.
                        if (captionEditText.resize || isInTextRect(x, y)) {
                            /** Keep keyboard hidden if user is dragging their text */
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                            int xShift = x - startMovePoint.x, yShift = y - startMovePoint.y;

                            /** If user has entered text and is resizing, horizontal drag scales the text */
                            if (captionEditText.getText().length() > 0 && captionEditText.resize) {
                                // Any rightward shift grows the text by one; any other shift
                                // shrinks it by one while it is at least minTextSize.
                                if (xShift > 0) {
                                    captionEditText.textSize += 1;
                                } else if (captionEditText.textSize >= captionEditText.minTextSize) {
                                    captionEditText.textSize -= 1;
                                }
                            }

                            /**
                             * Detect user dragging the selected caption. If the new position does not
                             * fit, try moving it only vertically at the left edge.
                             */
                            else if (isInView(editTextRect.left + xShift, editTextRect.top + yShift) && (Math.abs(xShift) > moveBuffer || Math.abs(yShift) > moveBuffer)) {
                                editTextRect.left = editTextRect.left + xShift;
                                editTextRect.top = editTextRect.top + yShift;
                                captionEditText.hasMoved = true;
                            } else if (isInView(0, editTextRect.top + yShift) && (Math.abs(xShift) > moveBuffer || Math.abs(yShift) > moveBuffer)) {
                                editTextRect.top = editTextRect.top + yShift;
                                captionEditText.hasMoved = true;
                            }
                            // The start point is reset after every event, so a shift at or under
                            // the buffer is discarded rather than added up.
                            startMovePoint = new Point(x, y);
                            invalidate();
                        }
                    }
                    // A touch that began outside the text hands the move back to the parent.
                    if (allowScroll) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            return true;
        }

        /**
         * Tests a proposed top-left corner. For x > 0 the rect plus the handle must fit: with
         * viewWidth 1000, width 400 and radius 48, x must be under 552. An x of exactly 0 only
         * needs the height to fit.
         */
        private boolean isInView(int x, int y) {
            return (x > 0 && y > 0  && editTextRect.width() + x + resizeButtonRadius < viewWidth && editTextRect.height() + y < viewHeight) || x == 0 && y > 0 && y + editTextRect.height() < viewHeight;
        }

        /**
         * Strict bounds, so a touch on the border line counts as outside.
         */
        private boolean isInTextRect(int x, int y) {
            return x > editTextRect.left && x < editTextRect.right && y > editTextRect.top && y < editTextRect.bottom;
        }

        /**
         * A square box reaching resizeButtonRadius plus 10 pixels around the bottom-right corner,
         * slightly larger than the drawn handle.
         */
        private boolean isInResizeCircle(int x, int y) {
            return x > editTextRect.right - resizeButtonRadius - 10 && x < editTextRect.right + resizeButtonRadius + 10 && y > editTextRect.bottom - resizeButtonRadius - 10 && y < editTextRect.bottom + resizeButtonRadius + 10;
        }
    }
}
