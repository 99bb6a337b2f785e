package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server's time: real time plus what the tests have moved it on.
 */
public class Clock {

    private long offset;

    public synchronized long now() {
        return System.currentTimeMillis() + offset;
    }

    public synchronized void advanceMinutes(long minutes) {
        offset += minutes * 60000;
    }

    synchronized void reset() {
        offset = 0;
    }

    /** The time as the pattern writes it, in the service's time zone. */
    static String format(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(Pricing.ZONE);
        return format.format(new Date(time));
    }
}
