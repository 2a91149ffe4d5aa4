/*
 * Robolectric tests of screen recording to a Boom folder on external storage. A ContentProvider
 * registered under the MediaStore authority stores each inserted video path in the static
 * MEDIA_STORE list and answers every query with those paths. record taps the record button and
 * answers the capture-consent request with a chosen result code. With that code it sends a Binder
 * whose local interface is a proxy IMediaProjection. Tests then check the recorder state and the
 * folder's files, along with the media store rows and the media-scanner broadcasts, through the
 * stop paths: stop button, folder button, service destruction and a refused consent.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.boom.activity.FileActivity;
import com.game.boom.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The list is static because Robolectric creates the provider instance itself. setUp clears it
     * so rows never carry over between tests.
     */
    private static final List<String> MEDIA_STORE = new ArrayList<>();
    private MainActivity activity;
    private File boom;

    /**
     * The system's media store, as far as the app uses it: a row for each path inserted.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query ignores its selection and returns every stored path in a single DATA
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            for (String path : MEDIA_STORE) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            MEDIA_STORE.add(values.getAsString(MediaStore.Video.Media.DATA));
            // The returned Uri ends in the new row count, so the first insert yields …/1.
            return Uri.withAppendedPath(uri, String.valueOf(MEDIA_STORE.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        // The list is cleared before the provider is registered and the room is created, so the
        // app starts from an empty media store.
        MEDIA_STORE.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A device applies change 269849258 only to apps targeting 34 or more; Robolectric to all.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
        boom = new File(Environment.getExternalStorageDirectory(), "Boom");
        activity = Host.createRoom("Alice");
    }

    @After
    public void tearDown() {
        // The compatibility overrides are cleared so later tests do not inherit them.
        Compatibility.clearOverrides();
    }

    private RecordService recordService() throws Exception {
        return Host.field(activity, "recordService");
    }

    /**
     * Taps record and answers the system's capture consent.
     */
    private void record(int result) {
        Host.click(activity, R.id.ll_luxiang);
        // The consent screen is the next activity started for a result, and its intent is answered
        // below.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Each IMediaProjection method on the proxy returns false, 0 or null according to
                // its return type, so calls on the projection return without acting.
                return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? false : type == int.class ? 0 : null;
                        });
            }
        };
        Intent data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(activity).receiveResult(consent, result, data);
        Host.idle();
    }

    private File onlyVideo() {
        File[] videos = boom.listFiles();
        // Exactly one file is expected in the Boom folder.
        assertEquals(1, videos.length);
        return videos[0];
    }

    @Test
    public void aRecordingIsSavedInBoomAndListedOnceInTheMediaStore() throws Exception {
        record(Activity.RESULT_OK);
        assertTrue(recordService().isRunning());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowOf((MediaRecorder) Host.field(recordService(), "mediaRecorder")).getOutputFormat());
        assertEquals("录制中", ((TextView) activity.findViewById(R.id.tv_lu_zhi_text)).getText().toString());
        Host.click(activity, R.id.ll_luxiang);
        assertFalse(recordService().isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_lu_zhi_img).getVisibility());
        File video = onlyVideo();
        assertTrue(video.getName().endsWith(".mp4"));
        // The new file must be inserted into the media store once, and scanned once by its file
        // Uri.
        assertEquals(List.of(video.getAbsolutePath()), MEDIA_STORE);
        assertEquals(List.of(Uri.fromFile(video)), scanned());
    }

    private static List<Uri> scanned() {
        List<Uri> uris = new ArrayList<>();
        // Only media-scanner scan broadcasts are collected, and their data Uris are kept in send
        // order.
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                uris.add(intent.getData());
            }
        }
        return uris;
    }

    @Test
    public void destroyingTheServiceEndsARunningRecordingAndReleasesWhatItHeld() throws Exception {
        record(Activity.RESULT_OK);
        RecordService service = recordService();
        // onDestroy is called directly on a running recording. It must stop the recording, leave
        // the recorder released and end the service thread within one second.
        service.onDestroy();
        assertFalse(service.isRunning());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) Host.field(service, "mediaRecorder")).getState());
        HandlerThread thread = Host.field(service, "serviceThread");
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void theFolderButtonStopsTheRecordingAndListsItNewestFirst() throws Exception {
        boom.mkdirs();
        File older = new File(boom, "1000.mp4");
        older.createNewFile();
        // The older file's time is set to 1000 ms, so the new recording sorts ahead of it and the
        // list items are compared by file name.
        older.setLastModified(1000);
        record(Activity.RESULT_OK);
        Host.click(activity, R.id.wenjianjia);
        assertFalse(recordService().isRunning());
        FileActivity files = Host.next(FileActivity.class);
        ListView list = (ListView) files.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 must be the new recording and item 1 the older file.
        assertFalse(older.getName().equals(list.getAdapter().getItem(0)));
        assertEquals(older.getName(), list.getAdapter().getItem(1));
        Host.click(files, R.id.btn_back);
        assertTrue(files.isFinishing());
    }

    @Test
    public void aRefusedConsentLeavesNothingRecording() throws Exception {
        // After a refused consent nothing records, the record icon is visible and the Boom folder
        // is never created.
        record(Activity.RESULT_CANCELED);
        assertFalse(recordService().isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_lu_zhi_img).getVisibility());
        assertFalse(boom.exists());
    }

    @Test
    public void stoppingWhenNothingRecordsRegistersTheUnlistedFiles() throws Exception {
        boom.mkdirs();
        File listed = new File(boom, "1.mp4");
        File unlisted = new File(boom, "2.mp4");
        listed.createNewFile();
        unlisted.createNewFile();
        // The .txt file must be ignored, and only .mp4 files count.
        new File(boom, "3.txt").createNewFile();
        MEDIA_STORE.add(listed.getPath());
        // stopRecord returns false when nothing is recording. It still appends the unlisted video
        // after the listed one and scans only that video.
        assertFalse(recordService().stopRecord());
        assertEquals(List.of(listed.getPath(), unlisted.getAbsolutePath()), MEDIA_STORE);
        assertEquals(List.of(Uri.fromFile(unlisted)), scanned());
    }
}
