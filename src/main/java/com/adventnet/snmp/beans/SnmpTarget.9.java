package com.adventnet.snmp.beans;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SnmpTarget extends SnmpServer implements VetoableChangeListener ,CustomizerTemplate
{
	String mibModules = "";
	private String logString = null;
	/**
	 * Sends one SET and returns the variable from the first varbind of the response. Returns null
	 * when no OID is set or no response arrives.
	 */
	public SnmpVar snmpSetVariable( SnmpVar varRef )throws DataException
	{
		String methodName = logString + "snmpSetVariable(SnmpVar) : ";
		userError="No Error";
		long startTime = 0, endTime = 0;
		// The logging type is read once here and reused for every later log line in this call.
		// With type 3, startTime is set only here, so the logged total covers the whole call.
		if ((clientID!=0) && (logFlag))
		{
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					((LoggerImpl)loggerImpl).out(methodName+varRef.toString(), 1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		if (oidList == null || oidList.length <=0)
		{
			// 21: OID not specified
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// Only slot 0 is replaced. If varList already holds more entries, those stay in place.
		if (varList==null || varList.length==0)
		varList = new SnmpVar[1];
		SnmpVar var = checkSetValue(varRef);
		varList[0]=var;
		// SET request PDU type
		SnmpPDU respPdu = getSNMPResponse((byte) -93);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		SnmpVarBind varBind = respPdu.getVariableBinding(0);
		genEvent(respPdu);
		SnmpVar retVar = varBind.getVariable();
		if ((clientID!=0) && (logFlag))
		{
			switch(logType)
			{
				case 2:
					((LoggerImpl)loggerImpl).out(methodName+"Returning : "+retVar.toString(),
					1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
					1);
					break;
			}
		}
		return retVar;
	}
	/**
	 * Sends a SET for all values and returns every response varbind. Returns null when no OID is
	 * set, no response arrives, or the response has no varbinds.
	 */
	public SnmpVarBind[] snmpSetVariableList(SnmpVar[] varListRef)
	throws DataException
	{
		String methodName = logString + "snmpSet(String) : ";
		userError="No Error";
		long startTime = 0, endTime = 0;
		if ((clientID!=0) && (logFlag))
		{
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					StringBuffer strBuf = null;
					if(varListRef!=null)
					{
						// With logging type 2, a non-null array must have at least one element,
						// because index 0 is read first.
						strBuf = new StringBuffer(varListRef[0].toString());
						for(int i=1;i<varListRef.length;i++)
							strBuf.append(varListRef[i].toString());

						((LoggerImpl)loggerImpl).out(methodName+
						"Values : "+strBuf.toString(), 1);
					}
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		// Values are converted in place, so the caller's array is changed and then kept as
		// varList. A null array fails here.
		for(int i=0;i<varListRef.length;i++)
			varListRef[i] = checkSetValue(varListRef[i]);
		varList=varListRef;
		// The list methods store varList before checking for OIDs, so varList is replaced even
		// when this returns null.
		if (oidList == null || oidList.length <=0)
		{
			// 21: OID not specified
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// SET request PDU type
		SnmpPDU respPdu = getSNMPResponse((byte) -93);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		int size=respPdu.getVariableBindings().size();
		if(size<=0)
		{
			// 24: empty varbind
			errorCode = 24;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : Empty varbind", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// The arrays are sized from the response's varbinds, not from the request.
		SnmpVarBind[] vbs=new SnmpVarBind[size];
		SnmpVar[] vs=new SnmpVar[size];
		int i=0;
		Enumeration enumr=respPdu.getVariableBindings().elements();
		while(enumr.hasMoreElements())
		{
			vbs[i]=(SnmpVarBind)enumr.nextElement();
			vs[i]=vbs[i].getVariable();
			i++;
		}
		genEvent(respPdu);
		if ((clientID!=0) && (logFlag))
		{
			switch(logType)
			{
				case 2:
					// The size check above guarantees at least one varbind, so reading index 0
					// cannot go out of range.
					StringBuffer strBuf = new StringBuffer(vs[0].toString());
					for(i=1;i<vs.length;i++)
					strBuf.append(" "+vs[i].toString());

					((LoggerImpl)loggerImpl).out(methodName+
					"Returning : "+strBuf.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
					1);
					break;
			}
		}
		return vbs;
	}
	/**
	 * Same flow as snmpSetVariableList, but returns only the variables, not their varbinds.
	 */
	public SnmpVar[] snmpSetVariables( SnmpVar[] varListRef )throws DataException
	{
		String methodName = logString + "snmpSet(String) : ";
		userError="No Error";
		long startTime = 0, endTime = 0;
		if ((clientID!=0) && (logFlag))
		{
			logType = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					StringBuffer strBuf = null;
					if(varListRef!=null)
					{
						strBuf = new StringBuffer(varListRef[0].toString());
						for(int i=1;i<varListRef.length;i++)
							strBuf.append(varListRef[i].toString());

						((LoggerImpl)loggerImpl).out(methodName+
						"Values : "+strBuf.toString(), 1);
					}
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		for(int i=0;i<varListRef.length;i++)
			varListRef[i] = checkSetValue(varListRef[i]);
		varList=varListRef;
		if (oidList == null || oidList.length <=0)
		{
			// 21: OID not specified
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// SET request PDU type
		SnmpPDU respPdu = getSNMPResponse((byte) -93);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		int size=respPdu.getVariableBindings().size();
		if(size<=0)
		{
			// 24: empty varbind
			errorCode = 24;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						((LoggerImpl)loggerImpl).out(methodName+"Returning null : Empty varbind", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		SnmpVarBind[] vbs=new SnmpVarBind[size];
		SnmpVar[] vs=new SnmpVar[size];
		int i=0;
		Enumeration enumr=respPdu.getVariableBindings().elements();
		while(enumr.hasMoreElements())
		{
			vbs[i]=(SnmpVarBind)enumr.nextElement();
			vs[i]=vbs[i].getVariable();
			i++;
		}
		genEvent(respPdu);
		if ((clientID!=0) && (logFlag))
		{
			switch(logType)
			{
				case 2:
					StringBuffer strBuf = new StringBuffer(vs[0].toString());
					for(i=1;i<vs.length;i++)
					strBuf.append(" "+vs[i].toString());

					((LoggerImpl)loggerImpl).out(methodName+
					"Returning : "+strBuf.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl)loggerImpl).out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
					1);
					break;
			}
		}
		return vs;
	}
	/**
	 * An IOException from loadMibs is dropped without a message. Any other exception is logged.
	 */
	void updateMibs()
	{
		try
		{
			loadMibs(mibModules);
		}
		catch(IOException e)
		{
		}
		catch(Exception ex)
		{
			logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + ex );
		}
	}
	  /**
	   * The event's old value carries a command string and its new value a Hashtable of settings
	   * keyed by name. Both are cast without checks.
	   */
	  public void vetoableChange(PropertyChangeEvent pce)
	 {
		  String propname = (String)pce.getOldValue();
		  Hashtable data = (Hashtable)pce.getNewValue();
		  // For "OLD INSTANCE", -999 in a numeric field or an empty string in a text field leaves
		  // that setting unchanged. Every numeric field must parse as an integer, or
		  // NumberFormatException is thrown.
		  if(propname.equals("OLD INSTANCE"))
		  {
			  String targetVal = (String)data.get("HOST");
			  if(!targetVal.equals("")) setTargetHost(targetVal);

			  String portVal = (String)data.get("PORT");
			  int port_temp = Integer.parseInt(portVal);
			  if(port_temp!=-999)
			  setTargetPort(port_temp);

			  String retriesVal = (String)data.get("RETRIES");
			  int retries_int = Integer.parseInt(retriesVal);
			  if(retries_int!=-999)
			  setRetries(retries_int);

			  String timeoutVal = (String)data.get("TIMEOUT");
			  int timeout_int = Integer.parseInt(timeoutVal);
			  if(timeout_int!=-999)
			  setTimeout(timeout_int);

			  String SnmpVerNum = (String)data.get("VERSION");
			  int SnmpVer_int = Integer.parseInt(SnmpVerNum);
			  if(SnmpVer_int!=-999)
			  setSnmpVersion(SnmpVer_int);

			  // This tests the requested VERSION, not the version now set. A -999 there skips the
			  // v3 block.
			  if(Integer.parseInt((String)data.get("VERSION"))==3)
			  {
				  String usernameVal = (String)data.get("USERNAME");
				  if (!usernameVal.equals("")) setPrincipal(usernameVal);

				  String authProtVal = (String)data.get("AUTHPROT");
				  int authProtVal_int = Integer.parseInt(authProtVal);
				  if(authProtVal_int!=-999)
				  setAuthProtocol(authProtVal_int);

				  String authPassVal = (String)data.get("AUTHPASS");
				  if (!authPassVal.equals("")) setAuthPassword(authPassVal);

				  String privPassVal = (String)data.get("PRIVPASS");
				  if(!privPassVal.equals("")) setPrivPassword(privPassVal);

				  // Runs only after every v3 setting in this block has been applied.
				  create_v3_tables();
			  }
		  }
		  else if (propname.startsWith("SELECT INSTANCE"))
		  {
			  setSnmpVersion(Integer.parseInt((String)data.get("VERSION")));
			  if(getSnmpVersion() == 3)
			  {
				  setTargetHost((String)data.get("HOST"));
				  setTargetPort(Integer.parseInt((String)data.get("PORT")));
				  setPrincipal((String)data.get("USERNAME"));
				  setAuthProtocol(Integer.parseInt((String)data.get("AUTHPROT")));
				  setAuthPassword((String)data.get("AUTHPASS"));
				  setPrivPassword((String)data.get("PRIVPASS"));
				  create_v3_tables();
			  }
		  }

	 }
}
