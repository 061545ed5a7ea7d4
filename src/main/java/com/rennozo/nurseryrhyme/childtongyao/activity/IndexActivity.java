/*
 * Shows the song titles as pages of six animated bubble buttons inside a two-view switcher,
 * loading the song list in a background task the first time the screen starts. onStart either runs
 * LoadSongListTask, whose result comes back through onSongListLoaded, or rebuilds the thumbnail
 * adapter from the list it already holds. Every page change fills the holder of the view about to
 * be shown through refreshButtons, and loadCurrentPage tells the adapter which entries are
 * visible. The static inAppNavigation flag must be set before another screen of the app is
 * started, or onPause ends the process.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.statistics.agent.StatisticsAgent;
import com.statistics.agent.StatisticsConfig;
import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.cache.OfflineDao;
import com.rennozo.android.imagecache.BlockLoadListener;
import com.rennozo.android.imagecache.ThumbnailCacheAdapter;
import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.types.TaggedList;
import com.rennozo.apputils.util.ImageRecycler;
import com.rennozo.apputils.util.NetworkUtil;
import com.rennozo.apputils.widget.GestureViewSwitcher;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.util.DeviceUtil;
import com.jaltenex.ad.view.AdViwe;
import com.jaltenex.ad.view.BackAdView;

public class IndexActivity extends Activity implements View.OnClickListener,
        ViewSwitcher.ViewFactory {// 首页
    static final boolean debugLog = AppConfig.DEBUG;
    GestureDetector gestureDetector;
    Animation pushLeftIn;
    Animation pushLeftOut;
    Animation pushRightIn;
    Animation pushRightOut;
    private Animation bubbleAnim1;
    private Animation bubbleAnim2;
    private Animation bubbleAnim3;
    private Animation bubbleAnim4;
    private Animation bubbleAnim5;
    private Animation bubbleAnim6;

    GestureViewSwitcher switcher;
    private MediaPlayer bgMusic;
    MediaPlayer clickSound;
    private boolean receiverRegistered;
    private ImageView bgView;
    /**
     * Set to true by the collect button and markInAppNavigation, and reset to false in each
     * onResume; onPause ends the process while it is false.
     */
    static boolean inAppNavigation = false;
    OfflineDao offlineStore;
    ThumbnailCacheAdapter songAdapter;
    private LoadSongListTask downloadTask;
    private TextView titleView;

    ButtonHolder bubbleHolder;

    private ReadPoetryDialog setupPopup;

    boolean firstLoad = true;
    boolean fromOffline = false;
    /**
     * Set to 1 by markResumeState and set back to 0 in onStart and onResume.
     */
    int resumeState = 0;

    ChildsongApiService dataStore;
    TaggedList songs;
    /**
     * Zero-based page number; page p covers list entries p*6 to p*6+5.
     */
    int pageIndex;

    private final BroadcastReceiver screenReceiver = new IndexScreenReceiver(
            this);

    /**
     * The list and the new adapter are stored first, because refreshButtons and loadCurrentPage
     * both read them. The holder is taken from the switcher's current view, so the first page is
     * drawn in place without a flip.
     */
    static void onSongListLoaded(IndexActivity activity, ChildsongListResp resp) {
        activity.songs = resp.getItems();
        activity.songAdapter = new ThumbnailCacheAdapter(activity,
                activity.songs, activity.songAdapterListener);
        activity.pageIndex = 0;
        activity.bubbleHolder = ((ButtonHolder) activity.switcher
                .getCurrentView().getTag());
        activity.refreshButtons();
        activity.switcher.getCurrentView().setVisibility(View.VISIBLE);
        activity.firstLoad = true;
        activity.loadCurrentPage();
    }

    /**
     * A null task counts as finished, so onStart starts a download when none has been made yet.
     */
    private static boolean isTaskFinished(AsyncTask task) {
        return task == null
                || task.getStatus() == AsyncTask.Status.FINISHED;
    }

    static void markInAppNavigation() {
        inAppNavigation = true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new PageFlingListener(
            this);
    AdViwe adView;

    private View.OnClickListener bubbleClickListener = new BubbleClickListener(
            this);

    BlockLoadListener songAdapterListener = new BitmapLoadCallback(this);

    /**
     * Fills the buttons of bubbleHolder for pageIndex. For example, with 14 songs on page 2 the
     * start is 12: buttons 0 and 1 show entries 12 and 13, and buttons 2 to 5 lose their animation
     * and are hidden. A null entry leaves its button visible with no text. Integer.valueOf throws
     * if the read_text_size string is not a whole number.
     */
    final void refreshButtons() {
        ButtonHolder holder = bubbleHolder;
        int count = holder.buttons.length;
        int total = songs.size();
        int startEntryIndex = pageIndex * 6;

        for (int i = 0; i < count; i++) {
            Button curButton = holder.buttons[i];

            curButton.setText("");
            if (startEntryIndex + i >= total) {
                curButton.clearAnimation();
                curButton.setVisibility(View.GONE);
                continue;
            }

            curButton.setVisibility(View.VISIBLE);
            Childsong model = (Childsong) songs.get(startEntryIndex + i);
            if (model != null) {
                curButton.setText(model.getTitle());
                curButton.setTextColor(Color.BLACK);
                curButton.setTextSize(Integer.valueOf(getResources().getString(
                        R.string.read_text_size)));
                Typeface fontStyle = Typeface.createFromAsset(getAssets(),
                        "fonts/Comic Sans MS.ttf");
                curButton.setTypeface(fontStyle);
                Log.w("IndexActivity", "the curButton.setText............."
                        + model.getTitle());
            }
        }
    }

    /**
     * Example: with 14 songs on page 2, the range is 12 to min(14, 18) - 1 = 13. An empty list on
     * page 0 gives 0 to -1.
     */
    final void loadCurrentPage() {
        int total = songs.size();
        int curPageIdx = pageIndex;
        int startEntryIndex = curPageIdx * 6;
        int endEntryIndex = Math.min(total, startEntryIndex + 6) - 1;

        songAdapter.setVisibleRange(startEntryIndex, endEntryIndex);
    }

    static void markResumeState(IndexActivity activity) {
        activity.resumeState = 1;
    }

    /**
     * At page 0 it only shows a toast and plays the edge animation. Otherwise it fills the
     * switcher's hidden view before flipping to it, so that view appears already showing the new
     * titles. It calls showNext because the switcher only swaps between its two views; the caller
     * sets the slide direction beforehand.
     */
    protected final void showPreviousPage() {
        final int curPageNbr = pageIndex;

        if (curPageNbr <= 0) {
            Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT)
                    .show();
            this.switcher.startAnimation(AnimationUtils.loadAnimation(
                    IndexActivity.this, R.anim.push_right_edge));
            pageIndex = 0;
        } else {
            switcher.getNextView().setFocusable(true);
            pageIndex = (curPageNbr - 1);

            this.bubbleHolder = ((ButtonHolder) switcher.getNextView()
                    .getTag());
            refreshButtons();
            switcher.showNext();
        }
    }

    protected final void showNextPage() {
        // Integer division gives the last page: 14 songs give 13 / 6 = 2, and 12 songs give 11 / 6
        // = 1. An empty list gives -1 / 6 = 0, because Java truncates toward zero.
        final int lastPageNbr = (songs.size() - 1) / 6;
        final int curPageNbr = pageIndex;

        if (curPageNbr >= lastPageNbr) {
            Toast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT).show();
            this.switcher.startAnimation(AnimationUtils.loadAnimation(
                    IndexActivity.this, R.anim.push_left_edge));
            pageIndex = lastPageNbr;
        } else {
            switcher.getNextView().setFocusable(true);
            pageIndex = (curPageNbr + 1);

            this.bubbleHolder = ((ButtonHolder) switcher.getNextView()
                    .getTag());
            refreshButtons();
            switcher.showNext();
        }
    }

    /**
     * Runs once for each child view the switcher makes through setFactory. Each view keeps its own
     * ButtonHolder as its tag, and the page methods read that tag to find the buttons to fill.
     * Every button shares bubbleClickListener and starts its own looping fly animation. The
     * bubbleHolder field is left pointing at the holder of the last view made.
     */
    @Override
    public View makeView() {
        View view = getLayoutInflater().inflate(R.layout.index_switcher_item,
                null);
        this.bubbleHolder = new ButtonHolder(this);

        this.bubbleHolder.buttons = new Button[6];
        this.bubbleHolder.buttons[0] = ((Button) view
                .findViewById(R.id.bt_bubble1));
        this.bubbleHolder.buttons[0]
                .setOnClickListener(this.bubbleClickListener);
        this.bubbleHolder.buttons[1] = ((Button) view
                .findViewById(R.id.bt_bubble2));
        this.bubbleHolder.buttons[1]
                .setOnClickListener(this.bubbleClickListener);
        this.bubbleHolder.buttons[2] = ((Button) view
                .findViewById(R.id.bt_bubble3));
        this.bubbleHolder.buttons[2]
                .setOnClickListener(this.bubbleClickListener);
        this.bubbleHolder.buttons[3] = ((Button) view
                .findViewById(R.id.bt_bubble4));
        this.bubbleHolder.buttons[3]
                .setOnClickListener(this.bubbleClickListener);
        this.bubbleHolder.buttons[4] = ((Button) view
                .findViewById(R.id.bt_bubble5));
        this.bubbleHolder.buttons[4]
                .setOnClickListener(this.bubbleClickListener);
        this.bubbleHolder.buttons[5] = ((Button) view
                .findViewById(R.id.bt_bubble6));
        this.bubbleHolder.buttons[5]
                .setOnClickListener(this.bubbleClickListener);

        this.bubbleAnim1 = AnimationUtils.loadAnimation(this,
                R.anim.bubble1_fly);
        this.bubbleAnim1.reset();
        this.bubbleHolder.buttons[0].startAnimation(this.bubbleAnim1);

        this.bubbleAnim2 = AnimationUtils.loadAnimation(this,
                R.anim.bubble2_fly);
        this.bubbleAnim2.reset();
        this.bubbleHolder.buttons[1].startAnimation(this.bubbleAnim2);

        this.bubbleAnim3 = AnimationUtils.loadAnimation(this,
                R.anim.bubble3_fly);
        this.bubbleAnim3.reset();
        this.bubbleHolder.buttons[2].startAnimation(this.bubbleAnim3);
        this.bubbleAnim4 = AnimationUtils.loadAnimation(this,
                R.anim.bubble4_fly);
        this.bubbleAnim4.reset();
        this.bubbleHolder.buttons[3].startAnimation(this.bubbleAnim4);
        this.bubbleAnim5 = AnimationUtils.loadAnimation(this,
                R.anim.bubble5_fly);
        this.bubbleAnim5.reset();
        this.bubbleHolder.buttons[4].startAnimation(this.bubbleAnim5);
        this.bubbleAnim6 = AnimationUtils.loadAnimation(this,
                R.anim.bubble6_fly);
        this.bubbleAnim6.reset();
        this.bubbleHolder.buttons[5].startAnimation(this.bubbleAnim6);

        view.setTag(this.bubbleHolder);
        return view;
    }

    @Override
    public void onBackPressed() {
        // The ad dialog is offered only while the network is up and the ad client holds both an
        // image and a stat URL. Otherwise dialog 0, the exit confirmation, is shown.
        if (NetworkUtil.isNetworkAvailable(IndexActivity.this)
                && (AdClient.bitmap != null) && (AdClient.statUrl != null)) {
            // backAdView must exist before showDialog(1), because onCreateDialog puts it into the
            // dialog. The dialog is rebuilt each time, so it shows the current ad.
            backAdView = new BackAdView(IndexActivity.this);
            removeDialog(1);
            showDialog(1);
        } else {
            showDialog(0);
        }
    }

    /**
     * Handles the settings, page and collect buttons. The page buttons set the switcher's in and
     * out animations before flipping. While the song list is still loading (songs is null), a page
     * flip does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            default:
                break;
            case R.id.setup_btn:
                Display display = getWindow().getWindowManager()
                        .getDefaultDisplay();
                int dheight = display.getHeight();
                int dwidth = display.getWidth();
                // The popup offsets are measured from the screen centre. For example, a button
                // from x 600 to 700 on a display 1280 wide gives 650 - 640 = 10. The y offset adds
                // half the button's height plus 90, which places the popup below the button.
                setupPopup.setWindowX((view.getLeft() + view.getRight()) / 2
                        - dwidth / 2);
                setupPopup.setWindowY((view.getTop() + view.getBottom()) / 2
                        - dheight / 2 + view.getHeight() / 2 + 90);
                setupPopup.show();
                break;
            case R.id.pre_page_btn:
                this.switcher.setInAnimation(this.pushLeftIn);
                this.switcher.setOutAnimation(this.pushLeftOut);
                if (songs != null) {
                    showPreviousPage();
                }
                break;
            case R.id.next_page_btn:
                this.switcher.setInAnimation(this.pushRightIn);
                this.switcher.setOutAnimation(this.pushRightOut);
                if (songs != null) {
                    showNextPage();
                }
                break;
            case R.id.collect_btn:
                intent = new Intent(IndexActivity.this, CollectActivity.class);
                // Set before startActivity so that the onPause this causes does not end the
                // process.
                inAppNavigation = true;
                startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the statistics agent, reads the OFFLINE extra and the shared API service, then
        // builds the full-screen layout, the animations, the switcher and the button handlers.
        super.onCreate(savedInstanceState);

        StatisticsAgent.init(this);
        StatisticsAgent.setup(this);
        StatisticsAgent.start();
        StatisticsConfig.enabled = true;
        StatisticsAgent.track(this);
        StatisticsAgent.flush();
        StatisticsAgent.register(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        offlineStore = new OfflineDao(this, ApiConfig.databaseVersion);
        Intent startIntent = getIntent();
        // The OFFLINE extra is false when the intent does not carry it.
        fromOffline = startIntent.getBooleanExtra(
                "com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", false);
        dataStore = ((ChildTongYao) getApplication()).getApiService();
        // requestWindowFeature has to come before setContentView, or Android throws; the
        // findViewById calls below need the layout that is set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.index_main);
        adView = ((AdViwe) findViewById(R.id.ad_item));
        this.adView.loadAd();
        this.adView.setOnClickListener(new AdCloseClickListener(this));

        this.pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        this.pushLeftOut = AnimationUtils.loadAnimation(this,
                R.anim.push_left_out);
        this.pushRightIn = AnimationUtils.loadAnimation(this,
                R.anim.push_right_in);
        this.pushRightOut = AnimationUtils.loadAnimation(this,
                R.anim.push_right_out);

        gestureDetector = new GestureDetector(this, gestureListener);
        this.switcher = ((GestureViewSwitcher) findViewById(R.id.switcher_view));
        this.switcher.setGestureDetector(gestureDetector);
        this.switcher.setOnTouchListener(new GestureTouchListener(this));

        // setFactory calls makeView for the switcher's two children, so the holders and bubble
        // animations exist from here on.
        this.switcher.setFactory(this);
        this.switcher.getCurrentView().requestFocus();

        this.bgView = ((ImageView) findViewById(R.id.index_bg_view));

        findViewById(R.id.setup_btn).setOnClickListener(this);
        findViewById(R.id.collect_btn).setOnClickListener(this);
        findViewById(R.id.pre_page_btn).setOnClickListener(this);
        findViewById(R.id.next_page_btn).setOnClickListener(this);
        setupPopup = new ReadPoetryDialog(this, this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // receiverRegistered lets onDestroy unregister only a receiver that was registered.
        registerReceiver(this.screenReceiver, filter);
        receiverRegistered = true;
    }

    private BackAdView backAdView;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.indexactivity_dialog_exit_validate)
                        .setMessage(R.string.indexactivity_dialog_exit_message)
                        .setPositiveButton(
                                R.string.indexactivity_dialog_exit_sure,
                                new KillProcessClickListener(this))
                        .setNegativeButton(
                                R.string.indexactivity_dialog_exit_cancel,
                                new EmptyDialogClickListener(this)).show();
                break;
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setView(this.backAdView)
                        .setPositiveButton("退出",
                                new FinishDialogClickListener(this))
                        .setNegativeButton("取消",
                                new CancelDialogClickListener(this))
                        .setNeutralButton("获取应用",
                                new AdDialogClickListener(this)).show();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Closes the offline store, unregisters the screen receiver if it was registered, and
        // stops and releases both media players.
        offlineStore.close();

        super.onDestroy();
        if (this.receiverRegistered) {
            unregisterReceiver(this.screenReceiver);
        }
        if (this.bgMusic != null) {
            this.bgMusic.stop();
            this.bgMusic.release();
        }
        if (this.clickSound != null) {
            this.clickSound.stop();
            this.clickSound.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for anything but another screen of this app ends the process
        if (!inAppNavigation)
            Process.killProcess(Process.myPid());
        // The background image is recycled and the players are only stopped; onResume releases
        // them and makes new ones.
        ImageRecycler.recycle(this.bgView);
        if (bgMusic != null) {
            bgMusic.stop();
        }
        if (this.clickSound != null) {
            this.clickSound.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The process is ended on resume whenever ChildTongYao.initialized is set.
        if (ChildTongYao.initialized) {
            Process.killProcess(Process.myPid());
        }
        inAppNavigation = false;
        resumeState = 0;
        // The players stopped in onPause are released before new ones are made.
        if (this.bgMusic != null)
            this.bgMusic.release();
        // MediaPlayer.create returns a player that is already prepared. The stop that follows is
        // legal from that state, and the prepare after it makes the player ready to start again.
        // Looping keeps the music going until onPause.
        this.bgMusic = MediaPlayer.create(this, R.raw.nvwu_feiguo);
        this.bgMusic.setLooping(true);
        try {
            if (this.bgMusic != null) {
                this.bgMusic.stop();
            }

            this.bgMusic.prepare();
            this.bgMusic.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.clickSound != null)
            this.clickSound.release();
        // The click sound is prepared here but not started, and PlayerCompletionListener is
        // attached before it is ever played.
        this.clickSound = MediaPlayer.create(this, R.raw.cover_click);
        this.clickSound
                .setOnCompletionListener(new PlayerCompletionListener(this));
        try {
            if (this.clickSound != null)
                this.clickSound.stop();
            this.clickSound.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title shows the ad id of the stored user, if there is one.
        if (titleView != null && DeviceUtil.loadUser(this) != null)
            titleView.setText(DeviceUtil.loadUser(this).getAdId());
        resumeState = 0;

        // With no list yet, it starts a download only when no task is running. A running task will
        // deliver the list through onSongListLoaded, so this method just returns.
        if (songs == null) {
            if (isTaskFinished(this.downloadTask)) {
                firstLoad = false;
                this.downloadTask = new LoadSongListTask(this);
                this.downloadTask.execute(new Void[0]);
                return;
            }
            if (debugLog)
                Log.d("IndexActivity",
                        "the mDownMovieContentsTask not noll And not cancelled");
            return;
        }

        // onStop released the previous adapter, so a new one is built from the list already held,
        // and the current page is redrawn.
        this.songAdapter = new ThumbnailCacheAdapter(this, songs,
                this.songAdapterListener);
        switcher.reset();
        refreshButtons();
        switcher.getCurrentView().setVisibility(View.VISIBLE);
        loadCurrentPage();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A running download is cancelled and dropped, so the next onStart starts a fresh one. The
        // adapter is released here and made again in onStart.
        if (this.downloadTask != null && !isTaskFinished(this.downloadTask)) {
            this.downloadTask.cancel(true);
            this.downloadTask = null;
        }
        if (this.songAdapter != null) {
            this.songAdapter.release();
            this.songAdapter = null;
        }
    }
}
