/*
 * Lists the songs fetched from the REST service as rows, each of which can be checked as the
 * chosen song and previewed with its own volume bar. onCreateView starts the fetch, and the
 * callback rebuilds the rows through resetSongs, which wires each row's listeners. All rows share
 * one MediaPlayer field. Starting a preview releases it and makes a new one, so at most one
 * preview plays. The checked row's full-song URI is kept in selectedFullSongUri and is written to
 * the live project or story only when the toolbar's Save fires.
 */
package com.obreria.android;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.ProjectSong;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.ViewFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectCreateVideoMusicFragment extends BaseFragment {
	
	LinearLayout songListLayout;
	/**
	 * Full-song URI of the checked row, or null when no row is checked; resetSongs seeds it from
	 * the saved project or story.
	 */
	Uri selectedFullSongUri;

	List<ProjectSong> songs;
	/**
	 * Row views in the same order as songs, so the listeners can reset every row's checkbox,
	 * preview button and volume bar.
	 */
	List<View> songViews;
	/**
	 * A preview start replaces this player, so callbacks must read the field rather than hold on
	 * to an older object.
	 */
	MediaPlayer songMediaPlayer;

	public ProjectCreateVideoMusicFragment() {
		songs = new ArrayList<>();
		songViews = new ArrayList<>();
		songMediaPlayer = new MediaPlayer();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "Add Music";
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_project_create_video_music, container, false);
		
		songListLayout = (LinearLayout) fragmentView.findViewById(R.id.songList);

		getSongs();

		return fragmentView;
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases whichever player the field holds at this point, which may be one created by a
		// preview.
		songMediaPlayer.release();
	}
	
	public void setupToolBar() {
		ToolBar.getInstance().enableLeftNavCancel();
		ToolBar.getInstance().enableRightNavSave();
		ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onCancel() {
            	songMediaPlayer.stop();
            }
            @Override
            public void onSave() {
            	// Project creation takes precedence when both fragments exist. With no row
            	// checked, null is stored as the song URI.
            	if(ProjectCreateProjectFragment.getInstance() != null){
            		ProjectCreateProjectFragment.localProject.setSongUri(selectedFullSongUri);
            		ProjectCreateProjectFragment.localProject.setVideoDirtyFlag(true);
            	}
            	else if(SubmitYourStoryFragment.getInstance() != null){
            		SubmitYourStoryFragment.localStory.setSongUri(selectedFullSongUri);
            		SubmitYourStoryFragment.localStory.setVideoDirtyFlag(true);
            	}
            	songMediaPlayer.stop();
            }
            public void onDone(){}
        });	    
	}

	/**
	 * Asynchronous: the rows appear only once songCallback receives a response.
	 */
	public void getSongs() {
		ObreriaRestClient.getService().getProjectSongs().enqueue(songCallback);
	}
	
	Callback songCallback = new Callback<List<ProjectSong>>() {

		@Override
		public void onResponse(Call<List<ProjectSong>> call, Response<List<ProjectSong>> response) {
			// A null body, as Retrofit gives for an error status, shows the database error dialog
			// and leaves the current rows as they are.
			if(response.body() != null){
				Log.d("onResponse", response.body().toString());
				songs.clear();
				songs.addAll(response.body());
				resetSongs(songs);
			}
			else {
				DialogManager.getInstance().showDataBaseError();
			}
		}

		@Override
		public void onFailure(Call<List<ProjectSong>> call, Throwable e) {
			// Network or parse failures are only logged, and the rows are left unchanged.
			Log.d("onFailure", e.getMessage());
		}
	};
	
	/**
	 * Clears and rebuilds every row, so songListLayout must already be set by onCreateView before
	 * a response arrives.
	 */
	public void resetSongs(List<ProjectSong> songs){
		songListLayout.removeAllViews();
		songViews.clear();
		for(final ProjectSong song : songs){
			final Uri fullSongUri = Uri.parse(song.getFullSong());
			final View songView = ViewFactory.getSongView(song, getActivity(), getContext(), songListLayout);
			final LinearLayout linearLayoutSongVolume = (LinearLayout) songView.findViewById(R.id.linearLayoutSongVolume);

			final ImageButton imageButtonSongSelect = (ImageButton) songView.findViewById(R.id.imageButtonSongSelect);
			
			Uri currentSongUri = null;
			if(ProjectCreateProjectFragment.getInstance() != null)
				currentSongUri = ProjectCreateProjectFragment.localProject.getSongUri();
			else if(SubmitYourStoryFragment.getInstance() != null)
				currentSongUri = SubmitYourStoryFragment.localStory.getSongUri();

			// URIs are compared as strings. A match pre-checks the row and seeds
			// selectedFullSongUri, so Save without a tap keeps the saved song.
			if(currentSongUri != null && currentSongUri.toString().equals(fullSongUri.toString())){
				imageButtonSongSelect.setImageResource(R.drawable.checkbox_checked);
				imageButtonSongSelect.setTag(R.drawable.checkbox_checked);
				selectedFullSongUri = fullSongUri;
			}
			
			imageButtonSongSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Rows that were never checked have no tag, so drawableId is null here and the
					// row counts as unchecked.
					Integer drawableId = (Integer)v.getTag();
	                Boolean checked=(drawableId != null && drawableId == R.drawable.checkbox_checked);
	                
	                // Every row is unchecked first. Tapping a checked row therefore just clears
	                // the selection, and tapping an unchecked one moves the check to it.
	                for(View songView : songViews){
						((ImageButton) songView.findViewById(R.id.imageButtonSongSelect)).setImageResource(R.drawable.checkbox_unchecked);
						songView.findViewById(R.id.imageButtonSongSelect).setTag(R.drawable.checkbox_unchecked);
						selectedFullSongUri = null;
					}

	                if(!checked){
	                	((ImageButton)v).setImageResource(R.drawable.checkbox_checked);
		                v.setTag(R.drawable.checkbox_checked);
		                selectedFullSongUri = fullSongUri;
		    		} 
				}
			});
			
			final SeekBar seekBarSongVolume = (SeekBar) songView.findViewById(R.id.seekBarSongVolume);
			seekBarSongVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Maps progress onto a log curve. With a max of 100, progress 0 gives
					// log100/log100 = 1 and volume 0; progress 90 gives log10/log100 = 0.5 and
					// volume 0.5; progress 99 gives 0 and full volume 1.
					int baseVolume = seekBar.getMax();
					float volume = (float)(Math.log(baseVolume-progress)/Math.log(baseVolume));
					songMediaPlayer.setVolume(1-volume, 1-volume);
				}
			});

			final ImageButton imageButtonSongPreview = (ImageButton) songView.findViewById(R.id.imageButtonSongPreview);
			imageButtonSongPreview.setTag(R.drawable.play_green_big);
			imageButtonSongPreview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag, not the image, records the state: a pause tag means this row is
					// playing, so this tap only stops it.
					Boolean pause = ((Integer)imageButtonSongPreview.getTag() == R.drawable.pause_green_big);
					
					if(songMediaPlayer != null && songMediaPlayer.isPlaying()){
						songMediaPlayer.stop();
						songMediaPlayer.reset();
					}
					
					// All rows go back to the play icon and hide their volume bars before this row
					// is switched on.
					for(View songView : songViews){
						((ImageButton) songView.findViewById(R.id.imageButtonSongPreview)).setImageResource(R.drawable.play_green_big);
						songView.findViewById(R.id.imageButtonSongPreview).setTag(R.drawable.play_green_big);
						songView.findViewById(R.id.linearLayoutSongVolume).setVisibility(View.GONE);
					}
					
					if(!pause){
						imageButtonSongPreview.setImageResource(R.drawable.pause_green_big);
						imageButtonSongPreview.setTag(R.drawable.pause_green_big);
						linearLayoutSongVolume.setVisibility(View.VISIBLE);
						
						try {
							// The old player is released and replaced, so each preview starts from
							// a fresh idle player.
							songMediaPlayer.release();
							songMediaPlayer = new MediaPlayer();
							Uri songUri = Uri.parse(song.getPreview());
							songMediaPlayer.setDataSource(getContext(), songUri);
							songMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// Prepares off the UI thread and starts once the preview stream is ready.
							songMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									// Starts only if this row still carries the pause tag when
									// preparing ends.
									if((Integer)imageButtonSongPreview.getTag() == R.drawable.pause_green_big)
										mp.start();
								}
							});
							songMediaPlayer.prepareAsync();

							// Applies the bar's current position with the same curve as the seek
							// listener, so a preview opens at the level last chosen.
							int baseVolume = seekBarSongVolume.getMax();
							int progress = seekBarSongVolume.getProgress();
							float volume = (float)(Math.log(baseVolume-progress)/Math.log(baseVolume));
							
							songMediaPlayer.setVolume(1-volume, 1-volume);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			songViews.add(songView);
			songListLayout.addView(songView);
		}
	}
}
