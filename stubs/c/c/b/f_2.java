// Stand-in for the bytedance embedapplog SDK's obfuscated data-observer interface (not served),
// which the included com.bytedance.embedapplog.util.b_2 implements and forwards to.
package c.c.b;

import org.json.JSONObject;

public interface f_2 {
    void a(boolean changed, String did, String iid, String openUdid, String ssid, String uuid, String installId);

    void a(boolean changed, JSONObject config);

    void b(boolean changed, JSONObject abConfig);

    void a(String vid, String extVid, String abSdkVersion);
}
