/*
 * Gives the XML-RPC client one new HTTP transport per request. Each transport extends the
 * library's URLConnection transport and adds logging through java.util.logging. The factory holds
 * no state beyond its client. All transports share the one static logger, which is visible to the
 * whole package.
 */
package gallerio.xmlrpc;

import java.util.logging.Logger;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransport;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.client.XmlRpcTransportFactoryImpl;

/**
 * Hands out a new LoggingTransport (HTTP through URLConnection) for every call. Subclasses override
 * getTransport to add headers, as GalleRioXmlRpcService.setSession does for the session cookie.
 */
public class MyXmlRpcTransportFactory extends XmlRpcTransportFactoryImpl {

    static final Logger log = Logger.getLogger(MyXmlRpcTransportFactory.class.getName());

    public MyXmlRpcTransportFactory(final XmlRpcClient client) {
        super(client);
    }

    @Override
    public XmlRpcTransport getTransport() {
        // A new instance per call means anything set on one transport never carries over to the
        // next request.
        return new LoggingTransport(getClient());
    }

    /**
     * The URLConnection transport; it logs each method name and, at FINEST, its reply.
     */
    public static class LoggingTransport extends XmlRpcSunHttpTransport {

        public LoggingTransport(final XmlRpcClient client) {
            super(client);
        }

        @Override
        public Object sendRequest(final XmlRpcRequest pRequest) throws XmlRpcException {
            // The name is logged before sending, so a failing call still leaves its FINE line; the
            // FINEST reply line is written only when sendRequest returns normally.
            log.fine("Calling " + pRequest.getMethodName());
            final Object result = super.sendRequest(pRequest);
            log.finest("Reply of " + pRequest.getMethodName() + ": " + result);
            return result;
        }
    }
}
