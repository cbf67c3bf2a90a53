// Stand-in for the Facebook SDK (com.facebook.SessionState): the state a Session reports.
package com.facebook;

public enum SessionState {
    /**
     * Only OPENED here; the real enum also has other states, such as CLOSED.
     */
    OPENED
}
