/*
 * Shows the project's clips in a GL preview frame above a row of theme cards, one per theme from
 * ThemeFactory, each drawn over a thumbnail of the first clip. onCreateView reads the clips from
 * the timeline fragment and the saved theme from the live project or story, applies that theme to
 * the frame, and starts BitmapAsyncTask. The task fetches the thumbnail off the UI thread and then
 * builds the cards. Tapping a card sets the frame's theme and moves the green highlight to it.
 * Save reads the theme back from the frame and writes it to the timeline and to the project or
 * story.
 */
package com.obreria.android;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.GLPreviewVideoFrame;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.ThemeFactory;
import com.obreria.android.utilities.ViewFactory;
import com.obreria.android.utilities.themes.GLTheme;

import java.util.List;

public class ProjectCreateVideoThemeFragment extends BaseFragment {
	LinearLayout themeViewLayout;
	GLPreviewVideoFrame videoFrame;
	
	ThemeFactory factory;
	List<MediaItem> clipList;
	GLTheme currentTheme;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftIcon = R.drawable.ic_back;
		leftIconDescription = "Back";
		title = "Add Theme";
		hideMenu = true;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_project_create_video_theme, container, false);
		
		videoFrame = (GLPreviewVideoFrame) fragmentView.findViewById(R.id.previewVideoView);
		themeViewLayout = (LinearLayout) fragmentView.findViewById(R.id.themeViewLayout);
		// Requires the timeline fragment instance to exist when this view is created.
		clipList = ProjectCreateVideoTimelineFragment.getInstance().projectClipList;
		videoFrame.setPreviewClips(clipList);
		factory = ThemeFactory.getInstance();
		if(ProjectCreateProjectFragment.getInstance() != null){
			currentTheme = ProjectCreateProjectFragment.localProject.getTheme();
		}
		else if(SubmitYourStoryFragment.getInstance() != null){
			currentTheme = SubmitYourStoryFragment.localStory.getTheme();
		}
		if(currentTheme != null){
			videoFrame.setTheme(currentTheme);
		}
		
		// With no clips, no thumbnail is fetched and no theme cards are built, so only the preview
		// frame shows.
		if(clipList.size() > 0){
			new BitmapAsyncTask().execute();
		}
		
		return fragmentView;
	}
	
	/**
	 * Loader dialog shown while the thumbnail loads; it is kept in a field so onPostExecute can
	 * dismiss it.
	 */
	LoaderGif progressBar;
	
	public class BitmapAsyncTask extends AsyncTask<Void, Float, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	        progressBar = new LoaderGif(getActivity());
	        progressBar.setCanceledOnTouchOutside(false);
	        progressBar.show();
		}

		@Override
	    protected Bitmap doInBackground(Void... params) {
			// Only the first clip is used, and every card shares this one thumbnail.
			return clipList.get(0).getVideoThumb(getActivity().getContentResolver(), 1);
	    }
		
		@Override
	    protected void onPostExecute(Bitmap bitmap) {
			progressBar.dismiss();
			final List<GLTheme> themeList = factory.getThemes();
			final int themeCount = themeList.size();
			for(int i=0; i<themeCount; i++) {
				final GLTheme theme = themeList.get(i);
				final View themeView = ViewFactory.getThemeView(theme, bitmap, getContext(), null);
				final FrameLayout themeTextFrame = (FrameLayout) themeView.findViewById(R.id.themeTextFrame);
				
				// Highlights the card whose name matches the saved theme, or the first card when
				// no theme is saved.
				if((currentTheme != null && currentTheme.getName().equals(theme.getName())) || (currentTheme == null && i==0)){
					themeTextFrame.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menuGreen));					
				}
				
				themeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						videoFrame.setTheme(theme);
						
						// Clears the highlight on every card before marking this one; the captured
						// themeTextFrame belongs to the tapped card.
						for (int i = 0; i < themeViewLayout.getChildCount(); i++) {
						    View child = themeViewLayout.getChildAt(i);
						    final FrameLayout themeTextFrame = (FrameLayout) child.findViewById(R.id.themeTextFrame);
							themeTextFrame.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
						}
						themeTextFrame.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menuGreen));
					}
				});
				themeViewLayout.addView(themeView);
			}
			// Recycled only after every card has been built from it.
			bitmap.recycle();
		}
	}
	
	@Override
	public void setupToolBar() {
		ToolBar.getInstance().enableLeftNavCancel();
		ToolBar.getInstance().enableRightNavSave();
		ToolBar.getInstance().showTitleText(title);
		ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
		    @Override
		    public void onCancel() {
		    	// Both Cancel and Save pause playback and disable GL before leaving.
		    	videoFrame.pause();
				videoFrame.glDisable();
		    }
		    @Override
		    public void onSave() {
		    	videoFrame.pause();
				videoFrame.glDisable();
				// The theme saved is the one last set on the video frame: the saved theme at
				// start, or the last card tapped.
				GLTheme theme = videoFrame.getTheme();
				if(ProjectCreateVideoTimelineFragment.getInstance() != null){
					ProjectCreateVideoTimelineFragment.getInstance().theme = theme;
					ProjectCreateVideoTimelineFragment.getInstance().updatePreviewFrame();
				}
		    	if(ProjectCreateProjectFragment.getInstance() != null){
		    		ProjectCreateProjectFragment.localProject.setTheme(theme);
		    		ProjectCreateProjectFragment.localProject.setVideoDirtyFlag(true);
		    	}
		    	else if(SubmitYourStoryFragment.getInstance() != null){
		    		SubmitYourStoryFragment.localStory.setTheme(theme);
		    		SubmitYourStoryFragment.localStory.setVideoDirtyFlag(true);
		    	}
		    }
		});
	}
}
