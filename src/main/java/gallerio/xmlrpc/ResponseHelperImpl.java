/*
 * Reads XML-RPC responses as Maps: getKeys lists a struct's keys and getValue looks one up,
 * returning null for a missing key.
 */
package gallerio.xmlrpc;

import java.util.Map;

import gallerio.service.util.ResponseHelper;

public class ResponseHelperImpl implements ResponseHelper {

    @SuppressWarnings("unchecked")
    @Override
    public Object[] getKeys(final Object response) {
        // A response that is not a Map throws ClassCastException here.
        final Map map = (Map) response;
        return map.keySet().toArray();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getValue(final Object response, final String key) {
        final Map map = (Map) response;
        return map.get(key);
    }

}
