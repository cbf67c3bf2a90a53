/*
 * Client for a gallerio XML-RPC endpoint built on Apache XML-RPC. Each constructor points one
 * XmlRpcClient at the service URL with extensions on, a type factory that has no parser for
 * Java-serialized values, and a custom transport factory; setSession later swaps in a transport
 * that adds a session cookie. Named calls take their argument vector from generateDefaultParams,
 * append their own arguments in a fixed order and run the call, and only retrieveCheckins returns
 * the server's reply. An HMAC-SHA256 signer keyed by the API key is built on first use and reused
 * for request signatures.
 */
package gallerio.xmlrpc;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;
import gallerio.service.util.ResponseHelper;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.client.XmlRpcTransportFactory;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;

/**
 * XML-RPC client for the gallerio service. The named helper methods call xmlRpcClient directly,
 * so they throw XmlRpcException unwrapped; only execute wraps it in RpcException.
 */
public class GalleRioXmlRpcService extends GalleRioRpcService {

    /**
     * Remote method names; each named helper passes its constant both to generateDefaultParams,
     * where it enters the signed string, and to the client call.
     */
    public static final String  MethodImageNearby             = "gallerio.image.nearby";
    public static final String  MethodAlbumCreate             = "gallerio.album.create";
    public static final String  MethodTripCreate              = "gallerio.trip.create";
    public static final String  MethodAudioCreate             = "gallerio.audio.create";
    public static final String  MethodPOINearby               = "gallerio.poi.nearby";
    public static final String  MethodCheckinCheckin          = "gallerio.checkin.checkin";
    public static final String  MethodPOIUploadMessage        = "gallerio.poi.uploadMessage";
    public static final String  MethodPOIAdd                  = "gallerio.poi.add";
    public static final String  MethodPOIUploadAudios         = "gallerio.poi.uploadAudios";
    public static final String  MethodCheckinRetrieve         = "gallerio.checkin.retrieve";
    public static final String  MethodActivityRetrievePOIs    = "gallerio.activity.retrievePOIs";
    public static final String  MethodTripRetrieve            = "gallerio.trip.retrieve";
    public static final String  MethodTripUpdate              = "gallerio.trip.update";
    public static final String  MethodAlbumRetrieve           = "gallerio.album.retrieve";
    public static final String  MethodAlbumUpdate             = "gallerio.album.update";
    public static final String  MethodPOIUploadVideo          = "gallerio.poi.uploadVideo";
    public static final String  MethodPOISearchInside         = "gallerio.poi.searchInside";
    public static final String  MethodPOIUploadAudio          = "gallerio.poi.uploadAudio";
    public static final String  MethodPOIRemoveImages         = "gallerio.poi.removeImages";
    public static final String  MethodMapGetPath              = "gallerio.map.getpath";
    public static final String  MethodLoggerLog               = "gallerio.logger.log";

    /**
     * Encodes both the API key and each signed message to bytes before the HMAC.
     */
    final Charset               asciiCs                       = Charset.forName("US-ASCII");
    /**
     * serviceDomain is signed and sent with signed calls; apiKey only keys the HMAC and is never
     * added to any parameter vector.
     */
    final String                serviceDomain;
    final String                apiKey;
    final String                serviceURL;

    /**
     * Built on first use by getApikeyMac and kept for every later signature.
     */
    Mac                         apikeyMac;
    Logger                      log                           = Logger.getLogger(GalleRioXmlRpcService.class.getName());

    XmlRpcClient                xmlRpcClient;

    public GalleRioXmlRpcService(final String serviceDomain, final String apiKey, final String serviceURL) throws MalformedURLException {
        this.serviceDomain = serviceDomain;
        this.apiKey = apiKey;
        this.serviceURL = serviceURL;

        final XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        // The URL is parsed first, so a malformed serviceURL throws MalformedURLException before
        // any client is built.
        config.setServerURL(new URL(this.serviceURL));

        xmlRpcClient = new XmlRpcClient();
        xmlRpcClient.setTypeFactory(createTypeFactory(xmlRpcClient));
        xmlRpcClient.setTransportFactory(new MyXmlRpcTransportFactory(xmlRpcClient));
        // Extensions enable Apache XML-RPC's extra types; with exceptions disabled, server faults
        // are not rebuilt as serialized Java exceptions.
        config.setEnabledForExtensions(true);
        config.setEnabledForExceptions(false);
        xmlRpcClient.setConfig(config);
    }

