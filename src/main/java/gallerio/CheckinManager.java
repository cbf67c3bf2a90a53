/*
 * Contract with one checkin operation taking a CheckinRequest and returning a String, throwing
 * CheckinException on failure.
 */
package gallerio;

import gallerio.request.social.CheckinRequest;

public interface CheckinManager
{
    public String checkin(CheckinRequest request) throws CheckinException;
}
