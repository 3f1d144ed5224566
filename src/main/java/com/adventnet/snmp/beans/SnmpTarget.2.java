package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;
import java.beans.VetoableChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The SNMPTarget Java Bean deals with sending and receiving SNMP packets. This
 * Bean serves as the base for all SNMP Java Beans. This Bean uses the SNMP v1,
 * v2c or v3 protocol depending upon the need of the Application.
 * <p>
 * The attributes like TargetHost, TargetPort, RetryCount and Timeout are used to
 * determine the Agent to which a request has to reach. The community name for a
 * particular Agent is stored as an attribute in this Bean.
 * <p>
 * A listener Interface named ResultListener has been provided which has to be
 * implemented by the listener objects. More than one such listener Object may
 * be registered at the same time.
 */

public class SnmpTarget extends SnmpServer implements VetoableChangeListener,CustomizerTemplate
{

/**
 * An empty string means no MIB modules have been set.
 */
String mibModules="";

private String logString = null;

static final int[] upTime;
static final int[] snmpTrapOid;
static int[] snmpTrapEnterprise;
static final int[][] genericTraps;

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
		((LoggerImpl)loggerImpl).out(methodName +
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
			((LoggerImpl)loggerImpl).out(methodName +
						     "Throwing DataException : Invalid Generic Type",2);
			break;
		    case 3 :
			t2 = System.currentTimeMillis();
			((LoggerImpl)loggerImpl).out(methodName+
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
		((LoggerImpl)loggerImpl).out(methodName + "Returning : " +msg.toString(),2);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		((LoggerImpl)loggerImpl).out(methodName+ "Total time taken : "+ (t2-t1) + " ms ",2);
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
		((LoggerImpl)loggerImpl).out(methodName +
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
		((LoggerImpl)loggerImpl).out(methodName +
					     "Returning",1);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		((LoggerImpl)loggerImpl).out(methodName+ "Total time taken : "+ (t2-t1) + " ms",1);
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
		StringBuffer msg = new StringBuffer(values[0].toString());
		for (int i = 1;i < values.length; i++ )  {
		    msg.append(values[i].toString());
		}
		((LoggerImpl)loggerImpl).out(methodName + "UpTime : " + uptime + " SnmpOID : " +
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
	// informReqID serves as the PDU request id. For a v3 inform it is also the message id, so both
	// must be kept in step.
	pdu.setReqid(informReqID);

	if (getSnmpVersion() == 3) {
	    pdu.setUserName(principal.getBytes());
	    if(ackFlag) {
		Snmp3Message snmp3msg = (Snmp3Message)pdu.getMsg();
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
		((LoggerImpl)loggerImpl).out(methodName + "Returning PDU with Varbinds : " + pdu.printVarBinds(),3);
		break;
	    case 3 :
		t2 = System.currentTimeMillis();
		((LoggerImpl)loggerImpl).out(methodName+ "Total time taken : "+ (t2-t1) + " ms ",3);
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
	    }
	    else logErrorMessage(SnmpUtils.getString("Error :No such Listener available"));
	}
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

}
