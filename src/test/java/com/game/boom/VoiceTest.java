/*
 * Robolectric tests of the in-room voice and text chat on MainActivity. setUp has Alice create a
 * room and Bob join her team, and it gathers every message reaching Bob into inbox so tests can
 * check what Alice sends. sendVoice has other players post voice messages, whose rows the message
 * list must show or leave out. Holding the voice button is simulated with touch-down, idle and
 * touch-up events. The recorder's level listener is reached through Host.field.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.boom.activity.MainActivity;
import com.game.boom.service.RecorderUtil;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.IMMessageService;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private MainActivity activity;
    private String groupId;
    /**
     * Messages delivered to Bob's account in arrival order, filled by the listener set in setUp.
     */
    private final List<TIMMessage> inbox = new ArrayList<>();
    private TIMManager teamMate;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        activity = Host.createRoom("Alice");
        groupId = IMGroupService.getInstance().getGroupID(activity);
        // Bob##1 puts Bob on Alice's red team, so his messages count as a team-mate's.
        teamMate = Host.otherPlayerJoins("ub2", groupId, "Bob##1");
        teamMate.addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                return inbox.addAll(messages);
            }
        });
    }

    /**
     * Presses the voice button, keeps it held while millis pass, releases it, then idles 100 ms
     * more before the caller checks results.
     */
    private void hold(long millis) {
        View button = activity.findViewById(R.id.ll_voice);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.idle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        Host.idle(100);
    }

    /**
     * Posts a voice message from another account: a three-byte temporary .amr file with the given
     * duration in seconds, sent online to the room, then 100 ms of idle.
     */
    private void sendVoice(TIMManager from, long seconds) throws Exception {
        File file = File.createTempFile("voice", ".amr");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(file.getPath());
        elem.setDuration(seconds);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        from.getConversation(TIMConversationType.Group, groupId).sendOnlineMessage(message, null);
        Host.idle(100);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycle_message_info);
    }

    private String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Resource id of the drawable the level icon shows now, for example R.drawable.sound3.
     */
    private int icon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_voice_size)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A two-second hold reaches Bob as a sound element of duration 2. It adds one row of view type
     * 1, the sender's own side, labelled Alice and 2".
     */
    @Test
    public void holdingTwoSecondsSendsAVoiceMessageListedOnTheRight() {
        hold(2000);
        TIMSoundElem sent = (TIMSoundElem) inbox.get(0).getElement(0);
        assertEquals(2, sent.getDuration());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(1, list().getAdapter().getItemViewType(0));
        assertEquals("Alice", text(0, R.id.tv_nickname));
        assertEquals("2\"", text(0, R.id.tv_voice_long));
    }

    /**
     * Of three voice messages only Bob's two are listed, since Eve is on team 2, and Bob's rows
     * use view type 0. Durations under a minute show seconds (45 gives 45"), and longer ones show
     * minutes and seconds (75 gives 1'15").
     */
    @Test
    public void teamMatesMessagesAreListedOnTheLeftAndTheOtherTeamsAreNot() throws Exception {
        sendVoice(teamMate, 45);
        sendVoice(Host.otherPlayerJoins("ub3", groupId, "Eve##2"), 5);
        sendVoice(teamMate, 75);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(0, list().getAdapter().getItemViewType(0));
        assertEquals("Bob", text(0, R.id.tv_nickname));
        assertEquals("45\"", text(0, R.id.tv_voice_long));
        assertEquals("1'15\"", text(1, R.id.tv_voice_long));
    }

    @Test
    public void tappingAMessagePlaysItWhileTheAnimationRuns() throws Exception {
        // The media player reports 500 ms of audio, so after 600 ms of idle playback has ended;
        // the animation has stopped and is back on its first frame.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        sendVoice(teamMate, 1);
        list().getChildAt(0).findViewById(R.id.ll_voice_start).performClick();
        Host.idle();
        AnimationDrawable animation = (AnimationDrawable) list().getChildAt(0).findViewById(R.id.img_voice_icon).getBackground();
        assertTrue(animation.isRunning());
        Host.idle(600);
        assertFalse(animation.isRunning());
        assertEquals(animation.getFrame(0), animation.getCurrent());
    }

    /**
     * A text sent by Alice reaches Bob as not his own and carries Alice's name card, Alice##1.
     */
    @Test
    public void aTextMessageReachesAnotherMember() {
        IMMessageService.getInstance().sendTextMessage("hello");
        Host.idle();
        assertEquals("hello", ((TIMTextElem) inbox.get(0).getElement(0)).getText());
        assertFalse(inbox.get(0).isSelf());
        assertEquals("Alice##1", inbox.get(0).getSenderGroupMemberProfile().getNameCard());
    }

    /**
     * A 900 ms hold is under a second, so the chat_audio_too_short toast shows and nothing is sent
     * or listed.
     */
    @Test
    public void aHoldUnderASecondIsTooShortAndSendsNothing() {
        hold(900);
        assertEquals(activity.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(inbox.isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    /**
     * While the button is held, a level update sets the icon, and both 3 and 6 give sound3.
     * Releasing resets it to sound0, and later updates leave it there.
     */
    @Test
    public void theLevelIconFollowsTheRecorderOnlyWhileHeld() throws Exception {
        View button = activity.findViewById(R.id.ll_voice);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder's listener is read from the private fields recorder and
        // audioStatusUpdateListener, so levels can be fed in without recording sound.
        RecorderUtil.OnAudioStatusUpdateListener levels = Host.field(Host.field(activity, "recorder"), "audioStatusUpdateListener");
        levels.onUpdate(3);
        assertEquals(R.drawable.sound3, icon());
        levels.onUpdate(6);
        assertEquals(R.drawable.sound3, icon());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.sound0, icon());
        levels.onUpdate(4);
        assertEquals(R.drawable.sound0, icon());
    }
}
