/*
 * Shows camera media full screen in a paged viewer with a horizontal thumbnail strip under it,
 * keeping both on the same index. The list comes from the FileHandler singleton into pickList,
 * which backs both the pager adapter and the picker adapter built in initData. Swiping a page or
 * tapping a thumbnail stores the index in mIndex and posts GET_IMAGE to mUiHandler, which asks
 * FileHandler for that file. Progress, ready, thumbnail and no-more events then come back through
 * the same handler and refresh the matching page or thumbnail. onCreate must run initData and
 * initView before initRecyclerView and initPagerView, which read the adapters and views those
 * steps create.
 */
package com.talmebex.wificam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talmebex.storage.CamMedia;
import com.talmebex.storage.FileHandler;
import com.talmebex.storage.SdStorage;
import com.talmebex.ui.CircleProgressBar;
import com.talmebex.ui.GridPickerAdapter;
import com.talmebex.ui.MyViewPager;
import com.talmebex.util.BitMapUtil;

import java.util.ArrayList;

/**
 * 图片浏览界面
 */
public class ImagePageActivity extends BaseActivity {
    private final String LOG_TAG = ImagePageActivity.class.getSimpleName();
    private Context mContext;

    private MyViewPager mViewPager; // 图片切换器
    private EasyRecyclerView recyclerView; // 底部缩略图列表
    private MyViewPagerAdpter mPagerAdpter; // 图片切换器，在ac_image_pager中是viewpager部分的适配器

    private GridPickerAdapter pickerAdapter;

    private TextView back_btn;
    private TextView fileNameView;
    private RelativeLayout topView; // 包括文件名，返回按钮

    private MyOnPageChangeListener mPagerListener; // 图片切换器页面改变监听器

    private GirdPikerOnItemClickListener pickerListener; // 底部可左右滑动适配器的点击事件

    private RecyclerArrayAdapter.OnLoadMoreListener onLoadMoreListener;

    private ArrayList<CamMedia> pickList;

    private LinearLayoutManager layoutManager;

    private TranslateAnimation bottomIN; // 底部适配器出现动画
    private TranslateAnimation bottomOut; // 底部适配器隐藏
    private TranslateAnimation topIn; // 顶部栏出现动画
    private TranslateAnimation topOut; // 顶部栏隐藏
    private int mIndex = 0; // 当前焦点的标号

    /**
     * Number of thumbnails requested from FileHandler each time the strip's load-more footer
     * fires.
     */
    private final int PAGER_SIZE = 10;
    /**
     * Codes for messages this activity posts to its own handler; they share one switch with
     * FileHandler's event codes, so they must stay distinct from them.
     */
    private final int THUMB_FILE_READY = 3;
    private final int UPDATE_PAGER = 4;
    private final int UPDATE_EXIF_TOP_BOTTOM = 5;
    private final int GET_IMAGE = 6;
    private int displayHeight;
    private int displayWidth;
    private int girdHeight;
    private int girdWeith;

    /**
     * Index of the last thumbnail FileHandler reported ready; THUMB_FILE_READY and UPDATE_PAGER
     * both redraw this strip position.
     */
    private int thubmOffset = 0;
    private FileHandler mFileHandler;

