/*
 * Plays songs from a list passed in the intent, one at a time, and shows the lyrics line by line
 * with the current line highlighted as playback moves. loadCurrentSong starts ReadDetailLoadTask
 * for the entry at currentIndex. setSongInfo takes the loaded detail and lyrics, shows the title
 * and first line, and starts ReadTextLoadTask with the audio URL. Playback goes through the
 * MusicPlaybackControl bound in onStart. Lyric refreshes are chained through RefreshLyricProgress
 * messages on handler. loadToken rises on each page change and is handed to every new task, and
 * the busy, loading and canPlay flags decide which buttons act.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.b.a.PageTracker;
import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.cache.ChildSongDao;
import com.rennozo.android.cache.OfflineDao;
import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.b.ApiException;
import com.rennozo.apputils.b.ServerException;
import com.rennozo.apputils.types.LyricLine;
import com.rennozo.apputils.types.Resp;
import com.rennozo.apputils.util.DownloaderHolder;
import com.rennozo.apputils.util.DumpcatcherHelper;
import com.rennozo.apputils.util.ImageRecycler;
import com.rennozo.apputils.util.NetworkUtil;
import com.rennozo.apputils.widget.TextProgressView;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackControl;
import com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends Activity implements OnClickListener,ViewSwitcher.ViewFactory {
	static final boolean DEBUG = AppConfig.DEBUG;
	/**
	 * Length of the current audio; updateLyricProgress moves nothing while it is zero or less.
	 */
	long duration;
	DownloaderHolder playbackHelper ; 
	ImageView bgView;
	ChildsongApiService repository;
	private  int textSize;
	private  Button pauseButton;
	private TextView titleView;
	private ViewSwitcher lyricSwitcher;
	private  View prePageView;
	private  View nextPageView;
	private TextProgressView lyricView;
	private ReadTextLoadTask lyricTask;
	private ReadDetailLoadTask songUrlTask;
	/**
	 * Set in onPause and cleared in onResume; while set, scheduleProgressUpdate queues nothing.
	 */
	private boolean paused = false;
	/**
	 * True until the text load for the current song is started; the play button then starts that
	 * load instead of toggling play and pause.
	 */
	boolean canPlay = true;
	/**
	 * True from starting ReadTextLoadTask until prepare is called; blocks the play button
	 * meanwhile.
	 */
	boolean loading = false;
	/**
	 * True from resetPlayback or loadCurrentSong until enableFloatButton; blocks play, collect and
	 * settings clicks.
	 */
	boolean busy = false;	
	/**
	 * Index into the lyric lines of the line shown in lyricView.
	 */
	private int lyricIndex = 0;
	/**
	 * Line found at the previous refresh; -1 before the first refresh and after a reset.
	 */
	private int lastLyricLine = -1;
	ArrayList songList;
	boolean collectMode = false;
	boolean offline = false;
	ChildSongDao favoriteStore;
	OfflineDao offlineStore;
	private ReadDialog settingsPopup;
	
	/**
	 * Position in songList of the shown song, kept within 0 to size−1 by onCreate and the page
	 * buttons.
	 */
	int currentIndex;
	private ReadLoadResult songInfo;
	/**
	 * Raised on every page change and passed to each new detail and text task.
	 */
	int loadToken;
	
	View loadingView;
	TextView loadingProgressView;
	
	/**
	 * Reads imagemp3/<fileName> from assets and stretches it to exactly the target size, scaling
	 * width and height separately so the aspect ratio is not kept; e.g. an 800×600 image for a
	 * 1280×720 screen scales by 1.6 across and 1.2 down.
	 */
	private static Bitmap loadBackground(Context ctx , String fileName  , int tagetWidth , int tagetHeight){
		InputStream in = null;	
		try {
			in = ctx.getAssets().open("imagemp3/" + fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null; // no such image: no background, which the caller skips
		}
		Bitmap b = BitmapFactory.decodeStream(in);		
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (b == null) return null; // nor for an image that can't be read
		int width = b.getWidth();
		int height = b.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth =(float)tagetWidth / (float) width ;
		float scaleHeight = (float)tagetHeight /(float) height;
		matrix.postScale(scaleWidth, scaleHeight);
		b = Bitmap.createBitmap(b, 0, 0, width,height, matrix, true);
		return b;
	}	
	/**
	 * Replaces any queued RefreshLyricProgress message with one due after delay ms, so at most one
	 * refresh is pending.
	 */
	void scheduleProgressUpdate(long delay) {
		if(!paused) {
			Message m = handler.obtainMessage(RefreshLyricProgress);
			handler.removeMessages(RefreshLyricProgress);
			handler.sendMessageDelayed(m, delay);
		}
	}
		
	/**
	 * The RefreshLyricProgress messages queued here are delivered to ReadHandler, which holds this
	 * activity.
	 */
	final Handler handler = new ReadHandler(this);
		
	/**
	 * Treats a null task as finished.
	 */
	private static boolean isTaskFinished(AsyncTask task) {
		return null == task || task.getStatus() == AsyncTask.Status.FINISHED;
	}
	
	/**
	 * Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg"; a string with no '/'
	 * comes back whole, null gives null, and a trailing '/' is ignored because split drops
	 * trailing empty strings.
	 */
	public static String getFileName(String URL){
		String fileName =null;
		if(URL != null){
		String[] str = URL.split("/");			
			fileName = str[str.length-1];
		}
		return fileName;
	}
	
	/**
	 * Returns the screen to a not-yet-played state: cancels an unfinished text load, stops the
	 * service and redraws the play button, sets busy until the next detail load ends, and clears
	 * the lyric position and songInfo so clicks and refreshes that need a song wait.
	 */
	private void resetPlayback() {
		if(null != lyricTask && !isTaskFinished(lyricTask)) {
			lyricTask.cancel(true);
			lyricTask = null;
		}
		
		if (null != musicService) {
			try {
				musicService.stop();
				updatePlayButton();
			} catch (RemoteException e) {
				if(DEBUG) Log.d("ReadActivity", "RemoteException="+e.getMessage());
			}
		}

		canPlay = true;
		loading = false;
		busy = true;
		// The highlight is only cleared when a line was tracked, since before the first refresh
		// lyricView may still be null.
		if(lastLyricLine != -1 && lyricView != null) lyricView.setProgress(0f);
		lastLyricLine = -1;
		lyricIndex = 0;
		songInfo = null;
	}
	
	/**
	 * Moves to the next entry if there is one; with 5 songs at index 3 the next button hides
	 * because 3 ≥ 5−2, then the index becomes 4, the last.
	 */
	final void nextSong() {
		int length = songList.size();
		if(currentIndex < length - 1) {
			if(currentIndex >= length - 2) nextPageView.setVisibility(View.INVISIBLE);

			if(prePageView.getVisibility() == View.INVISIBLE) prePageView.setVisibility(View.VISIBLE);
			
			// The token changes before the reset and reload, so the tasks started next carry the
			// new value.
			loadToken++;
			currentIndex++;
			
			resetPlayback();
			loadCurrentSong();
		}
	}
	
	/**
	 * Cancels any detail task still running, then starts one for the current entry, keyed by its
	 * id.
	 */
	private void loadCurrentSong() {
		if(null != songUrlTask && !isTaskFinished(songUrlTask)){
			songUrlTask.cancel(true);
			songUrlTask = null;
		}
		
		busy = true;
		Childsong ch = (Childsong)songList.get(currentIndex);
		songUrlTask = new ReadDetailLoadTask(this , this.loadToken);
		songUrlTask.execute(new String[]{ch.getId()});
	}
	
	// Moves the lyric highlight to the playback position; returns the delay before the next refresh.
	final long updateLyricProgress() {
		// 500 ms while no service is bound or no song is loaded; 50 ms once both are present.
		long nextDelay = 500;
		if (null == musicService || null == songInfo) {
			return nextDelay;
		}
		nextDelay = 50;
		try {
			long position = musicService.getPosition();
			if (position < 0 || this.duration <= 0)
				return nextDelay;			
			// findLineIndex gives -1 when no line matches the position; the highlight only
			// advances while the found line is the one on screen.
			int currentLine = songInfo.lyrics.findLineIndex(position);
			if (currentLine != -1 && currentLine == lyricIndex) {
				float addProgress = songInfo.lyrics.getLineProgress(position, currentLine);
				lyricView.setProgress(addProgress);
			}
			// On a change of line the old view's highlight is cleared, the switcher's hidden view
			// gets the line after lastLyricLine with the same font and size, and showNext animates
			// it in.
			if (lastLyricLine != -1 && lastLyricLine != currentLine) {

				lyricView.setProgress(0f);

				TextProgressView instance = (TextProgressView) lyricSwitcher.getNextView();
				instance.setFocusable(true);
				List lineList = songInfo.lyrics.getLines();
				if(lastLyricLine != -1) lyricIndex = lastLyricLine + 1;
				else lyricIndex += 1;
				// Wraps to the first line past the end, e.g. with 10 lines and lastLyricLine 9 the
				// index becomes 10 and then 0.
				if(lyricIndex >= lineList.size()) lyricIndex = 0;
				lyricView = instance;
				LyricLine line = (LyricLine)lineList.get(lyricIndex);
				instance.setText(line.getText());
				Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Comic Sans MS.ttf"); 
				instance.setTypeface(tf);
				instance.setTextSize(textSize);
				instance.setProgress(0f);
				lyricSwitcher.showNext();

			}
			lastLyricLine = currentLine;

		} catch (RemoteException e) {}

		
		return nextDelay;
	}

	/**
	 * Takes the file name from the end of the given path and loads that asset scaled to the full
	 * display size in pixels; null if it cannot be opened or decoded.
	 */
	public final Bitmap getBackgroundBitmap(String fileName){
		DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return loadBackground(this , getFileName(fileName) , width ,height);
	}

	/**
	 * Proxy for the playback service; null before connection and after onStop, and each use checks
	 * for null.
	 */
	MusicPlaybackControl musicService = null;
	/**
	 * Shows the pause image only while the bound service reports playing; with no service the play
	 * image is shown.
	 */
	protected final void updatePlayButton() {
		try {
			if(null != musicService && musicService.isPlaying()) 
				pauseButton.setBackgroundResource(R.drawable.btn_pause_song_selector);
			else
				pauseButton.setBackgroundResource(R.drawable.btn_read_song_selector);
		} catch (RemoteException e) {
			if(DEBUG) Log.d("ReadActivity", "RemoteException="+e.getMessage());
			if(DEBUG) DumpcatcherHelper.dumpException(e);
		}
	}

	private ServiceConnection serviceConnection = new ReadServiceConnection(this);
	private BroadcastReceiver mediaReceiver = new ReadPlaybackReceiver(this);
	
	/**
	 * Takes a loaded song: sets the title, puts the first lyric line, if there is one, in the
	 * switcher's current view, then starts the same text load the play button would, so canPlay is
	 * false afterwards.
	 */
	public final void setSongInfo(ReadLoadResult info) {
		songInfo = info;
		Childsong ch = (Childsong)songList.get(currentIndex);
		titleView.setText(ch.getTitle());		
		titleView.setTextSize(40);
		lyricView = (TextProgressView) lyricSwitcher.getCurrentView();
		if(info.lyrics.getLines() != null && !info.lyrics.getLines().isEmpty() ) {
			LyricLine line = (LyricLine)info.lyrics.getLines().get(0);
			lyricView.setText(line.getText());
		}
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Comic Sans MS.ttf"); 
		lyricView.setTypeface(tf);
		lyricView.setTextSize(textSize);
		loading = true;
		lyricTask = new ReadTextLoadTask(this, this.loadToken);
		lyricTask.execute(new String[]{songInfo.detail.getAudioUrl()});
		canPlay = false;
	}
	


	@Override
	public View makeView() {
		View view = getLayoutInflater().inflate(R.layout.read_switch_item, null);
		view.setLayoutParams( new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER
		));
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.read_pause_btn:
			// Ignored until the service is bound, the detail has loaded and no text load is
			// running.
			if(null == musicService || busy || loading || null == songInfo) return;
			// The first press for a song starts the text load; later presses toggle pause and
			// play, then refresh the highlight at once.
			if(canPlay) {
				loading = true;
				lyricTask = new ReadTextLoadTask(this, this.loadToken);
				lyricTask.execute(new String[]{songInfo.detail.getAudioUrl()});
				canPlay = false;
			} else {
				try {
					if (musicService.isPlaying()) {
						musicService.pause();
						updatePlayButton();
					} else {
						musicService.play();
						updatePlayButton();
					}
				} catch (Exception e) {
					if(DEBUG) Log.d("ReadActivity", "romateexception="+e.getMessage());
					DumpcatcherHelper.dumpException(e);
				}
				updateLyricProgress();
			}
			break;
		case R.id.collect_btn:
			// Adds the song and its detail to favoriteStore, or shows the already-collected dialog
			// if it is there; a failed insert shows the failure dialog.
			if(busy || null == songInfo) return;
			Childsong ch = (Childsong) songList.get(currentIndex);
			ChildsongDetail detail = songInfo.detail;
			if (favoriteStore.hasChildSong(ch)) {
				showDialog(DIALOG_COLLECT_EXIT);
			} else {
				try {
					favoriteStore.insertChildSong(ch,detail);
					showDialog(DIALOG_COLLECT_SUCCESS);
				} catch (SQLException e) {
					if (DEBUG)
						Log.d("ReadActivity", "SQLException=" + e.getMessage());
					showDialog(DIALOG_COLLECT_FAILING);
				}
			}

			// Whatever the local result, the favourite is also sent to the server when a network
			// is available; server errors are only logged in debug builds.
			ch = (Childsong) songList.get(currentIndex);
			ChildsongApiService api = ((ChildTongYao) this.getApplication())
					.getApiService();
			try {
				if (false)
					throw (ServerException) null;
				if (false)
					throw new IOException();
				if (NetworkUtil.isNetworkAvailable(this)) {
					Resp resp = api.setFavorite(ch.getId(),
							ch.getResId(), ch.getTitle());
					Log.w("ReadActivity", "id=" + ch.getId()
							+ ch.getTitle());
					Log.w("ReadActivity", "resp=" + resp.getTitle());
				}
			} catch (ServerException e) {
				if (DEBUG)
					Log.d("ReadActivity",
							"CommParseException=" + e.getMessage());
			} catch (ApiException e) {
				if (DEBUG)
					Log.d("ReadActivity", "CommException=" + e.getMessage());
			} catch (IOException e) {
				if (DEBUG)
					Log.d("ReadActivity", "IOException=" + e.getMessage());
			}
			break;
		case R.id.setup_btn:
			if(busy) return;
			int screenheight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int screenwidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			// e.g. a 100 px tall button spanning 600–700 on a 1280 px high screen gives 650 − 640
			// + 50 + 90 = 150; x is the button's horizontal centre minus half the screen width.
			int h = (v.getTop()+v.getBottom()) / 2 - screenheight/2 + v.getHeight() / 2 + 90;
			int w = (v.getLeft()+v.getRight()) / 2 - screenwidth/2;
			settingsPopup.setWindowX(w);
			settingsPopup.setWindowY(h);
			settingsPopup.show();
			break;
		case R.id.pre_page_btn:
			// Mirror of nextSong: stepping back from index 1 hides the previous button, since 0 is
			// the first entry.
			if(currentIndex > 0) {
				if(currentIndex <= 1) prePageView.setVisibility(View.INVISIBLE);

				if(nextPageView.getVisibility() == View.INVISIBLE) nextPageView.setVisibility(View.VISIBLE);
				
				loadToken++;
				currentIndex--;
				
				resetPlayback();
				loadCurrentSong();
			}
			break;
		case R.id.next_page_btn:
			nextSong();
			break;
		case R.id.comeback_btn:
			this.finish();
			break;
		}
	}


    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageTracker.onCreate(this);
		// The screen stays on while this window shows, and the volume keys change the music
		// stream.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// read_text_size is a string resource parsed as an integer; a non-numeric value throws
		// NumberFormatException here.
		textSize = Integer.valueOf(getResources().getString(R.string.read_text_size));
		favoriteStore = new ChildSongDao(this,ApiConfig.databaseVersion);		
		offlineStore = new OfflineDao(this,ApiConfig.databaseVersion);
		setContentView(R.layout.read_main);
		bgView = (ImageView)findViewById(R.id.read_bg_view);
		pauseButton = (Button)findViewById(R.id.read_pause_btn);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.comeback_btn).setOnClickListener(this);
		findViewById(R.id.setup_btn).setOnClickListener(this);
		findViewById(R.id.collect_btn).setOnClickListener(this);
		prePageView = findViewById(R.id.pre_page_btn);
		prePageView.setOnClickListener(this);
		nextPageView = findViewById(R.id.next_page_btn);
		nextPageView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.song_title_view);
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Comic Sans MS.ttf"); 
		titleView.setTypeface(tf);
		lyricSwitcher = (ViewSwitcher) findViewById(R.id.song_lyric_switcher);
		lyricSwitcher.setFactory(this);

		Animation pushUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		Animation pushUpOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
								
		lyricSwitcher.setInAnimation(pushUpIn);
		lyricSwitcher.setOutAnimation(pushUpOut);
		loadingView = findViewById(R.id.loading_data);
		
		loadingProgressView = (TextView)findViewById(R.id.loading_progress);
		loadingProgressView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Comic Sans MS.ttf"));
		
		ChildTongYao app = (ChildTongYao)getApplication();			
		repository = app.getApiService();
		playbackHelper = app.getResourceCache();
		
		Intent i = getIntent();
		songList = i.getParcelableArrayListExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST");
		int cur = i.getIntExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_CURRENT_INDEX", 0);
		
		// Clamps the requested index into the list and hides the button with no song behind it;
		// e.g. with 4 songs, -2 becomes 0 and 9 becomes 3.
		if(cur <= 0) {
			prePageView.setVisibility(View.INVISIBLE);
			// A single song is the last one too.
			if(songList.size() <= 1) nextPageView.setVisibility(View.INVISIBLE);
			currentIndex = 0;
		} else if(cur >= songList.size() - 1) {
			nextPageView.setVisibility(View.INVISIBLE);
			currentIndex = songList.size() - 1;
		} else {
			currentIndex = cur;
		}
		
		if("com.rennozo.nurseryrhyme.childtongyao.action.COLLECT_CHILDSONG".equals(getIntent().getAction())) {
			collectMode = true;
		}
		// Offline mode is assumed when the extra is missing.
		offline = getIntent().getBooleanExtra("com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", true);
		
		settingsPopup = new ReadDialog(this,this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
	    registerReceiver(screenReceiver, filter);
	}

	/**
	 * Lets collect, settings and play clicks through again once a song's detail load is over.
	 */
	final void enableFloatButton() {
		busy = false;
	}

	/**
	 * The text load is over, so the play button acts again.
	 */
	final void prepare() {
		loading = false;
	}

	/**
	 * Reads the song list from the intent again, as onCreate does.
	 */
	final void restoreSongList() {
		songList = getIntent().getParcelableArrayListExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST");
	}

	/**
	 * Ids passed to showDialog and built in onCreateDialog.
	 */
	private static final int DIALOG_COLLECT_EXIT = 1;

	private static final int DIALOG_COLLECT_FAILING = 2;

	private static final int DIALOG_COLLECT_SUCCESS = 3;

	/**
	 * Message code for the lyric refresh; onPause removes any that are pending.
	 */
	static final int RefreshLyricProgress = 1;


	/**
	 * Builds each collect-result dialog the first time showDialog asks for its id, each with one
	 * confirm button and its own listener; any other id gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if(DIALOG_COLLECT_EXIT == id){
			DialogInterface.OnClickListener listener = new ReadDialogCancelListener(this);  
			dialog = new AlertDialog.Builder(this)
			.setMessage(R.string.readpoetryactivity_dialog_collect_isexit)
			.setCancelable(true)
			.setPositiveButton(R.string.readpoetryactivity_dialog_collect_sure,listener)
			.create();
		}	
		else if(DIALOG_COLLECT_FAILING == id){
			DialogInterface.OnClickListener listener = new CollectFailingCancelListener(this);  
			dialog = new AlertDialog.Builder(this)
			.setMessage(R.string.readpoetryactivity_dialog_collect_failing)
			.setCancelable(true)
			.setPositiveButton(R.string.readpoetryactivity_dialog_collect_sure,listener)
			.create();
		}
		else if(DIALOG_COLLECT_SUCCESS == id){
			DialogInterface.OnClickListener listener = new CollectSuccessCancelListener(this);  
			dialog = new AlertDialog.Builder(this)
			.setMessage(R.string.readpoetryactivity_dialog_collect_success)
			.setCancelable(true)
			.setPositiveButton(R.string.readpoetryactivity_dialog_collect_sure,listener)
			.create();
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {		
		favoriteStore.close();
		offlineStore.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		this.finish();
		paused = true;
		this.handler.removeMessages(RefreshLyricProgress);
		if (null != musicService) {
			try {
				if(getChangingConfigurations() == 0) {
					musicService.stop();
				}
			} catch (RemoteException e) {}
		}
		
		if(null != songUrlTask && !isTaskFinished(songUrlTask)){
			songUrlTask.cancel(true);
			songUrlTask = null;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		try {
			if(null != musicService && !musicService.isPlaying()) {
				canPlay = true;
			}
		} catch (RemoteException e) {
			if(DEBUG) Log.d("ReadActivity", "RemoteException="+e.getMessage());
		}
		paused = false;
		scheduleProgressUpdate(updateLyricProgress());
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(this, MusicPlaybackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		IntentFilter f = new IntentFilter();
		f.addAction("com.rennozo.nurseryrhyme.childtongyao.playbackcomplete");
		f.addAction("com.rennozo.nurseryrhyme.childtongyao.metachanged");
		f.addAction(Intent.ACTION_MEDIA_MOUNTED);
		registerReceiver(mediaReceiver, f);
		loadCurrentSong();
		resetPlayback();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ImageRecycler.recycle(bgView);
		unregisterReceiver(mediaReceiver);
		unregisterReceiver(screenReceiver);
		unbindService(serviceConnection);
		musicService = null;
	}

}
