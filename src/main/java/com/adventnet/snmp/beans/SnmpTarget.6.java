package com.adventnet.snmp.beans;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SnmpTarget adds GET and GET-NEXT helpers on top of SnmpServer that return either whole bindings
 * or just their values, plus a way to acknowledge a received INFORM. Each request method returns
 * null when oidList is empty or no response arrives.
 */
public class SnmpTarget extends SnmpServer 
	implements VetoableChangeListener, CustomizerTemplate
{
	/**
	 * Set only while snmpSendInformAcknowledgement is sending the response PDU.
	 */
	boolean	ackFlag = false ;
	/**
	 * Request ID of the INFORM being acknowledged; 0 outside snmpSendInformAcknowledgement.
	 */
	int 	informReqID = 0 ;

	/**
	 * String concatenation turns a null logString into the text "null" at the start of every log
	 * line.
	 */
	private String logString = null;

	
	//****************************************************************************
	public SnmpVarBind[] snmpGetNextVariableBindings() 
	{
		// tempStr prefixes every log line written by this method.
		String methodName = "snmpGetNextVariableBindings() : ";
		String tempStr = logString + methodName;
		SnmpVarBind[] responseVBs;
                StringBuffer logData;
		long startTime = 0, endTime = 0;
		int i;
		// userError is reset on each call, so it only describes the most recent request.
		userError = "No Error";
		
		// Logging (2 = normal, 3 = debug)
		if (clientID != 0 && logFlag) {
			// logType is refreshed only here; every later switch in this method reuses this value,
			// so one call logs at a single level throughout.
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				if (oidList != null)
				{
					logData = new StringBuffer(oidList[0].toString());
					for(i=1; i<oidList.length; i++) {
						logData.append(oidList[i].toString());
						((LoggerImpl)loggerImpl).out(tempStr + " OIDs : " +
										 logData.toString(), 1);
					}
				}
				break;
			case 3:
			        // startTime stays 0 unless level 3 was seen at entry; elapsed time is printed
			        // only in level 3 branches, so it is always measured from a real start. For
			        // example, start 1000 and end 1250 log "Total time taken : 250 ms".
			        startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging    
		
		if(oidList == null || oidList.length <= 0)
		{
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null : OID not specified", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms ", 1);
					break;
				}
			}
			// End Logging
			return null;
		}
		
		// GET-NEXT request
		SnmpPDU inMsg = getSNMPResponse((byte) -95);
		// A null response PDU returns null without touching oidList, varList or errorCode.
		if(inMsg == null)
		{
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null : No response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms ", 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		// numVars comes from the response and may differ from the number of OIDs that were sent.
		Vector vBinds = inMsg.getVariableBindings();
		int numVars = vBinds.size();
		responseVBs = new SnmpVarBind[numVars];
    	// oidList and varList are replaced by arrays sized to the response, so after this call
    	// they hold the OIDs the agent answered with, not the ones that were asked for.
    	oidList = new SnmpOID[numVars];
		varList = new SnmpVar[numVars];

		int j=0;
		// j indexes responseVBs, oidList and varList together, so all three stay aligned by
		// position.
		for(Enumeration e=inMsg.getVariableBindings().elements(); e.hasMoreElements(); j++)
		{
			responseVBs[j] = (SnmpVarBind)e.nextElement();
			oidList[j] = responseVBs[j].getObjectID();
			varList[j] = responseVBs[j].getVariable();
		}
		// Raised after oidList and varList are updated, so the fields already reflect this
		// response when the event goes out.
		genEvent(inMsg);
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				logData = new StringBuffer(responseVBs[0].toString());
				for(i=1; i<responseVBs.length; i++){
					logData.append(" ").append(responseVBs[i].toString());
				}
				((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
							     logData.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(tempStr +
						"Total time taken : " + (endTime - startTime) + 
						" ms ", 1);
				break;
			}
		}
		// End Logging
		
		return responseVBs;
	}
	
	//****************************************************************************
	public SnmpVar[] snmpGetNextVariables()
	{
		String methodName = "snmpGetNextVariables() : ";
		String tempStr = logString + methodName;
                StringBuffer logData;
		long startTime = 0, endTime = 0;
		
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				if (oidList != null)
				{
					logData = new StringBuffer(oidList[0].toString());
					for(int i=1; i<oidList.length; i++){
						logData.append(oidList[i]);
					}
					((LoggerImpl)loggerImpl).out(tempStr + " OIDs : " + 
									 logData.toString(), 
									 1);
				}
				break;
			case 3:
				startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging
		
		SnmpVarBind[] responseVBs =  snmpGetNextVariableBindings();
		if(responseVBs != null)
		{
			SnmpVar[] scObj = new SnmpVar[responseVBs.length];
			for(int i=0; i < responseVBs.length; i++)
			{
				// A null binding maps to a null variable, which keeps each result at the same
				// index as its binding.
				if(responseVBs[i] == null )
					scObj[i] = null;
				else
					scObj[i]=responseVBs[i].getVariable();
			}
			
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					logData = new StringBuffer(scObj[0].toString());
					for(int i=1; i<scObj.length; i++){
						logData.append(" ").append(scObj[i].toString());
					}
					((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
								     logData.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms ", 1);
					break;
				}
			}
			// End Logging
			return scObj;
		}

		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr +
								     "Returning null : No response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms ", 1);
					break;
			}
		}
		// End Logging
		
		return null;
	}

	//****************************************************************************
	public SnmpVar snmpGetVariable()
	{
		String methodName = "snmpGetVariable() : ";
		String tempStr = logString + methodName;
		long startTime = 0, endTime = 0;
		
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				((LoggerImpl)loggerImpl).out(tempStr, 1);
				break;
			case 3:
			        startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging    

		SnmpVarBind responseVB = snmpGetVariableBinding();
		if(responseVB != null)
		{
			SnmpVar scObj = responseVB.getVariable();
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
								     scObj.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			return scObj;
		}
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "No values in the response : Returning null", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
			}
		}
		// End Logging
		
		return null;
	}
	
	//****************************************************************************
	public SnmpVarBind snmpGetVariableBinding()
	{
		String methodName = "snmpGetVariableBinding() : ";
		String tempStr = logString + methodName;
		long startTime = 0, endTime = 0;
		userError = "No Error";
		
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				((LoggerImpl)loggerImpl).out(tempStr, 1);
				break;
			case 3:
			        startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging    
		
		if(oidList == null || oidList.length <= 0)
		{
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null - No OID specified",
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// GET request
		SnmpPDU inMsg = getSNMPResponse((byte) -96);
		if(inMsg == null) {
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null - Response PDU is null", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// Dispatching Value to Specific Object 
		SnmpVarBind responseVB = inMsg.getVariableBinding(0);
		// An existing varList is reused, so only slot 0 changes and any later slots keep their
		// earlier values.
		if (varList == null)
			varList = new SnmpVar[1];
		varList[0] = responseVB.getVariable();
		
		// Generating event (received SNMP object)
		genEvent(inMsg);
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
							     responseVB.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(tempStr +
						 "Total time taken : " + (endTime - startTime) + 
						 " ms", 1);
				break;
			}
		}
		// End Logging
		
		return responseVB;
	}
	
	//****************************************************************************
	public SnmpVarBind[] snmpGetVariableBindings()
	{
		String methodName = "snmpGetVariableBindings() : ";
		String tempStr = logString + methodName;
                StringBuffer logData;
		long startTime = 0, endTime = 0;
    	SnmpVarBind[] responseVBs;
		int i;
		userError = "No Error";
			
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				if (oidList != null && oidList.length > 0) {
					logData = new StringBuffer(oidList[0].toString());
					for(i=0; i < oidList.length; i++){
						logData.append(" ").append(oidList[i].toString());
					}
					((LoggerImpl)loggerImpl).out(tempStr + "OIDList : " +
								     logData.toString(), 
								     1);
				}
				break;
			case 3:
				startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging

		if(oidList == null || oidList.length <= 0)
		{
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null : No OID Specified",
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms " , 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// GET request
		SnmpPDU inMsg = getSNMPResponse((byte) -96);
		if(inMsg == null) {
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					((LoggerImpl)loggerImpl).out(tempStr + 
								     "Returning null - Null response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// Collecting Variable Bindings
		responseVBs = new SnmpVarBind[inMsg.getVariableBindings().size()];
		
  		// Setting up OIDList and VarList
		varList = new SnmpVar[inMsg.getVariableBindings().size()];
		
		int j=0;
		for(Enumeration e=inMsg.getVariableBindings().elements(); e.hasMoreElements(); j++)
		{
			responseVBs[j] = (SnmpVarBind)e.nextElement();
			// Unlike the GET-NEXT path, oidList is written in place rather than reallocated, so it
			// keeps the length the caller gave it; varList is reallocated to the response size.
			oidList[j] = responseVBs[j].getObjectID();
			varList[j] = responseVBs[j].getVariable();
		}
		
		// Generating event (received SNMP object)
		genEvent(inMsg);
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				logData= new StringBuffer(responseVBs[0].toString());
				for(i=1; i<responseVBs.length; i++){
					logData.append(" ").append(responseVBs[i].toString());
				}
				((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
							     logData.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(tempStr +
						 "Total time taken : " + (endTime - startTime) + 
						 " ms ", 1);
				break;
			}
		}
		// End Logging
		
		return responseVBs;
	}
	
	//****************************************************************************
	public SnmpVar[] snmpGetVariables()
	{
		String methodName = "snmpGetVariables() : ";
		String tempStr = logString + methodName;
                StringBuffer logData;
		long startTime = 0, endTime = 0;
		
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				if (oidList != null && oidList.length > 0) {
					logData = new StringBuffer(oidList[0].toString());
					for(int i=0; i < oidList.length; i++){
						logData.append(" ").append(oidList[i].toString());
					}
					((LoggerImpl)loggerImpl).out(tempStr + "OIDList : " +
								     logData.toString(), 
								     1);
				}
				break;
			case 3:
				startTime = System.currentTimeMillis();
				break;
			}
		}
		// End Logging
		
		SnmpVarBind[] responseVBs =  snmpGetVariableBindings();
		// A null result from snmpGetVariableBindings is passed on as null; no error is set at this
		// level.
		if(responseVBs != null)
		{
			SnmpVar[] scObj = new SnmpVar[responseVBs.length];
			for(int i=0; i < responseVBs.length; i++)
			{
				if (responseVBs[i] == null)
					scObj[i] = null;
				else
					scObj[i]=responseVBs[i].getVariable();
			}
			
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					logData = new StringBuffer(scObj[0].toString());
					for(int i=1; i < scObj.length; i++){
						logData.append(" ").append(scObj[i].toString());
					}
					((LoggerImpl)loggerImpl).out(tempStr + "Returning : " +
								     logData.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			
			return scObj;
		}
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				((LoggerImpl)loggerImpl).out(tempStr + 
							     "Returning null - Null response received", 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(tempStr +
						 "Total time taken : " + (endTime - startTime) + 
						 " ms", 1);
				break;
			}
		}
		// End Logging
		
		return null;
	}
    
	//****************************************************************************
	
	/**
	* Sends an SNMP Acknowledgement to a received INFORM request
	* 
	* @param timeTicks					The timeStamp of <I> sysUpTime </I>.
	* @param trapOID					The trap OID.
	* @param varBinds					The <I> VarBinds </I> of this <I> INFORM </I> request.
	* @param requestID					The request ID.
	* @exception DataException
	*/
	public void snmpSendInformAcknowledgement(long timeTicks, SnmpOID trapOID, 
											  SnmpVar[] varBinds, int requestID)
		throws DataException
	{
		String methodName = "snmpSendInformAcknowledgement(long, SnmpOID, SnmpVar[], int) : ";
		String tempStr = logString + methodName;
                StringBuffer logData;
		long startTime = 0, endTime = 0;
			
		// Logging
		if (clientID != 0 && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
			default:
				break;
			case 2:
				// Level 2 logging of the arguments happens only when varBinds is non-null.
				if (varBinds != null) {
					logData = new StringBuffer(varBinds[0].toString());
					for (int i = 0; i < varBinds.length; i++){
						logData.append(" ").append(varBinds[i].toString());
					}
				((LoggerImpl)loggerImpl).out(tempStr + "UpTime : " +
							     timeTicks + " SnmpOID : " +
							     trapOID.toString() + " Values : " +
							     logData.toString() + " RequestID : " +
							     requestID, 
							     1);
				}
				break;
			case 3:
				startTime = System.currentTimeMillis();
				break;
			}
			
		}
		// End Logging
		
		// Set the Flag and ReqId before sending the Acknowledgement.
		ackFlag = true;
		informReqID = requestID;
		
		// Sent as a response PDU
		processNotificationToSend(timeTicks, trapOID, varBinds, (byte) -94);
		
		// Reset the Flag and ReqId after sending the Acknowledgement.
		informReqID = 0;
		ackFlag = false;
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				((LoggerImpl)loggerImpl).out(tempStr + "Returning", 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(tempStr +
						 "Total time taken : " + (endTime - startTime) + 
						 " ms ", 1);
				break;
			}
		}
		// End Logging
			
		return;		
	}
}
