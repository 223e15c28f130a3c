// Stand-in for the bytedance embedapplog SDK's obfuscated config holder (not served): e is the
// SharedPreferences the included com.bytedance.embedapplog.util.d_2 keeps the google_aid in.
package c.c.b.c;

import android.content.SharedPreferences;

public class h {
    public SharedPreferences e;
}
