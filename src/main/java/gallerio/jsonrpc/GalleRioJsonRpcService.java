/*
 * Implements the RPC service contract over JSON-RPC. Each execute call forwards a method name and
 * argument list to a JSON-RPC client bound to the service URL and turns client errors into
 * RpcException. It can also sign requests with an HMAC-SHA256 of a timestamp, service domain,
 * nonce and method name, keyed by the API key, with the Mac built lazily and cached. The public
 * default-parameter path passes false for signing, so it returns an empty list, and sessions are
 * not kept.
 */
package gallerio.jsonrpc;

import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;
import gallerio.service.util.ResponseHelper;
import gallerio.xmlrpc.GalleRioXmlRpcService;
import gallerio.xmlrpc.ResponseHelperImpl;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;

public class GalleRioJsonRpcService extends GalleRioRpcService {

    Mac apikeyMac;
	Logger log = Logger.getLogger(GalleRioXmlRpcService.class.getName());
    final Charset asciiCs = Charset.forName("US-ASCII");

    final String serviceDomain;
    final String apiKey;
    final String serviceURL;
    JSONRPCClient client;

	public GalleRioJsonRpcService(String serviceDomain, String apiKey,
			String serviceURL) throws MalformedURLException {
        super();

		this.serviceDomain = serviceDomain;
		this.apiKey = apiKey;
		this.serviceURL = serviceURL;
        try {
		    // Creation failures are printed and then propagate, as in the constructor below.
		    client = JSONRPCClient.create(this.serviceURL);
        } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
        }
	}
	
	/**
	 * Expects params in the order domain, API key, URL; an array with fewer than three entries
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public GalleRioJsonRpcService(String[] params) throws MalformedURLException {
        super();

		this.serviceDomain = params[0];
		this.apiKey = params[1];
		this.serviceURL = params[2];
        client = JSONRPCClient.create(this.serviceURL);
	}

    /**
     * The nonce is the current time in milliseconds as a decimal string, read separately from the
     * timestamp, so the two can differ by a millisecond.
     */
    private String generateNonce() {
        return System.currentTimeMillis() + "";
    }

	@Override
	public Vector<Object> generateDefaultParams(String methodname)
			throws RpcException {
		try {
			return generateDefaultParams(methodname, false);
		} catch (InvalidKeyException e) {
			throw new RpcException(e);
		} catch (IllegalStateException e) {
			throw new RpcException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new RpcException(e);
		}
	}

	/**
	 * With useKeys set, the list holds hash, domain, timestamp and nonce in that order; otherwise
	 * it is empty.
	 */
	private Vector<Object> generateDefaultParams(String methodname, boolean useKeys) throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
        Vector<Object> params = new Vector<Object>();

		if (useKeys) {
			// This is the default parameters for non-session based command.
			String nonce = generateNonce();
			long timestamp = System.currentTimeMillis();
			
			// timestamp;servicedomain;nonce;method
		    String hashString = Long.toString(timestamp)+";"+serviceDomain+";"+nonce+";"+methodname;

		    String hash = generateHmacHash(hashString);
			
			// Key parameters
			params.add(hash);
	        params.add(serviceDomain);
	        params.add(Long.toString(timestamp));
	        params.add(nonce);
		} 
		
		return params;
	}

    public String generateHmacHash(String message) throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
        byte[] hash = getApikeyMac().doFinal(asciiCs.encode(message).array());
        // Now you have the hash.
        String result = "";
        for (int i = 0; i < hash.length; ++i) {
            // Keep in mind about signed/unsigned things here
            result += Integer.toString( ( hash[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
    	log.finest("Created HMAC: " + result + " of " + message);
    	return result;
    }

    private Mac getApikeyMac() throws NoSuchAlgorithmException, InvalidKeyException {
    	// Builds the key once from the ASCII bytes of apiKey and keeps the initialized Mac for
    	// later calls; doFinal resets it so it can be reused.
    	if (apikeyMac == null) {
        	// Generate the key.
            SecretKeySpec keySpec = new SecretKeySpec(
                    asciiCs.encode(apiKey).array(), 
                "HmacSHA256");
            apikeyMac = Mac.getInstance("HmacSHA256");
            apikeyMac.init(keySpec);
    	}
        return apikeyMac;
    }

	@Override
	public Object execute(String methodName, Vector<Object> params) throws RpcException {
		try {
			return client.call(methodName, params.toArray());
		} catch (JSONRPCException e) {
			throw new RpcException(e);
		}
	}

	@Override
	public Object execute(String methodName, Object[] params) throws RpcException {
		try {
			return client.call(methodName, params);
		} catch (JSONRPCException e) {
			throw new RpcException(e);
		}
	}

	@Override
	public void setSession(String sessionName, String sessionId) {
		// Session is not supported.
	}

	@Override
	public ResponseHelper getResponseHelper() {
		// A new helper is returned on each call.
		return new ResponseHelperImpl();
	}
}
