/*
 * Accepts a LogRequest; log returns nothing and declares no checked exception.
 */
package gallerio;

import gallerio.request.LogRequest;

public interface ServerLogger {
    void log(LogRequest logRequest);
}
