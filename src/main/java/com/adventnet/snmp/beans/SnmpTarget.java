package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.utils.LogInterface;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;
import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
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
	      loggerImpl.out(logString+"Varbinds_per_request : "+varbinds_per_request,1);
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
		      loggerImpl.out(logString+"Returning",1);
		      break;
		    case 3 :
		      t2=System.currentTimeMillis();
		      loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",1);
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
		      loggerImpl.out(logString+"Returning null : No response received",1);
		      break;
		    case 3 :
		      t2=System.currentTimeMillis();
		      loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",1);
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
		StringBuffer varOctetValues = new StringBuffer();
		for(int i=0;value != null && i<value.length;i++)
		  {	
		    varOctetValues.append(value[i]);	
		  }
		loggerImpl.out(logString,2);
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
			      loggerImpl.out(logString+"Throwing DataException : MIB node unavailable for OID : "+oidList[i],2);
			      break;
			    case 3 : 
			      t2=System.currentTimeMillis();
			      loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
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
			      loggerImpl.out(logString+"Throwing DataException : OID not a leaf node : "+oidList[i],2);
			      break;
			    case 3 : 
			      t2=System.currentTimeMillis();
			      loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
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
				  loggerImpl.out(logString+"Throwing DataException : Error Creating Variable : "+oidList[i],2);
				  break;
				case 3 :
				  t2=System.currentTimeMillis();
				  loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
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
			  loggerImpl.out(logString+"Throwing DataException : OID not specified",2);
			  break;
			case 3 : 
			  t2=System.currentTimeMillis();
			  loggerImpl.out(logString+"Total time taken : "+(t2-t1)+" ms ",2);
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
	
    /**
     * When true, v3 notifications carry informReqID as message id and the user's security
     * settings.
     */
    boolean ackFlag = false;	//To Ack or Not to Ack

    int informReqID = 0;

    /**
     * <font color="green">[pro]</font> The serialize property is used to provide
     * the SNMP Sequential Call Feature. If there are multiple SNMP requests on a
     * given instance of this Bean, then the next SNMP packet is sent only after
     * receiving response for the previous packet. The default value of the
     * Serialize property is true.
     */
    public boolean serialize = true;









    SnmpVarBind[] getV1TrapOids(SnmpOID enterprise, int generic, int
				specific, long uptime)throws DataException{
	String methodName = logString +
	    "getV1TrapOids(SnmpOID, int, int, long) : ";
	userError = "No Error";
	SnmpVarBind[] varbind=null;
	long t1=0;
	long t2=0;
	if((clientID != 0) && (logFlag)) {
	    logType = loggerImpl.getLoggingType();
	    switch(logType) {
	    case 2 :
		loggerImpl.out(methodName +
					     "Enterprise : " + enterprise.toString()+
			    " GenericType : "+generic + " SpecificType : "+specific
					     + " UpTime : "+uptime,2);
		break;
	    case 3 :
		// t1 is only set when the logging type is 3. The "Total time taken" lines further down
		// depend on that, and they reuse the logType read here.
		t1 = System.currentTimeMillis();
		break;
	    }
	}
	SnmpOID upTimems    =new SnmpOID(upTime);
	SnmpVarBind upTimeVar  =new SnmpVarBind(upTimems, new SnmpTimeticks(uptime));
	int[] a=enterprise.toIntArray();
	int[] b;
	if (generic==6) {
	    b=new int[a.length+2];
	    System.arraycopy(a,0,b,0,a.length);
	    b[a.length]=0;
	    b[a.length+1]=specific;
	}
	else {
	    // This range check must come before the genericTraps lookup below, or an out-of-range
	    // generic value would index past the table. Invalid values set errorCode 34 and throw
	    // DataException.
	    if (generic>=6 || generic<0) {
		errorCode = 34;
		error = ErrorMessages.getErrorString(errorCode);
		if((clientID != 0) && (logFlag)) {
		    switch(logType) {
		    case 2 :
			loggerImpl.out(methodName +
						     "Throwing DataException : Invalid Generic Type",2);
			break;
		    case 3 :
			t2 = System.currentTimeMillis();
			loggerImpl.out(methodName+
						     "Total time taken : "+ (t2-t1) + " ms ",2);
			break;
		    }
		}
		throw(new DataException(SnmpUtils.getString("Invalid generic type for trap")));
	    }
	    b=genericTraps[generic];
	}
	// For the enterprise-specific case (generic 6) the trap OID is the enterprise OID followed by
	// 0 and the specific code. For example, enterprise 1.3.6.1.4.1.2 with specific 5 gives
	// 1.3.6.1.4.1.2.0.5. Generic values 0 to 5 take a fixed OID from genericTraps instead.
	SnmpVarBind trapoid  =new SnmpVarBind(new SnmpOID(snmpTrapOid), new SnmpOID(b));
	SnmpVarBind enterp =new SnmpVarBind(new SnmpOID(snmpTrapEnterprise),enterprise);
	// The varbinds are always returned in this order: uptime, trap OID, enterprise.
	varbind = new SnmpVarBind[3];
	varbind[0] = upTimeVar;
	varbind[1] = trapoid;
	varbind[2] = enterp;
	if((clientID != 0) && (logFlag)) {
	    switch(logType) {
	    case 2 :
		StringBuffer msg = new StringBuffer(varbind[0].toString());
		msg.append(" ").append((varbind[1].toString())).append(" ").append((varbind[2].toString()));
		loggerImpl.out(methodName + "Returning : " +msg.toString(),2);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		loggerImpl.out(methodName+ "Total time taken : "+ (t2-t1) + " ms ",2);
		break;
	    }
	}
	return varbind;
    }


    /**
     * Returns the MAXVARBIND property. The VarBind property is used to set the
     * maximum permissible number of VarBinds in an SNMP packet. This value indicates
     * the maximum permissible number of OID values to be sent by the SNMP Bean as
     * part of a single SNMP request.
     */
    public int getVarBindCount() {
	return varbinds_per_request;
    }

    /**
     * Returns the writecommunity. The WriteCommunity property is used to specify
     * the write community of the Agent for which Set request needs to be performed.
     */
    public String getWriteCommunity() {
	return writeCommunity;
    }

    /**
     * <font color="blue">[int]</font> check if Oid is in the SubTree given the
     * SnmpOID
     */
    public static boolean isInSubTree(SnmpOID sub,SnmpOID value)
    {
	return isInSubTree(sub.toIntArray(),value);
    }

    /**
     * <font color="blue">[int]</font> check if OID is in the SubTree given the int
     * array
     */
    static boolean isInSubTree(int[] sub,SnmpOID value)
    {
	// An OID is in the subtree when sub is a prefix of it. An equal OID counts as inside, and an
	// empty sub matches every non-null OID.
	int[] oid=value.toIntArray();
	if(oid==null)
	    return false;
	if(oid.length<sub.length)
	    return false;
	for(int i=0;i<sub.length;i++)
    {
	if(oid[i]!=sub[i])
	    return false;
    }
	return true;
    }

    /**
     * The isSerialize method is used to check the value of the Serialize
     * property. It returns <code>true</code> if the Sequential feature is active
     * for this SNMP Bean, <code> false</code> otherwise.
     */
    public boolean isSerialize() {
	return serialize;
    }


    /**
     * The loadMibs method is used to set the MibModules property. The loadMibs
     * method takes a string representing the Mib Files to be loaded from the
     * invoked MibOperations Bean as an argument and loads the MibFiles corresponding
     * to the Mibs.
     */
    public void loadMibs(String mibmodules)throws MibException,
		IOException, FileNotFoundException{
	String methodName = logString +
	    "loadMibs(String ) : ";
	long t1 =0;
	long t2=0;
	if((clientID != 0) && (logFlag)) {
	    logType = loggerImpl.getLoggingType();
	    switch(logType) {
	    case 2 :
		loggerImpl.out(methodName +
					     "Mibs : " + mibmodules,1);
		break;
	    case 3 :
		t1 = System.currentTimeMillis();
		break;
	    }
	}
	// When an applet is set, MIBs are loaded through the applet-aware overload.
	if(this.applet!=null) mibOps.loadMibModules(applet,mibmodules);
	else     mibOps.loadMibModules(mibmodules);
	// mibModules is only updated after loading succeeds. If the load throws, the previous value is
	// kept.
	this.mibModules=mibmodules;
	if((clientID != 0) && (logFlag)) {
	    switch(logType) {
	    case 2 :
		loggerImpl.out(methodName +
					     "Returning",1);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		loggerImpl.out(methodName+ "Total time taken : "+ (t2-t1) + " ms",1);
		break;
	    }
	}
    }


    /////////////////////////////////////////////////////////////////////////////
    //
    //     Methods for sending the Notification / Informs
    //
    /////////////////////////////////////////////////////////////////////////////


    private SnmpPDU processNotificationToSend (long uptime, SnmpOID trap,
					       SnmpVar[] values , byte type)throws DataException {
	String methodName = logString+
	    "processNotificationToSend(long, SnmpOID, SnmpVar[], byte) : ";
	long t1 = 0;
	long t2 = 0;
	if((clientID != 0) && (logFlag)) {
	    logType = loggerImpl.getLoggingType();
	    switch(logType) {
	    case 2 :
		StringBuffer msg = new StringBuffer();
		for (int i = 0;values != null && i < values.length; i++ )  {
		    msg.append(values[i]);
		}
		loggerImpl.out(methodName + "UpTime : " + uptime + " SnmpOID : " +
					     trap.toString() + " Values : " + msg.toString() + " Command : " + type,3);
		break;
	    case 3 :
		t1 = System.currentTimeMillis();
		break;
	    }
	}
	// Only eight elements are assigned. The ninth stays 0 by Java array default, so the OID ends
	// in .0, e.g. 1.3.6.1.2.1.1.3.0.
	int[] uptimeinfo = new int[9];
	uptimeinfo[0] = 1; uptimeinfo[1] = 3; uptimeinfo[2] = 6; uptimeinfo[3] = 1;
	uptimeinfo[4] = 2; uptimeinfo[5] = 1; uptimeinfo[6] = 1; uptimeinfo[7] = 3;

	SnmpOID upTimems = new SnmpOID(uptimeinfo);
	SnmpVarBind upTimeVar  =new SnmpVarBind(upTimems, new SnmpTimeticks(uptime));
	// Ten elements are assigned and the eleventh stays 0 by default, so this OID also ends in .0.
	int[] enterpriseinfo = new int[11];
	enterpriseinfo[0] = 1; enterpriseinfo[1] = 3; enterpriseinfo[2] = 6; enterpriseinfo[3] = 1;
	enterpriseinfo[4] = 6; enterpriseinfo[5] = 3; enterpriseinfo[6] = 1; enterpriseinfo[7] = 1;
	enterpriseinfo[8] = 4; enterpriseinfo[9] = 1;
	SnmpVarBind enterpriseVar =new SnmpVarBind(new SnmpOID(enterpriseinfo), trap);
	SnmpPDU pdu = getPdu(type);
	if (pdu == null)
	    return null;
	// informReqID serves as the PDU request id. For a v3 inform it is also the message id, so both
	// must be kept in step.
	pdu.setReqid(informReqID);

	if (getSnmpVersion() == 3) {
	    pdu.setUserName(principal.getBytes());
	    if(ackFlag) {
		Snmp3Message snmp3msg = pdu.getMsg();
		snmp3msg.setMsgID(informReqID);
		USMUserEntry userEntry = getUSMTable().getEntry(principal.getBytes(),getSnmpEngineID());
		// The security level is only set when the USM table holds an entry for this principal and
		// engine ID. Otherwise the message keeps its default security.
		if(userEntry != null)
		    snmp3msg.setSecurity(userEntry,3);
	    }
	}
	pdu.addVariableBinding(upTimeVar);
	pdu.addVariableBinding(enterpriseVar);
	// Positions 0 and 1 are taken by the uptime and enterprise varbinds, so extra values start at
	// index 2.
	int count = 2;
	if((oidList != null) && (oidList.length > 0) &&
	   (values != null) && (values.length >0) ) {
	    // OIDs and values are paired by index up to the shorter of the two arrays. For example, 3
	    // OIDs and 2 values add 2 varbinds, for 4 in all.
	    for(int i = 0; i < oidList.length ; i++ ) {
		if(values.length > i) {
		    pdu.addNull(oidList[i]);
		    pdu.setVariable(i+count,values[i]);
		}
		else break;
	    }
	}
	// The caller gets the response PDU, but the log line below prints the varbinds of the request
	// PDU.
	SnmpPDU reply = getSNMPResponse(pdu);
	if((clientID != 0) && (logFlag)) {
	    switch(logType) {
	    case 2 :
		loggerImpl.out(methodName + "Returning PDU with Varbinds : " + pdu.printVarBinds(),3);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		loggerImpl.out(methodName+ "Total time taken : "+ (t2-t1) + " ms ",3);
		break;
	    }
	}
	return reply;
    }

    /**
     * The releaseResources method is used to cleanup this bean. After invoking
     * the releaseResources method on a particular instance of this Bean, it should
     * not be reused after that
     */
    public void releaseResources() {
	super.releaseResources();
	// The superclass releases its resources first. Log client removal only happens when a client
	// was registered.
	if (clientID != 0) {
	    removeLogClient();
	}
    }


    /**
     * The removeLogClient method is used to deregister the instance of this bean
     * from the logging mechanism. The ClientID property for this instance should
     * be reinitialized with a non-zero value, if it is to be logged again.
     */
    public void removeLogClient() {
	LogManager.removeLogClient(clientID);
	loggerImpl = null;
	logFlag = false;
	// Resetting clientID to 0 makes every logging check in this class skip until a new non-zero ID
	// is set.
	clientID = 0;
    }

    /**
     * The removeResultListener method is used to unregister an ResultListener
     * from this Bean. Only if the ResultListener being removed is already
     * registered with this Bean, will the removing process succeed.
     */
    public void removeResultListener(ResultListener rl){

	int len=listeners.size();
	for(int i=0;i
	<len;i++) {

	    // The first listener identical to rl is removed. The error message is only printed when
	    // the listener is not found and listeners remain.
	    if(listeners.elementAt(i) == rl){
		listeners.removeElement(rl);
		return;
	    }
	}
	if(listeners.size()>0)
            System.out.println(SnmpUtils.getString("Error :No such Listener available")); 
    }




    /**
     * The removeSnmpPropertyListener method is used to unregister a Listener
     * for the SNMP Property change events. Only if the Listener being removed
     * is already registered with this Bean, will this 'removing' process succeed.
     */
    public void removeSnmpPropertyListener(SnmpPropertyListener pl){

	for(int i=0;i
	<propertylisteners.size();i++) {

	    if(this.propertylisteners.elementAt(i) == pl){
		this.propertylisteners.removeElement(pl);
		return;
	    }
	}
	logErrorMessage(SnmpUtils.getString("Error :No such Listener available"));
    }

    /**
     * The removeV3HandShakeListener method is used to unregister a Listener
     * for the V3HandShakeEvents.
     */
    public void removeV3HandShakeListener(V3HandShakeResultListener l) {
	discoveryTimeSyncListener.removeElement(l);
    }


    /**
     * The setAttemptComplete method is used to set the AtemptComplete property.
     * It can take the values <code>true</code> in which case an SNMP Bean
     * successfully waits for all the OIDs included in a VarBind list corresponding
     * to a particular request to arrive before proceeding further or<code>
     * false</code> value.
     */
    public void setAttemptComplete(boolean atcomp){
	attemptCompleteData=atcomp;

    }

    /**
     * The setAttemptPartial method is used to set the AtemptPartial property. In
     * case this value is false and a SNMP Set request was performed by an SNMP
     * Bean and an error occurred, none of the OIDs included as part of the SNMP
     * Set VarBind list will be actually set by the remotely running Agent.
     */
    public void setAttemptPartial(boolean atpart){
	attemptPartialData=atpart;

    }


    /**
     * The setAuthPassword method is used to set the AuthPassword property. This
     * property value is used to generate the Key for authentication purpose.
     */
    public void setAuthPassword(String authPassword){
	// An unchanged value returns with no event. When the current value is null, the setter always
	// assigns and notifies, even if the new value is also null.
	if (this.authPassword != null) if(this.authPassword.equals(authPassword)) return;
	this.authPassword=authPassword;

	// Notify the PropertyChangeListener
	SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.AUTHPASSWORD,this.authPassword);
	java.util.Enumeration e = propertylisteners.elements() ;
	while (e.hasMoreElements()) {
	    SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
	    o.snmpPropertyChanged(ne);
	}
    }

    /**
     * The setAuthProtocol method sets the authProtocol property. The authProtocol
     * is used for authentication during the SNMP communication of the V3 type.
     */
    public void setAuthProtocol(int authProtocol){
	// Any value other than 20, 21 or 22 resets the protocol to 20 without notifying listeners.
	if(authProtocol < 0) {
	    logErrorMessage(SnmpUtils.getString("Error : AuthProtocol cannot be negative"));
	    this.authProtocol = 20;
	    return;
	}
	if(((authProtocol == 20) || (authProtocol == 21) ||
	    (authProtocol == 22))== false) {
	    logErrorMessage(SnmpUtils.getString("Error : Invalid AuthProtocol"));
		this.authProtocol = 20;
	    return;
	    }
	// Listeners are only notified on an actual change.
	if(this.authProtocol != authProtocol) {
	    this.authProtocol = authProtocol;
	    SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.AUTHPROTOCOL,
								     new Integer(this.authProtocol));
	    java.util.Enumeration e = propertylisteners.elements() ;
	    while (e.hasMoreElements()) {
		SnmpPropertyListener pl = (SnmpPropertyListener)e.nextElement();
		pl.snmpPropertyChanged(ne);
	    }
	}
    }

    /**
     * In order to log operations performed by this SNMP Bean. This Bean provides
     * a property named ClientID. The ClientID is used to register a bean instance
     * with the logging facility. In order to make it possible to log the data,
     * the ClientID value has to be non-zero. When this is set to zero, no
     * logging is done.
     */
    public void setClientID(int clientID) {
	// This only stores the ID. Logging also needs logFlag to be true.
	this.clientID = clientID;
    }


    /**
     * The setCommunity method is used to set the Community property.
     */
    public void setCommunity(String community){
	if (this.community != null) if(this.community.equals(community)) return;

	this.community=community;

	// Notify the PropertyChangeListener
	SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.COMMUNITY,this.community);
	java.util.Enumeration e = propertylisteners.elements() ;
	while (e.hasMoreElements()) {
	    SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
	    o.snmpPropertyChanged(ne);
	}

    }

    /**
     * The setContextID method is used to for setting the ContextID property. This
     * property is used as a context identifier.
     */
    public void setContextID(String cid){
	// A null cid is ignored. The comparison and stored bytes use enc when it is set. If encoding
	// fails, the platform-default bytes and string computed above are used instead.
	if (cid != null) {
	    byte[] val =cid.getBytes();
	    String tmp=new String(contextID);

	    if (this.enc!=null) {
		try {
		    val =cid.getBytes(this.enc);
		    tmp=new String(this.contextID,this.enc);
		}
		catch(Exception e) {}
	    }

	    if(cid.equals(tmp)) return;
	    this.contextID=val;

	    // Notify the PropertyChangeListener
	    SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.CONTEXTID,cid);
	    java.util.Enumeration e = propertylisteners.elements() ;
	    while (e.hasMoreElements()) {
		SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
		o.snmpPropertyChanged(ne);
	    }
	}
    }

    /**
     * The setContextName method is used to for setting the ContextName property.
     * This property is used as a context name.
     */
    public void setContextName(String cname){
	// A null name is ignored, and an equal name fires no event.
	if(cname == null)
	    return;
	if(cname.equals(new String(contextName)))
	    return;
	this.contextName = cname;

	// Notify the PropertyChangeListener
	SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.CONTEXTNAME,contextName);
	java.util.Enumeration e = propertylisteners.elements() ;
	while (e.hasMoreElements()) {
	    SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
	    o.snmpPropertyChanged(ne);
	}

    }


    /**
     * The setDebug method is a Utility method for setting the debug variable of
     * the SnmpAPI
     */
    public void setDebug(boolean debug){
	api.setDebug(debug);
    }

    /**
     * The setEngineID method is used to for setting the EngineID property.
     */
    public void setEngineID(byte[] engID){
	// The given array is stored by reference.
	this.engineID = engID;
    }

    /**
     * The setIgnoreSpecificControlCodes method is used to set the IgnoreSpecific
     * ControlCode property. This method is used to ignore any control code that
     * does not fit in the 7 bit ASCII range in any text value sent back from the
     * agent for a string value OID.
     */
    public void setIgnoreSpecificControlCodes(boolean ictrlc){
	mibOps.setIgnoreSpecificControlCodes(ictrlc);
    }

    /**
     * The setMaxNumRows method is used to set the MaxNumRows property. If there
     * are any rows in the table which are not gettable beyond a particular row
     * count this property can be used to ignore remaining rows.
     */
    public void setMaxNumRows(int num){
	// This takes effect without notifying property listeners.
	MAX_NUM_ROWS=num;
    }

    /**
     * The setMaxRepetition method is used to set the MaxRepetition property and
     * then notify the SnmpPropertyListeners.
     */
    public void setMaxRepetitions(int maxrep){
	// No range check is made here. Listeners only hear of a change.
	if(this.maxRepetitions != maxrep) {
	    this.maxRepetitions = maxrep;
	    SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.MAXREPETITIONS,
								     new Integer(this.maxRepetitions));
	    java.util.Enumeration e = propertylisteners.elements() ;
	    while (e.hasMoreElements()) {
		SnmpPropertyListener pl = (SnmpPropertyListener)e.nextElement();
		pl.snmpPropertyChanged(ne);
	    }
	}
    }

    /**
     * The setMibModule method is used to set the MibModule property. This method
     * can also set multiple Mib Modules at a time.
     */
    public void setMibModules(String mibmodules){
	// updateMibs is called each time, even for an unchanged value.
	this.mibModules = mibmodules;
	updateMibs();
    }

    /**
     * The setNonRepeaters method is used to set the NonRepeaters property. The
     * NonRepeater property gives the number of objects with supplied that must be
     * retrieved once. If the value is found to be negative the error is recorded
     * and the property is set to zero.
     */
    public void setNonRepeaters(int nonrep){
	// A negative value sets errorCode 25 and resets the property to 0, with no event.
	if(nonrep < 0 ) {
	    errorCode = 25;
	    error = ErrorMessages.getErrorString(errorCode);
	    nonRepeaters = 0;
	    return;
	}
	if(this.nonRepeaters != nonrep) {
	    this.nonRepeaters = nonrep;
	    SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.NONREPEATERS,
								     new Integer(this.nonRepeaters));
	    java.util.Enumeration e = propertylisteners.elements() ;
	    while (e.hasMoreElements()) {
		SnmpPropertyListener pl = (SnmpPropertyListener)e.nextElement();
		pl.snmpPropertyChanged(ne);
	    }
	}
    }

    /**
     * The setObjectID method is used to set the relevant OID for which information
     * has to be sent or received.
     * <p>
     * This methods is to set the ObjectID at the specified index.
     */
    public void setObjectID(int index,String id) {
	String oid = checkOID(id);
	// The call is silently ignored when no list exists or the index is past its end. A null
	// resolution is stored as is.
	if((oidList != null) && (index < oidList.length))
	    oidList[index] = mibOps.getSnmpOID(oid);
    }
    public void setObjectID(String id) {
	String oid = checkOID(id);
	SnmpOID snoid = mibOps.getSnmpOID(oid);
	if(snoid != null ) {
	    // isName becomes false when the resolved OID text contains the input, i.e. the input was
	    // numeric, and true when the input was a name. An unresolved OID leaves isName unchanged.
	    if(snoid.toString().indexOf(oid) != -1)
		this.isName = false;
	    else
		this.isName = true;
	}
	// Setting the same single OID again changes nothing and fires no event.
	if((oidList != null) && (oidList.length == 1) && (oidList[0] != null) &&
	    (oidList[0].equals(snoid)))  return;
	// An unresolved OID clears the list, and no event is fired.
	if (snoid==null) this.oidList=null;
	else this.oidList =new SnmpOID[] {snoid} ;

	// Notify the PropertyChangeListener
	if(oidList != null) {
	    SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.OBJECTID,oidList[0]);
	    java.util.Enumeration e = propertylisteners.elements() ;
	    while (e.hasMoreElements()) {
		SnmpPropertyListener pl = (SnmpPropertyListener)e.nextElement();
		pl.snmpPropertyChanged(ne);
	    }
	}
    }


    /**
     * The setObjectIDList method is used to set the ObjectIDList property. This
     * method set the ObjectID List for a GetBulk request.
     */
    public void setObjectIDList(String[] list){
	// A null or empty list clears oidList.
	if (list==null ||(list.length==0)){oidList=null;return;}
	oidList=new SnmpOID[list.length] ;
	int invoid=0;
	for (int i=0; i
	<oidList.length;i++){
	    // The caller's array is overwritten with the checked OID strings.
	    list[i]= checkOID(list[i]);
	    SnmpOID snoid = mibOps.getSnmpOID(list[i]);
	    if(snoid != null ) {
		if(snoid.toString().indexOf(list[i]) != -1)
				this.isName = false;
		else
		    this.isName = true;
	    }
	    else invoid++;
	    // Unresolved entries are stored as null. The list is only cleared, with errorCode 21, when
	    // every entry fails. isName reflects the last entry that resolved.
	    this.oidList[i]=snoid;
	}
	// every given oid is invalid
	if(invoid==list.length) {
	    this.errorCode = 21;
	    this.error = ErrorMessages.getErrorString(errorCode);
	    this.exceptionCode = 0;
	    this.oidList=null;
	}
    }

    public void setParams(String target_host, String target_port, String community,
			  String mibmodules, String objectid) {
	// Null arguments leave the matching property unchanged. The object ID is applied after
	// setMibModules, since setObjectID resolves names through mibOps.
	if(target_host != null)
	    setTargetHost(target_host);
	if(target_port != null)
	    setTargetPort(Integer.parseInt(target_port));
	if(community != null)
	    setCommunity(community);
	if(mibmodules!= null)
	    setMibModules(mibmodules);
	if(objectid!= null)
	    setObjectID(objectid);
    }
    public void setParams(String target_host, String target_port, String community,
			  String mibmodules, String[] objectid) {
	if(target_host != null)
	    setTargetHost(target_host);
	if(target_port != null)
	    setTargetPort(Integer.parseInt(target_port));
	if(community != null)
	    setCommunity(community);
	if(mibmodules!= null)
	    setMibModules(mibmodules);
	if(objectid!= null)
	    setObjectIDList(objectid);
    }

    /**
     * The setPrincipal method is used to for setting the Principal property.
     */
    public void setPrincipal(String principal){
	if(this.principal != null) if(this.principal.equals(principal)) return;
	this.principal =principal ;
	// Notify the PropertyChangeListener
	SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PRINCIPAL,this.principal);
	java.util.Enumeration e = propertylisteners.elements() ;
	while (e.hasMoreElements()) {
	    SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
	    o.snmpPropertyChanged(ne);
	}

    }

    /**
     * The setPrivPassword method is used to for setting the PrivPassword property.
     * This property value is used to generate the privacy Key.
     */
    public void setPrivPassword(String privPassword){
	// Unlike the other setters, listeners are notified even when the value is unchanged.
	if(this.privPassword == null || !this.privPassword.equals(privPassword))
	    this.privPassword =privPassword ;
	// Notify the PropertyChangeListener
	SnmpPropertyChangeEvent ne = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PRIVPASSWORD,this.privPassword);
	java.util.Enumeration e = propertylisteners.elements() ;
	while (e.hasMoreElements()) {
	    SnmpPropertyListener o = (SnmpPropertyListener)e.nextElement();
	    o.snmpPropertyChanged(ne);
	}
    }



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
		    loggerImpl.out(toLog,1);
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
			loggerImpl.out(toLog+"Returning null - No Varbinds",1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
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
			    loggerImpl.out(toLog+"No values in the "
							+"varbind : "+"Returning null",1);
			    break;	
			case 3:
			    endTime = System.currentTimeMillis();
			    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
			    break;
		    }
		}
		return null;
	    }else {
		String str = mibOps.toString(varValue,varbind.getObjectID());
		if(clientID != 0 && logFlag) {
		    switch (logType) {
			case 2:
			    loggerImpl.out(toLog+"Returning value : "+str,1);					
			    break;			
			case 3:
			    endTime = System.currentTimeMillis();
			    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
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
	          loggerImpl.out(toLog+"OID : "+oid,1);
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
			    loggerImpl.out(toLog+"Returning null - No response received",1);
			    break;	
			case 3:
			    endTime = System.currentTimeMillis();
			    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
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
			loggerImpl.out(toLog+"Returning : "+
				var.toString(),1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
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
		    loggerImpl.out(toLog+"Returning null"+" - No OID specified"
			    ,1);
		    break;				
		case 3:
		    endTime = System.currentTimeMillis();
		    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms",1);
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
		    loggerImpl.out(toLog,1);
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
			loggerImpl.out(toLog+"Returning null : No response received",1);
			break;	
		    case 3:
			endTime = System.currentTimeMillis();
			loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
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
			loggerImpl.out(toLog+"Returning : "+toLog1.toString(),1);							
			break;
			case 3:
			    endTime = System.currentTimeMillis();
			    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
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
		    loggerImpl.out(toLog,1);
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
				loggerImpl.out(toLog+"Returning null : No response received",1);
				break;
		            case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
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
                  	    loggerImpl.out(toLog+"Returning : "+toLog1.toString(),1);   
                          break;
			case 3:
			    endTime = System.currentTimeMillis();
			    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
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
		    loggerImpl.out(toLog+"Returning null : OID not specified",1);
		    break;	
                case 3:
		    endTime = System.currentTimeMillis();
		    loggerImpl.out(toLog+"Total time taken : "+(endTime- startTime)+" ms ",1);
		    break;
	    }
	}            
	return null;
      }
    

    /** Get all the SnmpVar's returned in the GETNEXT */
    public SnmpVar[][] snmpGetAllVariables() {


        // Converts the matrix from snmpGetAllVariableBindings into its SnmpVar values in the same
        // shape, and returns null when that call does.
        String errorStr =null;
        long t1 = 0;
        long t2 = 0;

        if (clientID != 0 &&  logFlag )
        {
            logType = loggerImpl.getLoggingType();
            // logging type 2 logs the call and its result, 3 logs the time taken
            switch(logType)
            {
            case 2:
                loggerImpl.out(logString + "snmpGetAllVariables() : " , 1);
                break;

            case 3:
                t1 = System.currentTimeMillis();
                break;
            }

        }


        SnmpVarBind[][] vbarr = snmpGetAllVariableBindings();
        if(vbarr==null) {

            if (clientID != 0 &&  logFlag)
            {
                String timeTaken=null;
                switch(logType)
                {
                case 2:
                     errorStr = "Returning null : No response received";
                     loggerImpl.out(logString+"snmpGetAllVariables() : " +errorStr , 1);
                     break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     loggerImpl.out(logString+"snmpGetAllVariables() : " +timeTaken , 1);
                     break;
                }
            }
            return null;

        }
        // The inner length taken from row 0 is only a default, because each non-null row is
        // replaced by one sized to its own bindings. A null row keeps the default-sized array of
        // nulls.
        SnmpVar[][] varr = new SnmpVar[vbarr.length][vbarr[0].length];
        for(int i=0;i<vbarr.length;i++) {
            SnmpVarBind[] tmp = vbarr[i];
            if(tmp==null) continue;
            varr[i]= new SnmpVar[tmp.length];
            for(int j=0;j<tmp.length;j++) {
                // A missing binding gives a null cell rather than being skipped, so indices still
                // match the binding matrix.
                if(tmp[j]==null) varr[i][j]=null;
                else {
                    varr[i][j]=tmp[j].getVariable();
                }
            }
        }

        if (clientID != 0 &&  logFlag)
        {
           String timeTaken=null;
           switch(logType)
           {
           case 2:
                StringBuffer varlist= new StringBuffer();
                for(int i=0;i<varr.length;i++)
                   for(int j=0;j<varr[0].length;j++)
                   {
                         varlist.append(varr[i][j].toString());
                         varlist.append(" ");
                   }

                errorStr = "Returning : " + varlist.toString();
                loggerImpl.out(logString+"snmpGetAllVariables() : " + errorStr ,1);
                break;

           case 3:
                t2 = System.currentTimeMillis();
                timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                loggerImpl.out(logString+"snmpGetAllVariables() : " + timeTaken,1);
                break;

           }

        }
        return varr;
    }

    /** Get a MIB table as the <TT>String</TT> array * */
    public String[][] snmpGetBulkList() {

        String errorStr=null;
        long t1 = 0;
        long t2 = 0;

        if (clientID != 0 &&  logFlag )
        {
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
            case 2:
                loggerImpl.out(logString+"snmpGetBulkList() : " , 1);
                break;

            case 3:
                t1 = System.currentTimeMillis();
                break;
            }

        }

        SnmpVarBind[][] vbarr = snmpGetBulkVariableBindings();
        if (vbarr == null)
        {
            if (clientID != 0 &&  logFlag)
            {
                String timeTaken=null;
                switch(logType)
                {
                case 2:
                     errorStr = "Returning null : No response received";
                     loggerImpl.out(logString+"snmpGetBulkList() : " +errorStr , 1);
                     break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     loggerImpl.out(logString+"snmpGetBulkList() : " +timeTaken , 1);
                     break;
                }
            }

            return null;
        }
        // As with the SnmpVar conversion, row 0 only sets a default width; null binding rows keep
        // arrays of nulls.
        String[][] list = new String[vbarr.length][vbarr[0].length];
        for (int i = 0; i < vbarr.length; i++) {
            SnmpVarBind[] tmp = vbarr[i];
            if (tmp == null) {
                continue;
            }

            list[i] = new String[tmp.length];
            for (int j = 0; j < tmp.length; j++) {
                if (tmp[j] != null) {
                    list[i][j] = mibOps.toString(tmp[j].getVariable(), tmp[j].getObjectID());
                } else {
                    // A missing binding shows as a single space, so rows built here have no null
                    // cells.
                    list[i][j] = new String(" ");
                }
            }
        }

        if (clientID != 0 &&  logFlag)
        {
           String timeTaken=null;
           switch(logType)
           {
           case 2:
                StringBuffer varlist = new StringBuffer();
                for(int i=0;i<list.length;i++)
                   for(int j=0;j<list[i].length;j++)
                   {
                         varlist.append(list[i][j]);
                         varlist.append(" ");
                   }

                errorStr = "Returning : " + varlist.toString();
                loggerImpl.out(logString+"snmpGetBulkList() : " + errorStr ,1);
                break;

           case 3:

                t2 = System.currentTimeMillis();
                timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                loggerImpl.out(logString+"snmpGetBulkList() : " +timeTaken,1);
                break;
           }
        }
        return list;
    }

    /**
     * Gets the current <TT>getBulk</TT> variable bindings from the target.
     *
     * @return The <TT>SnmpVarBind[][]</TT> object. Returns <TT>null</TT> if an error occurs.
     * @see SnmpVarBind
     */
    public SnmpVarBind[][] snmpGetBulkVariableBindings() {

        // Sends one GetBulk for oidList and returns the bindings as a matrix, with one row per
        // requested OID and one column per repetition. It also advances oidList to the last OIDs
        // received, so repeated calls walk onward through the table.
        String errorStr = null;

        long t1 =  0;
        long t2 =  0;

        String loggStr = logString + "snmpGetBulkVariableBindings() : ";
        // userError is reset on every call, before any early return.
        userError ="No Error";

        if (clientID != 0 &&  logFlag )
        {
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
            case 2:
                loggerImpl.out(loggStr, 1);
                break;

            case 3:
                t1 = System.currentTimeMillis();
                break;
           }

        }


        // Clamps nonRepeaters to the number of OIDs, so 5 non-repeaters with 3 OIDs becomes 3. The
        // field itself changes, so the clamp persists for later calls.
        if (oidList != null && oidList.length < nonRepeaters)
        {
            nonRepeaters = oidList.length;
        }

        // Only a non-empty oidList is sent.
        if (oidList != null && oidList.length > 0)
        {
            // GetBulk request
            SnmpPDU pdu = getSNMPResponse(SNMPGETBULK);
            if (pdu == null)
            {
                if (clientID != 0 &&  logFlag)
                {
                    String timeTaken=null;
                    switch(logType)
                    {

                    case 2:
                        errorStr = "Returning null : No response received";
                        loggerImpl.out(loggStr+errorStr,1);
                       break;

                    case 3:
                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                        loggerImpl.out(loggStr+timeTaken,1);
                        break;
                    }

                }
                return null;
            }


            /* Got a non null packet ,but with emply vbind list */
            if (pdu.getVariableBindings().size() <= 0) {
                // errorCode 24 marks a response without variable bindings; error holds its message
                // text.
                errorCode = 24;
                error = ErrorMessages.getErrorString(errorCode);

               if (clientID != 0 &&  logFlag)
               {
                    String timeTaken=null;
                    switch(logType)
                    {
                       case  2:

                             errorStr = "Returning null : Empty varbind";
                             loggerImpl.out(loggStr+errorStr,1);
                             break;

                       case  3:
                             t2 = System.currentTimeMillis();
                             timeTaken="Total time taken : " + (t2 - t1) + " ms ";
                             loggerImpl.out(loggStr+ timeTaken,1);
                             break;
                    }
                }


                return null;
            }

            int row = 0;
            int vbIndex = 0;
            Vector temp = null;

            temp = pdu.getVariableBindings();
            // Listeners get the response event before the matrix is built, so they see it even
            // when the method returns early below.
            genEvent(pdu);

            // row is the number of repetitions, the ceiling of repeating bindings over repeating
            // OIDs. With 5 OIDs, 2 non-repeaters and 11 bindings, 9 bindings over 3 OIDs gives row
            // 3. With 10 bindings, 8 over 3 still gives 3, and the last column is partly empty.
            // When every OID is a non-repeater, reminder is 0 and row stays 0, so bindings beyond
            // the non-repeaters are ignored.
            int varBindsLength = temp.size() - nonRepeaters;
            int reminder = oidList.length - nonRepeaters;
            while (reminder > 0 && row * reminder < varBindsLength) {
                row++;
            }

            // Rows follow oidList order. Non-repeater rows come first because the agent returns
            // their bindings first.
            SnmpVarBind[][] varBindMatrix = new SnmpVarBind[oidList.length][];
            /* Consider the case of non repeaters ,if we have asked for non repeaters
             * the agent is supposed to return one value each , corresponding to the nonRepeating OIDs
             */
            for (int i = 0; i < nonRepeaters; i++) {
                // A non-repeater gets one value, stored in column 0. The row is still as wide as
                // the others (at least 1), and its remaining cells stay null. A non-repeater the
                // response holds no binding for keeps a null cell and its OID.
                varBindMatrix[i] = new SnmpVarBind[row != 0 ? row : 1];
                if (vbIndex >= temp.size()) continue;
                varBindMatrix[i][0] = (SnmpVarBind) temp.elementAt(vbIndex++);
                // Replacing the requested OID with the returned one makes the next call ask for
                // what follows it.
                oidList[i] = varBindMatrix[i][0].getObjectID();
            }


            /* Fill up the repeating variables */
            for (int i = nonRepeaters; i < oidList.length; i++) {
                varBindMatrix[i] = new SnmpVarBind[row];
            }
            // Bindings arrive interleaved by repetition: each column holds one binding per
            // repeating OID, in order. With OIDs a and b and row 2, the order a1 b1 a2 b2 fills
            // a's row with a1, a2.
            for (int j = 0; j < row; j++) {
                for (int i = nonRepeaters; i < oidList.length; i++) {
                    // A short last repetition ends here. The partly filled matrix is returned as
                    // is, the repeating OIDs in oidList are not advanced, and no exit log is
                    // written.
                    if (vbIndex >= temp.size())
                    {
                        return varBindMatrix;
                    }
                    varBindMatrix[i][j] = (SnmpVarBind) temp.elementAt(vbIndex++);
                }
            }

            // Each repeating OID advances to its last returned binding, which becomes the starting
            // point of the next GetBulk.
            if (row > 0) {
                for (int i = nonRepeaters; i < oidList.length; i++) {
                    oidList[i] = varBindMatrix[i][row - 1].getObjectID();
                }
            }

            if (clientID != 0 &&  logFlag)
            {
                    String timeTaken=null;
                    switch(logType)
                    {
                       case  2:

                             StringBuffer varlist = new StringBuffer();
                             for(int i=0;i<varBindMatrix.length;i++)
                                  for(int j=0;j<varBindMatrix[i].length;j++)
                                  {
                                         varlist.append(varBindMatrix[i][j]);
                                         varlist.append(" ");
                                  }

                             errorStr = "Returning : " + varlist.toString();
                             loggerImpl.out(loggStr+errorStr, 1);
                             break;

                       case  3:
                              t2 = System.currentTimeMillis();
                              timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                              loggerImpl.out(loggStr + timeTaken, 1);
                              break;

                    }

            }

            return varBindMatrix;
        }

        // Reached only when oidList is null or empty; errorCode 21 marks the missing OID list.
        errorCode = 21;
        error = ErrorMessages.getErrorString(errorCode);


            if (clientID != 0 &&  logFlag)
            {
                String timeTaken = null;
                switch(logType)
                {

                case 2:

                    errorStr="Returning null : OID not specified";
                    loggerImpl.out(loggStr+errorStr,1);
                    break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     loggerImpl.out(loggStr+timeTaken, 1);
                     break;
                }

            }

            return null;
    }

    /** returns an array of doubly-indexed SnmpVar's , as returned in a GetBulk request. */
    public SnmpVar[][] snmpGetBulkVariables() {

        String errorStr = null;
        long t1 = 0;
        long t2 = 0;

        if (clientID != 0 &&  logFlag )
        {
            // This method and snmpGetBulkVariableBindings both write the logType field, and each
            // logs under its own method name.
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
            case 2:
                loggerImpl.out(logString+"snmpGetBulkVariables() : ", 1);
                break;

            case 3:
                t1 = System.currentTimeMillis();
                break;

            }

        }



        // Calling this also advances oidList, as a side effect of the GetBulk call.
        SnmpVarBind[][] vbarr = snmpGetBulkVariableBindings();
        if(vbarr==null) {

            if (clientID != 0 &&  logFlag)
            {
                String timeTaken =null;
                switch(logType)
                {
                case 2:

                    errorStr =  "Returning null : No response received";
                    loggerImpl.out(logString+"snmpGetBulkVariables() : "+  errorStr , 1);
                    break;

                case 3:
                    t2 = System.currentTimeMillis();
                    timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                    loggerImpl.out(logString+"snmpGetBulkVariables() : "+  timeTaken, 1);
                    break;
                }
            }
            return null;

        }
        // Non-repeater rows and repeating rows can differ in width. Each non-null row is resized
        // below to its own bindings, so the width of row 0 is only a default.
        SnmpVar[][] varr = new SnmpVar[vbarr.length][vbarr[0].length];
        for(int i=0;i<vbarr.length;i++) {
            SnmpVarBind[] tmp = vbarr[i];
            if(tmp==null) continue;
            varr[i]= new SnmpVar[tmp.length];
            for(int j=0;j<tmp.length;j++) {
                if(tmp[j]==null) varr[i][j]=null;
                else {
                    varr[i][j]=tmp[j].getVariable();
                }
            }
        }

        if (clientID != 0 &&  logFlag)
        {

                String timeTaken =null;
                switch(logType)
                {
                case 2:

                        StringBuffer varlist =  new StringBuffer();
                        for(int i=0;i<varr.length;i++)
                          for(int j=0;j<varr[i].length;j++)
                          {
                                varlist.append(varr[i][j]);
                                varlist.append(" ");
                          }

                        errorStr = "Returning : " + varlist.toString();
                        loggerImpl.out(logString+"snmpGetBulkVariables() : " + errorStr, 1);
                        break;

                case 3:

                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                        loggerImpl.out(logString+"snmpGetBulkVariables() : " + timeTaken, 1);
                        break;

                }

         }//if loggflag

      return varr;
    }

    /** Get the values of the OID list as a String array. */
    public String[] snmpGetList() {

        // Returns one string per binding from snmpGetVariableBindings, each formatted by mibOps
        // together with its OID. Returns null when that call returns null.
        String errorStr=null;
        long t1=0;
        long t2=0;


        if (clientID != 0 &&  logFlag )
        {
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
            case 2:
                StringBuffer buffer =  new StringBuffer();
                for(int i=0; oidList != null && i<oidList.length; i++)
                {
                      buffer.append(" ");
                      buffer.append(oidList[i].toString());
                }

                loggerImpl.out(logString+"snmpGetList() : OIDList : "+ buffer ,1);
                break;

            case 3:
                t1 = System.currentTimeMillis();
                break;

           }

        }



        SnmpVarBind[] list;
        list = snmpGetVariableBindings();
        if (list != null) {
            String[] errs = new String[list.length];
            for (int i = 0; i < list.length; i++) {
                // A null binding or variable leaves a null entry, so entry i still corresponds to
                // binding i.
                if (list[i] == null) {
                    continue;
                }
                SnmpVar var = list[i].getVariable();
                if (var == null) {
                    continue;
                }
                errs[i] = mibOps.toString(var, list[i].getObjectID());
            }


            if (clientID != 0 &&  logFlag)
            {

                String timeTaken=null;
                switch(logType)
                {
                    case 2:

                        StringBuffer varlist =  new StringBuffer();
                        for(int i=0;i<errs.length;i++)
                        {

                                varlist.append(" ");
                                varlist.append(errs[i]);
                        }

                        errorStr = "Returning : " + varlist.toString();
                        loggerImpl.out(logString+"snmpGetList() : " + errorStr, 1);
                        break;

                    case 3:

                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms";
                        loggerImpl.out(logString+"snmpGetList() : " + timeTaken, 1);
                        break;


                }


            }//end if logflag

            return errs;
        }

        if (clientID != 0 &&  logFlag)
        {
                String timeTaken = null;
                switch(logType)
                {
                case 2:

                     errorStr = "Returning null - Null response received";
                     loggerImpl.out(logString+"snmpGetList() : " + errorStr, 1);
                     break;

                case 3:

                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms";
                     loggerImpl.out(logString+"snmpGetList() : " + timeTaken, 1);
                     break;

                }



        }//end if logflag

        return null;
    }

    /**
     * Get an array of SnmpVar from the Target agent for the supplied OID's.
     * @param oidl The list of oid's.
     */
    public SnmpVar[] snmpGetList(SnmpOID[] oidl) {

       // Sends one Get for the given OIDs. Unlike the GetBulk path, it leaves the oidList field
       // untouched. Returns null when oidl is null or empty, or when no response arrives.
       String errorStr = null;
       long t1 = 0;
       long t2  = 0;

        // userError is reset on every call, before any early return.
        userError = "No Error";


      if (clientID != 0 &&  logFlag )
          {
            logType= loggerImpl.getLoggingType();
            StringBuffer buff = null;

            switch(logType)
            {
            case 2:
                  if(oidl!=null )
                  {
                        buff = new StringBuffer();
                        for(int i=0;i<oidl.length;i++)
                        {
                            buff.append(" ").append(oidl[i]);
                        }
                        loggerImpl.out(logString+"snmpGetList(SnmpOID[]) :  OIDs : " +buff.toString(), 1);
                  }
                  break;

            case 3:
                  t1 = System.currentTimeMillis();
                  break;

           }

      }


        if (oidl != null && oidl.length > 0) {
            // Get request
            SnmpPDU pdu = getSNMPResponse(oidl, null, SNMPGET);
            if (pdu == null) {

                if (clientID != 0 &&  logFlag)
                 {
                      String timeTaken = null;
                      switch(logType)
                      {
                      case  2:
                           errorStr = "Returning null : No response received";
                           loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                           break;

                      case  3:
                           t2 = System.currentTimeMillis();
                           timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                           loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
                           break;
                      }
                 }
                 return null;
            }
            // The arrays are sized by the response, not by oidl, and entries follow the response
            // order.
            SnmpVar[] varr = new SnmpVar[pdu.getVariableBindings().size()];
            SnmpVarBind[] vbarr = new SnmpVarBind[varr.length];
            int count = 0;
            Enumeration e = pdu.getVariableBindings().elements();
            while (e.hasMoreElements()) {
                vbarr[count] = (SnmpVarBind) e.nextElement();
                if (vbarr[count] == null) {
                    varr[count] = null;
                } else {
                    varr[count] = vbarr[count].getVariable();
                }
                count++;
            }
            // The event fires only on a non-null response, after the values have been extracted.
            genEvent(pdu);


            if (clientID != 0 &&  logFlag)
            {
                String timeTaken = null;
                switch(logType)
                {
                case  2:

                       StringBuffer varlist = new StringBuffer();
                       for(int i=0;i<varr.length;i++)
                       {

                              varlist.append(" ");
                              varlist.append(varr[i]);
                       }

                       errorStr = "Returning : " + varlist.toString();
                       loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                       break;



                case  3:

                       t2 = System.currentTimeMillis();
                       timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                       loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
                       break;

               }


            }





            return varr;

        }


        // Reached only when oidl is null or empty; errorCode 21 marks the missing OID list.
        errorCode = 21;
        error = ErrorMessages.getErrorString(errorCode);



            if (clientID != 0 &&  logFlag)
            {

                String timeTaken= null;
                switch(logType)
                {

                case  2:

                    errorStr = "Returning null : OID not specified";
                    loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                    break;

                case  3:

                    t2 = System.currentTimeMillis();
                    timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                    loggerImpl.out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
                    break;

               }



             }





        return null;
    }

	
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
				case 2 :	loggerImpl.out(opString, 1);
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
					case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
							 break;
					// Elapsed time is end minus start, e.g. a start of 1000 and an end of 1250
					// logs "Total time taken : 250 ms ".
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
					case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(value).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return value; 
		}
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : null in the value field of the varbind").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : loggerImpl.out(new StringBuffer(opString).append(" OID : ").append(oid).toString(), 1);
						 break;
				case 3 : 	logTime = System.currentTimeMillis();
					   		break;
			}
		}	
		if(oid != null)
		{
			SnmpOID[] oidv = new SnmpOID[1];		
			oidv[0] = oid;   // request the one variable we were given

			SnmpPDU response = getSNMPResponse(oidv, null, SNMPGETNEXT);

			if (response == null){
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{ 
						case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
					case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(retVal).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : 	loggerImpl.out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
							break;
				case 3 : 	logTime2 = System.currentTimeMillis();
							loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
								StringBuffer oids = new StringBuffer(); 
								for(int i = 0; i < oidList.length; i++)
									oids.append(" ").append(oidList[i]);
								loggerImpl.out(new StringBuffer(opString).append(" OIDs : ").append(oids.toString()).toString(), 1);	  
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
					case 2 :	loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								break;
					case 3 :	logTime2 = System.currentTimeMillis();
								loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : StringBuffer result = new StringBuffer(); 
						 for(int i = 0; i < outStrings.length; i++)
							 result.append(" ").append(outStrings[i]);
						 loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(result.toString()).toString(), 1);	  
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
								loggerImpl.out(new StringBuffer(opString).append(" OIDs : ").append(oidl.toString()).toString(), 1);	  
							}
							break;	  
				case 3 : 	logTime = System.currentTimeMillis();
							break;
			}
		}
		// A null or empty array is treated like a missing OID and gets error 21.
		if((oids != null) && (oids.length > 0))
		{
			SnmpPDU response = getSNMPResponse(oids, null, SNMPGETNEXT);
			if (response == null) {
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{
						case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
							 loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(result.toString()).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : loggerImpl.out(opString, 1);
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
					case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(var).toString(), 1);
							 break;
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
				}
			}
			return var;
		}
		if(clientID != 0 && logFlag)
		{
			switch(logType)
			{
				case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : loggerImpl.out(opString, 1);
						 break;
				case 3 : logTime = System.currentTimeMillis();
						 break;
			}
		}

		// Without at least one configured OID nothing is sent; error 21 is recorded instead.
		if(oidList != null && oidList.length > 0)
		{
			SnmpPDU response = getSNMPResponse(SNMPGETNEXT);
			if (response == null)
			{
				if(clientID != 0 && logFlag)
				{
					switch(logType)
					{
						case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : No response received").toString(), 1);
								 break;
						case 3 : logTime2 = System.currentTimeMillis();
								 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
					case 2 :	loggerImpl.out(new StringBuffer(opString).append("Returning : ").append(vb.toString()).toString(), 1);
								break;
					case 3 : logTime2 = System.currentTimeMillis();
							 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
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
				case 2 : loggerImpl.out(new StringBuffer(opString).append("Returning null : OID not specified").toString(), 1);
						 break;
				case 3 : logTime2 = System.currentTimeMillis();
						 loggerImpl.out(new StringBuffer(opString).append("Total time taken : ").append((logTime2-logTime)).append(" ms ").toString(), 1);
			}
		}
		return null;
	}


	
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
					logData = new StringBuffer();
					for(i=0; i<oidList.length; i++) {
						logData.append(" ").append(oidList[i]);
					}
					loggerImpl.out(tempStr + " OIDs : " +
									 logData.toString(), 1);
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
					loggerImpl.out(tempStr + 
								     "Returning null : OID not specified", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms ", 1);
					break;
				}
			}
			// End Logging
			return null;
		}
		
		// GET-NEXT request
		SnmpPDU inMsg = getSNMPResponse(SNMPGETNEXT);
		// A null response PDU returns null without touching oidList, varList or errorCode.
		if(inMsg == null)
		{
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					loggerImpl.out(tempStr + 
								     "Returning null : No response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr + "Returning : " +
							     logData.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(tempStr +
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
					logData = new StringBuffer();
					for(int i=0; i<oidList.length; i++){
						logData.append(" ").append(oidList[i]);
					}
					loggerImpl.out(tempStr + " OIDs : " + 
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
					logData = new StringBuffer();
					for(int i=0; i<scObj.length; i++){
						logData.append(" ").append(scObj[i]);
					}
					loggerImpl.out(tempStr + "Returning : " +
								     logData.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
					loggerImpl.out(tempStr +
								     "Returning null : No response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr, 1);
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
					loggerImpl.out(tempStr + "Returning : " +
								     scObj.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
					loggerImpl.out(tempStr + 
								     "No values in the response : Returning null", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr, 1);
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
					loggerImpl.out(tempStr + 
								     "Returning null - No OID specified",
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms", 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// GET request
		SnmpPDU inMsg = getSNMPResponse(SNMPGET);
		if(inMsg == null) {
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					loggerImpl.out(tempStr + 
								     "Returning null - Response PDU is null", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr + "Returning : " +
							     responseVB.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(tempStr +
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
					logData = new StringBuffer();
					for(i=0; i < oidList.length; i++){
						logData.append(" ").append(oidList[i].toString());
					}
					loggerImpl.out(tempStr + "OIDList : " +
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
					loggerImpl.out(tempStr + 
								     "Returning null : No OID Specified",
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
							 "Total time taken : " + (endTime - startTime) + 
							 " ms " , 1);
					break;
				}
			}
			// End Logging
			
			return null;
		}
		
		// GET request
		SnmpPDU inMsg = getSNMPResponse(SNMPGET);
		if(inMsg == null) {
			// Logging
			if (clientID != 0 && logFlag) {
				switch (logType) {
				default:
					break;
				case 2:
					loggerImpl.out(tempStr + 
								     "Returning null - Null response received", 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr + "Returning : " +
							     logData.toString(), 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(tempStr +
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
					logData = new StringBuffer();
					for(int i=0; i < oidList.length; i++){
						logData.append(" ").append(oidList[i].toString());
					}
					loggerImpl.out(tempStr + "OIDList : " +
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
					logData = new StringBuffer();
					for(int i=0; i < scObj.length; i++){
						logData.append(" ").append(scObj[i]);
					}
					loggerImpl.out(tempStr + "Returning : " +
								     logData.toString(), 
								     1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(tempStr +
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
				loggerImpl.out(tempStr + 
							     "Returning null - Null response received", 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(tempStr +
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
					logData = new StringBuffer();
					for (int i = 0; i < varBinds.length; i++){
						logData.append(" ").append(varBinds[i].toString());
					}
				loggerImpl.out(tempStr + "UpTime : " +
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
		processNotificationToSend(timeTicks, trapOID, varBinds, SNMPRESPONSE);
		
		// Reset the Flag and ReqId after sending the Acknowledgement.
		informReqID = 0;
		ackFlag = false;
		
		// Logging
		if (clientID != 0 && logFlag) {
			switch (logType) {
			default:
				break;
			case 2:
				loggerImpl.out(tempStr + "Returning", 
							     1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(tempStr +
						 "Total time taken : " + (endTime - startTime) + 
						 " ms ", 1);
				break;
			}
		}
		// End Logging
			
		return;		
	}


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
						StringBuffer buff = new StringBuffer();
						for(int i=0;i<vars.length;i++){
							buff.append(" ").append(vars[i].toString());
						}
						loggerImpl.out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid.toString()+" Values : "+buff.toString(), 1);
					}
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}

			SnmpPDU resp = processNotificationToSend(upTime, oid, vars, SNMPINFORM);
			// When no response arrives, the method returns null without setting errorCode. The
			// empty-response case below sets errorCode to 24, so callers can use errorCode to tell
			// the two null results apart.
			if (resp == null) {
				if ((clientID != 0) && logFlag) {
					switch (logType) {
						case 1:
							break;
						case 2:
							loggerImpl.out(logOut+"Returning null : No response received", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
							loggerImpl.out(logOut+"Returning null : Empty Varbind", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
						loggerImpl.out(logOut+"Returning : "+buff.toString(), 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
						StringBuffer buff = new StringBuffer();
						for(int i=0;i<values.length;i++){
							buff.append(" ").append(values[i]);
						}
						loggerImpl.out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid+" Values : "+buff.toString(), 1);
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
						loggerImpl.out(logOut+"Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
						loggerImpl.out(logOut+"Returning null : Return varbinds is null", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
					buff = new StringBuffer();
					for(int i=0;i<ret.length;i++){
						buff.append(" ").append(ret[i]);
					}
					loggerImpl.out(logOut+"Returning : "+buff.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
						StringBuffer buff = new StringBuffer();
						for(int i=0;i<vars.length;i++){
							buff.append(" ").append(vars[i].toString());
						}
						loggerImpl.out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid.toString()+" Values : "+buff.toString(), 1);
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
		SnmpPDU pdu = getPdu(SNMPV2TRAP);
		if (pdu == null)
			return;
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
					loggerImpl.out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
						StringBuffer buff = new StringBuffer();
						for(int i=0;i<values.length;i++){
							buff.append(" ").append(values[i]);
						}
						loggerImpl.out(logOut+"UpTime : " +upTime+" SnmpOID : " +oid+" Values : "+buff.toString(), 1);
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
						loggerImpl.out(logOut+"Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
					loggerImpl.out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
					StringBuffer buff = new StringBuffer();
					for(int i=0;vars != null && i<vars.length;i++){
						buff.append(" ").append(vars[i]);
					}
					loggerImpl.out(logOut+"Enterprise : " +ent.toString() +" AgentHost : " +ip +" GenericType : " +gen +" SpecificType : " +spec +" UpTime : " +upTime+" Values : "+buff.toString(), 1);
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
			pdu = getPdu(SNMPTRAP);
		} else {
			pdu = getPdu(SNMPV2TRAP);
		}
		if (pdu == null)
			return;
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
			// after the user bindings below.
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
		}
		if (getSnmpVersion() > 0) {
			pdu.addVariableBinding(varbinds[2]);
		}
		// A trap gets no response, so it is only sent, as in snmpSendNotification.
		sendSNMPRequest(pdu);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					loggerImpl.out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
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
    * @exception DataException if the enterprise OID or a value cannot be resolved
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
					StringBuffer buff = new StringBuffer();
					for(int i=0;values != null && i<values.length;i++){
						buff.append(" ").append(values[i]);
					}
					loggerImpl.out(logOut+"Enterprise : " +enterprise +" AgentHost : " +agentHost +" GenericType : " +genericType +" SpecificType : " +specificType +" UpTime : " +upTime+" Values : "+buff.toString(), 1);
					break;
				case 3:
					statTime = System.currentTimeMillis();
					break;
			}
		}
		// The enterprise string is resolved through mibOps; one that cannot be resolved gives
		// errorCode 21 and a DataException, as in the notification overload.
		SnmpVar[] vars = getSnmpVariables(values);
		SnmpOID ent = mibOps.getSnmpOID(enterprise);
		if (ent == null) {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			throw new DataException(SnmpUtils.getString("Error : OID not specified"));
		}
		snmpSendTrap(ent, agentHost, genericType, specificType, upTime, vars);
		if ((clientID != 0) && logFlag) {
			switch (logType) {
				case 1:
					break;
				case 2:
					loggerImpl.out(logOut+"Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(logOut+"Total time taken : " + (endTime - statTime) + " ms ", 1);
					break;
			}
		}
		return ;
	}



    /**
     * Sets the variable at the first OID with the given String value, using the syntax of its MIB node.
     *
     * @param oid Value to be set.
     * @return String The set value, or null if no response was received.
     * @throws DataException in case of errors.
     */
    public String snmpSet(String oid) throws DataException {

        // String.valueOf turns a null logString into the prefix "null" rather than failing.
        String logStr = new StringBuffer(String.valueOf(logString)).append("snmpSet(String) : ").toString(); //No I18N
        // userError is reset on every call. errorCode and error are not reset, so they keep the
        // values from the last failure until a later failure overwrites them.
        userError = "No Error"; //No I18n
        long startTime = 0, endTime = 0;
        // Logging happens only when clientID is non-zero and logFlag is set. The logging type is
        // read once per call into the logType field, and every later switch in the call uses it.
        // Type 3 records timing; type 2 traces arguments and results.
        if(clientID != 0 && logFlag){
            logType = loggerImpl.getLoggingType();
            switch(logType){
                // startTime is set only for type 3, so the elapsed time printed later means
                // something only then. For example, a start of 1000 and an end of 1250 log "Total
                // time taken : 250 ms".
                case 3  : startTime = System.currentTimeMillis();
                          break;
                case 2  : loggerImpl.out(new StringBuffer(logStr).append(" Value : ").append(oid).toString(), //No I18N
                                                         1);
            }
        }

        if((oidList == null) || (oidList[0] == null)){
            // errorCode and error are set before the throw so callers can read the reason after
            // catching DataException. The codes used in this class are 21 for no OID, 30 for no
            // MIB node, 31 for not a leaf, 32 for a failure creating the variable, and 33 for
            // illegal arguments.
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);
            if(clientID != 0 && logFlag){
                switch(logType){
                    case 2  : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : OID not specified").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
                }
            }
            throw new DataException(SnmpUtils.getString("Error : OID not specified"));
        }
        // Checks run in a fixed order: OID present, MIB node found, then syntax present. The first
        // one that fails decides the error code.
        MibNode node = mibOps.getMibNode(oidList[0]);
        if(node == null){
            errorCode = 30;
            error = ErrorMessages.getErrorString(errorCode);
            if(clientID != 0 && logFlag){
                switch(logType){
                    case 2  : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : MibNode unavailable").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
                }
            }
            throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID."));
        }
        // A node without a syntax is treated as a non-leaf, because there is no syntax to parse
        // the value with.
        if(node.getSyntax() == null){
            errorCode = 31;
            error = ErrorMessages.getErrorString(errorCode);
            if(clientID != 0 && logFlag){
                switch(logType){
                    case 2  : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : OID not a leaf node").toString(), //No I18N
                                                             1);
                            break;
                    case 3  : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
                }
            }
            throw new DataException(SnmpUtils.getString("Error : OID not a leaf node "));
        }

        try{
            // The argument is parsed as the value, using the syntax of the MIB node for
            // oidList[0]. The OID that gets set is always oidList[0]; any other entries in oidList
            // are ignored.
            SnmpVar var = node.getSyntax().createVariable(oid);
            // checkSetValue runs on the parsed variable before it is sent. A null from
            // snmpSetVariable means no response was received; it falls through to return null
            // rather than throwing.
            if((var = snmpSetVariable(checkSetValue(var))) != null){
                String value = mibOps.toString(var,oidList[0]);
                if(clientID != 0 && logFlag){
                    switch(logType){
                        case 2  : loggerImpl.out(new StringBuffer(logStr).append("Returning : ").append(value).toString(), //No I18N
                                                                 1);
                                  break;
                        case 3  : endTime = System.currentTimeMillis();
                                  loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                 1);
                    }
                }
                return value;
            }
        }
        catch(SnmpException snmpExc){
            // Any SnmpException raised in the try block, whether from parsing, checking or
            // sending, becomes error 32 and a DataException. The original exception is not passed
            // on.
            errorCode = 32;
            error = ErrorMessages.getErrorString(errorCode);
            if(clientID != 0 && logFlag){
                switch(logType){
                    case 2  : loggerImpl.out(new StringBuffer(logStr).append("Throwing Exception : Error creating variable").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);

                }
            }
            throw new DataException(SnmpUtils.getString("Error : Creating variable."));
        }
        if(clientID != 0 && logFlag){
            switch(logType){
                case 2  : loggerImpl.out(new StringBuffer(logStr).append("Returning null : No response received").toString(), //No I18N
                                                         1);
                          break;
                case 3  : endTime = System.currentTimeMillis();
                          loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                         1);

            }
        }
        // Reached only when snmpSetVariable returned null and no exception was raised.
        return null;
   }

   /**
    * Sets the variable with the given String value at specified OID, with the specified type.
    *
    * @param value Value to be set.
    * @param type Type of the value to be set.
    * @return String The set value, or null if no response was received.
    */
   public String snmpSet(String value, byte type) throws DataException{
       // Same logging pattern as snmpSet(String): the prefix is built, the type is read once, and
       // timing is recorded only for type 3.
       String logStr = new StringBuffer(String.valueOf(logString)).append("snmpSet(String, byte) : ").toString(); //No I18N
       userError = "No Error"; //No I18N
       long startTime = 0, endTime = 0;
       if(clientID != 0 && logFlag){
           logType = loggerImpl.getLoggingType();
           switch(logType){
               case 3   : startTime = System.currentTimeMillis();
                          break;
               case 2   : loggerImpl.out(new StringBuffer(logStr).append("Value : ").append(value).append(" Type : ").append(type).toString(), //No I18N
                                                         1);
           }
       }
       try{
           // No MIB lookup or leaf check is made here, and checkSetValue is not applied. The type
           // byte alone decides how the value is encoded.
           SnmpVar var = SnmpVar.createVariable(value,type);
           if((var = snmpSetVariable(var)) != null){
               // The parameter is overwritten with the display form of the response, formatted
               // against oidList[0].
               value = mibOps.toString(var,oidList[0]);
               if(clientID != 0 && logFlag){
                   switch(logType){
                       case 2   : loggerImpl.out(new StringBuffer(logStr).append("Returning : ").append(value).toString(), //No I18N
                                                                 1);
                                  break;
                       case 3   : endTime = System.currentTimeMillis();
                                  loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                 1);
                   }
               }
               return value;
           }
       }
       catch(SnmpException snmpExc){
           errorCode = 32;
           error = ErrorMessages.getErrorString(errorCode);
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : Errror in creating variable").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           throw new DataException(SnmpUtils.getString("Error : Creating variable."));
       }
       if(clientID != 0 && logFlag){
           switch(logType){
               case 2   : loggerImpl.out(new StringBuffer(logStr).append("Returning null : No response received").toString(), //No I18N
                                                         1);
                          break;
               case 3   : endTime = System.currentTimeMillis();
                          loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                         1);
           }
       }
       // Reached only when snmpSetVariable returned null and no exception was raised.
       return null;
   }

   /**
    * Sets the variables at the specified OIDs with the given String[] values.
    * Every OID must be specified and be a leaf node of the loaded MIBs.
    *
    * @param values String[] of values to be set.
    * @return String[] of set values.
    * @throws DataException in case of errors.
    */
   public String[] snmpSetList(String[] values) throws DataException{
       String logStr = new StringBuffer(String.valueOf(logString)).append("snmpSetList(String[]) : ").toString(); //No I18N
       userError = "No Error"; //No I18N
       long startTime = 0, endTime = 0;
       if(clientID != 0 && logFlag){
           logType = loggerImpl.getLoggingType();
           switch(logType){
               case 3   : startTime = System.currentTimeMillis();
                          break;
               // Tracing runs before validation, hence this null guard. The null case itself is
               // rejected just below with error 33.
               case 2   : if(values != null) {
                              StringBuffer buffer = new StringBuffer();
                              for(int i = 0; i < values.length; i++){
                                  buffer.append(" ").append(values[i]);
                              }
                              loggerImpl.out(new StringBuffer(logStr).append("Values : ").append(buffer.toString()).toString(), //No I18N
                                                             1);
                          }
           }
       }
       if(values == null){
           errorCode = 33;
           error = ErrorMessages.getErrorString(errorCode);
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : Illegal Argument(s)").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           throw new DataException(SnmpUtils.getString("Error : Illegal Argument(s)"));
       }
       // Every variable is built and checked before anything is sent, so a bad OID or value at any
       // index raises DataException and nothing is set. The loop runs over values.length and pairs
       // each value with the OID at the same index in oidList. OIDs beyond that count are not
       // used.
       SnmpVar vars[] = new SnmpVar[values.length];
       MibNode node = null;
       if(oidList != null){
           for(int i = 0; i < values.length; i++){
               // A null or missing OID at any index within the values range aborts the whole call
               // with error 21.
               if(i < oidList.length && oidList[i] != null){
                   node = mibOps.getMibNode(oidList[i]);
                   if(node == null) {
                       errorCode = 30;
                       error = ErrorMessages.getErrorString(errorCode);
                       if(clientID != 0 && logFlag){
                           switch(logType){
                               case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : MIB node not available for OID : ").append(oidList[i]).toString(), //No I18N
                                                                         1);
                                          break;
                               case 3   : endTime = System.currentTimeMillis();
                                          loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                         1);

                           }
                       }
                       throw new DataException(new StringBuffer(String.valueOf(SnmpUtils.getString("Error : MIB node unavailable for OID."))).append(oidList[i]).toString());
                   }else if(node.getSyntax() == null){
                       errorCode = 31;
                       error = ErrorMessages.getErrorString(errorCode);
                       if(clientID != 0 && logFlag){
                           switch(logType){
                               case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : OID not a leaf node : ").append(oidList[i]).toString(), //No I18N
                                                                         1);
                                          break;
                               case 3   : endTime = System.currentTimeMillis();
                                          loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                         1);
                           }
                       }
                       throw new DataException(new StringBuffer(String.valueOf(SnmpUtils.getString("Error : OID not a leaf node."))).append(oidList[i]).toString());
                   }else{
                       try{
                           // The value is parsed with the syntax of the node at the same index,
                           // then passed through checkSetValue. Any SnmpException from either step
                           // stops the loop.
                           vars[i] = node.getSyntax().createVariable(values[i]);
                           vars[i] = checkSetValue(vars[i]);
                       }
                       catch(SnmpException snmpExc){
                           errorCode = 32;
                           error = ErrorMessages.getErrorString(errorCode);
                           if(clientID != 0 && logFlag){
                               switch(logType){
                                   case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : Error creating variable").toString(), //No I18N
                                                                             1);
                                              break;
                                   case 3   : endTime = System.currentTimeMillis();
                                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                             1);
                               }
                           }
                           throw new DataException(SnmpUtils.getString("Error : Creating variable."));
                       }
                   }
               }else{
                   errorCode = 21;
                   error = ErrorMessages.getErrorString(errorCode);
                   if(clientID != 0 && logFlag){
                       switch(logType){
                           case 2   : loggerImpl.out(new StringBuffer(logStr).append("Throwing DataException : OID not specified").toString(), //No I18N
                                                                     1);
                                      break;
                           case 3   : endTime = System.currentTimeMillis();
                                      loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                     1);
                       }
                   }
                   throw new DataException(SnmpUtils.getString("Error : OID not specified"));
               }
           }
       }else{
           // Unlike the other checks, a null oidList returns null instead of throwing. errorCode
           // is still set to 21, so callers need to check both the result and errorCode.
           errorCode = 21;
           error = ErrorMessages.getErrorString(errorCode);
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : loggerImpl.out(new StringBuffer(logStr).append("Returning null : OID not specified").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           return null;
       }
       // All checked variables are passed together to snmpSetVariables. A null result makes this
       // method return null.
       vars = snmpSetVariables(vars);
       if(vars!= null){
           String[] retVals = new String[vars.length];
           for(int i = 0; i < vars.length; i++){
               // A null entry in the returned array leaves the matching result entry null.
               if((vars[i] != null) && (vars[i] != null)){
                   retVals[i] = mibOps.toString(vars[i],oidList[i]);
               }
           }
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : StringBuffer buffer = new StringBuffer();
                              for(int i = 0; i < retVals.length; i++){
                                  buffer.append(" ").append(retVals[i]);
                              }
                              loggerImpl.out(new StringBuffer(logStr).append("Returning : ").append(buffer.toString()).toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           return retVals;
       }else{
           // The error logged here is whatever the field holds after snmpSetVariables; this path
           // does not set it itself.
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : loggerImpl.out(new StringBuffer(logStr).append("Returning null : ").append(error).toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              loggerImpl.out(new StringBuffer(logStr).append( "Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           // Reached only when snmpSetVariables returned null.
           return null;
       }
   }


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
					loggerImpl.out(methodName+varRef.toString(), 1);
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
						loggerImpl.out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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
		SnmpPDU respPdu = getSNMPResponse(SNMPSET);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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
					loggerImpl.out(methodName+"Returning : "+retVar.toString(),
					1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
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
						strBuf = new StringBuffer();
						for(int i=0;i<varListRef.length;i++)
							strBuf.append(varListRef[i].toString());

						loggerImpl.out(methodName+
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
						loggerImpl.out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// SET request PDU type
		SnmpPDU respPdu = getSNMPResponse(SNMPSET);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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
						loggerImpl.out(methodName+"Returning null : Empty varbind", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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

					loggerImpl.out(methodName+
					"Returning : "+strBuf.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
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
						strBuf = new StringBuffer();
						for(int i=0;i<varListRef.length;i++)
							strBuf.append(varListRef[i].toString());

						loggerImpl.out(methodName+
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
						loggerImpl.out(methodName+"Returning null : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
						break;
				}
			}
			return null;
		}
		// SET request PDU type
		SnmpPDU respPdu = getSNMPResponse(SNMPSET);
		if (respPdu==null)
		{
			if ((clientID!=0) && (logFlag))
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName+"Returning null : No response received", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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
						loggerImpl.out(methodName+"Returning null : Empty varbind", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ", 1);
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

					loggerImpl.out(methodName+
					"Returning : "+strBuf.toString(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+(endTime-startTime)+ " ms ",
					1);
					break;
			}
		}
		return vs;
	}
	/**
	 * Loads mibModules. A failure, such as a missing or unreadable MIB file, is logged.
	 */
	void updateMibs()
	{
		try
		{
			loadMibs(mibModules);
		}
		catch(IOException e)
		{
			logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + e);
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
