/*
 * Builds Schedule objects from decoded response maps. generateSchedule turns one map's from and to
 * values into a ScheduleImpl, and generateSchedules applies it across an array and drops the null
 * results.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gallerio.Schedule;
import gallerio.service.ScheduleImpl;

public final class ScheduleHelper {
	private static final String FROM_RESPONSE = "from";
	private static final String TO_RESPONSE = "to";
	
	public static final Schedule generateSchedule(Object object, ResponseHelper responseHelper) {
		Map result = (Map)object;
		ScheduleImpl  schedule= null;
		// An empty map yields null rather than a blank schedule, and generateSchedules skips it.
		// Values are read with the map's own get, and from and to must parse as integers.
		if (!result.isEmpty()) {
			schedule = new ScheduleImpl();
			Object key;
			Object value;
			Object [] keys = responseHelper.getKeys(result);
			for (int i=0;i < keys.length;i ++) {
				key = keys[i];
				value = result.get(key);
				if (key.toString().equals(FROM_RESPONSE)) {
					schedule.setFrom(Integer.valueOf(value.toString()));
				} 
				if (key.toString().equals(TO_RESPONSE)) {
					schedule.setTo(Integer.valueOf(value.toString()));
				}
			}
		}
		return schedule;
	}
	
	public static final List<Schedule> generateSchedules(Object [] objects, ResponseHelper responseHelper) {
		if (objects.length > 0) {
			ArrayList<Schedule> schedules = new ArrayList<Schedule>(objects.length);
			Schedule schedule;
			for (Object object: objects) {
				schedule = generateSchedule(object, responseHelper);
				if (schedule != null) {
					schedules.add(schedule);
				}
			}
			// An empty input array and an array whose maps are all empty both give null, not an
			// empty list, so callers must check for null.
			if (schedules.size() <= 0) {
				schedules = null;
			}
			return schedules;
		} else {
			return null;
		}
	}
}
