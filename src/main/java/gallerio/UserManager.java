/*
 * Reads, updates, deletes and searches users; register returns a Session, so registration hands
 * back a Session rather than a User.
 */
package gallerio;

import java.util.List;

import gallerio.request.PaginationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;

public interface UserManager {

    void delete(String id) throws UserException;

    User read(String id) throws UserException;

    boolean recoverPassword(RecoverPasswordRequest recoverPasswordRequest) throws UserException;

    Session register(RegisterRequest request) throws UserException;

    /**
     * Takes only a role, with no user id.
     */
    void requestRoleChange(String role) throws UserException;

    User retrieveByProfileField(String fields) throws UserException;

    List<User> search(String query) throws UserException;

    /**
     * An overload of search that adds a PaginationRequest.
     */
    List<User> search(String query, PaginationRequest paginationRequest) throws UserException;

    User update(UpdateUserRequest request) throws UserException;

}
