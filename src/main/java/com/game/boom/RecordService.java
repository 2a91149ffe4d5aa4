/*
 * Records the device screen and microphone audio into MP4 files in a Boom folder on external
 * storage, and registers those files with the media store. A client binds, gets this instance
 * through RecordBinder, calls setMediaProject and optionally setConfig, then startRecord and later
 * stopRecord. startRecord configures the one shared MediaRecorder, mirrors the screen into its
 * surface through a VirtualDisplay and sets running. stopRecord stops the recorder, releases the
 * display and projection, then scans the Boom folder so each .mp4 there has a media store row. The
 * path field links the file named in getsaveDirectory to the cleanup in stopRecord.
 */
package com.game.boom;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordService extends Service {
    /**
     * Supplied by the client; startRecord refuses while it is null, and stopRecord stops it, so
     * each new recording needs a projection set again.
     */
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Blocks a second startRecord and tells stopRecord and onDestroy whether there is a recording
     * to finish.
     */
    private boolean running;//是否在录制中
    /**
     * The 720 by 1080 defaults apply until setConfig is called; dpi stays 0 until then.
     */
    private int width = 720;//视频宽度
    private int height = 1080;//视频高度
    private int dpi;
    /**
     * Created once in onCreate and reused across recordings, because stopRecord only resets it;
     * just onDestroy releases it.
     */
    private MediaRecorder mediaRecorder;//录屏类
    /**
     * Set by getsaveDirectory to the newest file, so stopRecord can delete that file when the
     * recording fails.
     */
    private  String path="";//录屏视频存储路径
    /**
     * Started in onCreate and quit in onDestroy; no code in this class posts work to it.
     */
    private HandlerThread serviceThread;
    public RecordService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, whose only job is to hand back this service so callers use
        // its public methods directly.
        return new RecordBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The system recreates the service after killing it, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceThread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();
        running = false;
        mediaRecorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running is finished and registered before the recorder is released.
        if (running) {
            stopRecord();
        }
        mediaRecorder.release();
        serviceThread.quit();
    }

    /**
     * 设置MediaProject
     * @param project 获取到的MediaProject对象
     */
    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
    }

    /**
     * 是否在录制中
     * @return 是否在录制中
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 这些参数都是将屏幕宽高设置后传递过来的
     * @param width 屏幕宽
     * @param height 屏幕高
     * @param dpi dpi
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * 开始录制
     * @return 开启录制是否成功
     */
    public boolean startRecord() {
        // Returns false with no side effect when no projection was set or a recording is already
        // under way.
        if (mediaProjection == null || running) {
            return false;
        }
        if (!initRecorder()) {
            return false;
        }
        // The virtual display draws into the recorder's surface, which only exists after prepare,
        // so this step sits between initRecorder and start.
        createVirtualDisplay();
        mediaRecorder.start();
        running = true;
        return true;
    }

    /**
     * 停止录制
     * @return 停止录制是否成功
     */
    public boolean stopRecord() {
        // With nothing recording, the media store is still brought in line with the Boom folder
        // before false is returned.
        if (!running) {
            insertData();
            return false;
        }
        // Cleared first, so the flag reads false even when stopping throws below.
        running = false;
        boolean stopped = true;
        try{
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
        }catch(IllegalStateException e) {
            // 状态不对时stop会抛出此异常，这里忽略
        }catch(RuntimeException runtimeException) {
            // No valid data reached the recorder, so the file is unusable: it is deleted and its
            // media store row removed.
            stopped = false;
            new File(path).delete();
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
        }catch (Exception e) {

        }
        // reset returns the recorder to its idle state, so the next initRecorder can configure it
        // again.
        mediaRecorder.reset();
        virtualDisplay.release();
        mediaProjection.stop();
        // Registers each .mp4 in the folder that has no media store row yet, including the file
        // just written.
        insertData();
        return stopped;
    }


    /**
     * 创建显示器
     */
    private void createVirtualDisplay() {
        // AUTO_MIRROR shows the main screen on this display, so every frame lands in the
        // recorder's input surface at the configured width, height and dpi.
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
    }

    /**
     * 初始化录制对象的相关信息
     */
    private boolean initRecorder() {
        // The setters follow the order MediaRecorder requires: sources before output format,
        // format before file, size and encoders, all before prepare. The bitrate works out as
        // 4*1024*1024 = 4194304 bits per second.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置要捕获的内容
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 输出格式
        mediaRecorder.setOutputFile(getsaveDirectory()); //输出位置
        mediaRecorder.setVideoSize(width, height); //设置视频高宽
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //视频编码方式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//音频编码方式
        mediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024); //比特率
        mediaRecorder.setVideoFrameRate(30); //帧频率
        try {
            // A failed prepare resets the recorder and reports failure, so startRecord stops there.
            mediaRecorder.prepare(); //准备
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.reset();
            return false;
        }
        return true;
    }




    /**
     * 获取存储地址
     *
     * @return 新视频文件的路径，存储不可用时为null
     */
    public String getsaveDirectory() {
        // Returns null when external storage is not mounted or the Boom folder cannot be created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "Boom" + File.separator;
            File file = new File(rootDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            // The name is the current time in milliseconds plus .mp4, so each recording gets its
            // own file unless two start within the same millisecond.
            path = rootDir + System.currentTimeMillis() + ".mp4";
            File videoFile=new File(path);
            try {
                videoFile.createNewFile();
            }  catch (Exception e) {
                e.printStackTrace();
            }

            //将视频信息插入数据库
                    try {
                        // The row is written before any video exists; the failure branch in
                        // stopRecord deletes it again by matching this same path.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, path);
                        values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
                        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
                        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis());
                        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // 通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            // Shows the folder path to the user each time a new file is named.
            Toast.makeText(getApplicationContext(), rootDir, Toast.LENGTH_SHORT).show();
            return path;
        }
        return null;

    }
    /**
     * Only files ending in .mp4 directly inside Boom are taken, not subfolders; listFiles gives
     * null when the folder is missing or unreadable, and then nothing is registered.
     */
    private void insertData() {
        List<File> fileList = new ArrayList<File>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "Boom";//设置路径
            final File boomDir = new File(rootDir + File.separator );
            File[] files=boomDir.listFiles();
            if( files != null ){
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".mp4")){
                        fileList.add(files[i]);
                    }
                }
                for (final File file: fileList) {
                    insertData(file);
                }
            }
        }
    }

    /**
     * Reads every video row in the media store and compares its DATA column with the file's path;
     * only when none matches is a row inserted and a scan broadcast sent. A folder of n files
     * therefore costs n full queries. Any exception is printed and that file is skipped.
     */
    public void insertData(File file) {
        boolean isExist=false;
        try {
            Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,null,  MediaStore.Video.Media.TITLE);
            while (query.moveToNext()) {
                String data = query.getString(query.getColumnIndex(MediaStore.Video.Media.DATA));
                // The files come from listFiles on an absolute folder, so getPath already equals
                // the getAbsolutePath value stored on insert.
                if (file.getPath().equals(data)){
                    isExist=true;
                }
            }
            query.close();
            if (!isExist){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA,file.getAbsolutePath() );
                values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis());
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // 通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind so a client in the same process can call this service's methods
     * directly.
     */
    public class RecordBinder extends Binder {
        public RecordService getRecordService(){
            return RecordService.this;
        }
    }

}
