package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utils.LogInterface;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.beans.VetoableChangeListener;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends SnmpServer with OID-list handling, value conversion through the loaded MIBs, and
 * accessors for the session, security and error state.
 */
public class SnmpTarget extends SnmpServer implements VetoableChangeListener,CustomizerTemplate {

    String mibModules = "";    
    Vector debugListeners;

    private String logString = null;

    // sysUpTime.0
    static final int[] upTime = {1, 3, 6, 1, 2, 1, 1, 3, 0}; 
    // snmpTrapOID.0
    static final int[] snmpTrapOid = {1, 3, 6,1,6,3,1,1,4,1,0};
    // snmpTrapEnterprise.0
    static    int[] snmpTrapEnterprise = {1, 3, 6,1,6,3,1,1,4,3,0};
    static final int[] genericTrap={1,3,6,1,6,3,1,1,5};    
    /**
     * Index n holds the SNMPv2 OID for SNMPv1 generic-trap n. For example, generic-trap 2 maps to
     * genericTraps[2], which ends in 5.3.
     */
    static final int[][] genericTraps={{1,3,6,1,6,3,1,1,5,1},{1,3,6,1,6,3,1,1,5,2},{1,3,6,1,6,3,1,1,5,3},{1,3,6,1,6,3,1,1,5,4},{1,3,6,1,6,3,1,1,5,5},{1,3,6,1,6,3,1,1,5,6}} ;

    boolean ackFlag=false;
    int informReqID=0;


    /**
     * These are the standard SNMP PDU type tags. Each is an ASN.1 context-specific constructed
     * tag, 0xa0 plus the PDU number.
     */
    public static final byte SNMPGET = (byte) 0xa0;
    public static final byte SNMPGETNEXT = (byte) 0xa1;
    public static final byte SNMPRESPONSE = (byte) 0xa2;
    public static final byte SNMPSET = (byte) 0xa3;
    public static final byte SNMPTRAP = (byte) 0xa4;
    public static final byte SNMPGETBULK = (byte) 0xa5;
    public static final byte SNMPINFORM = (byte) 0xa6;
    public static final byte SNMPV2TRAP = (byte) 0xa7;
    public static final byte SNMPREPORT = (byte) 0xa8;

    /**
     * These match the SNMP message version field on the wire, which is why version 3 is 3 and not
     * 2.
     */
    public static final int VERSION1 = 0;
    public static final int VERSION2C = 1;
    public static final int VERSION3 = 3;

    public boolean serialize = true;

    public SnmpTarget() {	
	
    }	

    public SnmpTarget(int version,ProtocolOptions protocolOpts) {	
    super(version,protocolOpts);
    }
	
    
    public SnmpTarget(int version,String community) {	
    super(version,community);
    }

    public SnmpTarget(SnmpSession session,MibOperations mibOps) {	
      super(session,mibOps);
    }

    public SnmpTarget(Applet applet)
    { 
      super(applet);
    }

    public SnmpTarget(Applet applet,int version,String community)
    { 
      super(applet,version,community);
    }

    public SnmpTarget(String[] hosts,String  community) {	
    super(hosts,community);
    }


    /**
     * Adds a  log client
     * @param loggerProperties
     * @throws com.adventnet.afp.log.LogException
     */	
    public void addLogClient(LoggerProperties loggerProperties)throws LogException
    {
	clientID = LogManager.addLogClient(loggerProperties);
	assignLogger(loggerProperties);
	// Only this overload sets the logString prefix, so the logging methods below get a prefix only
	// after it has run.
	logString = printStr+" SnmpTarget : ";
    }

    /**
     * Adds the  log client
     * @param loggerImpl
     */
    public void addLogClient(LogInterface loggerImpl)
    {
	clientID = LogManager.addLogClient(loggerImpl);
    }

    /**
     * Adds the string corresponding to the Object ID skipping the invalid Object IDs.
     * @param objectId
     * @return  the index of the last Object ID in the list, or -1 if the first Object ID is invalid.
     */
    public int addObjectID(String objectId)
    {
	// An invalid first OID leaves oidList null and returns -1. An invalid later OID is skipped
	// without error and returns the index of the last existing entry, not -1.
	if(oidList==null)
	    {
		oidList = new SnmpOID[1];
		oidList[0] = mibOps.getSnmpOID(objectId);
		if(oidList[0]==null){
		    oidList = null;
		    return (-1);
		}
	    }
	else
	    {
		SnmpOID tmpOidList[]=oidList;
		SnmpOID snmpOID = mibOps.getSnmpOID(objectId);
		if(snmpOID != null){
		    // The array is replaced rather than grown in place. A reference obtained earlier from
		    // getSnmpOIDList() will not see this entry.
		    oidList = new SnmpOID[tmpOidList.length+1];
		    System.arraycopy( tmpOidList, 0, oidList, 0,tmpOidList.length );
		    oidList[tmpOidList.length] = snmpOID;		    
		}
	    }
	return (oidList.length -1) ;
    }

