/*
 * A process-wide singleton holds the registered pipes, and subscribeAll or loadAll passes the call
 * to each pipe in registration order.
 */
package lornevia.theme;

import java.util.ArrayList;
import java.util.List;

public class DataPipeRegistry {
    private static DataPipeRegistry instance = new DataPipeRegistry();

    public static DataPipeRegistry getInstance () {
        return instance;
    }

    /**
     * Duplicates are kept, so a pipe registered twice is subscribed twice.
     */
    List<DataPipe> pipes = new ArrayList<>();
    private DataPipeRegistry() {

    }


    public void register(DataPipe dataPipe) {
        pipes.add(dataPipe);
    }

    public void subscribeAll() {
        for (DataPipe pipe: pipes) {
            pipe.subscribe();
        }
    }

    public void loadAll() {
        for (DataPipe pipe: pipes) {
            pipe.loadCached();
        }
    }

}
