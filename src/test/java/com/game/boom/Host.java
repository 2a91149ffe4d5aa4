/*
 * Static test helpers that play the device and the user around the app under Robolectric.
 * newProcess clears the static fields of the app's singletons and the IM classes, then grants the
 * permissions, reports OpenGL ES 2.0, adds an orientation sensor and a back camera, and binds
 * RecordService. The navigation helpers build each activity the app asked for in turn, keep its
 * controller for destroy, and drain the main looper with idle so that posted work and layout run.
 * The remaining helpers sign other players into the IM server, create or join rooms, and read back
 * members and name cards.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.game.boom.activity.MainActivity;
import com.game.boom.activity.SplashActivity;
import com.game.boom.activity.StratActivity;
import com.game.boom.activity.VideoActivity;
import com.game.boom.constants.BoomSourceUtil;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMServer;
import com.tencent.TIMValueCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part in tests and tries: a fresh process, a device that grants what the app asks for,
 * and the user's taps and waits on the way from the launcher to each screen.
 */
public final class Host {
    /**
     * Classes whose static reference fields newProcess sets to null; a singleton left off this
     * list keeps its instance from an earlier test.
     */
    private static final String[] SINGLETONS = {
            "com.tencent.TIMServer", "com.tencent.TIMManager", "tencent.tls.platform.TLSHelper",
            "com.game.boom.CrashHandler", "com.game.boom.tbs.TbsSdkService", "com.game.boom.tbs.LoginService",
            "com.game.boom.tbs.IMGroupService", "com.game.boom.tbs.IMMessageService",
            "com.game.boom.service.LocationService", "com.game.boom.service.SensorManagerService",
            "com.game.boom.service.CameraLoaderService"};

