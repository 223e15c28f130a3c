// Stand-in for RichTextEditor (com.stone.richeditor, not published): a scrolling column of text
// fields, images and videos (shown by their cover). Obfuscated names used by callers:
// a() = buildEditData, a(path) = insertImage, a(video, cover) = insert a video, b(text) = set
// the text; f_2 = EditData with a() = image path, b() = text, c() = video path.
package com.stone.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a vertical column inside the scroll view: a first text field, then each inserted image, or
 * video cover, as an ImageView tagged with its f_2 and followed by a new text field. a() reads the
 * column back in order, skipping empty text fields.
 */
public class RichTextEditor extends ScrollView {
    private final LinearLayout container;
    private final EditText firstEdit;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        firstEdit = addEdit(-1);
    }

    private EditText addEdit(int index) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        container.addView(edit, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public void setHint(String hint) {
        firstEdit.setHint(hint);
    }

    public void b(String content) {
        firstEdit.setText(content);
    }

    public void a(String imagePath) {
        insert(new f_2(null, imagePath, null), imagePath);
    }

    public void a(String videoPath, String videoImg) {
        insert(new f_2(null, videoImg, videoPath), videoImg);
    }

    // puts the media after the focused text field, followed by a new text field
    private void insert(f_2 item, String shownImage) {
        View focused = container.getFocusedChild();
        int index = focused != null ? container.indexOfChild(focused) + 1 : container.getChildCount();
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(decode(shownImage));
        image.setTag(item);
        container.addView(image, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addEdit(index + 1).requestFocus();
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = Math.max(1, opts.outWidth / 1080);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    public List<f_2> a() {
        List<f_2> items = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (!text.isEmpty()) {
                    items.add(new f_2(text, null, null));
                }
            } else if (child.getTag() instanceof f_2) {
                items.add((f_2) child.getTag());
            }
        }
        return items;
    }

    public static class f_2 {
        private final String text;
        private final String imagePath;
        private final String videoPath;

        f_2(String text, String imagePath, String videoPath) {
            this.text = text;
            this.imagePath = imagePath;
            this.videoPath = videoPath;
        }

        public String a() {
            return imagePath;
        }

        public String b() {
            return text;
        }

        public String c() {
            return videoPath;
        }
    }
}
