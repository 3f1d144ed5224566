package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Bean for one SNMP agent. Setters that change a value announce it to every property listener with
 * an SnmpPropertyChangeEvent, and the get methods return null on failure.
 */
public class SnmpTarget extends SnmpServer
    implements VetoableChangeListener,CustomizerTemplate
{

    /**
     * Prefix of the log messages written by this target.
     */
    private String logString = null;

    /** 
     * Sets the encryption protocol that is used to encrypt the data.
     * DES = 49,
     * NOPRIV = 50,
     * AES = 51,
     */
    
    public void setPrivProtocol(int privProtocol){
        // Out of range values fall back to 50 (NOPRIV) and return without notifying listeners,
        // even when the stored value changed.
        if(privProtocol < 0){
            logErrorMessage(SnmpUtils.getString("Error : PrivProtocol cannot be negative"));
            this.privProtocol = 50;
            return;
        }
        if((privProtocol != 50) && (privProtocol != 49) && privProtocol != 51){
            logErrorMessage(SnmpUtils.getString("Error : Invalid PrivProtocol"));
            this.privProtocol = 50;
            return;
        }
        if(this.privProtocol != privProtocol){
            this.privProtocol = privProtocol;
            SnmpPropertyChangeEvent pe =
                new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PRIVPROTOCOL,
                                            new Integer(this.privProtocol));
            // Listeners are called one after another on the caller's thread, after the field is
            // updated, so they see the new value.
            Enumeration e = propertylisteners.elements();
            while (e.hasMoreElements()){
                ((SnmpPropertyListener)e.nextElement()).
                    snmpPropertyChanged(pe);
            }
        }
    }
    
    /**
     * Sets number of the times the request packet should be retransmitted when a
     * response is not received.
     * @param nretries the number of retries.
     */ 
    public void setRetries(int nretries) {
	// There is no range check: any value, negative included, is stored and announced when it
	// differs.
	if(retries != nretries) {
	    this.retries = nretries;
            SnmpPropertyChangeEvent pe =
		new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.RETRIES,
					    new Integer(retries));
           Enumeration e = propertylisteners.elements();
            while (e.hasMoreElements()){
                ((SnmpPropertyListener)e.nextElement()).snmpPropertyChanged(pe);
            }
	}
    }
    
    /**
     *sets the security level for the authentication.
     *@param secLevel the security level.
     */
    public void setSecurityLevel(byte secLevel){
        if(secLevel < 0){
            logErrorMessage(SnmpUtils.getString("Error : Security Level cannot be negative"));
            return;
        }
        // 2 and values above 3 are no valid security levels
        if((secLevel == 2) 
           || (secLevel > 3)){
            logErrorMessage(SnmpUtils.getString("Error : No such Security Level"));
            return;
        }
        this.securityLevel = secLevel;
    }
    
    /**
     * Set this variable if securityModel is to be changed.
     */
    public void setSecurityModel(int model) {
        // Unlike the other setters, this one fires no event for a new model.
        if (secModel != model) {
            secModel = model;
        }
    }
    
    /* 
     * Sets whether TimeoutEvents should be generated for each 
     * time out of response.
     */
    public void setSendTimeoutEvents(boolean flag) {
	this.sendTimeoutEvents = flag;
    }

    /**
     * Sets the OID of the MIB Variable.
     * @param oid MIB Variable OID in the form "1.3.6.1.5.4.0"
     */
    public void setSnmpOID(SnmpOID oid) {
	// This replaces the whole list with a single entry. A null OID gives a one-element list
	// holding null, which the table walk treats as no OID.
	oidList = new SnmpOID[1];
	oidList[0] = oid;
	
    }

    /**
     * Sets the OID of the MIB Variables in an SNMP response. Assumes that the oids 
     * have been arrived at by querying successive indices.
     * , e.g for querying ifIndex, ifDescr ..
     * A null or empty array clears the list.*/
    public void setSnmpOIDList(SnmpOID[] oidList) {
	// The caller's array is stored as it is, so later changes to it change the OIDs this target
	// queries.
	if (oidList == null || oidList.length ==0)
	    this.oidList = null;
	else
	    this.oidList = oidList;
    }

    /** 
     * Sets the SNMP version used between the manager and the agent.
     * @param version the SNMP Version. 
     */    
    public void setSnmpVersion(int version) {
        if(this.version != version) {
	    this.version = version;
	    SnmpPropertyChangeEvent pe =
		new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.VERSION,
					    new Integer(this.version));
            Enumeration e = propertylisteners.elements();
            while (e.hasMoreElements()){
                ((SnmpPropertyListener)e.nextElement()).
                    snmpPropertyChanged(pe);
            }
        }
    }

    /** 
     * Sets the hostname or the IP address of the SNMP Agent.*/
    public void setTargetHost(String host) {
        // A null current host never matches. Any call made while no host is stored, even with
        // null, stores the value and fires an event.
        if(targetHost != null && (targetHost.equals(host)))
	    return; 
        this.targetHost = host;
	
	SnmpPropertyChangeEvent pe =
	    new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.HOSTNAME,
					targetHost);
        Enumeration e = propertylisteners.elements();
        while (e.hasMoreElements()){
            ((SnmpPropertyListener)e.nextElement()).
                snmpPropertyChanged(pe);
        }
    }


    /** 
     * Sets the port number of the SNMP agent.*/
    public void setTargetPort(int targetPort) {
        // Ports 0 to 65535 are accepted; out of range values are logged and the old port is kept.
        if(targetPort < 0 || targetPort > 65535) {
	    String errMsg = SnmpUtils.getString("Invalid Port : ") + targetPort;
	    logErrorMessage(errMsg);
            return;
	}
	if(this.port != targetPort) {
            this.port = targetPort;
	    SnmpPropertyChangeEvent pe =
		new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PORT,
					    new Integer(port));
            Enumeration e = propertylisteners.elements();
            while (e.hasMoreElements()){
                ((SnmpPropertyListener)e.nextElement()).
                    snmpPropertyChanged(pe);
            }
        }
    }
    
    /** 
     * Sets timeout duration in seconds.*/
    public void setTimeout(int timeout) {
        if(timeout < 0) {
	    String errMsg = SnmpUtils.getString("Invalid Timeout : ")+timeout;
	    logErrorMessage(errMsg);
            return;
	}
        // The argument is in seconds but the field holds milliseconds, so the change test compares
        // scaled values: 5 becomes 5000. The event still carries the seconds value.
        if(this.timeout != timeout*1000) {
	    this.timeout = timeout*1000;
	    SnmpPropertyChangeEvent pe =
		new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.TIMEOUT,
					    new Integer(timeout));
            Enumeration e = propertylisteners.elements();
            while (e.hasMoreElements()){
                ((SnmpPropertyListener)e.nextElement()).
                    snmpPropertyChanged(pe);
            }
        }
    }

    /** 
     * Sets the number of objects to be packed in an SNMP request.
     * Negative values are ignored.
     * @param varbinds_per_request the number of variables to be packed in a SNMP request 
     * packet.
     */   
    public void setVarBindCount(int varbinds_per_request) {
	// Zero is stored; only negative values are ignored.
	if(varbinds_per_request <0)
	    return;
	this.varbinds_per_request = varbinds_per_request;
    }
  
    /** 
     * Sets Write Community to the given community name. 
     * @param writeCommunity the community string 
     */  
    public void setWriteCommunity(String writeCommunity){
	// As with the host, every call fires an event while no community is stored.
	if(this.writeCommunity != null && (this.writeCommunity.equals(writeCommunity)))
	    return;
        this.writeCommunity = writeCommunity;
	SnmpPropertyChangeEvent pe =
	    new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.WRITECOMMUNITY,
					            writeCommunity);
	Enumeration e = propertylisteners.elements();
	while (e.hasMoreElements()){
	    ((SnmpPropertyListener)e.nextElement()).
		snmpPropertyChanged(pe);
	}
    }

 

    /**
     * Sends an SNMP get request for a single variable binding whose OID is the first one
     * of the OID list and returns the value in string form.
     * Returns null if something goes wrong in the operation.
     * @return String value of the MIB Variable.
     */ 
    public String snmpGet() {
	
	// If logString was never set, the prefix reads "null".
	String toLog = logString+"snmpGet() : ";
	long startTime = 0, endTime = 0;
	// The logging type is read only when logging is on, and the exit branches test the same
	// condition before using logType. Type 2 writes the messages; type 3 writes only the time
	// elapsed since startTime.
	if(clientID != 0 && logFlag) {
	    logType = loggerImpl.getLoggingType();	
	    switch (logType) {
		case 2:
		    ((LoggerImpl)loggerImpl).out(toLog,1);
		    break;
		case 3:
		    startTime = System.currentTimeMillis();
		    break;		       
	    }	    
	}
	SnmpVarBind varbind = snmpGetVariableBinding();

	if( varbind == null){
	    if(clientID != 0 && logFlag) {
		switch (logType) {	
		    case 2:
			((LoggerImpl)loggerImpl).out(toLog+"Returning null - No Varbinds",1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
		    break;
		}
	    }
	    return null;
	}else{	
	    //getting the varbind value
	    SnmpVar varValue = varbind.getVariable();
	    if(varValue == null){
		if(clientID != 0 && logFlag) {
		    switch (logType) {
			case 2:
			    ((LoggerImpl)loggerImpl).out(toLog+"No values in the "
							+"varbind : "+"Returning null",1);
			    break;	
			case 3:
			    endTime = System.currentTimeMillis();
			    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
			    break;
		    }
		}
		return null;
	    }else {
		String str = mibOps.toString(varValue,varbind.getObjectID());
		if(clientID != 0 && logFlag) {
		    switch (logType) {
			case 2:
			    ((LoggerImpl)loggerImpl).out(toLog+"Returning value : "+str,1);					
			    break;			
			case 3:
			    endTime = System.currentTimeMillis();
			    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
			    break;
		    }
		}
		return str;
	    }				
	}
    }

    /**
     * Sends an SNMP get request for the given OID and returns the received SnmpVar.
     * Returns null if no OID is given or no response is received.
     * @return SnmpVar value of the MIB Variable or null.
     */
    public SnmpVar snmpGet(SnmpOID oid) {
	String toLog = logString+"snmpGet(SnmpOID) : ";
	// userError is reset on every call so an earlier failure does not show through.
	userError = "No Error";
	long startTime = 0, endTime = 0;
	if(clientID != 0 && logFlag) {
            logType = loggerImpl.getLoggingType();
	    switch (logType) {
              case 2:
	          ((LoggerImpl)loggerImpl).out(toLog+"OID : "+oid,1);
		  break;
	      case 3:
	          startTime = System.currentTimeMillis();
		  break;	
	    }
	}
	SnmpPDU pdu = null;
	if(oid != null) {
	    SnmpOID [] oidList = new SnmpOID[1];
	    oidList[0] = oid;
	    pdu = getSNMPResponse(oidList,null,SnmpAPI.GET_REQ_MSG); 
	    if(pdu == null) {		
		if(clientID != 0 && logFlag) {
		    switch (logType) {
			case 2:
			    ((LoggerImpl)loggerImpl).out(toLog+"Returning null - No response received",1);
			    break;	
			case 3:
			    endTime = System.currentTimeMillis();
			    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
			    break;
		    }								        			
		}
		return null;
	    }
	    // Only the first binding of the response is returned.
	    SnmpVar var = pdu.getVariableBinding(0).getVariable();
	    //fire the appropriate event if needed
	    genEvent(pdu);
	    if(clientID != 0 && logFlag) {
		switch (logType) {
		    case 2:
			((LoggerImpl)loggerImpl).out(toLog+"Returning : "+
				var.toString(),1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
			break;
		  }				
	    }	
	   return var;
	}
	// Error 21 is set only for a missing OID; a missing response returns null without setting it
	// here.
	errorCode = 21;
	error = ErrorMessages.getErrorString(errorCode);
	if(clientID != 0 && logFlag) {
	    switch (logType) {
		case 2:
		    ((LoggerImpl)loggerImpl).out(toLog+"Returning null"+" - No OID specified"
			    ,1);
		    break;				
		case 3:
		    endTime = System.currentTimeMillis();
		    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
		    break;
	    }							        
	}
	return null;
    }

  
    /**
     * Walks the table given by the OID list with SNMP GET NEXT requests and returns the
     * values in string form, one row per response. Columns that left their subtree hold
     * an empty value.
     * Returns null if something goes wrong in the operation.
     * @return String value of the MIB Variables in an array of Strings.
     **/
    public String [][] snmpGetAllList() {
	
	String toLog = logString+"snmpGetAllList() : ";
	long startTime = 0, endTime = 0;
	if(clientID != 0 && logFlag) {
            logType = loggerImpl.getLoggingType();
	    switch (logType) {
		case 2: 
		    ((LoggerImpl)loggerImpl).out(toLog,1);
		    break;
		case 3:
		    startTime = System.currentTimeMillis();
		    break;	
	    }
        }
	SnmpVarBind varbind[][] = snmpGetAllVariableBindings();
	String [][] vList = null;
	if(varbind == null){
	    if(clientID != 0 && logFlag) {
		switch (logType) {
		    case 2: 
			((LoggerImpl)loggerImpl).out(toLog+"Returning null : No response received",1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
			break;
		}
	    }
	}else{
	    //putting the values in the string array
	    vList = new String[varbind.length][varbind[0].length];
	    for(int i = 0; i < varbind.length; i++ ) {
		SnmpVarBind [] vbl = varbind[i];
		if(vbl != null) {
		    vList[i] = new String[vbl.length];
		    for(int j =0; j< vbl.length; j++) {
			if(vbl[j] == null) {
			    continue;
			}else {
			    vList[i][j] = mibOps.toString(vbl[j].getVariable(),vbl[j].getObjectID());
			}
		    }
		}
	    }  
	    if(clientID != 0 && logFlag) {
		switch (logType) {
		    case 2:
			StringBuffer toLog1 = new StringBuffer();
			for(int i = 0; i < vList.length; i++) {
			    // The log output uses the first row's width for every row.
			    for(int j = 0; j < vList[0].length; j++) {
				toLog1.append(vList[i][j]).append(" ");
			    }
			}
			((LoggerImpl)loggerImpl).out(toLog+"Returning : "+toLog1.toString(),1);							
			break;
			case 3:
			    endTime = System.currentTimeMillis();
			    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
			    break;
		    }
		}
	}				
	return vList;
    }

    /**
     * Walks the table given by the OID list with successive SNMP GET NEXT requests, for at
     * most MAX_NUM_ROWS rows, while the first column stays in its subtree.
     * Columns that left their subtree get an empty value.
     * Returns a two dimensional array SnmpVarBind variables.
     * Returns null if no OID is set or no row was received.
     *
     */ 
    public SnmpVarBind [][] snmpGetAllVariableBindings() {
	
	String toLog = logString+"snmpGetAllVariableBindings() : ";
	userError = "No Error";
	long startTime = 0, endTime = 0;
	if(clientID != 0 && logFlag) {
	    logType = loggerImpl.getLoggingType();
	    switch (logType) {
		case 2: 
		    ((LoggerImpl)loggerImpl).out(toLog,1);
		    break;
		case 3:
		    startTime = System.currentTimeMillis();
		    break;	
	      }
	  }
	if(oidList != null && oidList.length > 0) {
	    // The starting OIDs are copied before the walk because each column is checked against
	    // oidList after every request; varOids[i] is the root that column i must stay under.
	    SnmpOID[] varOids = new SnmpOID[oidList.length];
	    for(int i =0; i < oidList.length; i++) {
		varOids[i] = oidList[i];
	    }
	    SnmpVarBind[] variables;
            //Empty octet string put in place of values that left their subtree.
	    SnmpVar nullvar = null;
	    try {
		// Type 4 is the ASN.1 OCTET STRING tag, so this gives an empty string value.
		nullvar = SnmpVar.createVariable("",(byte) 4);
	    }catch (Exception e) {}
	    int rowcount = 0;
            // A null first OID skips the walk and falls through to the error 21 path below.
            if (oidList[0] != null) {
		//The base oid is stored as an int array in the beginning.
		int baseOid[] = (int[])oidList[0].toValue();
                Vector varbind = new Vector(); 
		if(MAX_NUM_ROWS == 1000) {
                    //conditions to be satisfied for the request to be continued.
		    while(rowcount++ < MAX_NUM_ROWS) {
			variables = snmpGetNextVariableBindings();
			// The row that fails a test is not added to the result. This includes the first row
			// whose first column left the base subtree.
			if((variables== null) || 
			   (getErrorCode() != 0)||
   			   (getExceptionCode() != 0) || 
			   (!isInSubTree(baseOid,oidList[0])))
			    break;
			for(int i=0; i< variables.length; i++) {
			    // A column that left its subtree keeps its binding, but its value is replaced in
			    // place by the empty string. Every row therefore keeps the full column count.
			    if(!isInSubTree(varOids[i],oidList[i])) {			
				variables[i].setVariable(nullvar);
			    }
			}
			varbind.addElement(variables);
		    } 
		}//endif maxnumrows == 1000.
		else {
                    //conditions to be satisfied for the request to be continued.
		    while(rowcount++ < MAX_NUM_ROWS) {
			variables = snmpGetNextVariableBindings();
			if((variables== null) || 
			   (getErrorCode() != 0)||
			   (getExceptionCode() != 0) || 
			   (!isInSubTree(baseOid,oidList[0])))
			    break;
			for(int i=0; i< variables.length; i++) {
			    if(!isInSubTree(varOids[i],oidList[i])) {			
				variables[i].setVariable(nullvar);
			    }
    			}
			varbind.addElement(variables);
		    }
		}
		// When no row is received, this returns null without setting errorCode 21, which only
		// marks a missing OID.
		if(varbind.size() ==0) {
		    if(clientID != 0 && logFlag) {
			switch (logType) {
			    case 2:
				((LoggerImpl)loggerImpl).out(toLog+"Returning null : No response received",1);
				break;
		            case 3:
				endTime = System.currentTimeMillis();
				((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
				break;
		        }
		    }
		    return null;
	        }
		SnmpVarBind[][] smvarbinds = new SnmpVarBind[varbind.size()][];
		for(int i=0; i< varbind.size(); i++) {
		    smvarbinds[i] = (SnmpVarBind[])varbind.elementAt(i);
		}
		if(clientID != 0 && logFlag) {
		    switch (logType) {
		        case 2:
			    StringBuffer toLog1 = new StringBuffer();
			    for(int i = 0; i < smvarbinds.length; i++) {
				for(int j = 0; j < smvarbinds[0].length; j++) {
				    toLog1.append(smvarbinds[i][j].toString()).append(" ");
				}
			    }       
                  	    ((LoggerImpl)loggerImpl).out(toLog+"Returning : "+toLog1.toString(),1);   
                          break;
			case 3:
			    endTime = System.currentTimeMillis();
			    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
			    break;
		     }
		}							
		return smvarbinds;
	    }
	}
	errorCode = 21;
	error = ErrorMessages.getErrorString(errorCode);
	if(clientID != 0 && logFlag) {
	    switch (logType) {
		case 2: 
		    ((LoggerImpl)loggerImpl).out(toLog+"Returning null : OID not specified",1);
		    break;	
                case 3:
		    endTime = System.currentTimeMillis();
		    ((LoggerImpl)loggerImpl).out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
		    break;
	    }
	}            
	return null;
      }
    
}
