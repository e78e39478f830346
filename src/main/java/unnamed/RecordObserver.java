/*
 * onChange runs on the given handler's thread; each change starts a new thread for
 * loadCallRecords, so the handler is not held up.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Loads the store again, off the main thread, when the contacts change.
 */
public final class RecordObserver extends ContentObserver {

    public RecordObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        new Thread(() -> CallRecordStore.getInstance().loadCallRecords()).start();
    }
}
