/*
 * Two login overloads, one per request type, each return a Session; logout takes no argument, so
 * it works on state outside its parameters.
 */
package gallerio;

import gallerio.request.session.ConnectRequest;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;

public interface SessionManager {

    Session login(FBLoginRequest request) throws SessionException;

    Session login(LoginRequest request) throws SessionException;

    void logout() throws SessionException;

    void connect(ConnectRequest request) throws SessionException;

}
