/*
 * Robolectric tests of the main room screen. Each test starts from a fresh Host process in which
 * Alice's room is created and its group id read. Helpers return a view's visibility and the
 * resource id an ImageView's drawable was built from. The two translation overloads sample a
 * view's running animation matrix at a given time. The tests cover the room label, camera and
 * GPUImage setup, the scale markers' animation, filter cycling, zoom, view-mode buttons,
 * orientation turning the maps, and what leaving does to room membership and the camera.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.boom.activity.MainActivity;
import com.game.boom.activity.StratActivity;
import com.game.boom.constants.BoomSourceUtil;
import com.game.boom.service.CameraLoaderService;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        activity = Host.createRoom("Alice");
        groupId = IMGroupService.getInstance().getGroupID(activity);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int icon(int id) {
        // The shadow keeps the resource id the drawable was loaded from, so icons compare directly
        // against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensWithTheRoomIdTheCameraInGpuImageAndTheScaleView() throws Exception {
        // The label is a fixed prefix followed by the group id.
        assertEquals("房间号:" + groupId, ((TextView) activity.findViewById(R.id.tv_group_id)).getText().toString());
        assertTrue(CameraLoaderService.mCameraInstance != null);
        GPUImage gpuImage = Host.field(activity, "mGPUImage");
        // The camera frames reach the renderer rotated by 90 degrees.
        assertEquals(Rotation.ROTATION_90, gpuImage.getRenderer().getRotation());
        assertEquals(View.VISIBLE, visibility(R.id.rela_center_kedu));
        AnimationDrawable heartbeat = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.xindiantu)).getDrawable();
        // The heartbeat animation is not running when the room opens, but it must be running after
        // 2000 ms of idle time.
        assertFalse(heartbeat.isRunning());
        Host.idle(2000);
        assertTrue(heartbeat.isRunning());
        assertEquals(View.VISIBLE, visibility(R.id.img_center_yuan));
        // Each marker needs a drawable and a nonzero size, and its translation must change over
        // one second of animation time.
        for (int id : new int[]{R.id.img_transX, R.id.img_transY}) {
            ImageView marker = (ImageView) activity.findViewById(id);
            assertTrue(marker.getDrawable() != null && marker.getWidth() > 0 && marker.getHeight() > 0);
            float[] before = translation(marker);
            Host.idle(1000);
            float[] after = translation(marker);
            assertTrue(before[0] != after[0] || before[1] != after[1]);
        }
        View markerY = activity.findViewById(R.id.img_transY);
        // The translation is sampled at the animation's start time and 20 s later. The difference
        // must equal half the marker's height plus 10 dp converted to pixels, within one pixel.
        // For a 40 px marker at density 1, that is 20 + 10 = 30.
        long start = markerY.getAnimation().getStartTime();
        float from = translation(markerY, start)[1];
        float travel = translation(markerY, start + 20000)[1] - from;
        assertEquals(markerY.getHeight() / 2 + CommonUtil.dip2px(activity, 10), travel, 1);
    }

    private static float[] translation(View view) {
        return translation(view, AnimationUtils.currentAnimationTimeMillis());
    }

    private static float[] translation(View view, long time) {
        Transformation transformation = new Transformation();
        // The Transformation is filled for the given time, and its matrix's MTRANS_X and MTRANS_Y
        // entries give the pixel offsets.
        view.getAnimation().getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void eachFilterTapSetsTheNextFilterAndItsIcon() throws Exception {
        GPUImage gpuImage = Host.field(activity, "mGPUImage");
        Class<?>[] filters = {GPUImageGrayscaleFilter.class, GPUImageColorInvertFilter.class,
                GPUImageFalseColorFilter.class, GPUImageGammaFilter.class};
        int[] icons = {R.drawable.model_cn_2, R.drawable.model_cn_3, R.drawable.model_cn_4, R.drawable.model_cn_1};
        // The icon starts at model_cn_0. Taps then cycle through grayscale, invert, false colour
        // and gamma, and the fourth tap lands on gamma with icon model_cn_1. The filter is read
        // from GPUImage by field name.
        assertEquals(R.drawable.model_cn_0, icon(R.id.camera_model_one));
        for (int tap = 0; tap < 4; tap++) {
            Host.click(activity, R.id.camera_model_one);
            assertEquals(icons[tap], icon(R.id.camera_model_one));
            assertEquals(filters[tap], Host.field(gpuImage, "filter").getClass());
        }
    }

    @Test
    public void zoomButtonDrivesTheCameraZoomToThirtyAndBack() {
        Camera camera = CameraLoaderService.mCameraInstance;
        Camera.Parameters parameters = camera.getParameters();
        // The camera is reported as zoomable up to 40, so a target of 30 lies within range.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "40");
        camera.setParameters(parameters);
        Host.click(activity, R.id.imv_zoom);
        Host.idle(300);
        assertEquals(30, camera.getParameters().getZoom());
        assertEquals(R.drawable.logo_suofang_2, icon(R.id.imv_zoom));
        // A further 10 ms must leave the zoom at 30, so the zoom stops at its target instead of
        // continuing.
        Host.idle(10);
        assertEquals(30, camera.getParameters().getZoom());
        Host.click(activity, R.id.imv_zoom);
        Host.idle(300);
        assertEquals(0, camera.getParameters().getZoom());
        assertEquals(R.drawable.logo_suofang, icon(R.id.imv_zoom));
    }

    @Test
    public void viewModeButtonsShowTheirViews() {
        // The lens button swaps the scale view for the lens view and shows the small scale button,
        // and that button swaps them back. The location button toggles between the centre location
        // view and the scale view.
        Host.click(activity, R.id.img_jingtou_xiao);
        assertEquals(View.VISIBLE, visibility(R.id.rela_center_jingtou));
        assertEquals(View.GONE, visibility(R.id.rela_center_kedu));
        assertEquals(View.VISIBLE, visibility(R.id.img_kedu_small));
        Host.click(activity, R.id.img_kedu_small);
        assertEquals(View.VISIBLE, visibility(R.id.rela_center_kedu));
        assertEquals(View.GONE, visibility(R.id.rela_center_jingtou));
        Host.click(activity, R.id.rela_top_right_location);
        assertEquals(View.VISIBLE, visibility(R.id.rela_center_location));
        assertEquals(View.GONE, visibility(R.id.rela_top_right_location_view));
        Host.click(activity, R.id.rela_top_right_location);
        assertEquals(View.VISIBLE, visibility(R.id.rela_center_kedu));
        assertEquals(View.GONE, visibility(R.id.rela_center_location));
    }

    @Test
    public void anOrientationReadingPastTheThresholdTurnsBothMaps() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        View small = activity.findViewById(R.id.rela_top_right_location_view);
        View big = activity.findViewById(R.id.rela_center_location_view);
        // Reading 10 turns both maps to -100. Reading 14 differs from the last applied value by
        // only 4 and changes nothing. Reading 16 differs by 6 and turns the maps to -106. Each
        // applied rotation equals -(reading + 90).
        float[] readings = {10, 14, 16};
        float[] rotations = {-100, -100, -106};
        for (int i = 0; i < readings.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(orientation, new float[]{readings[i], 0, 0}).build());
            assertEquals(rotations[i], small.getRotation(), 0.01);
            assertEquals(rotations[i], big.getRotation(), 0.01);
        }
    }

    @Test
    public void leavingKeepsTheOwnerForTheNextSignInToDeleteTheRoomAndRemovesAMember() throws Exception {
        // A first back press only shows the exit toast and does not finish the activity.
        activity.onBackPressed();
        assertEquals(BoomSourceUtil.exitSystem(), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Camera camera = CameraLoaderService.mCameraInstance;
        String me = LoginService.getInstance().getUserName(activity);
        Host.destroy(activity);
        // After Alice's screen is destroyed, she is still the room's only member, and the camera
        // has been released and its static reference cleared.
        assertEquals(1, Host.members(groupId).size());
        assertEquals(me, Host.members(groupId).get(0).getUser());
        assertNull(CameraLoaderService.mCameraInstance);
        assertTrue(shadowOf(camera).isReleased());

        Host.otherPlayerRoom("ub1", "87654321", "Bob##1");
        StratActivity start = Host.toRoomPanel();
        // Opening the room panel again removes Alice's room entirely, so looking up its members
        // returns null.
        assertNull(Host.members(groupId));
        // Carl joins the other player's room by typing its id, then a nickname, then choosing the
        // red team, which opens a MainActivity for him.
        Host.type(start.getWindow().getDecorView(), R.id.et_input_room_id, "87654321");
        Host.click(start, R.id.tv_enjoin_room);
        Host.type(start.getWindow().getDecorView(), R.id.et_input_nickname, "Carl");
        Host.click(start, R.id.tv_add_redteam);
        MainActivity member = Host.next(MainActivity.class);
        assertEquals(2, Host.members("87654321").size());
        // Destroying a non-owner's screen removes only that member, and the owner "ub1" remains.
        Host.destroy(member);
        assertEquals(1, Host.members("87654321").size());
        assertEquals("ub1", Host.members("87654321").get(0).getUser());
    }
}
