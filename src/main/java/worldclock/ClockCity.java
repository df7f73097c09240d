package worldclock;

import java.util.TimeZone;

/** A city of the world clock: its time zone and name. */
public class ClockCity {
    public final TimeZone timeZone;
    public final String name;

    public ClockCity(TimeZone timeZone, String name) {
        this.timeZone = timeZone;
        this.name = name;
    }
}
