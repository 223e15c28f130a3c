// Stand-in for dmcbig MediaPicker's PickerActivity (not served): lists the device's videos
// (select_mode 102), images (100) or both (101) from MediaStore, within max_select_duration (ms)
// and max_select_size (bytes; -1 = any), lets the user tick up to max_select_count and returns
// them as the Parcelable list "select_result" with result code 19901026.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    private final ArrayList<Media> medias = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int mode = in.getIntExtra("select_mode", 101);
        long maxDuration = in.getLongExtra("max_select_duration", in.getIntExtra("max_select_duration", -1));
        long maxSize = in.getLongExtra("max_select_size", in.getIntExtra("max_select_size", -1));
        final int maxCount = in.getIntExtra("max_select_count", 1);
        if (mode != 100) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, maxDuration, maxSize);
        }
        if (mode != 102) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, -1, maxSize);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        root.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (Media m : medias) {
            names.add(m.name);
        }
        // Rows show only file names, while the library's picker shows a grid of previews with a
        // folder chooser.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (maxCount > 1 && listView.getCheckedItemCount() > maxCount) {
                listView.setItemChecked(position, false);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        done.setOnClickListener(v -> finishWithSelection());
        setContentView(root);
    }

    private void load(Uri uri, long maxDuration, long maxSize) {
        String[] cols = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, "duration"};
        if (maxDuration < 0) {
            cols = new String[]{cols[0], cols[1], cols[2]};
        }
        try (Cursor c = getContentResolver().query(uri, cols, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long size = c.getLong(2);
                if ((maxSize > 0 && size > maxSize) || (maxDuration > 0 && c.getLong(3) > maxDuration)) {
                    continue;
                }
                medias.add(new Media(c.getString(0), c.getString(1), size));
            }
        } catch (SecurityException e) {
            // no storage permission: nothing to list
        }
    }

    private void finishWithSelection() {
        ArrayList<Media> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < medias.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(medias.get(i));
            }
        }
        setResult(19901026, new Intent().putParcelableArrayListExtra("select_result", selected));
        finish();
    }
}
