/*
 * Sends a QueryRequest to a remote service through MspRequest and turns the JSON reply into a
 * Result. invoke serializes the request with json-lib, passes it to invokerMsp with the service
 * id, host and port, then hands the returned message to convertData.
 */
package com.gallarel.business.matrixService;

import com.gallarel.business.matrixService.domain.QueryRequest;
import com.gallarel.business.matrixService.domain.Result;
import com.teligen.msp.mspproxy.mpice.MspMessage;
import com.teligen.msp.mspproxy.service.MspRequest;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class AppreService<T> {
	private Logger logger = Logger.getLogger(AppreService.class);

	public Result<String> invoke(QueryRequest<T> qr,String serviceID,String ip,String port){
		JSONObject jb = JSONObject.fromObject(qr);
		MspMessage mm = invokerMsp(jb,serviceID,ip,port);
		return convertData(mm);
	}
	

	public Result<String> convertData(MspMessage mm){
		
			
			JSONObject jsonObj = JSONObject.fromObject(mm.jsonData);
			// The class map tells json-lib to build the result property as a String, giving a
			// Result<String>.
			HashMap<String,Class> classMap = new HashMap<String,Class>();
			classMap.put("result", String.class);
			Result<String> re = (Result<String> )JSONObject.toBean(jsonObj,Result.class,classMap);
			logger.info(re.getResult());
			return re;
	
		
	}
	
	public MspMessage invokerMsp(JSONObject jsonObj,String serviceId,String ip,String port){
		
		// A new MspRequest is created for every call, using the host and port given.
		MspRequest iceRequest = new MspRequest(ip, port);
		return iceRequest.request(serviceId, jsonObj);
	}
	
}
