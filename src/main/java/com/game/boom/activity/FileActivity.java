/*
 * Collects the .mp4 files in the Boom folder on external storage, sorts them by modification time,
 * shows their names in a ListView, and closes with a fade when the back button is tapped.
 */
package com.game.boom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.game.boom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the screen recordings that RecordService saved in the Boom folder, newest first.
 */
public class FileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        // listFiles gives null when the folder is missing or can't be read; the check below then
        // leaves the list empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Boom").listFiles();
        List<File> videos = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so a file ending in ".MP4" is not listed.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a gives descending order, so a file modified at 200 comes before
                // one at 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, R.layout.item_list, R.id.text, names));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first so the fade transition applies to this screen closing.
                finish();
                overridePendingTransition(R.anim.aplpha_enter, R.anim.aplpha_out);
            }
        });
    }
}
