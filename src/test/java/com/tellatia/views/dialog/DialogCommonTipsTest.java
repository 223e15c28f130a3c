/*
 * Checks DialogCommonTips under Robolectric with a bare Application. One test wires the cancel, ok
 * and middle listeners and clicks each button, and the other shows the dialog with no listener and
 * checks that a click closes it.
 */
package com.tellatia.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The generic confirm box: its lines show, and each of its three buttons reaches its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogCommonTipsTest {

    @Test
    public void threeButtonsReachTheirListeners() {
        // Each listener appends its own name, so the list records which listeners fired and in
        // what order.
        final List<String> calls = new ArrayList<>();
        // The line is passed with HTML tags, but the assertion below expects only "第一行", so the
        // dialog must render the markup rather than show the tags.
        DialogCommonTips dialog = new DialogCommonTips(RuntimeEnvironment.getApplication(), "标题", "<b>第一行</b>");
        dialog.setListener(new DialogCommonTips.TipsListener() {
            public void onCancel(Dialog d) { calls.add("cancel"); }
            public void onOk(Dialog d) { calls.add("ok"); }
        });
        dialog.setMiddleListener(new DialogCommonTips.TipsMiddleListener() {
            public void onMiddleClick(Dialog d) { calls.add("middle"); }
        });
        // Turns on the middle button with its label before show, so all three buttons are in play
        // when clicked.
        dialog.setMiddleButton(true, "稍后");
        dialog.show();

        assertEquals("第一行", ((TextView) dialog.findViewById(R.id.txt_1)).getText().toString());
        // Only one line was given, so the second text view must be hidden (GONE), not merely
        // empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_2).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        dialog.findViewById(R.id.btn_middle).performClick();

        // The buttons were clicked as ok, cancel, middle, so each listener must have fired once
        // and in that order.
        assertEquals(Arrays.asList("ok", "cancel", "middle"), calls);
    }

    @Test
    public void withoutListenerAButtonDismisses() {
        // Built with only a title and no listener of either kind.
        DialogCommonTips dialog = new DialogCommonTips(RuntimeEnvironment.getApplication(), "标题");
        dialog.show();
        dialog.findViewById(R.id.btn_ok).performClick();
        // With no listener set, the click on ok still has to close the dialog.
        assertFalse(dialog.isShowing());
    }
}
