// Stand-in for the IM SDK's voice element (the IM SDK is not served): it keeps the recorded file's
// path and length, and hands the sound back as a file for playback.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TIMSoundElem extends TIMElem {
    private static final int ERR_FILE_NOT_FOUND = 6004;
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Writes the sound to the file at path and answers on the main thread.
     */
    public void getSoundToFile(String path, TIMCallBack callBack) {
        try {
            Files.copy(new File(this.path).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            TIMServer.answer(callBack, 0, null);
        } catch (IOException e) {
            TIMServer.answer(callBack, ERR_FILE_NOT_FOUND, "sound file is missing: " + e.getMessage());
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
