// Stand-in for Firebase Remote Config's ConfigFetchHandler (the fetch that follows a finished task).
package fetch;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public interface FetchHandler {
    Object process(Task task, long minimumFetchIntervalInSeconds, HashMap customHeaders);
}
