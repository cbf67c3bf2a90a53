/*
 * Builds a LikeImpl from a response map, holding a content id, a total count and a mine flag
 * stored as an int.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Like;
import gallerio.service.LikeImpl;

public class LikeHelper {
	
	private static final String TOTAL_RESPONSE = "total";
	private static final String MINE_RESPONSE = "mine";
	private static final String CID_RESPONSE = "cid";

	/**
	 * Mine can arrive as a Boolean or as numeric text. Boolean TRUE becomes 1 and FALSE becomes 0,
	 * while text such as "1" is parsed with Integer.parseInt. Total must be integer text, or
	 * NumberFormatException is thrown.
	 */
	public static Like generateLike(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		LikeImpl like = new LikeImpl();
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(CID_RESPONSE)){
				like.setContentId(value.toString());
			} else if(key.equals(MINE_RESPONSE)){
				if( value instanceof Boolean){
					like.setMine(value.equals(Boolean.TRUE)?1:0);
				} else {
					like.setMine(Integer.parseInt(value.toString()));
				}
			} else if( key.equals(TOTAL_RESPONSE)){
				like.setTotal(Integer.parseInt(value.toString()));
			} 
		}
		return like;
	}
}
