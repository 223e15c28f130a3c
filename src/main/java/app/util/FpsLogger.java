/*
 * Measures a frame rate: each tick counts a frame, and once a period has passed the average rate
 * goes to Logger.warn and counting starts over.
 */
package app.util;

/**
 * Counts frames and logs the rate under its name once per period.
 */
public class FpsLogger {

    private final String name;
    private final long periodMs;
    private long periodStart;
    private int frames;

    public FpsLogger(String name, int periodSeconds) {
        this.name = name;
        this.periodMs = periodSeconds * 1000L;
    }

    public synchronized void tick() {
        long now = System.currentTimeMillis();
        if (periodStart == 0) {
            periodStart = now;
        }
        frames++;
        long elapsed = now - periodStart;
        if (elapsed >= periodMs) {
            // For example, 150 frames over 5000 ms logs 150 * 1000 / 5000 = 30.0 fps.
            Logger.warn(name, String.format("%.1f fps", frames * 1000f / elapsed));
            periodStart = now;
            frames = 0;
        }
    }
}
