package com.adventnet.snmp.beans;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;
import java.beans.VetoableChangeListener;
import java.net.InetAddress;
import java.util.Enumeration;

/**
 * An SnmpTarget represents an SNMP Agent or host. SnmpTarget can be used to retrieve data from
 * an SNMP Agent or receive an SNMP trap, as well as query or set data on a host.
 *
 */

public class SnmpTarget extends SnmpServer implements VetoableChangeListener, CustomizerTemplate {

	/**
	 * This is the prefix for every log message. While it is null, string concatenation makes each
	 * message start with the text "null".
	 */
	private String logString=null;

    /**
    * (SNMP V2)
    * Sends an Inform request to the manager.
    *
    * @param upTime The managed device up time.
    * @param oid The OID indicating what trap or notification is being sent.
    * @param vars An array of SnmpVars that have to be sent with the request PDU.
    * @exception DataException
    * @return The variable bindings of the response, or null if no response or an empty one was received
    * @required
    */

	public SnmpVarBind[] snmpSendInformRequest(long upTime, SnmpOID oid, SnmpVar[] vars) throws DataException {
		String logOut = logString+"snmpSendInformRequest(long, SnmpOID, SnmpVar[]) : ";
		// userError is reset at entry, so it reflects only the current call.
		userError = "No Error";
		long statTime = 0, endTime=0;

		// Logging happens only when clientID is nonzero and logFlag is set. Type 1 logs nothing,
		// type 2 logs arguments and results, and type 3 logs elapsed time measured from statTime.
		// logType is a shared field read again on each entry, so a nested call refreshes it for
		// the caller as well.
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					if(vars != null) {
						StringBuffer buff = new StringBuffer(vars[0].toString());
						for(int i=0;i<vars.length;i++){
							buff.append(" ").append(vars[i].toString());
						}
						((LoggerImpl) loggerImpl).out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid.toString()+" Values : "+buff.toString(), 1);
					}
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}

			// The PDU type byte passed here is the one used for informs. It differs from the -89
			// that snmpSendNotification uses for its PDUs.
			SnmpPDU resp = processNotificationToSend(upTime, oid, vars, (byte) -90);
			// When no response arrives, the method returns null without setting errorCode. The
			// empty-response case below sets errorCode to 24, so callers can use errorCode to tell
			// the two null results apart.
			if (resp == null) {
				if ((clientID != 0) && logFlag) {
					switch (logType) {
						case 1:
							break;
						case 2:
							((LoggerImpl) loggerImpl).out(logOut+"Returning null : No response received", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
							break;
					}
				}
				return null;
			}
			// A response with zero bindings is treated as a failure and returns null rather than
			// an empty array.
			int varCount = resp.getVariableBindings().size();
			if (varCount <= 0) {
				errorCode = 24;
				error = ErrorMessages.getErrorString(errorCode);
				if ((clientID != 0) && logFlag) {
					switch (logType) {
						case 1:
							break;
						case 2:
							((LoggerImpl) loggerImpl).out(logOut+"Returning null : Empty Varbind", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
							break;
					}
				}
				return null;
			}

			SnmpVarBind[] varbinds=new SnmpVarBind[varCount];
			// This overwrites the oidList and varList fields with the OIDs and values of the
			// response. The notification and trap methods pair oidList with their vars, so a
			// successful inform changes which OIDs later notifications and traps carry. An empty
			// or missing response leaves both fields unchanged.
			oidList = new SnmpOID[varCount];
			varList = new SnmpVar[varCount];
			int slnum = 0;
			Enumeration e = resp.getVariableBindings().elements();
			while(e.hasMoreElements()) {
				// The index stays below varCount because the enumeration walks the same binding
				// list whose size was read above.
				varbinds[slnum] = (SnmpVarBind) e.nextElement();
				oidList[slnum] = varbinds[slnum].getObjectID();
				varList[slnum] = varbinds[slnum].getVariable();
				slnum++;
			}
			if ((clientID != 0) && logFlag) {
				switch (logType) {
					case 1:
						break;
					case 2:
						StringBuffer buff = new StringBuffer(varbinds[0].toString());
						for(int i=1;i<varbinds.length;i++){
							buff.append(" ").append(varbinds[i].toString());
						}
						((LoggerImpl) loggerImpl).out(logOut+"Returning : "+buff.toString(), 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
						break;
				}
			}
			return varbinds;
	}


    /**
    * (SNMP V2)
    * Sends an Inform request to the manager.
    *
    * @param upTime The managed device up time.
    * @param oid The OID indicating what trap or notification is being sent.
    * @param values The String array of values, corresponding to the vars list for the request PDU.
    * @exception DataException if the OID cannot be resolved
    * @return The String values returned from the SNMP device, or null if no varbinds were returned
    * @required
    */

	public String[] snmpSendInformRequest(long upTime, String oid, String[] values) throws DataException {
		String logOut = logString+"snmpSendInformRequest(long, String, String[]) : ";
		userError = "No Error";
		long statTime = 0, endTime=0;
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					if(values != null) {
						StringBuffer buff = new StringBuffer(values[0]);
						for(int i=0;i<values.length;i++){
							buff.append(" ").append(values[i]);
						}
						((LoggerImpl) loggerImpl).out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid+" Values : "+buff.toString(), 1);
					}
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		SnmpVar[] vars = getSnmpVariables(values);
		// An OID that cannot be resolved sets errorCode to 21 and raises DataException before
		// anything is sent. The values have already been converted at this point.
		SnmpOID con = mibOps.getSnmpOID(oid);
		if (con == null) {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID != 0) && logFlag) {
				switch (logType) {
					case 1:
						break;
					case 2:
						((LoggerImpl) loggerImpl).out(logOut+"Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
						break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : OID not specified"));
		}
		// This call runs its own logging as well. With log type 3, one request therefore produces
		// two timing lines, one from each overload.
		SnmpVarBind[] varbinds = snmpSendInformRequest(upTime, con, vars);
		if (varbinds == null) {
			if ((clientID != 0) && logFlag) {
				switch (logType) {
					case 1:
						break;
					case 2:
						((LoggerImpl) loggerImpl).out(logOut+"Returning null : Return varbinds is null", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
						break;
				}
			}
			return null;
		}
		// Slots whose varbind is null stay null in the returned array.
		String[] ret = new String[varbinds.length];
		for (int i=0;i<varbinds.length;i++) {
			if (varbinds[i] == null) {
				continue;
			}
			if (varbinds[i] == null) {
				continue;
			}
			ret[i] = mibOps.toString(varbinds[i]);
		}
		if ((clientID != 0) && logFlag) {
			StringBuffer buff = null;
			switch (logType) {
				case 1:
					break;
				case 2:
					buff = new StringBuffer(ret[0]);
					for(int i=0;i<ret.length;i++){
						buff.append(ret[i]);
					}
					((LoggerImpl) loggerImpl).out(logOut+"Returning : "+buff.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ret;
	}

    /**
    * Sends an SnmpNotification.
    *
    * @param upTime The managed device up time.
    * @param oid The OID indicating what trap or notification is being sent.
    * @param vars A collection of SnmpVars that have to be sent with the request PDU.
    * @exception DataException
    * @required
    */

	public void snmpSendNotification(long upTime, SnmpOID oid, SnmpVar[] vars) throws DataException {
		String logOut = logString+"snmpSendNotification(long, SnmpOID, SnmpVar[]) : ";
		long statTime = 0, endTime=0;
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					if(vars != null) {
						StringBuffer buff = new StringBuffer(vars[0].toString());
						for(int i=0;i<vars.length;i++){
							buff.append(" ").append(vars[i].toString());
						}
						((LoggerImpl) loggerImpl).out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid.toString()+" Values : "+buff.toString(), 1);
					}
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		// SNMPv2 notifications must begin with sysUpTime.0 followed by snmpTrapOID.0. These two
		// bindings are therefore added before any user binding.
		SnmpTimeticks tick = new SnmpTimeticks(upTime);
		// sysUpTime.0
		int[] mib_sysuptime = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };
		SnmpOID sys_uptime = new SnmpOID(mib_sysuptime);
		SnmpVarBind svar = new SnmpVarBind(sys_uptime, tick);
		// snmpTrapOID.0
		int[] snmptrapoid = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };
		SnmpVarBind trapoid = new SnmpVarBind(new SnmpOID(snmptrapoid), oid);
		SnmpPDU pdu = getPdu((byte) -89);
		// For SNMP version 3, the PDU carries the user name taken from principal.
		if (getSnmpVersion() == 3) {
			pdu.setUserName(principal.getBytes());
		}
		pdu.addVariableBinding(svar);
		pdu.addVariableBinding(trapoid);
		// user varbinds follow the sysUpTime and snmpTrapOID bindings
		int j = 2;
		if (oidList != null && oidList.length > 0 && vars != null && vars.length > 0) {
			// Each oidList[k] is paired with vars[k], and the loop stops at the shorter of the two
			// arrays, so extra entries in either array are ignored. If oidList or vars is null or
			// empty, only the sysUpTime and snmpTrapOID bindings are sent.
			for (int k = 0; (k < oidList.length) && (vars.length > k); k++){
				// addNull appends a binding at position k+j, and setVariable then replaces its
				// value. With j = 2 and k = 0, the first user value lands at index 2, right after
				// the two header bindings.
				pdu.addNull(oidList[k]);
				pdu.setVariable(k+j, vars[k]);
			}
		}
		sendSNMPRequest(pdu);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					((LoggerImpl) loggerImpl).out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ;
	}

    /**
    * Sends an SnmpNotification.
    *
    * @param upTime The managed device up time.
    * @param oid The OID indicating what trap or notification is being sent.
    * @param values The String array of values, corresponding to the vars list for the notification.
    * @exception DataException if the OID cannot be resolved
    * @required
    */

	public void snmpSendNotification(long upTime, String oid, String[] values) throws DataException {
		String logOut = logString+"snmpSendNotification(long, String, String[]) : ";
		userError = "No Error";
		long statTime = 0, endTime=0;
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					if(values != null) {
						StringBuffer buff = new StringBuffer(values[0]);
						for(int i=0;i<values.length;i++){
							buff.append(" ").append(values[i]);
						}
						((LoggerImpl) loggerImpl).out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid+" Values : "+buff.toString(), 1);
					}
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		SnmpVar[] vars = getSnmpVariables(values);
		// This resolution follows the same rule as the inform overload: an unresolved OID gives
		// errorCode 21 and a DataException, and no notification is sent.
		SnmpOID con = mibOps.getSnmpOID(oid);
		if (con == null) {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((clientID != 0) && logFlag) {
				switch (logType) {
					case 1:
						break;
					case 2:
						((LoggerImpl) loggerImpl).out(logOut+"Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
						break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : OID not specified"));
		}
		// The SnmpOID overload adds the sysUpTime and snmpTrapOID header bindings. It pairs the
		// converted values with the current oidList.
		snmpSendNotification(upTime, con, vars);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					((LoggerImpl) loggerImpl).out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ;
	}

    /**
    * Sends a trap. For SNMP v1 a v1 trap PDU is built from the enterprise, agent address,
    * trap types and up time; for other versions a v2 trap PDU is sent instead.
    *
    * @param ent The enterprise OID
    * @param ip The IP address or hostname of the agent
    * @param gen The generic trap code
    * @param spec The specific trap code
    * @param upTime The managed device up time.
    * @param vars A collection of SnmpVars that have to be sent with the trap PDU.
    * @exception DataException
    * @required
    */

	public void snmpSendTrap(SnmpOID ent, String ip, int gen, int spec, long upTime, SnmpVar[] vars) throws DataException {
		String logOut = logString+"snmpSendTrap(SnmpOID, String, int, int, long, SnmpVar[]) : ";
		long statTime = 0, endTime=0;
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					StringBuffer buff = new StringBuffer(vars[0].toString());
					for(int i=1;i<vars.length;i++){
						buff.append(" ").append(vars[i].toString());
					}
					((LoggerImpl) loggerImpl).out(logOut+"Enterprise : " +ent.toString() +" AgentHost : " +ip +" GenericType : " +gen +" SpecificType : " +spec +" UpTime : " +upTime+" Values : "+buff.toString(), 1);
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		// index of the first user varbind in the PDU
		int j;
		SnmpVarBind[] varbinds=null;
		SnmpPDU pdu;
		// Version 0 gets its own PDU type plus the v1 trap header fields set below. Every other
		// version gets the same type as snmpSendNotification and carries the trap data as varbinds
		// instead.
		if (getSnmpVersion() == 0) {
			pdu = getPdu((byte) -92);
		} else {
			pdu = getPdu((byte) -89);
		}
		if (getSnmpVersion() == 3) {
			pdu.setUserName(principal.getBytes());
		}
		if (getSnmpVersion() == 0) {
			pdu.setEnterprise(ent);
			try {
				// If the host cannot be resolved, the failure is only logged. The trap is still
				// sent, without an agent address set on the PDU.
				pdu.setAgentAddress(InetAddress.getByName(ip));
			} catch (Exception exc) {
				logErrorMessage(SnmpUtils.getString("Cannot set agent address in trap. ")+" "+exc);
			}
			pdu.setTrapType(gen);
			pdu.setSpecificType(spec);
			pdu.setUpTime(upTime);
			// A v1 trap has no header bindings, so user bindings start at index 0.
			j = 0;
		} else {
			// The first two bindings returned here lead the PDU. The third binding is appended
			// after the user bindings at line 442.
			varbinds = getV1TrapOids(ent, gen, spec, upTime);
			pdu.addVariableBinding(varbinds[0]);
			pdu.addVariableBinding(varbinds[1]);
			j = 2;
		}
		if (oidList != null && oidList.length > 0 && vars != null && vars.length > 0) {
			for (int k = 0; (k < oidList.length) && (vars.length > k); k++){
				pdu.addNull(oidList[k]);
				pdu.setVariable(k+j, vars[k]);
			}
			// varbinds[2] is added only inside this block. When there are no user bindings to add,
			// the PDU carries just the first two bindings.
			if (getSnmpVersion() > 0) {
				pdu.addVariableBinding(varbinds[2]);
			}
		}
		getSNMPResponse(pdu);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					((LoggerImpl) loggerImpl).out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ;
	}

    /**
    * Sends a trap, resolving the enterprise OID and the values from their String forms.
    *
    * @param enterprise The enterprise OID
    * @param agentHost The IP address or hostname of the agent
    * @param genericType The generic trap code
    * @param specificType The specific trap code
    * @param upTime The managed device up time.
    * @param values The String array of values, corresponding to the vars list for the trap PDU.
    * @exception DataException
    * @required
    */


	public void snmpSendTrap(String enterprise, String agentHost, int genericType, int specificType, long upTime, String[] values) throws DataException {
		String logOut = logString+"snmpSendTrap(String, String, int, int, long, String[]) : ";
		long statTime = 0, endTime=0;
		if ((clientID != 0) && logFlag) {
			logType = loggerImpl.getLoggingType();
			switch (logType) {
				case 1:
					break;
				case 2:
					StringBuffer buff = new StringBuffer(values[0]);
					for(int i=1;i<values.length;i++){
						buff.append(" ").append(values[i]);
					}
					((LoggerImpl) loggerImpl).out(logOut+"Enterprise : " +enterprise +" AgentHost : " +agentHost +" GenericType : " +genericType +" SpecificType : " +specificType +" UpTime : " +upTime+" Values : "+buff.toString(), 1);
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		// The enterprise string is resolved through mibOps, and the result is passed on unchecked
		// to the SnmpOID overload.
		SnmpVar[] vars = getSnmpVariables(values);
		snmpSendTrap(mibOps.getSnmpOID(enterprise), agentHost, genericType, specificType, upTime, vars);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					((LoggerImpl) loggerImpl).out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					((LoggerImpl) loggerImpl).out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ;
	}

}
