/*
 * Copies a group response map onto a GroupImpl, setting id, name, description, mission statement
 * and the created time by matching each key the ResponseHelper reports.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Group;
import gallerio.service.GroupImpl;

public final class GroupHelper {

	private static final String MISSION_STATEMENT_RESPONSE = "mission_statement";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String NAME_RESPONSE = "name";
	private static final String ID_RESPONSE = "id";
	private static final String CREATED_RESPONSE = "created";

	/**
	 * Created is parsed with Integer.parseInt after toString, so "1300000000" gives 1300000000 and
	 * non-numeric text throws NumberFormatException. Keys that match no name are ignored, and
	 * missing keys leave GroupImpl defaults.
	 */
	public static Group generateGroup(Object response, ResponseHelper responseHelper) {
		GroupImpl group = new GroupImpl();
		Map result = (Map) response;
		for (Object key : responseHelper.getKeys(result)) {
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(ID_RESPONSE)) {
				group.setId(value.toString());
			} else if (key.equals(NAME_RESPONSE)) {
				group.setName(value.toString());
			} else if (key.equals(DESCRIPTION_RESPONSE)) {
				group.setDescription(value.toString());
			} else if (key.equals(MISSION_STATEMENT_RESPONSE)) {
				group.setMissionStatement(value.toString());
			} else if (key.equals(CREATED_RESPONSE)) {
				group.setCreated(Integer.parseInt(value.toString()));
			}
		}
		return group;
	}

}
