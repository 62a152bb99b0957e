package time;

/**
 * The analytics clock: callers take its readings from System.currentTimeMillis() and
 * SystemClock.elapsedRealtime().
 */
public final class TimeSource {
}
