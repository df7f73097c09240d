package home;

/** When the clock ticker runs next. */
public class ClockAlignment {
    /**
     * The first moment after now that lies a whole number of periods after start, at least
     * minDelay after now.
     */
    public static long nextTick(long start, long period, long minDelay, long now) {
        long next = now - Math.floorMod(now - start, period) + period;
        return next - now < minDelay ? next + period : next;
    }
}