    /**
     * Adds ResultListener that listens the arrival of the response PDU from the agent.
     */
	
    public void addResultListener(ResultListener l) {
	listeners.addElement(l);
    }
    
    /**
     * Adds the SNMP object ID.
     * @param snmpOID
     * @return The index of the added Object ID in the list.
     */
 
    public int addSnmpOID(SnmpOID snmpOID)
    {
	// Null is stored as given. getSnmpVariables() later rejects a null entry at its index with
	// error code 21.
	if(oidList== null)
	    {
		oidList = new SnmpOID[1];
		oidList[0] = snmpOID;
	    }
	else
	    {
		SnmpOID tmpOidList[]=oidList;
		oidList = new SnmpOID[tmpOidList.length+1];
		System.arraycopy( tmpOidList, 0, oidList, 0,tmpOidList.length );
		oidList[tmpOidList.length] = snmpOID;
		
	    }
	return (oidList.length -1) ;
    }

  /**
     * Adds listener to the Target Class that listens to any property 
     * (address,community,timeout.. etc) modifications.
     * @param listener SnmpPropertyListener
     */
    public void addSnmpPropertyListener(SnmpPropertyListener listener)
    {
	propertylisteners.addElement(listener);
    }

    public void addUserError(int key,String str)
    {
	ErrorMessages.addUserError(key,str);
    }

    /**
     * Adds listener for the engine id details.
     * @param listener V3HandShakeResultListener
     */
    public void addV3HandShakeResultListener(V3HandShakeResultListener listener)
    {
	discoveryTimeSyncListener.addElement(listener);
    }        

    /**
     * Removes a trailing '.' from the input OID.
     */
    private String checkOID(String oid)
    {
	// An empty string throws StringIndexOutOfBoundsException here. Only one trailing dot is
	// removed, so "1.3.6.." becomes "1.3.6.".
	if(oid.charAt(oid.length()-1)=='.')
	    oid=oid.substring(0,oid.length()-1); 
	
	return oid;
    }

    private SnmpVar checkSetValue(SnmpVar var)throws  DataException
    {
	// A variable whose value could not be represented is rejected here instead of being placed in
	// a PDU.
	if(var.toValue() == null)
	    throw  new  DataException(SnmpUtils.getString("Error : Creating variable."));
	else return var;
    }

    /**  
     * Enables the option for printing the results of the SNMP PDUs. 
     * @param debugon true to see the results of the SNMP PDU.
     */
    public  void enableDebugForPDU(boolean debugon) 
    {
	this.debugon = debugon;
    }

    protected void genEvent(SnmpPDU pdu){
	super.genEvent(pdu);
    }

    protected void genTimeoutEvent(SnmpPDU pdu){
	super.genTimeoutEvent(pdu);
    }
	
    /**
     * Gets the attemptCompleteData value.
     * @returns attemptCompleteData
     */
    public boolean getAttemptComplete()
    {
	return attemptCompleteData;
    }

    /**
     * Gets the attemptPartialData value.
     * @returns attemptPartialData
     */
    public boolean getAttemptPartial()
    {
	return attemptPartialData;
    }

    /**
     * Gets the Authentication Password as String.
     * @return String secretKeyForAuthentication
     */
    public String getAuthPassword()
    {
	return authPassword;
    }

    /**
     * Gets the Authentication Protocol.
     * @return int authProtocol
     */
    public int getAuthProtocol()
    {
	return authProtocol;
    }

    /**
     * Gets the community string used as a password to authenticate the request by the agent on the other machine.
     * @return   community
     */
    public String getCommunity()
    {
	return community;
    }