    /**
     * Controllers of the activities started through next, keyed by activity, so destroy can drive
     * their lifecycle; newProcess clears it.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the statics that a new process would not have, and sets the device up.
     */
    public static void newProcess() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Skips primitives, which can't take null, and finals such as constants and TAG,
                // since setting a static final field through reflection throws.
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // BoomSourceUtil is not among the cleared classes, so its abbreviation setting is put back
        // to ABBR_CN here.
        BoomSourceUtil.ABBR_TYPE = BoomSourceUtil.ABBR_CN;
        CONTROLLERS.clear();
        // Frames come as the clock moves, not on their own, since the HUD's animations never end.
        ShadowChoreographer.setPaused(true);
        // These are the same four permissions BaseActivity asks for, so at create it finds all of
        // them held and sets isNeedLoadData at once.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConfigurationInfo gl = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower, so 2.0 is 2 <<
        // 16 = 0x20000.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Registers an orientation sensor so the app finds one when it asks the SensorManager for
        // that type.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0 is listed as facing back and mounted at 90 degrees, so a search for a
        // back-facing camera finds it.
        ShadowCamera.addCameraInfo(0, back);
        RecordService recordService = Robolectric.setupService(RecordService.class);
        // After this, binding to RecordService's component gets this service instance's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), RecordService.class),
                recordService.onBind(null));
    }

    /**
     * A private field's value, for what the app keeps to itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public static void idle(long millis) {
        // idleFor moves the clock and runs what falls due; idle then lets any layout that holds
        // the queue back finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /**
     * Runs what is due now, letting frames pass while a layout request holds it back.
     */
    public static void idle() {
        // Gives up after 100 frames, about 1.7 s of clock, and returns even if the queue is still
        // held.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!heldByLayout()) {
                return;
            }
            // Moves the clock by one frame of about 17 ms, so the paused choreographer can run the
            // frame that performs the pending layout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /**
     * Whether a layout barrier heads the queue with messages due now behind it.
     */
    private static boolean heldByLayout() {
        try {
            // Reads the head of the main queue through MessageQueue's private mMessages field and
            // each message's next field.
            Message message = field(Looper.getMainLooper().getQueue(), "mMessages");
            // A sync barrier is a message with no target; any other head means the queue is not
            // held.
            if (message == null || message.getTarget() != null) {
                return false;
            }
            for (Message next = field(message, "next"); next != null; next = field(next, "next")) {
                // when uses the uptime clock, so a message is counted only if it is already due
                // behind the barrier.
                if (next.getWhen() <= SystemClock.uptimeMillis()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the next activity that the app asked for, checking that it is of the given type.
     */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Takes the next intent from the application's record of started activities and fails the
        // test if it names another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Stored so destroy can find this controller later.
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    public static void destroy(Activity activity) {
        // Only activities created through next can be passed here, since the controller is looked
        // up in that map and removed from it.
        CONTROLLERS.remove(activity).pause().stop().destroy();
        idle();
    }

    public static void endVideo(VideoActivity activity) {
        VideoView video = (VideoView) activity.findViewById(R.id.videoview);
        // VideoActivity's listener never reads its MediaPlayer argument, so passing null ends the
        // video as a real completion would.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    public static StratActivity toStartScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the splash screen 2000 ms of clock before the video screen is expected.
        idle(2000);
        endVideo(next(VideoActivity.class));
        // Ending the video makes VideoActivity start StratActivity, which is built next.
        return next(StratActivity.class);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the work the click posts runs before the caller checks
        // anything.
        idle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Taps start and gives the access code, which opens the room panel.
     */
    public static StratActivity toRoomPanel() {
        StratActivity activity = toStartScreen();
        click(activity, R.id.btn_start);
        // The latest dialog is the access-code prompt that tapping btn_start opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.inputtext, BoomApplication.SINGLE_LOGIN_VALUE);
        dialog.findViewById(R.id.ok).performClick();
        // 200 ms of clock lets the room panel come up after the code is accepted.
        idle(200);
        return activity;
    }

    public static MainActivity createRoom(String roomName) {
        StratActivity activity = toRoomPanel();
        type(activity.getWindow().getDecorView(), R.id.et_input_room_name, roomName);
        click(activity, R.id.tv_create_room);
        MainActivity main = next(MainActivity.class);
        // Idles once more so the work MainActivity posts during create runs before it is returned.
        idle();
        return main;
    }

    /**
     * Signs another player in, who creates a room open to anyone with himself as "name##team".
     */
    public static TIMManager otherPlayerRoom(String identifier, String groupId, String nameCard) {
        // Each identifier signs in through TIMServer and gets its own manager, separate from the
        // app's.
        final TIMManager other = TIMServer.getInstance().signIn(identifier);
        // A group of type "Public" with no other initial members; the null callbacks mean the
        // results of these calls are not checked.
        other.getGroupManager().createGroup("Public", new ArrayList<String>(), "room", groupId, null);
        other.getGroupManager().modifyGroupAddOpt(groupId, TIMGroupAddOpt.TIM_GROUP_ADD_ANY, null);
        other.getGroupManager().modifyGroupMemberInfoSetNameCard(groupId, identifier, nameCard, null);
        // Idles so the server finishes the create, the add option and the name card before
        // returning.
        idle();
        return other;
    }

    /**
     * The room's members as the server lists them, or null when the room does not exist.
     */
    public static List<TIMGroupMemberInfo> members(String groupId) {
        // The final list is the slot the anonymous callback can write to; it is read back after
        // idle.
        final List<List<TIMGroupMemberInfo>> result = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // An error, such as a room that does not exist, fills the slot with null.
                result.add(null);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> value) {
                result.add(value);
            }
        });
        // The callback must run during this idle, or result.get(0) below throws.
        idle();
        return result.get(0);
    }

    public static String nameCard(String groupId, String identifier) {
        for (TIMGroupMemberInfo member : members(groupId)) {
            if (member.getUser().equals(identifier)) {
                return member.getNameCard();
            }
        }
        // Null when the identifier is not a member of the room.
        return null;
    }

    public static TIMManager otherPlayerJoins(String identifier, String groupId, String nameCard) {
        TIMManager other = TIMServer.getInstance().signIn(identifier);
        other.getGroupManager().applyJoinGroup(groupId, "", null);
        // Idles between the join and the name card, since the name card is set on a membership
        // that must exist first.
        idle();
        other.getGroupManager().modifyGroupMemberInfoSetNameCard(groupId, identifier, nameCard, null);
        idle();
        return other;
    }
}
