package standin;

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
}
