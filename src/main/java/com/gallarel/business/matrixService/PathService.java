/*
 * An AbstractService subclass that the other services here create only to call getResource on; its
 * own static getSimpleQueryMission returns null.
 */
package com.gallarel.business.matrixService;

import com.gallarel.mission.IMQSMission;

import java.util.Map;

public class PathService extends AbstractService {

	protected static IMQSMission getSimpleQueryMission(String condition, Map<String, String> paramMap) {
		return null;
	}

}
