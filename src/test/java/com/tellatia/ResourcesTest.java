/*
 * Resolves raw resource numbers against the test application's resources and checks each against
 * the entry name, string, drawable or view type the comment beside it gives. If the merged
 * resources are renumbered, the matching assertion fails. The plain Application in the config
 * means App.onCreate and TestApp do not run here, so only the resource tables are involved.
 */
package com.tellatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers of the given R tables stand for the same resources in the built apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void givenNumbersResolve() {
        // Under the plain Application config, resources are still the app's merged ones, so
        // numbers from other modules' R tables resolve here too.
        Context ctx = RuntimeEnvironment.getApplication();
        // com/norratec/R$drawable.userpic, R$string.icon_add, R$color.background, R$id.txtIdentify
        assertEquals("userpic", ctx.getResources().getResourceEntryName(2131165818));
        // Checks that the drawable loads, not just that an entry of that name exists.
        assertNotNull(ctx.getResources().getDrawable(2131165818, null));
        // Checks the text rather than the number, so the given number and this module's
        // R.string.icon_add must lead to the same string.
        assertEquals(ctx.getString(R.string.icon_add), ctx.getString(2131624065));
        assertEquals("background", ctx.getResources().getResourceEntryName(2131034151));
        assertEquals("txtIdentify", ctx.getResources().getResourceEntryName(2131232065));
        // Compares the constant itself at compile time, with no lookup through resources.
        assertEquals(0x7f0f00cd, com.zxing.client.R.style.Dialog_Fullscreen);
        // com/tellatia/R$id.txtTitle finds its view in an inflated layout
        View root = LayoutInflater.from(ctx).inflate(R.layout.activity_common_list_page, null);
        // The number must find a view inside the inflated layout, and that view must be a
        // TextView.
        assertTrue(root.findViewById(2131232354) instanceof TextView);
    }
}
