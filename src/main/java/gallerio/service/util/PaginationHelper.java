/*
 * Turns a PaginationRequest into either a map of index and size or an "index[,size]" string, and
 * returns null for a null request.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.request.PaginationRequest;

public class PaginationHelper {
	public static final String INDEX = "index";
	public static final String SIZE = "size";
	public static final String PAGE = "page";

	public static final HashMap generatePaginationParameter(PaginationRequest request) {
		HashMap parameter = null;
		if (request != null) {
			parameter = new HashMap();
			parameter.put(INDEX, request.getIndex());
			parameter.put(SIZE, request.getSize());
		} 
		return parameter;
	}

	public static final String generatePaginationParameterString(PaginationRequest request) {
		StringBuffer parameter = null;
		if (request != null) {
			parameter = new StringBuffer();
			parameter.append(request.getIndex());
			// Size is appended only when positive: index 2 with size 10 gives "2,10", and with
			// size 0 just "2". The map form always holds both.
			if (request.getSize()> 0) {
				parameter.append(',').append(request.getSize());
			}
		}
		return parameter != null? parameter.toString() : null;
	}
}
