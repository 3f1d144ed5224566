package com.adventnet.snmp.beans;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

/**
 * Bean wrapper that issues SNMP GetNext requests. Each method has the same logging shape: read the
 * logging type once on entry, then log again on every exit path with that same type.
 */
public class SnmpTarget extends SnmpServer implements CustomizerTemplate, VetoableChangeListener {
	private String logString = null;
	
	/**
	 * Walk-style GetNext that returns the value as a string. It delegates to
	 * snmpGetNextVariableBinding, so every call also advances oidList[0] to the OID just returned.
	 */
	public String snmpGetNext() {
		// String.valueOf keeps a null logString from failing here; the prefix then reads "null".
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNext() : ").toString();
		long logTime = 0l;
		long logTime2 = 0l;

		// logging type 2 logs the values, type 3 logs the time taken
		if(clientID != 0 && logFlag){ 
			// logType is only refreshed when logging is on; the exit switches below reuse this
			// value, so a type change mid-call is not seen.
			logType = loggerImpl.getLoggingType();
			switch(logType) {
				case 2 :	((LoggerImpl) loggerImpl).out(opString, 1);
							break;	  
				// The start time is taken only for type 3; with any other type logTime stays 0 and
				// no elapsed time is logged.
				case 3 : 	logTime = System.currentTimeMillis();
					   		break;
			}
		}
		SnmpVarBind varbind = snmpGetNextVariableBinding();
		if(varbind == null){
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{ 
					case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
							 break;
					// Elapsed time is end minus start, e.g. a start of 1000 and an end of 1250
					// logs "Total time taken : 250 ms ".
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return null; 
		}
		// A binding can arrive with no variable; that case returns null like a missing response,
		// and only the type 2 log tells them apart.
		SnmpVar var = varbind.getVariable();
		if(var != null)
		{
			String value = mibOps.toString(var,varbind.getObjectID());
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(value).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return value; 
		}
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : null in the value field of the varbind").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;
	}

	/**
	 * One-shot GetNext for an explicit OID. It does not read or change oidList, so it does not
	 * disturb a walk in progress.
	 */
	public SnmpVar snmpGetNext(SnmpOID oid){
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNext(SnmpOID) : ").toString();
		SnmpVar retVal = null;
		// Cleared on every call so a message from an earlier request is not reported for this one.
		userError = "No Error";
		long logTime = 0l;
		long logTime2 = 0l;

		if(clientID != 0 && logFlag)
		{
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append(" OID : ").append(oid).toString(), 1);
						 break;
				case 3 : 	logTime = System.currentTimeMillis();
					   		break;
			}
		}	
		if(oid != null)
		{
			SnmpOID[] oidv = new SnmpOID[1];		
			oidv[0] = oid;   // request the one variable we were given

			// -95 is the GetNext request PDU type
			SnmpPDU response = getSNMPResponse(oidv, null, (byte) -95);

			if (response == null){
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{ 
						case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
					}
				}
				return null;
			}

