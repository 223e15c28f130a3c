package com.tellatia.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * Counts a button down from 60 seconds before it can ask again: while it runs the button is
 * disabled and shows the seconds left; at the end, or when cancelled, it gets its text back and
 * is enabled.
 */
public class CountdownTask {

    static final int SECONDS = 60;

    private final Button button;
    private final CharSequence text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                restore();
                return;
            }
            button.setText(remaining + "s");
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTask(Button button) {
        this.button = button;
        this.text = button.getText();
    }

    public void execute() {
        remaining = SECONDS;
        button.setEnabled(false);
        tick.run();
    }

    public void cancel(boolean mayInterruptIfRunning) {
        handler.removeCallbacks(tick);
        restore();
    }

    private void restore() {
        button.setText(text);
        button.setEnabled(true);
    }
}
