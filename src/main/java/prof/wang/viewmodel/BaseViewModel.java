/*
 * Holds StateCallback objects that subclasses register for their requests, each under a string
 * tag. clearEntries calls onStart on each stored callback and empties the map. Every read and
 * write of the map happens under lock.
 */
package prof.wang.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import prof.wang.e.o.request.StateCallback;

public class BaseViewModel extends ViewModel {
    private HashMap<String, StateCallback> entries;
    private final Object lock = new Object();

    public final void putEntry(String tag ,StateCallback callback) {
        synchronized (lock){
            // The map is created lazily, so a view model that never registers a callback never
            // allocates one.
            if(entries==null){
                entries = new HashMap<>();
            }
            // A null callback is ignored, and a repeated tag replaces the earlier callback.
            if(callback!=null){
                entries.put(tag,callback);
            }
        }
    }

    public final void addEntry(StateCallback call) {
        // A random UUID tag keeps separate requests from overwriting one another.
        putEntry(UUID.randomUUID().toString(),call);
    }

    public final void clearEntries(){
        synchronized (lock){
            if(entries!=null){
                Set<Map.Entry<String, StateCallback>> entries1 = entries.entrySet();
                Iterator<Map.Entry<String, StateCallback>> iterator = entries1.iterator();
                while (iterator.hasNext()){
                    // Callbacks are visited in HashMap order, which is unspecified; each one is
                    // removed right after its onStart call.
                    iterator.next().getValue().onStart();
                    iterator.remove();
                }
            }
        }
    }
}