			// Only the first binding is read, since exactly one OID was requested.
			SnmpVarBind vb = response.getVariableBinding(0);
			retVal = vb.getVariable();		
			// Events fire only when a response arrived; the null-response path returns before
			// this.
			genEvent(response);
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(retVal.toString()).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return retVal;
		}
		// A null OID never reaches the network; error 21 is recorded and null returned.
		errorCode = 21;
		error = ErrorMessages.getErrorString(errorCode);
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{ 
				case 2 : 	((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
							break;
				case 3 : 	logTime2 = System.currentTimeMillis();
							((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;			
	}	

	/**
	 * String form of a multi-OID GetNext, using the bean's configured OID list.
	 */
	public String[] snmpGetNextList() {
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNextList(SnmpOID[]) : ").toString();
		long logTime = 0l;
		long logTime2 = 0l;
		if(clientID != 0 && logFlag) { 
			logType = loggerImpl.getLoggingType();
			switch(logType) 
			{
				case 2 :	if(oidList != null) {
								StringBuffer oids = new StringBuffer(oidList[0].toString()); 
								for(int i = 1; i < oidList.length; i++)
									oids.append(oidList[i].toString());
								((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append(" OIDs : ").append(oids.toString()).toString(), 1);	  
							}
							break;	  
				case 3 : 	logTime = System.currentTimeMillis();
							break;
			}
		}
		SnmpVarBind[] varbinds = snmpGetNextVariableBindings();
		if(varbinds == null)
		{
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					case 2 :	((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								break;
					case 3 :	logTime2 = System.currentTimeMillis();
								((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return null;
		}
		// The result has one slot per returned binding. Slots whose binding or variable is null
		// stay null instead of being dropped, so positions still line up with the bindings.
		String[] outStrings = new String[varbinds.length];
		for(int i = 0;i < varbinds.length;i++)
		{
			if(varbinds[i] != null)
			{
				SnmpVar var = varbinds[i].getVariable();
				if(var != null)
					outStrings[i] = mibOps.toString(var,varbinds[i].getObjectID());
			}
		}
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : StringBuffer result = new StringBuffer(outStrings[0]); 
						 for(int i = 1; i < outStrings.length; i++)
							 result.append(" ").append(outStrings[i]);
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(result.toString()).toString(), 1);	  
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
						 break;
			}
		}
		return outStrings;
	}

	/**
	 * Multi-OID GetNext for explicit OIDs. Like the single-OID form, it leaves oidList untouched.
	 */
	public SnmpVar[] snmpGetNextList(SnmpOID[] oids){
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNextList(SnmpOID[]) : ").toString();
		userError = "No Error";
		long logTime = 0l;
		long logTime2 = 0l;
		if(clientID != 0 && logFlag) { 
			logType = loggerImpl.getLoggingType();
			switch(logType) 
			{
				case 2 :	if(oids != null && oids.length > 0) {
								StringBuffer oidl = new StringBuffer(oids[0].toString()); 
								for(int i = 1; i < oids.length; i++)
									oidl.append(oids[i].toString());
								((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append(" OIDs : ").append(oidl.toString()).toString(), 1);	  
							}
							break;	  
				case 3 : 	logTime = System.currentTimeMillis();
							break;
			}
		}
		// A null or empty array is treated like a missing OID and gets error 21.
		if((oids != null) && (oids.length > 0))
		{
			// -95 is the GetNext request PDU type
			SnmpPDU response = getSNMPResponse(oids, null, (byte) -95);
			if (response == null) {
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{
						case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
					}
				}
				return null;
			}
			// The array size follows the response, not the request, and entries keep the
			// response's binding order.
			int size = response.getVariableBindings().size();
			SnmpVar[] vars = new SnmpVar[size];
			SnmpVarBind[] varbinds = new SnmpVarBind[size];
			int index = 0;
			Enumeration e = response.getVariableBindings().elements();
			while (e.hasMoreElements()) {
				varbinds[index] = (SnmpVarBind) e.nextElement();
				if (varbinds[index] == null)
					vars[index] = null;
				else
					vars[index] = varbinds[index].getVariable();
				index++;
			}
			genEvent(response);				
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					// String.valueOf lets a null first variable be logged as "null" instead of
					// throwing.
					case 2 : StringBuffer result = new StringBuffer(String.valueOf(vars[0]));
							 for(int i = 1; i < vars.length; i++)
								 result.append(" ").append(vars[i]);
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(result.toString()).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return vars;
		}
		errorCode = 21;
		error = ErrorMessages.getErrorString(errorCode);
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;
	}

	/**
	 * Walk step that returns the raw SnmpVar. A null result covers both no response and a binding
	 * without a variable.
	 */
	public SnmpVar snmpGetNextVariable() {
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNextVariable() : ").toString();
		long logTime = 0l;
		long logTime2 = 0l;
		if(clientID != 0 && logFlag)
		{ 
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{ 
				case 2 : ((LoggerImpl) loggerImpl).out(opString, 1);
						 break;
				case 3 : logTime = System.currentTimeMillis();
						 break;
			}
		}
		SnmpVarBind varbind = snmpGetNextVariableBinding();
		if(varbind != null)
		{
			SnmpVar var = varbind.getVariable();
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(var).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return var;
		}
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;
	}

	/**
	 * Core walk step. Each call sends a GetNext and stores the returned OID back into oidList[0],
	 * so repeated calls move forward through the MIB.
	 */
	public SnmpVarBind snmpGetNextVariableBinding() {
		String opString = new StringBuffer(String.valueOf(logString)).append("snmpGetNextVariableBinding() : ").toString();
		long logTime = 0l;
		long logTime2 = 0l;
		SnmpVarBind vb = null;
		userError = "No Error";
		if(clientID != 0 && logFlag) { 
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{ 
				case 2 : ((LoggerImpl) loggerImpl).out(opString, 1);
						 break;
				case 3 : logTime = System.currentTimeMillis();
						 break;
			}
		}

		// Without at least one configured OID nothing is sent; error 21 is recorded instead.
		if(oidList != null && oidList.length > 0)
		{
			// -95 is the GetNext request PDU type
			SnmpPDU response = getSNMPResponse((byte) -95);
			if (response == null)
			{
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{
						case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
					}
				}
				return null;
			}
			// Only the first binding is used, both for the result and for the next start point.
			vb = response.getVariableBinding(0);
			// the returned OID becomes the start point of the next walk step
			oidList[0] = vb.getObjectID();
			// varList is created lazily with a single slot; an existing array keeps its length and
			// only slot 0 is overwritten.
			if(varList == null) {
				varList = new SnmpVar[1];
			}
			varList[0] = vb.getVariable(); 
			genEvent(response);
			if(clientID != 0 && logFlag)
			{
				switch(logType)
				{
					case 2 :	((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning : ").append(vb.toString()).toString(), 1);
								break;
					case 3 : logTime2 = System.currentTimeMillis();
							 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return vb;
		}
		errorCode = 21;
		error = ErrorMessages.getErrorString(errorCode);
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{ 
				case 2 : ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 ((LoggerImpl) loggerImpl).out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;
	}
}
