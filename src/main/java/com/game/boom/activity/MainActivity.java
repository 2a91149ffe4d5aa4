/*
 * Runs a full-screen camera preview drawn through GPUImage filters, with three swappable center
 * panels (a KeDu view, a JingTou view and a location map), a small top-right map, a voice-chat
 * message list and screen-recording controls. onCreate builds every panel, binds RecordService,
 * and connects the location, sensor and IM message callbacks to these views; it then starts
 * looping animations after a delay. Taps in onClick switch panels through showViewType, step the
 * camera zoom with a self-reposting runnable, cycle filters, and start or stop recording.
 * Recording actually begins in onActivityResult, once the user grants screen capture. Holding the
 * voice bar records audio with RecorderUtil, and releasing it sends the clip to the IM group.
 */
package com.game.boom.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.game.boom.CommonUtil;
import com.game.boom.R;
import com.game.boom.RecordService;
import com.game.boom.adapter.MessageAdapter;
import com.game.boom.constants.BoomSourceUtil;
import com.game.boom.model.IMMessageBean;
import com.game.boom.service.CameraLoaderService;
import com.game.boom.service.LocationService;
import com.game.boom.service.RecorderUtil;
import com.game.boom.service.SensorManagerService;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.IMMessageService;
import com.game.boom.view.LocationMapView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.TIMConversationType;
import com.tencent.TIMSoundElem;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.sample.utils.CameraHelper;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Index 0 of the filter cycle held in typeLvjing; onClick uses it as the first case when
     * choosing the filter button icon.
     */
    private static final int TYPE_LVJING_NORMAL = 0;
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    public CameraLoaderService mCamera;
    private ImageView imgZoom, wenJianJia;
    /**
     * Current position in types; onClick advances it modulo types.length on each filter tap, so it
     * stays in 0..3.
     */
    private int typeLvjing = TYPE_LVJING_NORMAL;//滤镜默认
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private LinearLayout imgStartLuxiang;
    private RecordService recordService;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Set true after recordService.startRecord() in onActivityResult and false after each
     * stopRecord(); both the record button and the folder button read it to decide whether to stop
     * first.
     */
    private boolean isStart = false;
    private RelativeLayout relCenterJingTou, relCenterKeDu, relCenterLocation, relaCenterLocationView, relaTopRightLocationView;//中间页面
    private ImageView imgModelOne, imgJingTouSmall, imgKeDuSmall, imgTransX, imgWE, imgTransY, imgTopRightKeDu,
    imgTopRightLocationIndex, imgTopRightLocationBg, imgCenterLocationIndex, imgYuan, imgZFX, xindiantu;
    private RecyclerView msgRecycle;//聊天
    private TextView tvGroupId;
    private LinearLayout llIMMessageView;//整个消息窗口
    private MessageAdapter msgAdapter;

    private LocationMapView locationMapTopRightView;
    private LocationMapView locationMapCenterView;

    /**
     * View modes passed to showViewType; showType keeps the active one, and the location callback
     * and the top-right click read it.
     */
    private static final int SHOWTYPE_KEDU = 1;
    private static final int SHOWTYPE_JT = 2;
    private static final int SHOWTYPE_LOCATION = 3;

    private int showType = SHOWTYPE_KEDU;
    /**
     * Acquired in onResume and released in onPause, so each visible period holds it exactly once.
     */
    private PowerManager.WakeLock mWakeLock;
    private LinearLayout linearVoice;

    /**
     * Request code matched in onActivityResult to pick out the screen-capture permission result.
     */
    private static final int RECORD_REQUEST_CODE = 101;


    /**
     * Zoom direction: true steps zoomSize up toward 30, false steps it down toward 0; each zoom
     * tap flips it.
     */
    private boolean isFangda = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // projectionManager is only obtained on API 21+, and every later use of it sits behind the
        // same version check.
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        setContentView(R.layout.activity_main);
        // All the init calls must run before showViewType below, because it toggles views these
        // methods look up and refreshes locationMapTopRightView, which initTopRightView creates.
        initCenterJingTouView();
        initCenterKeDuView();
        initCenterLocationView();
        initTopLeftView();
        initTopRightView();
        initBottomLeftView();
        initBottomRightView();
        initCameraView();
        // Opens the group conversation for the stored group ID, so later sendVoiceMessage calls
        // and incoming messages go through it.
        IMMessageService.getInstance().initTimConversation(TIMConversationType.Group, IMGroupService.getInstance().getGroupID(this));
        //--screen record service
        Intent intent = new Intent(this, RecordService.class);
        // BIND_AUTO_CREATE creates RecordService if needed; recordService stays null until
        // connection.onServiceConnected runs, which is why the record paths check it.
        bindService(intent, connection, BIND_AUTO_CREATE);
        showViewType(SHOWTYPE_KEDU);
        initLocationCallBack();
        SensorManagerService.getInstance().initSensorManager(this);
        SensorManagerService.getInstance().setSensorResultListener(sensorResultListener);
        IMMessageService.getInstance().setMessageReceiverListener(listener);
        // Schedules the looping animations 2 seconds out.
        setTransXAnim();
    }

    private void initCenterJingTouView() {
        relCenterJingTou = findViewById(R.id.rela_center_jingtou);
        relCenterJingTou.setVisibility(View.GONE);
        ImageView imgBigJingTou = findViewById(R.id.img_center_jingtou);
        int lengths = CommonUtil.getWindowHeight(this);
        RelativeLayout.LayoutParams jtParam = (RelativeLayout.LayoutParams) imgBigJingTou.getLayoutParams();
        // Square side equals the window height plus dip2px(this, 70); for example, window height
        // 1080 and dip2px returning 210 give 1290 on each side, more than the window height. The
        // existing params object is changed in place.
        jtParam.width = (int) CommonUtil.dip2px(this, 70) + lengths;
        jtParam.height = (int) CommonUtil.dip2px(this, 70) + lengths;
    }

    private void initCenterKeDuView() {
        relCenterKeDu = findViewById(R.id.rela_center_kedu);
        ImageView imgCenterKedu = findViewById(R.id.img_center_kedu);
//计算窗口高度
        int lengths = CommonUtil.getWindowHeight(this);
        RelativeLayout.LayoutParams centerParam = (RelativeLayout.LayoutParams) imgCenterKedu.getLayoutParams();
        // Side equals the window height, so a 1080 window height gives a 1080 by 1080 image.
        centerParam.width = lengths;
        centerParam.height = lengths;
        imgZFX = findViewById(R.id.img_center_zfx);
        imgYuan = findViewById(R.id.img_center_yuan);
        imgCenterKedu.setVisibility(View.VISIBLE);
    }

    private void initCenterLocationView() {
        // Side of the center map is the window height minus dip2px(this, 80); for example, 1080 -
        // 240 = 840. It is final so both posted runnables can capture it.
        final int height = (int) (CommonUtil.getWindowHeight(this) - CommonUtil.dip2px(this, 80));
        relCenterLocation = findViewById(R.id.rela_center_location);
        relaCenterLocationView = findViewById(R.id.rela_center_location_view);
        //配置地图宽高
        RelativeLayout.LayoutParams centerViewParam = (RelativeLayout.LayoutParams) relaCenterLocationView.getLayoutParams();
        centerViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerViewParam.width = height;
        centerViewParam.height = height;
        relaCenterLocationView.setLayoutParams(centerViewParam);
        relCenterLocation.setVisibility(View.GONE);
        imgCenterLocationIndex = findViewById(R.id.image_center_loaction);
        // The map view is added in a posted runnable, after the container's new params are set.
        // The nested post then waits a further queue turn, so setViewSize runs only once the map
        // view itself has been attached.
        relaCenterLocationView.post(new Runnable() {
            @Override
            public void run() {
                locationMapCenterView = new LocationMapView(MainActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                relaCenterLocationView.addView(locationMapCenterView, params);
                //地图初始化完毕
                locationMapCenterView.post(new Runnable() {
                    @Override
                    public void run() {
                        locationMapCenterView.setViewSize(height);
                    }
                });
            }
        });
    }

    private void initTopRightView() {
        RelativeLayout relaTopRight = findViewById(R.id.rela_top_right_location);
        relaTopRightLocationView = findViewById(R.id.rela_top_right_location_view);
        imgTransX = findViewById(R.id.img_transX);
        imgWE = findViewById(R.id.img_w_e);
        imgTransY = findViewById(R.id.img_transY);

        imgTopRightKeDu = findViewById(R.id.image_top_right_kedu);
        imgTopRightKeDu.setVisibility(View.GONE);
        imgTopRightLocationIndex = findViewById(R.id.image_top_right_loaction);
        imgTopRightLocationBg = findViewById(R.id.image_top_right_loaction_bg);
        // Unlike the center map, the top-right map is created at once as a dip2px(80) square; only
        // setViewSize is deferred through post.
        locationMapTopRightView = new LocationMapView(this);
        final int width = (int) CommonUtil.dip2px(this, 80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        relaTopRightLocationView.addView(locationMapTopRightView, params);
        // A click anywhere on the top-right block toggles location mode in onClick.
        relaTopRight.setOnClickListener(this);
        locationMapTopRightView.post(new Runnable() {
            @Override
            public void run() {
                locationMapTopRightView.setViewSize(width);
            }
        });
    }

    private void initTopLeftView() {
        xindiantu = findViewById(R.id.xindiantu);
        wenJianJia = findViewById(R.id.wenjianjia);
        wenJianJia.setOnClickListener(this);
        imgStartLuxiang = findViewById(R.id.ll_luxiang);
        imgStartLuxiang.setOnClickListener(this);
        tvGroupId = findViewById(R.id.tv_group_id);
        // Label text is the roomIdMsg prefix followed by the group ID from IMGroupService.
        tvGroupId.setText(BoomSourceUtil.roomIdMsg() + IMGroupService.getInstance().getGroupID(this));

    }

    private void initBottomLeftView() {
        imgJingTouSmall = findViewById(R.id.img_jingtou_xiao);
        imgKeDuSmall = findViewById(R.id.img_kedu_small);
        llIMMessageView = findViewById(R.id.ll_im_message);
        linearVoice = findViewById(R.id.ll_voice);
        imgVoiceSize = findViewById(R.id.img_voice_size);
        imgJingTouSmall.setOnClickListener(this);
        imgKeDuSmall.setOnClickListener(this);
        // Starting visibility matches KeDu mode: small KeDu button hidden, small JingTou button
        // shown, the same as showCenterKeDuView sets.
        imgKeDuSmall.setVisibility(View.GONE);
        imgJingTouSmall.setVisibility(View.VISIBLE);
        msgRecycle = findViewById(R.id.recycle_message_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRecycle.setLayoutManager(linearLayoutManager);
        msgAdapter = new MessageAdapter(this);
        msgRecycle.setAdapter(msgAdapter);
        // Push-to-talk: DOWN starts recording and UP stops and sends it. Returning true consumes
        // DOWN, so the view keeps getting the gesture through UP; other actions such as MOVE do
        // nothing.
        linearVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Set before startSendVoice, so level updates from the recorder pass the
                        // gate in onUpdate.
                        isHoldVoiceBtn = true;
                        startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        isHoldVoiceBtn = false;
                        endSendVoice();
                        break;
                }

                return true;
            }
        });

    }

    private void initBottomRightView() {

        imgModelOne = findViewById(R.id.camera_model_one);
        // Starting icon is filter_0 while typeLvjing is 0; once cycling begins, index 0 shows
        // filter_1 instead (see onClick).
        imgModelOne.setImageResource(BoomSourceUtil.filter_0());
        imgZoom = findViewById(R.id.imv_zoom);
        imgZoom.setOnClickListener(this);
        imgModelOne.setOnClickListener(this);
    }

    private void initCameraView() {
        mGPUImage = new GPUImage(this);
        final GLSurfaceView surfaceView = findViewById(R.id.surfaceView);
        // GPUImage renders into this GLSurfaceView, and CameraLoaderService gets the same
        // GPUImage, so preview frames go through whatever filter is set on it.
        mGPUImage.setGLSurfaceView(surfaceView);
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoaderService(this, mCameraHelper, mGPUImage);
        surfaceView.getHolder().addCallback(new SurfaceViewCallback());
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Created once here; onResume acquires it and onPause releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");


    }

    /**
     * On connect, takes the RecordService from the binder and hands it the display size in pixels
     * and densityDpi. Disconnect leaves recordService unchanged.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            // For example, a 1080 by 1920 display at 480 dpi gives setConfig(1080, 1920, 480).
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }

    };

    /**
     * Any type other than KEDU or JT falls into the location branch. Each branch refreshes the map
     * that will be visible: the top-right map in KeDu and JingTou modes, the center map in
     * location mode.
     */
    private void showViewType(int type) {
        closeKeymap();
        if (type == SHOWTYPE_KEDU) {//回到初始化状态
            showType = SHOWTYPE_KEDU;
            showCenterKeDuView();
            locationMapTopRightView.refreshView();
        } else if (type == SHOWTYPE_JT) {
            showType = SHOWTYPE_JT;
            showCenterJingTouView();
            locationMapTopRightView.refreshView();
        } else {
            showType = SHOWTYPE_LOCATION;
            showCenterLocationView();
            // locationMapCenterView is only assigned inside the runnable posted by
            // initCenterLocationView, so this branch needs that runnable to have run.
            locationMapCenterView.refreshView();
        }
    }

    private void initLocationCallBack() {
        // Location fixes go to locationCallBack, which refreshes whichever map showType makes
        // visible.
        LocationService.getInstance().setLocationCallBack(locationCallBack);
    }


    /**
     * The three show methods each set the same ten views, so every mode leaves all of them in a
     * known state whatever the previous mode was; keep the three lists in step when adding a view.
     */
    private void showCenterKeDuView() {
        relCenterKeDu.setVisibility(View.VISIBLE);
        relCenterJingTou.setVisibility(View.GONE);
        relCenterLocation.setVisibility(View.GONE);
        imgJingTouSmall.setVisibility(View.VISIBLE);
        llIMMessageView.setVisibility(View.VISIBLE);
        imgKeDuSmall.setVisibility(View.GONE);
        imgTopRightKeDu.setVisibility(View.GONE);
        relaTopRightLocationView.setVisibility(View.VISIBLE);
        imgTopRightLocationIndex.setVisibility(View.VISIBLE);
        imgTopRightLocationBg.setVisibility(View.VISIBLE);
    }

    private void showCenterJingTouView() {
        relCenterKeDu.setVisibility(View.GONE);
        relCenterJingTou.setVisibility(View.VISIBLE);
        relCenterLocation.setVisibility(View.GONE);
        imgJingTouSmall.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the message list's space in the layout while it is
        // hidden.
        llIMMessageView.setVisibility(View.INVISIBLE);
        imgKeDuSmall.setVisibility(View.VISIBLE);
        imgTopRightKeDu.setVisibility(View.GONE);
        relaTopRightLocationView.setVisibility(View.VISIBLE);
        imgTopRightLocationIndex.setVisibility(View.VISIBLE);
        imgTopRightLocationBg.setVisibility(View.VISIBLE);
    }

    private void showCenterLocationView() {
        relCenterKeDu.setVisibility(View.GONE);
        relCenterJingTou.setVisibility(View.GONE);
        relCenterLocation.setVisibility(View.VISIBLE);
        imgJingTouSmall.setVisibility(View.VISIBLE);
        llIMMessageView.setVisibility(View.INVISIBLE);
        imgKeDuSmall.setVisibility(View.GONE);
        // In location mode, imgTopRightKeDu replaces the top-right map block, and the small
        // JingTou button stays shown.
        imgTopRightKeDu.setVisibility(View.VISIBLE);
        relaTopRightLocationView.setVisibility(View.GONE);
        imgTopRightLocationIndex.setVisibility(View.GONE);
        imgTopRightLocationBg.setVisibility(View.GONE);
    }

    /**
     * Current camera zoom; the runnable keeps it within 0..30.
     */
    int zoomSize = 0;
    private Handler handler = new Handler();
    /**
     * Steps zoomSize by 2 in the current direction every 10 ms until it passes a bound, then
     * clamps it and stops reposting. For example, zooming in from 0 applies 2, 4, ... 30 in 15
     * steps; the next step gives 32, which is clamped to 30 and applied, and the loop ends.
     * Zooming out from 30 ends the same way at 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFangda) {
                zoomSize += 2;
            } else {
                zoomSize -= 2;
            }
            if (zoomSize > 30 || zoomSize < 0) {
                if (zoomSize < 0) {
                    zoomSize = 0;
                }
                if (zoomSize > 30) {
                    zoomSize = 30;
                }
                // The out-of-range branch applies the clamped value once and does not repost,
                // which ends the loop.
                mCamera.setZoom(zoomSize);
            } else {
                mCamera.setZoom(zoomSize);
                handler.postDelayed(this, 10);
            }

        }
    };

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always reaches the toast branch.
     */
    long systemTime = 0;


    private void setTransXAnim() {

        // Delayed 2000 ms so getX, getWidth and getHeight below read laid-out values; before
        // layout they return 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //全屏轨迹移动
                int fromX = (int) (imgWE.getX() - CommonUtil.dip2px(MainActivity.this, 10));
                // Horizontal sweep starts dip2px(10) left of imgWE's x and covers imgWE's width
                // minus imgTransX's width, less another dip2px(10); it takes 15 s each way and
                // reverses forever.
                int toX = (int) (imgWE.getWidth() + fromX - imgTransX.getWidth() - CommonUtil.dip2px(MainActivity.this, 10));
                TranslateAnimation translateXAnimation = new TranslateAnimation(fromX, toX, 0, 0);
                translateXAnimation.setDuration(15000);
                translateXAnimation.setRepeatMode(Animation.REVERSE);
                translateXAnimation.setRepeatCount(Animation.INFINITE);
                imgTransX.startAnimation(translateXAnimation);

                // Vertical sweep starts dip2px(100) above imgTransY's y and covers half its height
                // plus dip2px(10); it takes 20 s each way and reverses forever.
                int fromY = (int) (imgTransY.getY() - CommonUtil.dip2px(MainActivity.this, 100));
                int toY = (int) (imgTransY.getHeight() / 2 + fromY + CommonUtil.dip2px(MainActivity.this, 10));
                TranslateAnimation translateYAnimation = new TranslateAnimation(0, 0, fromY, toY);
                translateYAnimation.setDuration(20000);
                translateYAnimation.setRepeatMode(Animation.REVERSE);
                translateYAnimation.setRepeatCount(Animation.INFINITE);
                imgTransY.startAnimation(translateYAnimation);

                // imgZFX and imgYuan become visible only now, as their animations start.
                imgZFX.setVisibility(View.VISIBLE);
                imgYuan.setVisibility(View.VISIBLE);

                // xindiantu's drawable must be an AnimationDrawable, or this cast throws
                // ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable) xindiantu.getDrawable();
                animationDrawable.start();

                ViewHelper.setPivotX(imgYuan, imgYuan.getWidth() / 2);
                //这里的一半是相对于 自己的高度的一半
                ViewHelper.setPivotY(imgYuan, imgYuan.getHeight() / 2);
                // One full turn every 5 s at constant speed, restarting from 0 each time.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgYuan, "rotation", 0f, 360.0f).setDuration(5000);
                objectAnimator.setRepeatCount(Animation.INFINITE);
                objectAnimator.setRepeatMode(Animation.RESTART);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();

                ViewHelper.setPivotX(imgTopRightLocationIndex, imgTopRightLocationIndex.getWidth() / 2);
                ViewHelper.setPivotY(imgTopRightLocationIndex, imgTopRightLocationIndex.getHeight() / 2);
                ObjectAnimator objectAnimatorIndex = ObjectAnimator.ofFloat(imgTopRightLocationIndex, "rotation", 0f, 360.0f).setDuration(5000);
                objectAnimatorIndex.setRepeatCount(Animation.INFINITE);
                objectAnimatorIndex.setRepeatMode(Animation.RESTART);
                objectAnimatorIndex.setInterpolator(new LinearInterpolator());
                objectAnimatorIndex.start();
                final int height = (int) (CommonUtil.getWindowHeight(MainActivity.this) - CommonUtil.dip2px(MainActivity.this, 80));
                final int width = (int) (CommonUtil.getWindowWidth(MainActivity.this) - CommonUtil.dip2px(MainActivity.this, 80));
                // Pivot comes from the window size, not the view's own size. For example, a 1920
                // by 1080 window with dip2px(80) = 240 gives a pivot of (840, 420).
                ViewHelper.setPivotX(imgCenterLocationIndex, width / 2);
                ViewHelper.setPivotY(imgCenterLocationIndex, height / 2);
                ObjectAnimator objectAnimatorLocation = ObjectAnimator.ofFloat(imgCenterLocationIndex, "rotation", 0f, 360.0f).setDuration(5000);
                objectAnimatorLocation.setRepeatCount(Animation.INFINITE);
                objectAnimatorLocation.setRepeatMode(Animation.RESTART);
                objectAnimatorLocation.setInterpolator(new LinearInterpolator());
                objectAnimatorLocation.start();

                ViewHelper.setPivotX(imgZFX, imgZFX.getWidth() / 2);
                //这里的一半是相对于 自己的高度的一半
                ViewHelper.setPivotY(imgZFX, imgZFX.getHeight() / 2);
                // Twenty keyframes spread evenly over 4000 ms, about 210 ms apart: scale shrinks
                // from 1.0 to 0.6 over the first few, holds, then jumps back to 1.0 at the tenth
                // and stays there.
                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imgZFX, "scaleX", 1.0f, 0.9f, 0.8f, 0.7f, 0.6f, 0.7f, 0.6f, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f).setDuration(4000);
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imgZFX, "scaleY", 1.0f, 0.9f, 0.8f, 0.7f, 0.6f, 0.7f, 0.6f, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f).setDuration(4000);
                // Alpha reaches 0 at the eighth keyframe, about 1.47 s in, and stays there until
                // the cycle restarts at 1.0, so the shape shows only early in each 4 s cycle.
                ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(imgZFX, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.4f, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f).setDuration(4000);
                objectAnimatorX.setRepeatCount(Animation.INFINITE);
                objectAnimatorY.setRepeatCount(Animation.INFINITE);
                objectAnimatorAlpha.setRepeatCount(Animation.INFINITE);
                objectAnimatorX.setInterpolator(new LinearInterpolator());
                objectAnimatorY.setInterpolator(new LinearInterpolator());
                objectAnimatorAlpha.setInterpolator(new LinearInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                // The three animators share one duration and run together, so scale and alpha stay
                // in step every cycle.
                animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorAlpha);
                animatorSet.start();

            }
        }, 2000);
    }

    private SensorManagerService.SensorResultListener sensorResultListener = new SensorManagerService.SensorResultListener() {
        @Override
        public void sensorCallBack(float callBack) {
            // The sensor value is offset by 90 and negated before both map containers are rotated;
            // for example, callBack 30 gives a rotation of -120 degrees. Both get the same angle,
            // so the two maps stay aligned.
            float newCallBack = callBack + 90;
            relaTopRightLocationView.setRotation(0 - newCallBack);
            relaCenterLocationView.setRotation(0 - newCallBack);
        }
    };


    /**
     * Each incoming voice message becomes an IMMessageBean appended to the adapter. The list then
     * scrolls to index item count minus 1, so the newest message shows.
     */
    IMMessageService.MessageReceiverListener listener = new IMMessageService.MessageReceiverListener() {

        @Override
        public void receiveVoiceMsg(TIMSoundElem timSoundElem, boolean self, String userName) {
            IMMessageBean imMessageBean = new IMMessageBean();
            imMessageBean.setSoundElem(timSoundElem);
            imMessageBean.setSelf(self);
            imMessageBean.setUserName(userName);
            msgAdapter.addData(imMessageBean);
            msgRecycle.scrollToPosition(msgAdapter.getItemCount() - 1);
        }
    };

    LocationService.LocationCallBack locationCallBack = new LocationService.LocationCallBack() {
        @Override
        public void locationCallBack(AMapLocation location) {
            // Each fix refreshes only the map shown in the current mode.
            if (showType == SHOWTYPE_LOCATION) {
                locationMapCenterView.refreshView();
            } else {
                locationMapTopRightView.refreshView();
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Dispatch by view id; most cases call closeKeymap first.
        switch (v.getId()) {
            case R.id.rela_top_right_location:
                // The top-right block toggles between location and KeDu; from JingTou it goes to
                // location.
                if (showType == SHOWTYPE_LOCATION) {
                    showViewType(SHOWTYPE_KEDU);
                } else {
                    showViewType(SHOWTYPE_LOCATION);
                }
                break;
            case R.id.imv_zoom:
                closeKeymap();
                isFangda = !isFangda;
                // Each tap flips the direction and starts the stepping runnable 20 ms later; the
                // icon then shows the new direction.
                handler.postDelayed(runnable, 20);
                imgZoom.setImageResource(isFangda ? R.drawable.logo_suofang_2 : R.drawable.logo_suofang);
                break;
            case R.id.camera_model_one:
                closeKeymap();
                // Advance, then wrap: index 3 becomes 4 % 4 = 0. The icon name runs one ahead of
                // the index: 0 gives filter_1, 1 gives filter_2, up to 3 giving filter_4. For
                // example, the first tap from 0 gives index 1, icon filter_2, and the GRAYSCALE
                // filter.
                typeLvjing++;
                typeLvjing = typeLvjing % types.length;
                switch (typeLvjing) {
                    case TYPE_LVJING_NORMAL:

                        imgModelOne.setImageResource(BoomSourceUtil.filter_1());
                        break;
                    case 1:
                        imgModelOne.setImageResource(BoomSourceUtil.filter_2());
                        break;
                    case 2:
                        imgModelOne.setImageResource(BoomSourceUtil.filter_3());
                        break;
                    case 3:
                        imgModelOne.setImageResource(BoomSourceUtil.filter_4());
                        break;
                }
                // types[typeLvjing] picks the filter type, so index 0 is GAMMA.
                switchFilterTo(GPUImageFilterTools.createFilterForType(this, types[typeLvjing]));
                break;
            case R.id.wenjianjia:
                closeKeymap();
                // Stops any active recording before opening FileActivity, resetting the record
                // indicator the same way the record button does.
                if (isStart && recordService != null) {
                    recordService.stopRecord();
                    isStart = false;
                    Toast.makeText(this, BoomSourceUtil.videoCreateStop(), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.tv_lu_zhi_img).setVisibility(View.VISIBLE);
                    ((TextView) (findViewById(R.id.tv_lu_zhi_text))).setText("");
                }
                Intent intent = new Intent(this, FileActivity.class);
                startActivity(intent);
                // Replaces the default activity transition with the two given animations.
                overridePendingTransition(R.anim.aplpha_enter, R.anim.aplpha_out);
                break;
            case R.id.ll_luxiang:
                closeKeymap();
                // The record button toggles recording. Stopping needs recordService to be
                // connected; if it is not, the tap does nothing and isStart stays true.
                if (isStart) {
                    if (recordService != null) {
                        recordService.stopRecord();
                        isStart = false;
                        Toast.makeText(this, BoomSourceUtil.videoCreateStop(), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.tv_lu_zhi_img).setVisibility(View.VISIBLE);
                        ((TextView) (findViewById(R.id.tv_lu_zhi_text))).setText("");
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // Starting first asks the user for screen-capture permission; recording
                        // begins in onActivityResult once it is granted.
                        Intent captureIntent = projectionManager.createScreenCaptureIntent();
                        startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                    } else {
                        // MediaProjection needs API 21, so older systems get this message instead.
                        Toast.makeText(this, BoomSourceUtil.systemMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.img_jingtou_xiao:

                showViewType(SHOWTYPE_JT);

                break;
            case R.id.img_kedu_small:

                showViewType(SHOWTYPE_KEDU);

                break;
        }
    }

    /**
     * Filter cycle order. Its length of 4 is the modulus in onClick and must match the icon cases
     * there.
     */
    private final GPUImageFilterTools.FilterType[] types = new GPUImageFilterTools.FilterType[]{
            GPUImageFilterTools.FilterType.GAMMA,
            GPUImageFilterTools.FilterType.GRAYSCALE,
            GPUImageFilterTools.FilterType.INVERT,
            GPUImageFilterTools.FilterType.FALSE_COLOR,
    };

    /**
     * Replaces the filter only when none is set yet or the new one is of a different class. A null
     * filter is applied only while mFilter is null, and a filter of the current class is ignored.
     * Each replacement also creates a new FilterAdjuster.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);

            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location and sensor services and leaves the group before the service binding
        // and the camera are released.
        LocationService.getInstance().onDestroy();
        SensorManagerService.getInstance().onDestroy();
        IMGroupService.getInstance().exitGroup();
        super.onDestroy();
        if (connection != null) {
            // unbindService throws IllegalArgumentException when the connection is no longer
            // bound, for example after onBackPressed has already unbound it; the exception is
            // caught here.
            try {
                unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (mCamera != null) {
            mCamera.releaseCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground resumes the camera and acquires the wake lock; onPause
        // undoes both.
        if (mCamera != null) {
            mCamera.onResume();
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.onPause();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the capture request when the user accepts; a refusal leaves isStart false
        // and the UI unchanged.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            closeKeymap();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                // Needs recordService to have been set by connection before this point.
                recordService.setMediaProject(mediaProjection);
                recordService.startRecord();
                isStart = true;
                // While recording, the record image is hidden and the stop text is shown.
                findViewById(R.id.tv_lu_zhi_img).setVisibility(View.GONE);
                ((TextView) (findViewById(R.id.tv_lu_zhi_text))).setText(BoomSourceUtil.videoCreateStopMsg());
            } else {
                Toast.makeText(this, BoomSourceUtil.systemMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. For example, a press at t=10,000 stores that time and
        // shows the toast; a second press at t=12,000 exits, while one at t=14,000 only resets the
        // timer.
        if (System.currentTimeMillis() - systemTime < 3000) {
            // Exit path: stops the recording and the service both from inside and through
            // stopService, releases the camera, unbinds, finishes, then ends the process with
            // System.exit(0).
            if (recordService != null) {
                recordService.stopRecord();
                recordService.stopSelf();
            }
            if (mCamera != null) {
                mCamera.releaseCamera();
            }
            this.stopService(new Intent(this, RecordService.class));
            unbindService(connection);
            finish();
            System.exit(0);
        } else {
            systemTime = System.currentTimeMillis();
            Toast.makeText(this, BoomSourceUtil.exitSystem(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only surfaceDestroyed acts; it releases the camera when the static
     * CameraLoaderService.mCameraInstance is non-null.
     */
    private final class SurfaceViewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (CameraLoaderService.mCameraInstance != null) {
                mCamera.releaseCamera();
            }
        }
    }

    /**
     * True only while a finger holds the voice bar; gates the level icon updates in onUpdate.
     */
    private boolean isHoldVoiceBtn = false;


    private ImageView imgVoiceSize;

    /**
     * Six level icons; onUpdate uses db directly as the index, so only db values 0..5 change the
     * icon.
     */
    int voiceSizeIcon[] = {R.drawable.sound0, R.drawable.sound1, R.drawable.sound2, R.drawable.sound3, R.drawable.sound4, R.drawable.sound5};

    //RecorderUtil 开始录音
    public void startSendVoice() {
        // Recording starts before the level listener is registered.
        recorder.startRecording();
        recorder.setOnAudioStatusUpdateListener(audioStatusUpdateListener);
    }

    RecorderUtil.OnAudioStatusUpdateListener audioStatusUpdateListener = new RecorderUtil.OnAudioStatusUpdateListener() {
        /**
         * 录音中.."，db为分贝值
         *
         * @param db
         */
        @Override
        public void onUpdate(int db) {
            // For example, db 3 shows sound3; db 6 or more leaves the icon unchanged.
            if (isHoldVoiceBtn) {
                if (imgVoiceSize != null) {
                    if (db < voiceSizeIcon.length)
                        imgVoiceSize.setImageResource(voiceSizeIcon[db]);
                }
            }
        }
    };

    //录音结束
    public void endSendVoice() {
        // Resets the icon to sound0, then stops. A clip is sent only when getTimeInterval() is 1
        // or more; shorter clips get the too-short toast and are not sent.
        imgVoiceSize.setImageResource(voiceSizeIcon[0]);
        recorder.stopRecording();
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            IMMessageService.getInstance().sendVoiceMessage(recorder.getFilePath(), recorder.getTimeInterval());
        }
    }

    /**
     * Created with the activity and reused for every recording.
     */
    private RecorderUtil recorder = new RecorderUtil();
}
