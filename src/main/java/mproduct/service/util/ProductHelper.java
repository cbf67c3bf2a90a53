/*
 * Converts products both ways for the RPC layer: a ProductRequest becomes a parameter map keyed by
 * ProductField strings, a response map becomes a ProductImpl, and a response map with bid, cid and
 * gid becomes a ProductMatrixImpl. Outbound, unset fields are left out and image requests are
 * converted by ImageManagerImpl. Inbound, keys reported by the ResponseHelper are matched against
 * field names, and unmatched keys are ignored.
 */
package mproduct.service.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mproduct.Product;
import mproduct.ProductException;
import mproduct.ProductMatrix;
import mproduct.request.product.ProductRequest;
import mproduct.service.ProductImpl;
import mproduct.service.ProductMatrixImpl;

import gallerio.Comment;
import gallerio.Image;
import gallerio.ImageException;
import gallerio.request.image.CreateImageRequest;
import gallerio.service.ImageManagerImpl;
import gallerio.service.util.CommentHelper;
import gallerio.service.util.ImageHelper;
import gallerio.service.util.ResponseHelper;

public final class ProductHelper {
    /**
     * Wire names for products; several, such as TID, WEB_URL and COMMENT, appear only when parsing
     * responses, and BRAND, STICKY and IMAGES only when building requests.
     */
    enum ProductField{
	ID("id"),
	TITLE("title"),
	DESCRIPTION("description"),
	TID("tid"),
	PRICE("price"),
	SALE_PRICE("sale_price"),
	DEFAULT_IMAGE_URL("default_image_url"),
	WEB_URL("web_url"),
	CHAIN_STORE("chain_store"),
	BRAND("brand"),
	IMAGE("image"),
	IMAGES("images"),
	STICKY("sticky"),
	COMMENT("comment"), 
	;
	final String value;
	
	ProductField(String value) {
	    this.value = value;
	}
    }
    
    enum ProductMatrixField{
	BID("bid"), GID("gid"), CID("cid");
	final String value;
	
	ProductMatrixField(String value) {
	    this.value = value;
	}
    }
    
    /**
     * A null request throws NullPointerException at getId(); an ImageException from either image
     * branch is wrapped in ProductException and aborts the whole map.
     */
    public static HashMap<String, Serializable> generateProductRequestParameters(ProductRequest request) throws ProductException {
	HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();
	
	if (request.getId() != null) {
	    parameters.put(ProductField.ID.value, request.getId());
	}
	if (request.getTitle() != null) {
	    parameters.put(ProductField.TITLE.value, request.getTitle());
	}
	if (request.getPrice() != null) {
	    parameters.put(ProductField.PRICE.value, request.getPrice());
	}
	if (request.getSalePrice() != null) {
	    parameters.put(ProductField.SALE_PRICE.value, request.getSalePrice());
	}
	if (request.getBrand() != null) {
	    parameters.put(ProductField.BRAND.value, request.getBrand());
	}
	if (request.getDescription() != null) {
	    parameters.put(ProductField.DESCRIPTION.value, request.getDescription());
	}
	// Sticky is sent only when it is non-zero, so 0 means unset.
	if (request.getSticky() != 0) {
	    parameters.put(ProductField.STICKY.value, request.getSticky());
	}
	List<CreateImageRequest> imagesRequest = request.getImagesRequest();
	if (imagesRequest != null && imagesRequest.size() > 0) {
	    // The key depends on the count: one image request goes under "image" as a single map,
	    // while two or more go under "images" as a list, e.g. three requests give a list of three
	    // maps; null or empty sends neither key.
	    if (imagesRequest.size() != 1) {
		ArrayList<HashMap> imageRequestParameters = new ArrayList<HashMap>();
		// An image whose conversion throws ImageException fails the whole request.
		for (CreateImageRequest imageRequest : imagesRequest) {
			try {
				HashMap imageRequestParameter = ImageManagerImpl.generateCreateImageRequestParameter(imageRequest);
				imageRequestParameters.add(imageRequestParameter);
			} catch (ImageException e) {
				throw new ProductException(e);
			}
		}
		parameters.put(ProductField.IMAGES.value, imageRequestParameters);
	    } else {
		try {
			parameters.put(ProductField.IMAGE.value, ImageManagerImpl.generateCreateImageRequestParameter(imagesRequest.get(0)));
		} catch (ImageException e) {
			throw new ProductException(e);
		}
	    }
	}
	
	return parameters;
    }
    
    /**
     * Casts the response to Map, so a non-map response throws ClassCastException; a null value for
     * a matched key throws NullPointerException at toString().
     */
    public static Product generateProduct(Object response, ResponseHelper responseHelper) {
	Map result = (Map<?,?>) response;
	ProductImpl product = new ProductImpl();
	for(Object key : responseHelper.getKeys(result)){
	    Object value = responseHelper.getValue(result, key.toString());
	    if(key.equals(ProductField.ID.value)){
		product.setId(value.toString());
	    }else if(key.equals(ProductField.TITLE.value)){
		product.setTitle(value.toString());
	    }else if(key.equals(ProductField.TID.value)){
		product.setTid(value.toString());
	    }else if(key.equals(ProductField.DESCRIPTION.value)){
		product.setDescription(value.toString());
	    }else if(key.equals(ProductField.PRICE.value)){
		product.setPrice(value.toString());
	    }else if(key.equals(ProductField.SALE_PRICE.value)){
		product.setSalePrice(value.toString());
	    }else if(key.equals(ProductField.WEB_URL.value)){
		product.setWebUrl(value.toString());
	    }else if(key.equals(ProductField.CHAIN_STORE.value)){
		product.setChainStore(value.toString());
	    }else if(key.equals(ProductField.DEFAULT_IMAGE_URL.value)){
		product.setDefaultImageUrl(value.toString());
	    }else if(key.equals(ProductField.IMAGE.value)){
		ArrayList<Image> images = new ArrayList<Image>();
		Object[] values = (Object[])value;
		for(Object obj : values){
		    Image image = ImageHelper.generateImage(obj,responseHelper);
		    images.add(image);
		}
		product.setImages(images);
	    }else if(key.equals(ProductField.COMMENT.value)){
		ArrayList<Comment> comments = new ArrayList<Comment>();
		Object[] values = (Object[])value;
		for(Object obj : values){
		    Comment comment = CommentHelper.generateComment(obj,responseHelper);
		    comments.add(comment);
		}
		product.setComments(comments);
	    }
	}
	return product;
    }
    
    /**
     * Collects bid, cid and gid in any key order, and a missing key leaves that value null. The
     * constructor takes them as bid, cid, gid, which differs from the enum's BID, GID, CID order.
     */
    public static ProductMatrix generateProductMatrix(Object response, ResponseHelper responseHelper) {
	Map result = (Map<?,?>) response;
	String cid = null;
	String bid = null;
	String gid = null;
	for(Object key : responseHelper.getKeys(result)){
	    Object value = responseHelper.getValue(result, key.toString());
	    if(key.equals(ProductMatrixField.BID.value)){
		bid = value.toString();
	    }else if(key.equals(ProductMatrixField.CID.value)){
		cid = value.toString();
	    }else if(key.equals(ProductMatrixField.GID.value)){
		gid = value.toString();
	    }
	}
	return new ProductMatrixImpl(bid, cid, gid);
    }
}