    /**
     * Expects at least three entries, domain, API key and URL in that order; the client setup
     * after that matches the three-argument constructor.
     */
    public GalleRioXmlRpcService(final String[] params) throws MalformedURLException {
        this.serviceDomain = params[0];
        this.apiKey = params[1];
        this.serviceURL = params[2];

        final XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(this.serviceURL));

        xmlRpcClient = new XmlRpcClient();
        xmlRpcClient.setTypeFactory(createTypeFactory(xmlRpcClient));
        xmlRpcClient.setTransportFactory(new MyXmlRpcTransportFactory(xmlRpcClient));
        config.setEnabledForExtensions(true);
        config.setEnabledForExceptions(false);
        xmlRpcClient.setConfig(config);
    }

    public static void main(final String[] args) {
    }

    private static TypeFactoryImpl createTypeFactory(final XmlRpcClient client) {
        return new TypeFactoryImpl(client) {
            @Override
            public TypeParser getParser(final XmlRpcStreamConfig pConfig, final NamespaceContextImpl pContext, final String pURI, final String pLocalName) {
                // A null parser leaves ex:serializable values without a handler, so
                // Java-serialized objects in responses are not deserialized; every other type goes
                // to the default factory.
                if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI) && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)) {
                    return null;
                }
                return super.getParser(pConfig, pContext, pURI, pLocalName);
            }
        };
    }

    private String generateNonce() {
        // The current time in milliseconds as a decimal string.
        return "" + System.currentTimeMillis();
    }

    @Override
    public Vector<Object> generateDefaultParams(final String methodname) throws RpcException {
        try {
            // useKeys is false here, so the returned vector is empty and each named call sends
            // only its own arguments; the catches wrap the checked exceptions the signing branch
            // declares.
            return generateDefaultParams(methodname, false);
        } catch (final InvalidKeyException e) {
            throw new RpcException(e);
        } catch (final IllegalStateException e) {
            throw new RpcException(e);
        } catch (final NoSuchAlgorithmException e) {
            throw new RpcException(e);
        }
    }

    /**
     * With useKeys, the vector starts with hash, domain, timestamp and nonce, in that order. The
     * signed string joins timestamp, domain, nonce and method name with ";". For example,
     * timestamp 1000, domain "d", nonce "1001" and method "gallerio.trip.create" give
     * "1000;d;1001;gallerio.trip.create". Changing the order or the separator changes the hash.
     */
    private Vector<Object> generateDefaultParams(final String methodname, final boolean useKeys) throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {

        final Vector<Object> params = new Vector<Object>();
        if (useKeys) {
            // Both the nonce and the timestamp come from the system clock in milliseconds, and the
            // nonce is read first.
            final String nonce = this.generateNonce();
            final long timestamp = System.currentTimeMillis();
            final String hashString = Long.toString(timestamp) + ";" + serviceDomain + ";" + nonce + ";" + methodname;

            final String hash = this.generateHmacHash(hashString);
            // The method name is signed but not added, since it already travels as the name of the
            // call.
            params.add(hash);
            params.add(serviceDomain);
            params.add(Long.toString(timestamp));
            params.add(nonce);
        }
        return params;
    }

    public String generateHmacHash(final String message) throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
        // doFinal also resets the shared Mac, so the next call starts again with the same key.
        final byte[] hash = this.getApikeyMac().doFinal(asciiCs.encode(message).array());

        String result = "";
        // Each byte becomes exactly two lowercase hex digits with any leading zero kept: 0x0a
        // gives 10+256=266, "10a", then "0a"; -1 masks to 255, 511 is "1ff", giving "ff". SHA-256
        // gives 32 bytes, so the result has 64 characters.
        for (int i = 0; i < hash.length; i++) {
            result += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1); // Integer.toString((hash[i]&0xff) + 0x100, 16) => remove the MSB
        }
        // The signed message and its hash are logged only at FINEST.
        log.finest("Created HMAC: " + result + " of " + message);
        return result;
    }

    private Mac getApikeyMac() throws NoSuchAlgorithmException, InvalidKeyException {
        if (this.apikeyMac == null) {
            // The key is the API key's US-ASCII bytes; once set, the same Mac instance serves
            // every later signature.
            final SecretKeySpec keySpec = new SecretKeySpec(asciiCs.encode(this.apiKey).array(), "HmacSHA256");
            this.apikeyMac = Mac.getInstance("HmacSHA256");
            this.apikeyMac.init(keySpec);
        }
        return this.apikeyMac;
    }

    @Override
    public Object execute(final String methodName, final Vector<Object> params) throws RpcException {
        try {
            // Only this overload puts the cause's localized message on the RpcException; the array
            // overload wraps the cause alone.
            return this.xmlRpcClient.execute(methodName, params);
        } catch (final XmlRpcException e) {
            throw new RpcException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Object execute(final String methodName, final Object[] params) throws RpcException {
        try {
            return this.xmlRpcClient.execute(methodName, params);
        } catch (final XmlRpcException e) {
            throw new RpcException(e);
        }
    }

    @Override
    public void setSession(final String sessionName, final String sessionId) {
        // Built as name=value: name "sid" with id "42" gives "sid=42".
        final String cookie = sessionName + "=" + sessionId;

        // Now we create our one-of-the-kind XmlRcpTransportFactory.
        final XmlRpcTransportFactory factory = new MyXmlRpcTransportFactory(xmlRpcClient) {
            @Override
            public XmlRpcTransport getTransport() {
                return new MyXmlRpcTransportFactory.LoggingTransport(GalleRioXmlRpcService.this.xmlRpcClient) {

                    @Override
                    protected void initHttpHeaders(final XmlRpcRequest pRequest) throws XmlRpcClientException {
                        // The base headers are set first and the Cookie header is added after
                        // them.
                        super.initHttpHeaders(pRequest);
                        this.setRequestHeader("Cookie", cookie);
                    }
                };
            }
        };
        xmlRpcClient.setTransportFactory(factory);
    }

    /**
     * Like the helpers below, appends its arguments after the default params (id, then images),
     * runs the call, drops the server's reply and logs success at FINE.
     */
    public void removeImagesFromPOI(final String id, final Object images) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIRemoveImages);
        params.add(id);
        params.add(images);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIRemoveImages, params);
        log.fine("Successfull removeImageFromPOI");
    }

    /**
     * Same shape as removeImagesFromPOI, with a single audio payload.
     */
    public void uploadAudio2POI(final String id, final Object audio) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIUploadAudio);
        params.add(id);
        params.add(audio);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIUploadAudio, params);
        log.fine("Successfull uploadAudio2POI");
    }

    /**
     * Sends the audios payload whole as one parameter after the id.
     */
    public void uploadAudios2POI(final String id, final Object audios) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIUploadAudios);
        params.add(id);
        params.add(audios);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIUploadAudios, params);
        log.fine("Successfull uploadAudios2POI");
    }

    /**
     * Same shape as uploadAudio2POI, with the video payload.
     */
    public void uploadVideo2POI(final String id, final Object video) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIUploadVideo);
        params.add(id);
        params.add(video);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIUploadVideo, params);
        log.fine("Successfull uploadVideo2POI");
    }

    public void uploadMessage2POI(final String id, final Object message) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIUploadMessage);
        params.add(id);
        params.add(message);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIUploadMessage, params);
        log.fine("Successfull uploadMessage2POI");
    }

    /**
     * Sent under the gallerio.poi.add method.
     */
    public void addContents2POI(final String id, final Object contents) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOIAdd);
        params.add(id);
        params.add(contents);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOIAdd, params);
        log.fine("Successfull MethodPOIAdd");
    }

    /**
     * fields is sent as a raw Map, which XML-RPC writes as a struct.
     */
    public void checkin(final String id, final Map fields) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodCheckinCheckin);
        params.add(id);
        params.add(fields);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodCheckinCheckin, params);
        log.fine("Successfull checkin");
    }

    /**
     * The only helper that returns the reply, unconverted; getResponseHelper's reader can list its
     * keys when it is a Map.
     */
    public Object retrieveCheckins(final Map filter) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodCheckinRetrieve);
        params.add(filter);

        final Object ret = xmlRpcClient.execute(GalleRioXmlRpcService.MethodCheckinRetrieve, params);
        log.fine("Successfull MethodPOIRetrieveCheckins");
        return ret;
    }

    /**
     * Only the filter follows the default params, and any reply is dropped.
     */
    public void retrieveActivityPOIs(final Map filter) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodActivityRetrievePOIs);
        params.add(filter);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodActivityRetrievePOIs, params);
        log.fine("Successfull MethodActivityRetrievePOIs");
    }

    /**
     * The trip object is passed as given, and the XML-RPC serializer picks its wire type.
     */
    public void createTrip(final Object trip) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodTripCreate);
        params.add(trip);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodTripCreate, params);
        log.fine("Successfull createTrip");
    }

    public void updateTrip(final Object trip) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodTripUpdate);
        params.add(trip);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodTripUpdate, params);
        log.fine("Successfull createTrip");
    }

    public void createAlbum(final Object album) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodAlbumCreate);
        params.add(album);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodAlbumCreate, params);
        log.fine("Successfull createAlbum");
    }

    public void updateAlbum(final Object album) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodAlbumUpdate);
        params.add(album);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodAlbumUpdate, params);
        log.fine("Successfull createAlbum");
    }

    public void nearbyPOI(final double latitude, final double longitude, final double radius, final Map filter) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOINearby);
        // Longitude is sent before latitude
        params.add(Double.toString(longitude));
        // Coordinates go as decimal strings from Double.toString while radius stays a double:
        // latitude 45.5, longitude 9.25 send "9.25", "45.5", then radius and filter.
        params.add(Double.toString(latitude));
        params.add(radius);
        params.add(filter);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOINearby, params);
        log.fine("Successfull nearbyPOI");
    }

    /**
     * The two points, then filter and options, are sent as Maps in that order.
     */
    public void searchInsidePOI(final Map point1, final Map point2, final Map filter, final Map options) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodPOISearchInside);
        params.add(point1);
        params.add(point2);
        params.add(filter);
        params.add(options);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodPOISearchInside, params);
        log.fine("Successfull searchInsidePOI");
    }

    public void nearbyImage(final double latitude, final double longitude, final double radius, final Map filter) throws Exception {
        // Same argument layout as nearbyPOI, sent to the image method.
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodImageNearby);
        // Longitude is sent before latitude
        params.add(Double.toString(longitude));
        params.add(Double.toString(latitude));
        params.add(radius);
        params.add(filter);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodImageNearby, params);
        log.fine("Successfull createAudio");
    }

    public void createAudio(final Object audio) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodAudioCreate);
        params.add(audio);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodAudioCreate, params);
        log.fine("Successfull createAudio");
    }

    /**
     * point1 goes before point2, and the returned path is discarded.
     */
    public void getPath(final Object point1, final Object point2) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodMapGetPath);
        params.add(point1);
        params.add(point2);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodMapGetPath, params);
        log.fine("Successfull getPath");
    }

    /**
     * Inside, log names the Logger field, not this method; severity is boxed to an Integer and
     * sent as an XML-RPC int after app and msg.
     */
    public void log(final String app, final String msg, final int severity) throws Exception {
        final Vector<Object> params = this.generateDefaultParams(GalleRioXmlRpcService.MethodLoggerLog);
        params.add(app);
        params.add(msg);
        params.add(severity);

        xmlRpcClient.execute(GalleRioXmlRpcService.MethodLoggerLog, params);
        log.fine("Successfull log");
    }

    @Override
    public ResponseHelper getResponseHelper() {
        // Returns a new Map-based reader on each call.
        return new ResponseHelperImpl();
    }
}
