/*
 * Shows the user's collected songs as pages of six cells inside a GestureViewSwitcher whose page
 * views come from makeView. onStart starts a CollectLoadTask when no list is loaded yet, and
 * onSongsLoaded installs the list, binds the first page and sets ready. Paging, whether by button
 * or fling, keeps pageIndex and currentHolder in step. bindPage then fills the cells, and
 * loadPageImages tells the ThumbnailCacheAdapter which index range to fetch. In edit mode the
 * songs in selected are hidden, and leaving edit mode removes them from songs and rebuilds the
 * loader and the page. onStop releases the loader, and onStart rebuilds it.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.b.a.PageTracker;
import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.cache.ChildSongDao;
import com.rennozo.android.imagecache.BlockLoadListener;
import com.rennozo.android.imagecache.ThumbnailCacheAdapter;
import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.types.TaggedList;
import com.rennozo.apputils.widget.GestureViewSwitcher;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

import java.util.LinkedList;

public class CollectActivity extends Activity implements View.OnClickListener,
		ViewSwitcher.ViewFactory {

	/**
	 * Only gates the debug log in onStart.
	 */
	static final boolean debug = AppConfig.DEBUG;

	/**
	 * Songs picked for deletion in edit mode; bindPage hides them, and leaving edit mode removes
	 * them from songs.
	 */
	LinkedList<Childsong> selected = new LinkedList<Childsong>();

	/**
	 * Null until onSongsLoaded runs; onStart uses the null to decide whether to start the load
	 * task.
	 */
	TaggedList songs;

	boolean editMode = false;
	/**
	 * Cleared when the load task starts and set again in onSongsLoaded; showNextPage and the edit
	 * button do nothing while it is false.
	 */
	boolean ready = true;
	
	/**
	 * Zero-based page number; page p covers song indices p*6 to p*6+5.
	 */
	int pageIndex;
	
	/**
	 * Holder of the page view that bindPage fills.
	 */
	CollectGridHolder currentHolder;
	ThumbnailCacheAdapter imageLoader;
	
	Animation rightInAnim;
	Animation leftInAnim;

	Animation rightOutAnim;
	Animation leftOutAnim;

	GestureDetector gestureDetector;
	GestureViewSwitcher switcher;

	ChildSongDao favoriteStore;

	/**
	 * Registered in onCreate and unregistered in onStop.
	 */
	private final BroadcastReceiver screenReceiver = new CollectScreenReceiver(this);

	private CollectDialog menuDialog;

	private ChildsongApiService service;

	private CollectLoadTask loadTask;

	private View.OnClickListener imageClickListener = new CollectItemClickListener(this);

	private View.OnClickListener deleteClickListener = new CollectToggleListener(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new CollectFlingListener(this);

	/**
	 * Handed to every new ThumbnailCacheAdapter this class creates.
	 */
	BlockLoadListener loadCallback = new CollectImageCallback(this);

	// 歌曲列表加载完成后显示第一页
	void onSongsLoaded(TaggedList list) {
		this.songs = list;
		this.imageLoader = new ThumbnailCacheAdapter(this, this.songs, this.loadCallback);
		this.pageIndex = 0;
		// makeView stored a CollectGridHolder as the tag of each page view, so the current view's
		// tag gives its six cells.
		this.currentHolder = (CollectGridHolder) this.switcher.getCurrentView().getTag();
		this.bindPage();
		this.switcher.getCurrentView().setVisibility(View.VISIBLE);
		this.ready = true;
		// Images are requested only after the cells have been bound.
		this.loadPageImages();
	}

	/**
	 * The second argument is the last song index on the page, not a count. For example, with 14
	 * songs on page 2 the offset is 12 and the end is min(14, 18) - 1 = 13. With an empty list the
	 * end is -1.
	 */
	final void loadPageImages() {
		int size = this.songs.size();
		int offset = this.pageIndex * 6;
		int length = Math.min(size, offset + 6) - 1;
		this.imageLoader.setVisibleRange(offset, length);
	}

	/**
	 * Each cell is reset first (empty title, clear cover, hidden delete button). This is needed
	 * because a page view is reused and would otherwise keep the previous page's content.
	 */
	final void bindPage() {
		CollectGridHolder holder = this.currentHolder;
		int size = holder.items.length;
		int count = this.songs.size();
		int initial = this.pageIndex * 6;
		for (int i = 0; i < size; ++i) {
			View view = holder.items[i];
			CollectItemHolder tag = (CollectItemHolder) view.getTag();
			tag.title.setText("");
			tag.title.setTextSize(16);
			tag.title.setTypeface(//
					Typeface.createFromAsset(//
							getAssets(), "fonts/Comic Sans MS.ttf"));//创建该字体

			tag.cover.setImageDrawable(new ColorDrawable(0));//清空封面
			tag.deleteButton.setVisibility(View.INVISIBLE);//隐藏删除按钮
			// For example, with 8 songs on page 1 the start is 6, so cells 0 and 1 show songs 6
			// and 7 and cells 2 to 5 are hidden.
			if (count <= (initial + i))
				view.setVisibility(View.INVISIBLE);
			else {//
				view.setVisibility(View.VISIBLE);
				Childsong item = (Childsong) this.songs.get(initial + i);
				if (this.editMode) {//编辑模式下隐藏已选中删除的项，其余显示删除按钮
					if (this.selected.contains(item)) {
						view.setVisibility(View.INVISIBLE);
						continue;
					}
					else 
						tag.deleteButton.setVisibility(View.VISIBLE);
				}

				// A null item leaves the cell visible with an empty title and a blank cover.
				if (item != null) {
					tag.title.setText(//
							item.getTitle());
					
					// When the loader has no bitmap for this index yet, the cover stays a
					// transparent drawable.
					Bitmap bitmap = this.imageLoader.getBitmap(initial + i);
					if (bitmap != null) {
						BitmapDrawable d = new BitmapDrawable(bitmap);
						tag.cover.setImageDrawable(d);
					}
					else 
						tag.cover.setImageDrawable(new ColorDrawable(0));
					
				}

			}
		}

	}

	/**
	 * The previous page is drawn into the switcher's hidden view, and showNext then flips to it.
	 * The direction comes only from the animations that onClick sets before calling this.
	 */
	protected final void showPrevPage() {
		View v = switcher.getNextView();
		v.setFocusable(true);//v 表示上一页内容
		if (this.pageIndex <= 0) {//已经是第一页
			Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT).show();
			// At the edge only a bounce animation plays, and neither page view is rebound.
			this.switcher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_edge));
			this.pageIndex = 0;
			return;
		}
		// pageIndex has to change before loadPageImages and bindPage, because both of them read
		// it.
		--this.pageIndex;//更新页索引
		this.loadPageImages();//加载上一页的照片
		this.currentHolder = (CollectGridHolder) v.getTag();//得到上一页内容视图
		this.bindPage();//绑定上一页内容
		this.switcher.showNext();//转移到上一页
	}

	protected final void showNextPage() {
		int lastPage;
		if (!this.ready)//歌曲列表未加载完
			return;
		View v = this.switcher.getNextView();
		v.setFocusable(true);
		// The last page is (size - 1) / 6: 13 songs give 2 and 12 songs give 1. An empty list
		// gives -1 / 6 = 0 with Java integer division.
		if (this.pageIndex >= (lastPage = (this.songs.size() - 1) / 6)) {//到了最后一页
			Toast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT).show();
			this.switcher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_edge));
			this.pageIndex = lastPage;
		} else {
			++this.pageIndex;
			this.loadPageImages();//加载照片
			this.currentHolder = (CollectGridHolder) v.getTag();//当前页
			this.bindPage();//绑定当前页
			this.switcher.showNext();//转到下一页
		}	
	}

	@Override
	public View makeView() {
		// Factory callback that builds one page view. Each of the six cells keeps its
		// CollectItemHolder as its tag, and the layout keeps the CollectGridHolder as its tag;
		// bindPage and the edit button read these back.
		View layout = getLayoutInflater().inflate(R.layout.collect_switcher_item, null);
		CollectGridHolder holder = new CollectGridHolder(this);
		holder.items = new View[6];//一屏显示6个图标
		holder.items[0] = layout.findViewById(R.id.item_1);
		CollectItemHolder item = new  CollectItemHolder(this);
		item.cover = (ImageView) holder.items[0].findViewById(R.id.image_view);
		// Every cell of every page shares the same two listener instances.
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[0].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[0].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
		holder.items[0].setTag(item);
		holder.items[1] = layout.findViewById(R.id.item_2);
		item = new  CollectItemHolder(this);
		item.cover = (ImageView) holder.items[1].findViewById(R.id.image_view);
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[1].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[1].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
    	holder.items[1].setTag(item);
		holder.items[2] = layout.findViewById(R.id.item_3);
		item = new  CollectItemHolder(this);
		item.cover = (ImageView) holder.items[2].findViewById(R.id.image_view);
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[2].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[2].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
    	holder.items[2].setTag(item);
		holder.items[3] = layout.findViewById(R.id.item_4);
		item = new  CollectItemHolder(this);
		item.cover = (ImageView) holder.items[3].findViewById(R.id.image_view);
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[3].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[3].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
    	holder.items[3].setTag(item);
		holder.items[4] = layout.findViewById(R.id.item_5);
		item = new  CollectItemHolder(this);
		item.cover = (ImageView) holder.items[4].findViewById(R.id.image_view);
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[4].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[4].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
    	holder.items[4].setTag(item);
		holder.items[5] = layout.findViewById(R.id.item_6);
		item = new CollectItemHolder(this);
		item.cover = (ImageView) holder.items[5].findViewById(R.id.image_view);
		item.cover.setOnClickListener(imageClickListener);
		item.title = ((TextView) holder.items[5].findViewById(R.id.title_view));
		item.deleteButton = ((Button) holder.items[5].findViewById(R.id.delete_btn));
		item.deleteButton.setOnClickListener(deleteClickListener);
    	holder.items[5].setTag(item);
    	layout.setTag(holder);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Both page methods call showNext, so the animation pair chosen here is the only thing
		// that makes the move look backward or forward.
		if (v.getId() == R.id.pre_page_btn) {
			this.switcher.setInAnimation(this.leftInAnim);
			this.switcher.setOutAnimation(this.leftOutAnim);
			this.showPrevPage();
			return;
		}

		if (v.getId() == R.id.next_page_btn) {
			this.switcher.setInAnimation(this.rightInAnim);
			this.switcher.setOutAnimation(this.rightOutAnim);
			this.showNextPage();
			return;
		}
		
		// The first press shows delete buttons on the visible cells. The second press removes the
		// selected songs and redraws the page.
		if (v.getId() == R.id.edit_btn) {
			if (!this.ready)//歌曲列表未加载完
				return;
			if (!this.editMode) {//非编辑模式
				CollectGridHolder h = this.currentHolder;//取出当前页的holder（内含6个）
				int size = h.items.length;//6个item
				for (int i = 0; i < size; ++i) {//显示可见项的删除按钮
					View item = h.items[i];//取出每一个item（其内含image/title/button）
					// Only visible cells get a delete button, so empty cells get none.
					if (item.getVisibility() == View.VISIBLE) {//显示状态的项
						CollectItemHolder ih = (CollectItemHolder) item.getTag();
						ih.deleteButton.setVisibility(View.VISIBLE);//删除按钮显示
					}
				}
				this.editMode = true;//进入编辑模式
				v = this.findViewById(R.id.edit_btn);
				v.setBackgroundResource(R.drawable.btn_save_bg);
				return;
			}
			this.editMode = false;//退出编辑模式
			if (this.imageLoader != null) {
				this.imageLoader.release();//释放图片加载器
				this.imageLoader = null;
			}
			// Removing songs shifts the list indices. The loader is therefore released and
			// rebuilt, and the switcher is reset before the page is bound again. pageIndex keeps
			// its value unless its page is gone, then it moves to the last page.
			this.songs.removeAll(this.selected);//从songs中移除所有选中删除的项
			this.selected.clear();
			// Keeps the page number unless that page is now gone. For example, 13 songs on page 2
			// with 2 removed leave 11 songs, and (11 - 1) / 6 = 1. If every song is removed the
			// result is 0.
			this.pageIndex = Math.min(this.pageIndex, (this.songs.size() - 1) / 6);
			this.imageLoader = new ThumbnailCacheAdapter(//
					this, this.songs, this.loadCallback);
			this.switcher.reset();
			this.bindPage();//绑定当前页数据
			this.switcher.getCurrentView().setVisibility(View.VISIBLE);//显示当前页
			this.loadPageImages();//启动加载当前页
			v = this.findViewById(R.id.edit_btn);
			v.setBackgroundResource(R.drawable.btn_edit_bg);
			return;
		}

		// Places the menu dialog relative to the screen center, using the button's position.
		if (v.getId() == R.id.setup_btn) {

			int windowX, windowY;
			Display display;
			int windowHeight = this.getWindow().getWindowManager()//
							.getDefaultDisplay().getHeight();
			int halfWindowSize;

			display = this.getWindow().getWindowManager()//
					.getDefaultDisplay();
			halfWindowSize = display.getWidth() / 2;

			// For example, on a 480x800 display with the button spanning x 400..460 and y 20..80,
			// windowX = 430 - 240 = 190.
			windowX = (v.getLeft() + v.getRight()) / 2 - halfWindowSize;

			halfWindowSize = windowHeight / 2;
			
			windowY = (v.getTop() + v.getBottom()) / 2 - //
							halfWindowSize;
			// Continuing that example, windowY = 50 - 400 = -350, and adding 30 + 90 gives -230,
			// which sits below the button's center.
			windowY += (v.getHeight() / 2 + 90);

			this.menuDialog.setWindowX(windowX);
			this.menuDialog.setWindowY(windowY);
			this.menuDialog.show();
			return;
		}

		if (v.getId() == R.id.collect_comeback_btn) {
			this.finish();
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PageTracker.onCreate(this);
		
		this.getWindow().addFlags(//
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Opened with the databaseVersion that ChildTongYao.loadConfig copied from resources, and
		// closed in onDestroy.
		this.favoriteStore = new ChildSongDao(this, ApiConfig.databaseVersion);

		this.setContentView(R.layout.collect_main);

		// Can be null if the app started without a network.
		service = ((ChildTongYao) getApplication()).getApiService();

		this.leftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		this.leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		this.rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		this.rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

		this.gestureDetector = new GestureDetector(this, //
										this.gestureListener);
		this.switcher = (GestureViewSwitcher) //
				this.findViewById(R.id.switcher_view);
		this.switcher.setGestureDetector(gestureDetector);
		this.switcher.setOnTouchListener(//
				new CollectTouchListener(this));
		// Setting the factory makes the switcher build its page views through makeView. onStart
		// needs those views when it binds with an already loaded list.
		this.switcher.setFactory(this);
		this.switcher.setInAnimation(leftInAnim);
		this.switcher.setOutAnimation(leftOutAnim);

		this.findViewById(R.id.collect_comeback_btn).setOnClickListener(this);
		this.findViewById(R.id.setup_btn).setOnClickListener(this);
		this.findViewById(R.id.edit_btn).setOnClickListener(this);
		this.findViewById(R.id.pre_page_btn).setOnClickListener(this);
		this.findViewById(R.id.next_page_btn).setOnClickListener(this);
		this.menuDialog = new CollectDialog(this, this);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(this.screenReceiver, screenFilter);
	}

	@Override
	protected void onDestroy() {
		favoriteStore.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		// Finishing on every pause means that leaving this screen, even briefly, ends the
		// activity.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.songs == null) {
			// A new load starts only if no task exists or the previous one has finished, so a task
			// that is still running is not duplicated.
			if (loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				this.ready = false;
				this.loadTask = new CollectLoadTask(this);
				this.loadTask.execute(new Void[0]);
			} else if (CollectActivity.debug) {
				Log.d("CollectActivity", "the mDownMovieContentsTask not noll And not cancelled");
			}
		} else {
			// onStop released the loader, so a new one is built before the current page is bound
			// again.
			this.imageLoader = new ThumbnailCacheAdapter(this, this.songs, this.loadCallback);
			this.switcher.reset();
			this.currentHolder = (CollectGridHolder) this.switcher.getCurrentView().getTag();
			this.bindPage();
			this.switcher.getCurrentView().setVisibility(View.VISIBLE);
			this.loadPageImages();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The loader is released here and set to null; onStart creates a new one if songs are
		// already loaded.
		this.unregisterReceiver(this.screenReceiver);
		this.switcher.reset();
		if (this.imageLoader != null) {
			this.imageLoader.release();
			this.imageLoader = null;
		}
	}

}
