// Stand-in for MultiImageSelector's activity (not served): lists the device's images from
// MediaStore (plus a camera entry when asked); single mode returns the tapped image, multi mode
// the ticked ones (up to the count) on "OK", as the path list "select_result" with RESULT_OK.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists image paths from MediaStore, newest first, as bare file names, with a camera row on top
 * when asked, which shifts every image row by offset. Single mode finishes on the tapped image.
 * Multi mode unticks any tick past the count and returns the ticked paths on OK. A camera shot is
 * written to a cache file through FileProvider and returned alone. Each result is the path list in
 * select_result with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int offset;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == 1;
        final int count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        ArrayList<String> rows = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            rows.add("Camera");
            offset = 1;
        }
        String[] cols = {MediaStore.Images.Media.DATA};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
                rows.add(new File(c.getString(0)).getName());
            }
        } catch (SecurityException e) {
            // no storage permission: only the camera entry is offered
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, rows));
        for (int i = 0; multi && origin != null && i < paths.size(); i++) {
            listView.setItemChecked(i + offset, origin.contains(paths.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < offset) {
                listView.setItemChecked(position, false);
                openCamera();
            } else if (!multi) {
                ArrayList<String> one = new ArrayList<>();
                one.add(paths.get(position - offset));
                finishWith(one);
            } else if (listView.getCheckedItemCount() > count) {
                listView.setItemChecked(position, false);
            }
        });
        if (multi) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> {
                ArrayList<String> selected = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (listView.isItemChecked(i + offset)) {
                        selected.add(paths.get(i));
                    }
                }
                finishWith(selected);
            });
            root.addView(done);
        }
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
    }

    private void openCamera() {
        cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            ArrayList<String> one = new ArrayList<>();
            one.add(cameraFile.getAbsolutePath());
            finishWith(one);
        }
    }

    private void finishWith(ArrayList<String> selected) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
