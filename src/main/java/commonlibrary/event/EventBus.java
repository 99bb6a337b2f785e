package commonlibrary.event;

/**
 * The app's event bus: greenrobot EventBus 2 (subscribers write onEventMainThread(T)).
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
