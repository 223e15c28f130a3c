/*
 * Uploads pictures through DialogUploadProgress against a local server started once for the class,
 * with a saved user as the signed-in account. One test sends a small and a large random-noise
 * picture, then checks the two URLs handed to the listener, their size query, and that fetching
 * each one gives back the same pixels. The others check that closing hands back null and that an
 * unreadable file ends in the error view. The helpers build seeded bitmaps, save them as PNG in
 * the cache dir, download a URL and compare pixels.
 */
package com.tellatia.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tellatia.R;
import com.tellatia.entity.user.User;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/** Pictures go up through DialogUploadProgress: an upload key from the stand-in, then the Qiniu put to it. */
@RunWith(RobolectricTestRunner.class)
public class DialogUploadProgressTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The class does not extend JobsTestBase, so it starts the shared server through that
        // class's static method.
        com.tellatia.JobsTestBase.startServer();
    }

    @Before
    public void signedIn() {
        User user = new User();
        // A user with a fixed id stands as the signed-in account for every test.
        user.setId(1001);
        AppPreferences.saveUser(user);
    }

    @Test
    public void twoPicturesComeBackAsTwoUrlsOfTheirPictures() throws Exception {
        // The second is large enough (over the 512 KB put threshold) to go up in chunks.
        Bitmap small = picture(30, 20, 1), large = picture(800, 800, 2);
        List<String> paths = Arrays.asList(save(small, "a.png"), save(large, "b.png"));
        // Holds the listener's list, null until the listener runs; waitFor polls it.
        AtomicReference<List<String>> urls = new AtomicReference<>();
        DialogUploadProgress dialog = new DialogUploadProgress(RuntimeEnvironment.getApplication(), paths,
                (Dialog d, List<String> list) -> urls.set(list));
        dialog.show();
        com.tellatia.JobsTestBase.waitFor(() -> urls.get() != null);

        assertEquals(2, urls.get().size());
        // The first URL must start with the local server's address. The message shows the URL on
        // failure.
        assertTrue(urls.get().get(0), urls.get().get(0).startsWith(LocalServer.start() + "/"));
        // The query carries the picture's width and height, here 30 and 20 for the small one.
        assertTrue(urls.get().get(0).endsWith("?width=30&height=20"));
        assertTrue(urls.get().get(1).endsWith("?width=800&height=800"));
        // PNG is lossless, so the fetched pictures must match pixel for pixel.
        assertSamePicture(small, fetch(urls.get().get(0)));
        assertSamePicture(large, fetch(urls.get().get(1)));
    }

    @Test
    public void closedDialogHandsBackNull() throws Exception {
        // Starts as "none", so a null afterwards shows the listener ran with null rather than not
        // at all.
        AtomicReference<Object> result = new AtomicReference<>("none");
        DialogUploadProgress dialog = new DialogUploadProgress(RuntimeEnvironment.getApplication(),
                Arrays.asList(save(picture(8, 8, 3), "c.png")), (Dialog d, List<String> list) -> result.set(list));
        dialog.show();
        // There is no wait, so the listener must already have run when the close click returns.
        dialog.findViewById(R.id.btn_close).performClick();
        assertNull(result.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture decodes to none, as on a phone
    public void pictureThatCannotBeReadEndsInTheErrorViewWithClose() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // A text file with a .jpg name, which the native decoder cannot read.
            out.write("not a picture".getBytes());
        }
        DialogUploadProgress dialog = new DialogUploadProgress(RuntimeEnvironment.getApplication(),
                Arrays.asList(broken.getPath()), (Dialog d, List<String> list) -> { });
        dialog.show();
        com.tellatia.JobsTestBase.waitFor(() -> dialog.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        // The error view keeps the close button visible, so the dialog can still be left.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
    }

    /**
     * Builds opaque random pixels: the top byte is 0xFF and the colour is 24 random bits. The same
     * seed gives the same bitmap, and noise hardly compresses, which keeps the 800×800 file large.
     */
    static Bitmap picture(int w, int h, long seed) {
        int[] pixels = new int[w * h];
        Random random = new Random(seed);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument of 100 does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void assertSamePicture(Bitmap expected, byte[] fetched) {
        Bitmap got = BitmapFactory.decodeByteArray(fetched, 0, fetched.length);
        assertNotNull(got);
        int w = expected.getWidth(), h = expected.getHeight();
        // Sizes are compared as "WxH" strings, so a failure shows both sizes.
        assertEquals(w + "x" + h, got.getWidth() + "x" + got.getHeight());
        int[] a = new int[w * h], b = new int[w * h];
        // Both pixel arrays are filled row by row with stride w, so they compare index for index.
        expected.getPixels(a, 0, w, 0, 0, w, h);
        got.getPixels(b, 0, w, 0, 0, w, h);
        assertTrue(Arrays.equals(a, b));
    }
}