    /**
     * Gets a result object holding all the varbinds in the Response PDUs, thus stitching together all the response PDUs.
     */
    public SnmpResultObject getCompleteResponse()
    {	
	String logString = this.logString+"getCompleteResponse() : ";
	long t1=0;
	long t2=0;

	// logging type 2 logs each step, 3 logs the time taken
	if(clientID !=0 && logFlag)
	  {
	  // logType is read once here and reused by the closing log calls. t1 is set only for type 3,
	  // so the elapsed time is only meaningful in that mode.
	  logType = loggerImpl.getLoggingType();
	  switch(logType)
	    {
	    case 2 :
	      ((LoggerImpl)loggerImpl).out(logString+"Varbinds_per_request : "+varbinds_per_request,1);
	      break;
	    case 3 :
	      t1=System.currentTimeMillis();
	      break;
	    default : break;
	    }
	  }

	// A null return means no response arrived. Otherwise the slots hold the varbind Vector, the
	// error Hashtable and the success code, in that order.
	Object result[] =  getCompleteResponse(varbinds_per_request);

	if(result!= null)
	    {
	      SnmpResultObject results = new SnmpResultObject();
	      results.setResult((Vector) result[0]);
	      results.setErrorResult((Hashtable) result[1]);
	      results.setSuccessCode((Integer) result[2]);

	      if(clientID !=0 && logFlag)
		{
		  switch(logType)
		    {
		    case 2:
		      ((LoggerImpl)loggerImpl).out(logString+"Returning",1);
		      break;
		    case 3 :
		      t2=System.currentTimeMillis();
		      ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",1);
		      break;
		    default : break;
		    }
		}
	      return results;
	    }
	else
	    {
	      if(clientID !=0 && logFlag)
		{
		  switch(logType)
		    {
		    case 2 :
		      ((LoggerImpl)loggerImpl).out(logString+"Returning null : No response received",1);
		      break;
		    case 3 :
		      t2=System.currentTimeMillis();
		      ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",1);
		      break;
		    default : break;
		    }
		}
	      return null;
	    }
      }

/**
     * Gets context ID as a string.
     * @return contextID
     */
    public String getContextID()
   {
	String id=null;
	// Returns null when either the ID or the encoding is unset. An encoding the JVM does not
	// support falls back to the platform default charset.
	if((contextID != null)&&(enc!=null))
	    {
	    try {
	      id=new String(contextID, enc);
	    }catch(UnsupportedEncodingException ex){
	      id=new String(contextID);
	    }
	  }
	return id;
    }


    /**
     * Gets the ContextName as a string.
     * @return contextName
     */
    public String getContextName()
    {
	return(contextName);
    }

    public boolean getDebug()
    {
	 return api.getDebug();
    }

    /**
     * Gets the engine ID.
     * @returns engineID
     */

     public byte[] getEngineID()
    {
	// Returns the stored array itself, so changes made by the caller affect this target.
	if(engineID != null)
	    return( engineID);
	else return(null);
    }

    /**
     * Gets the error code of the query that has been executed when the error has occured.
     */
    public int getErrorCode()
    {
	return errorCode;
    }
    
    /**
     * Gets the error codes hashtable of the query that has been executed when the error has occured.
     */
    public Hashtable getErrorCodes()
    {
	return errorcodes;
    }


    /**
     * Gets the error index for which the error has occurred.
     */
    public int getErrorIndex()
    {
	return errorIndex;
    }

    /**
     * Gets the error String that has occured.
     * @return   error
     */
    public String getErrorString()
    {
	return error;
    }

    /**
     * Gets the Exception code in the parsing that has been executed when error has occured
     */
    public int getExceptionCode()
    {
	return exceptionCode;

    }

    /**
     * Gets the Exception codes hashtable.
     */
    public Hashtable getExceptionCodes()
    {
	return exceptionCodes;
    }

    /**
     * Gets the ignore specific control codes indicator value.
     * @return mibOps.getIgnoreSpecificControlCodes()
     */
    public boolean getIgnoreSpecificControlCodes()
    {
	return mibOps.getIgnoreSpecificControlCodes();
    }

    /**
     * Gets the maximum number of rows in a table that this agent returns.
     */
    public int getMaxNumRows()
    {
	return MAX_NUM_ROWS;
    }
    
    
    /**
     * Returns the value of maxRepetitions.
     * @returns maxRepetitions
     */
    
    public int getMaxRepetitions() {
	return maxRepetitions;
    }
    /**
     * Gets the MIB module names as a single string, each name preceded by a space.
     * @return String : the loaded MIB module names.
     **/
    
