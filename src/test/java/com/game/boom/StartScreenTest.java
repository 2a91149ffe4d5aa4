/*
 * Robolectric tests of the start screen flow: the access-code dialog, the permission and GPS
 * checks, creating and entering rooms, choosing a team, the language switch and the room clean-up
 * done at sign-in. Each test drives StratActivity through Host helpers and taps views by id. It
 * then checks toasts, started activities, view visibility, and what PreferenceUtil or the
 * messaging server holds. Other players are accounts made through Host that create or join rooms
 * with name cards of the form name##team, where team 1 is red and team 2 is blue. The helpers
 * enterRoom and joinTeam chain these steps, so each team test only names the button and the team
 * sizes.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.boom.activity.MainActivity;
import com.game.boom.activity.SplashActivity;
import com.game.boom.activity.StratActivity;
import com.game.boom.constants.BoomSourceUtil;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.LoginService;
import com.tencent.TIMManager;
import com.tencent.TIMServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Eight-digit id of the other players' room used in most tests; 87654321 and 99999999
     * elsewhere play a second room and an unknown one.
     */
    private static final String ROOM = "12345678";
    /**
     * One day in milliseconds, 86,400,000, used to date stored entries one or four days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Called before every test, so each one begins from the state Host.newProcess() sets up rather
     * than from what the last test left.
     */
    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /**
     * User name of the account this app is signed in as; the name cards checked below are looked
     * up under it.
     */
    private String me() {
        return LoginService.getInstance().getUserName(Host.app());
    }

    private static View view(StratActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Collects the text of each row the RecyclerView has laid out as a child, in order; a red list
     * holding only the card Alice##1 gives ["Alice"], because the row shows the name without its
     * team suffix.
     */
    private static List<String> rows(StratActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Types the room id, taps the join button, lets 100 ms of queued work run and returns the same
     * activity so calls can be chained.
     */
    private static StratActivity enterRoom(StratActivity activity, String roomId) {
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_room_id, roomId);
        Host.click(activity, R.id.tv_enjoin_room);
        Host.idle(100);
        return activity;
    }

    /**
     * Enters a room of red Alice and blue Bob (and red Dan when redMajority), then taps the button.
     */
    private String joinTeam(int buttonId, boolean redMajority) {
        Host.otherPlayerRoom("ub1", ROOM, "Alice##1");
        Host.otherPlayerJoins("ub2", ROOM, "Bob##2");
        if (redMajority) {
            Host.otherPlayerJoins("ub3", ROOM, "Dan##1");
        }
        // The new player enters only after the room is filled, so the team lists it reads already
        // hold Alice, Bob and, when asked, Dan.
        StratActivity activity = enterRoom(Host.toRoomPanel(), ROOM);
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_nickname, "Carl");
        // With redMajority red has two players to blue's one; otherwise the teams tie at one each.
        Host.click(activity, buttonId);
        Host.next(MainActivity.class);
        // The result is this player's name card in ROOM, for example Carl##2 after the blue
        // button.
        return Host.nameCard(ROOM, me());
    }

    /**
     * Creating a room records it in the joined-room list as groupId,timestamp,1#, where flag 1
     * marks a room this player made. It gives the creator the card Alice##1, and a second player
     * can then join, giving two members.
     */
    @Test
    public void createRoomStoresItOpensItToAllAndOpensTheMainScreen() {
        Host.createRoom("Alice");
        String groupId = IMGroupService.getInstance().getGroupID(Host.app());
        assertTrue(IMGroupService.getInstance().getGroupIDS(Host.app()).matches(groupId + ",\\d+,1#"));
        assertEquals("Alice##1", Host.nameCard(groupId, me()));
        Host.otherPlayerJoins("ub2", groupId, "Bob##2");
        assertEquals(2, Host.members(groupId).size());
    }

    /**
     * Entering an existing room shows the owner panel with its id and splits members into red and
     * blue lists by the team in their cards. It records the room with flag 2, which marks a joined
     * room rather than a created one.
     */
    @Test
    public void enterRoomShowsTheOtherMembersByTeam() {
        Host.otherPlayerRoom("ub1", ROOM, "Alice##1");
        Host.otherPlayerJoins("ub2", ROOM, "Bob##2");
        StratActivity activity = enterRoom(Host.toRoomPanel(), ROOM);
        assertEquals(View.VISIBLE, view(activity, R.id.rela_group_owner_setinfo).getVisibility());
        assertEquals(ROOM, ((TextView) view(activity, R.id.tv_owner_groupId)).getText().toString());
        assertEquals(List.of("Alice"), rows(activity, R.id.recycle_red));
        assertEquals(List.of("Bob"), rows(activity, R.id.recycle_bule));
        assertTrue(IMGroupService.getInstance().getGroupIDS(Host.app()).matches(ROOM + ",\\d+,2#"));
    }

    @Test
    public void redButtonJoinsTeamOne() {
        assertEquals("Carl##1", joinTeam(R.id.tv_add_redteam, false));
    }

    @Test
    public void blueButtonJoinsTeamTwo() {
        assertEquals("Carl##2", joinTeam(R.id.tv_add_blueteam, false));
    }

    /**
     * Red holds Alice and Dan and blue only Bob, so 2 > 1 sends quick join to blue, team 2.
     */
    @Test
    public void quickJoinPicksBlueWhenRedIsLarger() {
        assertEquals("Carl##2", joinTeam(R.id.tv_start_now, true));
    }

    /**
     * With one player on each side, the tie goes to red, team 1.
     */
    @Test
    public void quickJoinPicksRedOnATie() {
        assertEquals("Carl##1", joinTeam(R.id.tv_start_now, false));
    }

    /**
     * The owner deletes the room between the join tap and Host.idle(), so the panel still opens
     * but the teams cannot be listed; quick join must then start no activity.
     */
    @Test
    public void quickJoinWhenTheTeamsCouldNotBeListedStaysOnTheStartScreen() {
        TIMManager owner = Host.otherPlayerRoom("ub1", ROOM, "Alice##2");
        StratActivity activity = Host.toRoomPanel();
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_room_id, ROOM);
        activity.findViewById(R.id.tv_enjoin_room).performClick();
        owner.getGroupManager().deleteGroup(ROOM, null);
        Host.idle();
        assertEquals(View.VISIBLE, view(activity, R.id.rela_group_owner_setinfo).getVisibility());
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_nickname, "Carl");
        Host.click(activity, R.id.tv_start_now);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    /**
     * Taking the activity through pause, stop, restart, start and resume must destroy the WebView
     * held in its private webView field and put a new instance there.
     */
    @Test
    public void comingBackToTheStartScreenDestroysTheWebViewItReplaces() throws Exception {
        Host.toStartScreen();
        ActivityController<StratActivity> controller = Robolectric.buildActivity(StratActivity.class).setup();
        WebView first = Host.field(controller.get(), "webView");
        controller.pause().stop().restart().start().resume();
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertNotSame(first, Host.field(controller.get(), "webView"));
    }

    /**
     * An empty code toasts inputContentNull and a wrong one toasts checkCodeError; the dialog
     * stays open in both cases and the room panel stays hidden. Only SINGLE_LOGIN_VALUE closes the
     * dialog, shows the room panel and is saved under SINGLE_LOGIN_KEY.
     */
    @Test
    public void accessCodeDialogRefusesEmptyAndWrongCodesAndStoresTheRightOne() {
        StratActivity activity = Host.toStartScreen();
        Host.click(activity, R.id.btn_start);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(BoomSourceUtil.inputContentNull(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.type(dialog, R.id.inputtext, "wrong");
        dialog.findViewById(R.id.ok).performClick();
        // The code check gets 200 ms of queued work before the toast is read.
        Host.idle(200);
        assertEquals(BoomSourceUtil.checkCodeError(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(activity, R.id.rela_room).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Host.type(dialog, R.id.inputtext, BoomApplication.SINGLE_LOGIN_VALUE);
        dialog.findViewById(R.id.ok).performClick();
        Host.idle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(activity, R.id.rela_room).getVisibility());
        assertEquals(BoomApplication.SINGLE_LOGIN_VALUE, PreferenceUtil.getInstance(Host.app())
                .getSettingParam(BoomApplication.SINGLE_LOGIN_KEY, ""));
    }

    /**
     * Start checks in order. Without fine-location permission it toasts and opens this app's
     * details settings. With the permission but GPS off it toasts and opens location settings. No
     * dialog is shown at any point, so the code dialog comes only after both checks pass.
     */
    @Test
    public void startAsksForTheLocationPermissionThenForGpsBeforeTheCode() {
        Host.toStartScreen();
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StratActivity activity = Robolectric.buildActivity(StratActivity.class).setup().get();
        Host.click(activity, R.id.btn_start);
        assertEquals(BoomSourceUtil.systemPermissionMsg(), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.game.boom", settings.getDataString());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = Robolectric.buildActivity(StratActivity.class).setup().get();
        Host.click(activity, R.id.btn_start);
        assertEquals(BoomSourceUtil.systemGPSPermissionMsg(), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Two calls to getRandomGroupId in a row give different ids. After Alice occupies the first
     * id, creating a room must end in another group, with the creator on red as Carl##1.
     */
    @Test
    public void roomIdsAskedForAtOnceDifferSoATakenOneIsNotGivenAgain() {
        StratActivity activity = Host.toRoomPanel();
        String taken = IMGroupService.getInstance().getRandomGroupId();
        assertNotEquals(taken, IMGroupService.getInstance().getRandomGroupId());
        Host.otherPlayerRoom("ub1", taken, "Alice##1");
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_room_name, "Carl");
        Host.click(activity, R.id.tv_create_room);
        Host.next(MainActivity.class);
        String groupId = IMGroupService.getInstance().getGroupID(Host.app());
        assertNotEquals(taken, groupId);
        assertEquals("Carl##1", Host.nameCard(groupId, me()));
    }

    /**
     * KEY_TIME_CREATE holds date&&count of rooms made that day. today&&30 refuses a new room with
     * createRoomMoreTime and starts nothing. yesterday&&30 lets the room through and resets the
     * entry to today&&1.
     */
    @Test
    public void theThirtyFirstRoomOfADayIsRefusedAndANewDayCountsAfresh() {
        StratActivity activity = Host.toRoomPanel();
        PreferenceUtil prefs = PreferenceUtil.getInstance(Host.app());
        prefs.setSettingParam("KEY_TIME_CREATE", PreferenceUtil.stampToDate(System.currentTimeMillis()) + "&&30");
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_room_name, "Carl");
        Host.click(activity, R.id.tv_create_room);
        assertEquals(BoomSourceUtil.createRoomMoreTime(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        prefs.setSettingParam("KEY_TIME_CREATE", PreferenceUtil.stampToDate(System.currentTimeMillis() - DAY) + "&&30");
        Host.click(activity, R.id.tv_create_room);
        Host.next(MainActivity.class);
        assertEquals(PreferenceUtil.stampToDate(System.currentTimeMillis()) + "&&1",
                prefs.getSettingParam("KEY_TIME_CREATE", ""));
    }

    /**
     * The unknown id 99999999 toasts roomNotExist and leaves the panel hidden, and img_del closes
     * a room panel and brings back the room form. After ROOM and 87654321 are each visited and
     * closed, entering ROOM again shows its own members. Joining red then writes Carl##1 only
     * there and leaves the card in 87654321 empty.
     */
    @Test
    public void anUnknownRoomIsRefusedAndARoomAlreadyJoinedIsTheOneShownAndJoined() {
        Host.otherPlayerRoom("ub1", ROOM, "Alice##1");
        Host.otherPlayerRoom("ub2", "87654321", "Bob##1");
        StratActivity activity = enterRoom(Host.toRoomPanel(), "99999999");
        assertEquals(BoomSourceUtil.roomNotExist(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(activity, R.id.rela_group_owner_setinfo).getVisibility());
        enterRoom(activity, ROOM);
        Host.click(activity, R.id.img_del);
        assertEquals(View.VISIBLE, view(activity, R.id.rela_room).getVisibility());
        enterRoom(activity, "87654321");
        Host.click(activity, R.id.img_del);
        enterRoom(activity, ROOM);
        assertEquals(View.VISIBLE, view(activity, R.id.rela_group_owner_setinfo).getVisibility());
        assertEquals(List.of("Alice"), rows(activity, R.id.recycle_red));
        Host.type(activity.getWindow().getDecorView(), R.id.et_input_nickname, "Carl");
        Host.click(activity, R.id.tv_add_redteam);
        assertEquals("Carl##1", Host.nameCard(ROOM, me()));
        assertEquals("", Host.nameCard("87654321", me()));
    }

    /**
     * With nothing typed, create, join and the red-team button each toast their own hint, and no
     * activity starts.
     */
    @Test
    public void emptyFieldsShowTheirHints() {
        StratActivity activity = Host.toRoomPanel();
        Host.click(activity, R.id.tv_create_room);
        assertEquals(BoomSourceUtil.createRoomHint(), ShadowToast.getTextOfLatestToast());
        Host.click(activity, R.id.tv_enjoin_room);
        assertEquals(BoomSourceUtil.addRoomHint(), ShadowToast.getTextOfLatestToast());
        Host.click(activity, R.id.tv_add_redteam);
        assertEquals(BoomSourceUtil.inputNickName(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    /**
     * One tap sets ABBR_TYPE to ABBR_EN, shows English labels and gives the toggle ziti_02; a
     * second tap brings back the Chinese labels and ziti_01.
     */
    @Test
    public void languageToggleSwitchesEveryText() {
        StratActivity activity = Host.toStartScreen();
        Host.click(activity, R.id.linear_abbr_setting);
        assertEquals(BoomSourceUtil.ABBR_EN, BoomSourceUtil.ABBR_TYPE);
        assertEquals("Create", ((TextView) view(activity, R.id.tv_create_room)).getText().toString());
        assertEquals("Team Blue", ((TextView) view(activity, R.id.tv_add_blueteam)).getText().toString());
        assertEquals(R.drawable.ziti_02, shadowOf(view(activity, R.id.linear_abbr_setting).getBackground()).getCreatedFromResId());
        Host.click(activity, R.id.linear_abbr_setting);
        assertEquals("创建房间", ((TextView) view(activity, R.id.tv_create_room)).getText().toString());
        assertEquals(R.drawable.ziti_01, shadowOf(view(activity, R.id.linear_abbr_setting).getBackground()).getCreatedFromResId());
    }

    /**
     * Sign-in as ua1 reads IM_GROUP_IDS, entries of id,timestamp,flag#. old1, four days old and
     * made by ua1, ends with no member list. ua1 leaves old2, four days old and joined, but ub1
     * stays in it, and the malformed junk entry is dropped. alone is fresh but has ua1 as its sole
     * member, so it also ends with no member list. shared, fresh with a second member, is the only
     * entry kept and written back.
     */
    @Test
    public void signInClearsOldRoomsAndStoresWhatRemains() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(Host.app());
        prefs.setSettingParam(SplashActivity.KEY_USERNAME, "ua1");
        prefs.setSettingParam(SplashActivity.KEY_PASSWORD, "pd1");
        Host.otherPlayerRoom("ua1", "old1", "");
        Host.otherPlayerRoom("ub1", "old2", "");
        Host.otherPlayerJoins("ua1", "old2", "");
        Host.otherPlayerRoom("ua1", "alone", "");
        Host.otherPlayerRoom("ua1", "shared", "");
        Host.otherPlayerJoins("ub2", "shared", "");
        long now = System.currentTimeMillis();
        long old = now - 4 * DAY;
        prefs.setSettingParam(BoomApplication.IM_GROUP_IDS, "old1," + old + ",1#old2," + old + ",2#junk#alone,"
                + now + ",1#shared," + now + ",1#");

        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle();
        assertNull(Host.members("old1"));
        assertEquals(List.of("ub1"), List.of(Host.members("old2").get(0).getUser()));
        assertEquals(1, Host.members("old2").size());
        assertNull(Host.members("alone"));
        assertEquals(2, Host.members("shared").size());
        assertEquals("shared," + now + ",1#", prefs.getSettingParam(BoomApplication.IM_GROUP_IDS, ""));
    }
}
