/*
 * Shows one game's poster and rule list and starts the game. isPageAllowed takes the Game from the
 * fragment arguments, wires the clicks and shows the normal rules; the two tabs switch between
 * normal and reward rules through showRules. Start finds the game's result-step DiscernConfig,
 * makes sure screen-capture consent is cached in CacheData, and then sends a "main.launch.kaihei"
 * broadcast carrying the game, that config and the auto-enrol flag. Missing consent turns Start
 * into a round trip: startGame asks for it with request code 12, and onActivityResult stores the
 * grant and calls startGame again.
 */
package com.tellatia.activity.kaihei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;

import java.util.List;

public class FragmentKaiheiPaperEx extends BaseFragment implements View.OnClickListener {

    ImageView imgIntro;

    Button btnStart;

    TextView txtTab1;

    TextView txtTab2;

    View viewRule1;

    View viewRule2;

    View viewRule3;

    View viewRule4;

    TextView txtRule1;

    TextView txtRule2;

    TextView txtRule3;

    TextView txtRule4;

    TextView txtGotoHelp;

    TextView txtCheckAutoBaoming;

    TextView txtAutoBaoming;

    Unbinder unbinder = null;
    Game game = null;
    /**
     * Toggled by the check label and read only when the broadcast is built.
     */
    boolean autoBaoming = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_kaihei_paper_ex, container, false);
        unbinder = ButterKnife.bind(this, root);
        isPageAllowed(FragmentKaiheiPaperEx.class);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The game comes as a Serializable argument keyed by Game's class name: its poster, its rules
     * (tab 1) and reward rules (tab 2).
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        game = null == getArguments() ? null : (Game) getArguments().getSerializable(Game.class.getName());
        // Without a game no listener is set, so no click handler can reach the null game.
        if (null == game) {
            showToast("参数错误！");
            return false;
        }
        btnStart.setOnClickListener(this);
        txtTab1.setOnClickListener(this);
        txtTab2.setOnClickListener(this);
        txtGotoHelp.setOnClickListener(this);
        txtCheckAutoBaoming.setOnClickListener(this);
        CommonUtils.loadImage(imgIntro, game.getPoster(), 0, null);
        showRules(game.getRules());
        return true;
    }

    /**
     * Fills the four rule rows in order; the rows past the end of the list are hidden.
     */
    protected void showRules(List<String> rules) {
        View[] rows = {viewRule1, viewRule2, viewRule3, viewRule4};
        TextView[] texts = {txtRule1, txtRule2, txtRule3, txtRule4};
        for (int i = 0; i < rows.length; i++) {
            // Example: two rules show rows 1 and 2 with their text and hide and blank rows 3 and
            // 4; a null list hides all four, and rules past the fourth are never shown.
            boolean shown = null != rules && i < rules.size();
            rows[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            texts[i].setText(shown ? rules.get(i) : "");
        }
    }

    /**
     * MainService launches the game and its float windows from the broadcast: the game, its
     * result recognition config and the auto enrol choice. The screenshot of the result needs the
     * screen capture grant first.
     */
    public void startGame() {
        DiscernConfig config = null;
        List<DiscernConfig> configs = game.getDiscernConfigs();
        // The loop stops at the first config whose step is STEP_RESULT; a null list simply finds
        // none.
        for (int i = 0; null != configs && i < configs.size() && null == config; i++) {
            if (DiscernConfig.STEP_RESULT == configs.get(i).getStep())
                config = configs.get(i);
        }
        if (null == config) {
            showToast("配置信息不存在！");
            return;
        }
        // Nothing is launched until consent is cached; the grant comes back through
        // onActivityResult, which calls this method again.
        if (null == CacheData.getInstance().getMediaProjectionData()) {
            MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), 12);
            return;
        }
        Intent intent = new Intent("main.launch.kaihei");
        intent.putExtra(Game.class.getName(), game);
        intent.putExtra(DiscernConfig.class.getName(), config);
        // The flag is sent with the value it has at the moment Start is tapped.
        intent.putExtra("is-auto-baoming", autoBaoming);
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (12 == requestCode) {
            // A refusal or missing data caches nothing, so the next Start asks again.
            if (Activity.RESULT_OK == resultCode && null != data) {
                CacheData.getInstance().setMediaProjectionData(data);
                startGame();
            } else {
                showToast("请授权\"截屏\"权限后，再开始游戏");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.kaihei_paper_start:
                startGame();
                break;
            case R.id.kaihei_paper_tab1:
                showRules(game.getRules());
                break;
            case R.id.kaihei_paper_tab2:
                showRules(game.getRewardRules());
                break;
            case R.id.kaihei_paper_help: {
                // The guide reads the game back under the same Game class-name key.
                Intent intent = new Intent(App.getInstance(), ActivityKaiheiGuideEx.class);
                intent.putExtra(Game.class.getName(), game);
                startActivity(intent);
            }
            break;
            case R.id.kaihei_paper_check:
                // setSelected mirrors the flag, so the label's selected state shows the current
                // choice.
                autoBaoming = !autoBaoming;
                txtCheckAutoBaoming.setSelected(autoBaoming);
                break;
        }
    }
}