    public String getMibModules()
    {
	// Each name is prefixed with a space, so the result starts with a space. With no modules
	// loaded it is the empty string.
	String mibStr = new String();
	Enumeration mibModuleNames = getMibOperations().getMibModuleNames();
	while(mibModuleNames.hasMoreElements())
	    mibStr = mibStr+" "+mibModuleNames.nextElement();
	return mibStr;
    }
    /**
     * Gets the mibOperations.
     * @return MibOperations : mibOperations
     **/
    public MibOperations getMibOperations()
    {
	return mibOps;
    }
    /**
     * Returns the value of nonRepeaters.
     * @ returns nonRepeaters
     */
    public int getNonRepeaters() {
	return nonRepeaters;
    }
    /**
     * Gets the string corresponding to the Object ID. If no Object ID has been set
     * returns null.
     */
    public String getObjectID()
    {
	if(oidList == null)
	    return null;
	else if(isName)
	    return (mibOps.toString(oidList[0]));
	return oidList[0].toString();
    }
    
    /**
     * Gets the string corresponding to the Object ID at index. If no Object ID has been set
     * or if the index does not exist, returns null.
     */
    
    public String getObjectID(int index)
    {
	// With no list this returns null without logging. A negative or too-large index logs an error
	// and returns null. A valid index always uses the MIB-name form, whatever isName says.
	if((oidList == null) || ((index >= 0) && (index < oidList.length)))
	    if(oidList==null)
		return null;
	    else return mibOps.toString(oidList[index]);
	else 
	    {
		logErrorMessage(SnmpUtils.getString("Error : No such index exists"));
		return null;
	    }
    }
    
    /**
     * Gets the Object ID's by performing a mibOps.toString on each element of the list
     */
    public String[] getObjectIDList()
    {
	if(oidList==null)
	    return null;
	
	String[] snmpOIDstringList = new String[oidList.length];
	for(int i=0; i< oidList.length;i++)
	    if(isName)
		snmpOIDstringList[i]=mibOps.toString(oidList[i]);
	    else snmpOIDstringList[i]=oidList[i].toString();
	
	return snmpOIDstringList;
    }
    
    /**
     * Gets the index at which the error occured in the Response PDU.
     */
    public int getPduErrorIndex()
    {
	return pduErrorIndex;
    }
    /**
     * Gets the user name/ security name as a string.
     */
    public String getPrincipal()
    {
	return(principal);
    }
    /**
     * Gets the privacy password as a string.
     */
    public String getPrivPassword()
    {
	return (privPassword);
    }

    /**
     * Gets the privacy protocol.
     */
    public int getPrivProtocol()
    {
	return (privProtocol);
    }
    
    /**
     * Returns the value of retries.
     * @returns retries
     */
    public int getRetries() {
	return retries;
    }
    
    /**
     * Returns the value of securityLevel as a string.
     * @returns securityLevel
     */
    public String getSecurityLevel()
    {
	// The byte is rendered in decimal, for example 3 becomes "3".
	return(Byte.toString(securityLevel));
    }

    /**
     * Returns the value of SecurityModel as an int.
     * @returns secModel 
     */
    
    public int getSecurityModel()
    {
	return(secModel);
    }

    /**
     * Returns the value of sendTimeoutEvents.
     * @returns sendTimeoutEvents
     */
	
	public boolean getSendTimeoutEvents(){
	    return sendTimeoutEvents;
	}

	/**
	 * Gets the ObjectID of the target.
	 */
    public SnmpOID getSnmpOID()
    {
	if(oidList==null)
	    return null;
	return oidList[0];
    }
    
    /**
     * Gets the SNMP OID list of the target.
     */
    public SnmpOID[] getSnmpOIDList()
    {
	if(oidList==null) 
	    return null;
	// This is the live internal array, not a copy.
	return oidList;
    }

