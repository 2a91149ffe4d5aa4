/*
 * Robolectric tests of location sharing within a room, each starting from Host.newProcess(). fix
 * delivers a GPS reading through the shadowed LocationManager. teamMate joins a second player
 * whose incoming messages collect in an inbox list. sendLocation posts a location element from
 * that player into the group. Results are read from the IMMessageService singleton: its points
 * list, with one LocationPoint per other member, and its own coordinates. The tests check what an
 * own fix sends and refreshes, how silent members are dropped and how dots are placed, along with
 * the offset and distance math.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;

import com.game.boom.activity.MainActivity;
import com.game.boom.model.LocationPoint;
import com.game.boom.service.SensorManagerService;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.IMMessageService;
import com.game.boom.view.LocationMapView;
import com.tencent.TIMConversationType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The reading goes to the listeners the app registered with the system service, and
        // Host.idle() follows before returning, so callers assert only after that step.
        shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Host.idle();
    }

    private static TIMManager teamMate(String groupId, final List<TIMMessage> inbox) {
        TIMManager other = Host.otherPlayerJoins("ub2", groupId, "Bob##1");
        // Every batch the second player receives is appended to the caller's inbox, so a test can
        // read what the room sent after the fact.
        other.addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                return inbox.addAll(messages);
            }
        });
        return other;
    }

    private static TIMMessage locationMessage(double latitude, double longitude) {
        TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(latitude);
        elem.setLongitude(longitude);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    private static void sendLocation(TIMManager from, String groupId, double latitude, double longitude) {
        // The send passes no callback, so a failed send is not reported to the test.
        from.getConversation(TIMConversationType.Group, groupId).sendOnlineMessage(locationMessage(latitude, longitude), null);
        Host.idle();
    }

    @Test
    public void aFixInTheRoomIsSentToItAndRefreshesTheMap() {
        MainActivity activity = Host.createRoom("Alice");
        String groupId = IMGroupService.getInstance().getGroupID(activity);
        List<TIMMessage> inbox = new ArrayList<>();
        // Bob's point exists before Alice has any fix, and at that stage its x offset is still 0.
        sendLocation(teamMate(groupId, inbox), groupId, 31.0, 121.001);
        LocationPoint bob = IMMessageService.getInstance().points.get(0);
        assertEquals(0, bob.getxLong(), 0);

        // The test keeps the LocationPoint reference taken before this fix, so the point must be
        // updated in place. Bob is 0.001° east of Alice, and at latitude 31° that is about 111,320
        // m × cos 31° ≈ 95 m, the expected x offset.
        fix(31.0, 121.0);
        // The first message Bob receives is Alice's own fix, carried as a location element with
        // her coordinates.
        TIMLocationElem sent = (TIMLocationElem) inbox.get(0).getElement(0);
        assertEquals(31.0, sent.getLatitude(), 1e-9);
        assertEquals(121.0, sent.getLongitude(), 1e-9);
        assertEquals(95, bob.getxLong(), 1);
    }

    @Test
    public void aMemberSilentForOverAMinuteIsRemovedFromTheRoomAtTheNextOwnFix() {
        MainActivity activity = Host.createRoom("Alice");
        String groupId = IMGroupService.getInstance().getGroupID(activity);
        sendLocation(teamMate(groupId, new ArrayList<TIMMessage>()), groupId, 31.0, 121.001);
        // Moving the member's message time 61 s back puts it past a one-minute silence, and
        // Alice's next fix then removes Bob from the group.
        IMMessageService.getInstance().points.get(0).setMsgTime(System.currentTimeMillis() - 61000);
        fix(31.0, 121.0);
        assertNull(Host.nameCard(groupId, "ub2"));
    }

    @Test
    public void aMessageWithNoElementsDoesNotStopTheRestOfItsBatch() throws Exception {
        // The private listener is fetched by field name and called directly with a two-message
        // batch. The first message has no elements, yet the second must still add a point.
        TIMMessageListener listener = Host.field(IMMessageService.getInstance(), "timMessageListener");
        listener.onNewMessages(List.of(new TIMMessage(), locationMessage(31.0, 121.0)));
        assertEquals(1, IMMessageService.getInstance().points.size());
    }

    private static ShadowCanvas drawMap(LocationMapView map) {
        // The view is refreshed before drawing, and the shadow canvas then records every circle
        // drawn onto the bitmap.
        map.refreshView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void anotherMembersLocationIsDrawnEastAndNorthOfThePlayerAndMovesAsOneDot() throws Exception {
        MainActivity activity = Host.createRoom("Alice");
        String groupId = IMGroupService.getInstance().getGroupID(activity);
        fix(31.0, 121.0);
        TIMManager bob = teamMate(groupId, new ArrayList<TIMMessage>());
        // Bob is 0.0009° north (about 100 m) and 0.001° east. A larger x is further east, and a
        // smaller y is further north, because screen y grows downward.
        sendLocation(bob, groupId, 31.0009, 121.001);
        LocationMapView map = Host.field(activity, "locationMapTopRightView");
        ShadowCanvas.CirclePaintHistoryEvent dot = drawMap(map).getDrawnCircle(0);
        assertTrue(dot.centerX > map.getWidth() / 2f);
        assertTrue(dot.centerY < map.getHeight() / 2f);

        // Bob moves to 0.0009° south. The points list must still hold one entry with the new
        // latitude, and the map must show one dot with the same x that is now below centre.
        sendLocation(bob, groupId, 30.9991, 121.001);
        assertEquals(1, IMMessageService.getInstance().points.size());
        assertEquals(30.9991, IMMessageService.getInstance().points.get(0).getLatitude(), 1e-9);
        ShadowCanvas canvas = drawMap(map);
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        assertEquals(dot.centerX, canvas.getDrawnCircle(0).centerX, 0.5);
        assertTrue(canvas.getDrawnCircle(0).centerY > map.getHeight() / 2f);
    }

    @Test
    public void offsetsAreCappedWithTheirDirectionAndSigned() {
        IMMessageService me = IMMessageService.getInstance();
        // With the own position at 0,0, a point's offsets are measured from the origin.
        me.myLatitude = 0;
        me.myLongitude = 0;
        double[][] points = {{0.0018, 0.0018}, {-0.009, -0.009}, {0.0009, -0.0009}};
        double[] lengths = {200, 1000, 141};
        for (int i = 0; i < points.length; i++) {
            LocationPoint point = new LocationPoint();
            point.setLatitude(points[i][0]);
            point.setLongitude(points[i][1]);
            point.setXYLong();
            assertEquals(lengths[i], point.getAllLong(), 1);
            assertEquals(Math.signum(points[i][0]), Math.signum(point.getyLong()), 0);
            assertEquals(Math.signum(points[i][1]), Math.signum(point.getxLong()), 0);
            // Latitude and longitude have equal magnitude, so |x| must equal |y|. For the third
            // point, 0.0009 and -0.0009, the sign product is -1 and x/y is -1, which gives 1. Each
            // axis is about 100 m there, so its length is about 141 m.
            assertEquals(1, point.getxLong() / point.getyLong() * Math.signum(points[i][0] * points[i][1]), 0.01);
        }
    }

    @Test
    public void distanceMatchesAKnownPair() {
        // 110,574 m is one degree of latitude at the equator, so the third argument is read as a
        // latitude, with a tolerance of 2 m.
        assertEquals(110574, SensorManagerService.getInstance().gps2m(0, 0, 1, 0), 2);
    }

    @Test
    public void noMessageIsSentBeforeACallbackIsSet() {
        // Only the room panel is shown and no room is joined, so a fix must leave the stored own
        // latitude unchanged.
        Host.toRoomPanel();
        double latitude = IMMessageService.getInstance().myLatitude;
        fix(31.0, 121.0);
        assertEquals(latitude, IMMessageService.getInstance().myLatitude, 0);
    }
}