    /**
     * 初始化顶部和底部显示和隐藏的动画
     */
    private void initAnimation() {
        // 类型 9 不是 Animation 定义的类型，按绝对值处理
        bottomIN = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1, 9, 9);
        bottomIN.setDuration(400);
        // The in-animation makes both bars visible as it starts, and the out-animation hides them
        // only when it ends, so the bars stay drawn while sliding away; the top animations carry
        // no listener, so topView's visibility is driven by these two.
        bottomIN.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        bottomOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                9, 9, Animation.RELATIVE_TO_SELF, 1);
        bottomOut.setDuration(400);
        bottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        // Starts the top bar one full own height above its place, so it slides down from the top
        // edge while the strip rises from the bottom.
        topIn = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, -1, -1, -1);
        topIn.setDuration(400);
        topOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                -1, -1, Animation.RELATIVE_TO_SELF, -1);
        topOut.setDuration(400);

    }

    /**
     * onCreate sets this to true because the bars are on screen at start, so the first tap on an
     * image hides them.
     */
    private boolean barsShown = false;

    /**
     * Each call flips between the in and out pairs, so consecutive taps alternate showing and
     * hiding both bars together.
     */
    private void showTopBottom() {
        if (!barsShown) {
            topView.startAnimation(topIn);
            recyclerView.startAnimation(bottomIN);
            barsShown = true;
        } else {
            topView.startAnimation(topOut);
            recyclerView.startAnimation(bottomOut);
            barsShown = false;
        }
    }

    /**
     * 初始化UI元素。
     */
    private void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.grid_pager_view);
        recyclerView = (EasyRecyclerView) findViewById(R.id.grid_receive_view);
        back_btn = (TextView) findViewById(R.id.grid_back_btn);
        topView = (RelativeLayout) findViewById(R.id.grid_top_view);
        fileNameView = (TextView) findViewById(R.id.grid_picname_view);
        // The back text acts like the system back key.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Clearing before addAll keeps a repeated call from duplicating entries; both adapters get the
     * same list, so a page position and a thumbnail position always name the same file.
     */
    private void initData() {
        if (pickList == null) {
            pickList = new ArrayList<>();
        }
        pickList.clear();
        pickList.addAll(mFileHandler.getAllThumbList());

        mPagerAdpter = new MyViewPagerAdpter(mContext, pickList);
        pickerAdapter = new GridPickerAdapter(mContext, pickList);
    }

    private void initPagerView() {
        mViewPager.setAdapter(mPagerAdpter);
        mPagerListener = new MyOnPageChangeListener();
        mViewPager.addOnPageChangeListener(mPagerListener);
        // With a limit of 1 the pager keeps at most the current page and one on each side, so
        // updatePager only finds views for those positions.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * 初始化底部可左右滑动界面
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        pickerListener = new GirdPikerOnItemClickListener();
        // Asks FileHandler for the next PAGER_SIZE thumbnails; they arrive later as
        // EVNET_FILE_ADD_READY on mUiHandler.
        onLoadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFileHandler.getThumbs(PAGER_SIZE);
            }
        };

        // 首次载入该Activity
        pickerAdapter.setNotifyOnChange(false);
        pickerAdapter.setOnItemClickListener(pickerListener);

        recyclerView.setAdapter(pickerAdapter);

        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // Marks and scrolls to the start index taken from the intent before any image is
        // requested.
        pickerAdapter.setSelected(mIndex);
        pickerScrolltoPosition(mIndex);

        // The load-more footer is attached only while FileHandler reports more thumbnails;
        // EVENT_FILE_NO_MORE stops it later.
        if (!mFileHandler.isNoMore()) {
            pickerAdapter.setMore(R.layout.item_pick_loadmore, onLoadMoreListener);
            pickerAdapter.resumeMore();
        }
    }

    /**
     * 切换到焦点标号对应的页面，并标记底部对应的文件缩略图
     *
     * @param index
     */
    private void selectPagerView(int index) {
        // When the item changes, the pager also calls onPageSelected, which requests the image and
        // scrolls the strip.
        mViewPager.setCurrentItem(index, true);
        pickerAdapter.setSelected(index);
        pickerAdapter.notifyItemChanged(index);
    }

    /**
     * 设置底部焦点标号，若焦点标号大于当前中心的标号，则向左滑动到底部焦点标号处
     *
     * @param index
     */
    private void pickerScrolltoPosition(int index) {
        pickerAdapter.setSelected(index);
        recyclerView.scrollToPosition(index);

        // Compares index with the midpoint of the fully visible items: with items 2 to 8 visible
        // the midpoint is 5, so index 7 is placed 300 px from the strip's start. If nothing is
        // fully visible both finders return -1, the midpoint is -1 and every index takes the
        // offset scroll.
        if (index > (layoutManager.findLastCompletelyVisibleItemPosition()
                + layoutManager.findFirstCompletelyVisibleItemPosition()) / 2) {
            layoutManager.scrollToPositionWithOffset(index, 300);
        }
    }

    private int fileProgress;

    /**
     * 更新图片显示
     *
     * @param index 需要更新图片位置
     */
    private void updatePager(int index, int progress) {
        // Pages carry their position as an Integer tag, so the boxed index matches through equals.
        View view = mViewPager.findViewWithTag(index);
        CamMedia info = pickList.get(index);
        // The title is set before the null check, so it follows index even when that page has no
        // view.
        fileNameView.setText(info.getFileName());
        // 该页面已不在 ViewPager 中
        if (view == null) {
            return;
        }
        SubsamplingScaleImageView subView = (SubsamplingScaleImageView) view.findViewById(R.id.item_photo_view);
        CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.item_circle_bar_view);
        RelativeLayout videoLay = (RelativeLayout) view.findViewById(R.id.item_video_layot);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_video_view);
        // Completed files show their content; others only move the ring to the given percent.
        if (info.isDowanloadComplete) {
            progressBar.setProgress(100);
            // The type is chosen by a substring of the file name in lower or upper case; a mixed
            // case such as .Jpg matches neither branch.
            if (info.fileName.contains(".jpg") || info.fileName.contains(".JPG")) {

                // The image is loaded only while the view is hidden, so repeated ready events for
                // one page don't reload it.
                if (subView.getVisibility() != View.VISIBLE) {
                    subView.setImage(ImageSource.uri(info.filePath));
                    subView.setVisibility(View.VISIBLE);
                }

            } else if (info.fileName.contains(".mp4") || info.fileName.contains(".MP4")) {
                // Videos show a still read from the thumbnail folder under the same file name, and
                // tapping the layout opens an external player.
                videoLay.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(BitMapUtil
                        .getBitmap(SdStorage.getInstance().getThumbPath() + info.getFileName()));
            }
        } else {
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        // Full screen leaves the top bar and strip as the only chrome over the image.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Falls back to the first item when the caller passes no index.
        mIndex = getIntent().getIntExtra("index", 0);

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayHeight = dm.heightPixels;
        displayWidth = dm.widthPixels;
        // The strip cell is a fifth of the screen height with a 4:3 width; a 1080 px height gives
        // 216 and 216 / 3 * 4 = 288, divided before multiplying.
        girdHeight = displayHeight / 5;
        girdWeith = girdHeight / 3 * 4;
        mContext = this;

        mFileHandler = FileHandler.getInstance();

        // Matches the start state: both bars visible before any animation runs.
        barsShown = true;

        initData();
        initAnimation();
        initView();
        initRecyclerView();
        initPagerView();
        // The 200 ms delay posts the first GET_IMAGE after onCreate returns and the activity
        // resumes.
        mViewPager.setCurrentItem(mIndex, true);
        // 根据标签打开图片

        Message message = new Message();
        message.what = GET_IMAGE;
        message.arg1 = mIndex;
        mUiHandler.sendMessageDelayed(message, 200);

    }

    public class GirdPikerOnItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // A tap makes the tapped thumbnail current, requests its file and moves the pager to
            // it.
            mIndex = position;
            Message message = new Message();
            message.what = GET_IMAGE;
            message.arg1 = mIndex;
            mUiHandler.sendMessage(message);
            // 图片浏览界面的图片焦点改变时，同时显示选中文件名称
            fileNameView.setText(pickList.get(position).fileName);
            selectPagerView(position);
        }
    }

    /**
     * 图片页面浏览左右滑动适配器
     */
    public class MyViewPagerAdpter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<CamMedia> pagerList;

        /**
         * Keeps the reference passed in, so getCount sees entries added to pickList.
         */
        public MyViewPagerAdpter(Context context, ArrayList<CamMedia> list) {
            layoutInflater = LayoutInflater.from(context);
            this.pagerList = list;
        }

        public Object instantiateItem(ViewGroup container, final int position) {

            View view = layoutInflater.inflate(R.layout.item_viewpager, container, false);
            SubsamplingScaleImageView subView = (SubsamplingScaleImageView) view.findViewById(R.id.item_photo_view);
            // Photos are rotated by their EXIF orientation instead of the raw pixel order.
            subView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
            // Tapping an image toggles the bars through the handler rather than directly.
            subView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mUiHandler.sendEmptyMessage(UPDATE_EXIF_TOP_BOTTOM);
                }
            });

            RelativeLayout videView = (RelativeLayout) view.findViewById(R.id.item_video_layot);
            videView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the file with any app that views video, through a file URI built from
                    // the stored path; NEW_TASK lets it run in its own task.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    // 指定mp4资源位置
                    intent.setDataAndType(Uri.parse("file://" + pickList.get(position).filePath), "video/*");
                    startActivity(intent);
                }
            });

            // updatePager finds this view by the position tag.
            view.setTag(Integer.valueOf(position));
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * Only an image view that updatePager made visible holds a decoded image, so only that one
         * is recycled before the page is removed.
         */
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            View view = (View) object;

            SubsamplingScaleImageView subView = (SubsamplingScaleImageView) view.findViewById(R.id.item_photo_view);
            if (subView.getVisibility() == View.VISIBLE) {
                subView.recycle();
            }

            ((ViewPager) viewGroup).removeView((View) object);
        }

        /**
         * Reads the shared list, so the page count grows as thumbnails are added.
         */
        public int getCount() {
            return pagerList.size();
        }

        /**
         * Each page object is its own view, as returned by instantiateItem.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * No adapter state is saved across instance-state saves.
         */
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


    }

    /**
     * ViewPager 监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping keeps mIndex, the requested file, the title and the strip in step with the
            // page.
            mIndex = position;
            Message message = new Message();
            message.what = GET_IMAGE;
            message.arg1 = mIndex;
            mUiHandler.sendMessage(message);
            fileNameView.setText(pickList.get(position).fileName);
            pickerScrolltoPosition(position);
        }
    }

    /**
     * Built during construction, so it runs on the thread that creates the activity; the activity
     * posts its own codes here and registers it with EventManager.
     */
    private Handler mUiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {
                case GET_IMAGE:
                    // arg1 carries the position of the file to fetch.
                    mFileHandler.getImage(msg.arg1);
                    break;
                // Progress events carry the page position and percent in the message bundle.
                case FileHandler.EVENT_FILE_PROGRESS: // 下载进度
                    int pageIndex = b.getInt("index");
                    int progress = b.getInt("progress");
                    updatePager(pageIndex, progress);
                    break;
                case FileHandler.EVENT_FILE_READY: // 下载完成
                    int index = b.getInt("index");
                    // Marking the entry complete makes updatePager show content instead of
                    // progress.
                    pickList.get(index).isDowanloadComplete = true;

                    Message message = new Message();
                    message.what = UPDATE_PAGER;
                    message.arg1 = index;
                    // The redraw is posted 200 ms later as UPDATE_PAGER instead of running here.
                    mUiHandler.sendMessageDelayed(message, 200);

                    break;
                case FileHandler.EVENT_FILE_NO_MORE: // 没有更多缩略图
                    // Removes the load-more footer once FileHandler has nothing more to list.
                    pickerAdapter.stopMore();
                    break;
                case FileHandler.EVENT_FILE_THUMB_READY: // 某个缩略图已就绪
                    // The position is saved so the delayed redraws in THUMB_FILE_READY and
                    // UPDATE_PAGER use it too.
                    thubmOffset = b.getInt("index");
                    pickerAdapter.notifyItemChanged(thubmOffset);
                    break;
                case FileHandler.EVNET_FILE_ADD_READY: // 新的缩略图加入列表
                    // New thumbnails are added to the picker, and the pager is told the count may
                    // have changed. Both adapters were built over the same pickList instance in
                    // initData.
                    pickerAdapter.addAll(mFileHandler.getAddToThumbView());
                    mPagerAdpter.notifyDataSetChanged();
                    break;
                case THUMB_FILE_READY:
                    pickerAdapter.notifyItemChanged(thubmOffset);
                    break;
                case UPDATE_PAGER:
                    // Only the current page is redrawn; a file finishing after the user has swiped
                    // away leaves the other page unchanged.
                    if (msg.arg1 == mIndex) {
                        updatePager(mIndex, 100);
                    }
                    pickerAdapter.notifyItemChanged(thubmOffset);
                    break;
                case UPDATE_EXIF_TOP_BOTTOM:
                    showTopBottom();
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run too, which this plain Handler leaves
            // empty.
            return false;
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the handler in onPause pairs with the add in onResume.
        EventManager.getInstance().removeHandler(mUiHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so events reach the handler again after the activity returns
        // to the foreground.
        EventManager.getInstance().addHandler(mUiHandler);
        // Each resume also records this activity with MyAppManager, which onDestroy reverses
        // through finishActivity.
        MyAppManager.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyAppManager.getInstance().finishActivity(this);
    }

    /**
     * Neither connection callback changes anything on this screen.
     */
    @Override
    public void wifiConnected() {

    }

    @Override
    public void wifiDisconnect() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