    /**
     * Converts each string to an SnmpVar using the syntax of the MIB node for the OID at the same
     * index. value must not be longer than oidList, because value[i] is paired with oidList[i].
     * The first failure throws, and no partial array is returned.
     */
    SnmpVar[] getSnmpVariables(String[] value) throws DataException 
    {	
      String logString=this.logString+"getSnmpVariables(String[]) : ";	
      // Reset on every call, so getUserErrorCode() reports 0 until a later error sets userError.
      this.userError = "No Error";
      long t1=0;
      long t2=0;
      
      // logging type 2 logs each step, 3 logs the time taken
      if(clientID !=0 && logFlag)
	{
	  logType = loggerImpl.getLoggingType();
	  switch(logType)
	    {	
	    case 2 :
	      {
		StringBuffer varOctetValues = new StringBuffer(value[0]);
		for(int i=1;i<value.length;i++)
		  {	
		    varOctetValues.append(value[i]);	
		  }
		((LoggerImpl)loggerImpl).out(logString,2);
	      }
	      break;
			
	    case 3 : 
	      t1=System.currentTimeMillis();
	      break;
	      
	    default : break;
	    }	
	}
      
      SnmpVar[] value_to_be_set=null;
      // A null input returns null without touching the error state.
      if(value != null)
	{
     	  value_to_be_set= new SnmpVar[value.length];
	  for(int i=0;i < value.length; i++)
	    {
	      if( oidList != null && oidList[i]!=null)
		{
		  MibNode node = mibOps.getMibNode(oidList[i]); 
		  if(node == null)
		    {
		      // Code 30 means the OID has no node in the loaded MIBs.
		      errorCode = 30;
		      this.error=ErrorMessages.getErrorString(errorCode);
		      
		      if(clientID !=0 && logFlag)
			{	
			  switch(logType)
			    {	
			    case 2 :
			      ((LoggerImpl)loggerImpl).out(logString+"Throwing DataException : MIB node unavailable for OID : "+oidList[i],2);
			      break;
			    case 3 : 
			      t2=System.currentTimeMillis();
			      ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
			      break;
			    default : break;
			    }	
			}
		      throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")+ oidList[i]);
		    }
		  
		  // A node without syntax is not a leaf. Code 31 is used because no value can be created
		  // for it.
		  if(node.getSyntax() == null)
		    {
		      errorCode = 31;
		      this.error=ErrorMessages.getErrorString(errorCode);
		      
		      if(clientID !=0 && logFlag)
			{	
			  switch(logType)
			    {	
			    case 2 :
			      ((LoggerImpl)loggerImpl).out(logString+"Throwing DataException : OID not a leaf node : "+oidList[i],2);
			      break;
			    case 3 : 
			      t2=System.currentTimeMillis();
			      ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
			      break;
			    default : break;
			    }	
			}
		      
		      throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")+ oidList[i]);	
		    }
		  else 
		    {
		      try {	
			value_to_be_set[i] = node.getSyntax().createVariable(value[i]);
		      }
		      catch(SnmpException e)
			{ 	
			  // Code 32 means the string could not be converted to the node's syntax.
			  errorCode = 32;
			  this.error=ErrorMessages.getErrorString(errorCode);
			  if(clientID !=0 && logFlag)
			    {	
			      switch(logType)
				{	
				case 2 :
				  ((LoggerImpl)loggerImpl).out(logString+"Throwing DataException : Error Creating Variable : "+oidList[i],2);
				  break;
				case 3 :
				  t2=System.currentTimeMillis();
				  ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
				  break;
				default : break;
				}	
			    }
			  throw new DataException(SnmpUtils.getString("Error : Creating variable."));
			}
		    }
		}
	      else 
		{
		  // Code 21 covers both a missing list and a null entry at this index.
		  errorCode = 21;
		  this.error=ErrorMessages.getErrorString(errorCode);
		  
		  if(clientID !=0 && logFlag)
		    {	
		      switch(logType)
			{	
			case 2 :
			  ((LoggerImpl)loggerImpl).out(logString+"Throwing DataException : OID not specified",2);
			  break;
			case 3 : 
			  t2=System.currentTimeMillis();
			  ((LoggerImpl)loggerImpl).out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
			  break;
			default : break;
			}	
		    }
		  
		  throw new DataException(SnmpUtils.getString("Error : OID not specified"));
		}
	    }
	}
      return value_to_be_set;  
    }
    
    /**
     * Returns the value of snmpVersion. 
     * @return  version  value 
     */
    public int getSnmpVersion() {
	return version;
    }
    /**
     * Returns the value of targetHost. 
     */
    public String getTargetHost() {
	return targetHost;
    }
    /**
     * Returns the value of port.
     * @returns  port
     */
	public int getTargetPort() {
	    return port;
	}
	/**
	 * Returns the value of timeout in seconds.
	 * @returns  timeout
	 */
	public int getTimeout() {
	    // timeout is kept in milliseconds. Integer division truncates, so 2500 ms reads as 2.
	    return timeout/1000;
	}
	
	public int getUserErrorCode() {
	    // The check is on the exact text "No Error". userErrorCode is reported only when userError
	    // holds some other text.
	    if(this.userError.equals("No Error")) {
		return 0;
	    }
	    else {
		return userErrorCode;	
	    }	
	}
	
	/** 
	 * Returns the value of userError
	 */
	
	public String getUserErrorString() {
	    return userError;
	}
	
}
