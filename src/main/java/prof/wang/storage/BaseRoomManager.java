/*
 * Base for holders of a Room database: the database is created lazily through the subclass's
 * createDatabase on first access, and a main-thread Handler is available to subclasses. shutDown
 * closes the database and clears it, so the next getDatabase call builds a new instance.
 */
package prof.wang.storage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Handler;
import android.os.Looper;

import androidx.room.RoomDatabase;


public abstract class BaseRoomManager<T extends RoomDatabase> {

    private T database;

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Creation happens under the instance lock, so concurrent first calls build one database. A
     * createDatabase that returns null makes every call throw NullPointerException.
     */
    protected final T getDatabase() {
        synchronized(this) {
            if (this.database == null) {
                this.database = createDatabase();
            }
            if (this.database == null) {
                throw new NullPointerException();
            }
            return this.database;
        }
    }

    public abstract T createDatabase();

    /**
     * Shares the lock with getDatabase, so closing cannot interleave with lazy creation.
     */
    public synchronized void shutDown() {
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }

    static {
        new Companion(null);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
