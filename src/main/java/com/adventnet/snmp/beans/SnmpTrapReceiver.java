package com.adventnet.snmp.beans;

import com.adventnet.management.transport.TransportException;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.adventnet.utils.LogInterface;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SnmpTrapReceiver implements SnmpClient, Serializable
{
    private int receiveBufferSize = -1;
    int protocol = 1;
    ProtocolOptions options = null;
    LogInterface logClient = null;
    String mibModules = "";
    boolean isTrapAuthEnabled = true;
    boolean v3Auth = true;
    boolean commAuth = true;
    boolean trapFlag = false;
    boolean isAutoInformResponseEnabled = true;
    private boolean isResourcesAllocated = false;
    private boolean isReceiverStopped = true;
    Vector targets;
    SnmpAPI api = null;
    SnmpSession session = null;
    SimpleDateFormat sdf = null;
    MibOperations mibOps;
    Vector listeners = new Vector();
    String localAddresses[] = null;
    int port = 0;
    String community = "public";
    int version = 0;
    boolean isCallbackthreadEnabled = true;
    USMUserTable usmTable = null;
    int secModel = 3;
    String principal = "";
    String contextName = "";
    byte[] contextID = new byte[0];
    String authPassword = "";
    String privPassword = "";
    int authProtocol = 20;
    int privProtocol = 50;
    static Applet applet = null;
    String error = SnmpUtils.getString("No error");

    /** Default Constructor.
    */
    public SnmpTrapReceiver() {
	// The applet path only initializes the shared store and opens no session; listening begins
	// when setPort() is called.
	this((Applet)null);
	}

    /** Constructor for a receiver using the given transport protocol.
     * @param protocol Transport protocol to be used.
     * @param nativeOptions Protocol options for the transport.*/
    public SnmpTrapReceiver(int protocol, ProtocolOptions nativeOptions) {
        this.protocol = protocol;
	options = nativeOptions;
	applet  = null;
	initSnmpStore(this);
	// Exceptions from opening the session are swallowed here, so a receiver can be built without a
	// live session; session can then still be null.
	try {initSnmp();
	// The date format has to be copied because initSnmp() swaps in the shared session for the
	// port, which does not hold the format stored earlier.
	if(sdf != null) session.setSimpleDateFormat(sdf);
	}catch(SnmpException e){
	   }
	}

    /** Constructor for applet architectures.
     */
    public SnmpTrapReceiver(Applet app) {
	applet = app;
	initSnmpStore(this);
	}

    /** Adds a Log listener.
     * @param client LogInterface
     */
    public void addLogClient(LogInterface client) {
	logClient = client;
	}

    /** Adds a TrapListener to the SnmpTrapReceiver bean. Every received
     * trap is redirected to the TrapListener.
     * @param l TrapListener to be added
    */
    public void addTrapListener(TrapListener l) {
	listeners.addElement(l);
	// If it was the first listener
	if(listeners.size() == 1 && (session != null) && 
	   ((session.getSnmpClients() == null) ||
	   !(((session.getSnmpClients()).contains(this))))) {
	    session.addSnmpClient(this);
	}
    }

    /** Authenticates the incoming PDU.
     * @param pdu Incoming PDU
     * @param remoteHost IP address of the sending host
     * @return True - if authenticated, else False
     * @see com.adventnet.snmp.snmp2.SnmpClient#authenticate
     */
    public boolean authenticate(SnmpPDU pdu, String remoteHost)
    {
	if (pdu == null) {
	    return true;
	}

	// Trap, SNMPv2 trap or inform request
	if (pdu.getCommand() == SnmpServer.SNMPTRAP ||
	    pdu.getCommand() == SnmpServer.SNMPV2TRAP || 
	    pdu.getCommand() == SnmpServer.SNMPINFORM ) {
	    // For SNMPv3 PDUs with trap authentication off, the PDU is accepted before any community
	    // or USM check.
	    if ((pdu.getVersion() == 3)&&
		!isTrapAuthEnable()) {
		return true;
	    }

	    // SNMPv1 and v2c PDUs are checked by an exact community match. Two nulls count as a match;
	    // one null and one non-null do not.
	    if (pdu.getVersion() != 3) {
		if (commAuth) {
		    if((community != null)&& (pdu.getCommunity() != null))
			return (community.equals(pdu.getCommunity())) ;
		    else if((community == null)&&(pdu.getCommunity() == null))
			    return true;
		    else return false;
		} 
		// Community Authentication is FALSE
		else return true;
	    } else { // version = 3
		// The USM layer has already checked the v3 message; this method only decides whether a
		// failed check drops the PDU.
		if (pdu.getMsg().isAuthenticationFailed()){
		    if (api.getDebug()) {
			logErrorMessage(SnmpUtils.getString("SNMPV3 Authentication failure occured")); 
		    }
	            if (isTrapAuthEnable()) {
			if (api.getDebug()) {
			    logErrorMessage(SnmpUtils.getString("Dropping this trap")); 
			} 
			return false;  
		    }else {
			return true;
		    }
		}  else {
		    return true;
		}
	    }    // SNMPv3 authentication
	} else {
	    if (api.getDebug()) {
		logErrorMessage(SnmpUtils.getString("Dropping .... Not a Trap PDU"));
	    }
	}
	// Reached only for non-trap commands; every trap branch above returns on its own.
	return false;
    }

    /** Callback method for the received PDUs.
     * Redirected to the TrapListener.
     * @param s SNMP Session to make the request
     * @param pdu Response PDU
     * @param reqID for correlating the response
     * @return Always FALSE, as the PDU is 'consumed'.
     * @see com.adventnet.snmp.snmp2.SnmpClient#callback
     */
    public boolean callback(SnmpSession s, SnmpPDU pdu, int reqID)
	{
	// Trap, SNMPv2 trap or inform request
	if (pdu != null && 
	    (pdu.getCommand() == SnmpServer.SNMPTRAP ||
	     pdu.getCommand() == SnmpServer.SNMPV2TRAP ||
	     pdu.getCommand() == SnmpServer.SNMPINFORM ) )
	    genEvent(pdu);
	// Returning false means the PDU has been handled here and is not passed on for further
	// processing.
	return false;
	}

    /** Cleans up
    */
    public void cleanup()	{
	stop(); 
	}

    /** Creates a USM user entry for the configured principal and
     * adds it to the USM table.
     * @param engineID Engine ID of the user entry.
     * @param secLevel Security level of the user entry.
     */
    public void createUserEntry(byte[] engineID, byte secLevel) {
	// The USM table is the security-provider table for model 3, the same one getUSMTable()
	// returns.
	usmTable = api.getSecurityProvider().getTable(3);
	// If the principal is blank or whitespace, nothing is added and the API engine ID is left
	// unchanged.
	if (principal.trim().length() > 0) {
	    USMUserEntry entry = new USMUserEntry(principal.getBytes(), engineID);
	    // Bit 1 of secLevel asks for authentication; only the exact value 3 adds privacy on top.
	    if ((secLevel & 1) == 1) {
		entry.setAuthProtocol(authProtocol);
		entry.setAuthPassword(authPassword.getBytes());
		entry.setAuthKey(USMUtils.password_to_key(authProtocol, authPassword.getBytes(),
			authPassword.getBytes().length, engineID));
		if (secLevel == 3) {
		    entry.setPrivProtocol(privProtocol);
		    entry.setPrivPassword(privPassword.getBytes());
		    // The privacy key is made from the privacy password with the auth protocol's hashing
		    // and the given engineID, then cut to its first 16 bytes. The copy assumes the derived
		    // key holds at least 16 bytes.
		    byte[] privKey = USMUtils.password_to_key(authProtocol, privPassword.getBytes(),
			    privPassword.getBytes().length, engineID);
		    // Privacy key uses the first 16 bytes
		    byte[] shortPrivKey = new byte[16];
		    System.arraycopy(privKey, 0, shortPrivKey, 0, 16);
		    entry.setPrivKey(shortPrivKey);
		}
	    }
	    entry.setSecurityLevel(secLevel);
	    usmTable.addEntry(entry);
	    SnmpEngineEntry engineEntry = new SnmpEngineEntry("localhost", port);
	    engineEntry.setEngineID(engineID);
	    entry.setEngineEntry(engineEntry);
	    // Sets the engine ID for the whole shared API, not only for this receiver.
	    api.setSnmpEngineID(engineID);
	}
    }

    /** Outputs a debug message.
     * @param msg To be displayed
     */
    public void debugPrint(String msg) {
	if (logClient != null) {
	    logClient.dbg(msg);
	} else {
	    logErrorMessage(msg);
	}
    }

    /**
     * Runs releaseResources() at collection time; the isResourcesAllocated check stops it from
     * decrementing the shared counters twice.
     */
    protected void finalize() throws Throwable {
	releaseResources();
    }

    /** Passes the received PDU to all the registered TrapListeners. */
    void genEvent(SnmpPDU pdu) {
	// Without listeners no TrapEvent is built.
	if (listeners.size() == 0) {
	    return;
	}
	TrapEvent event = new TrapEvent(this, pdu);
	Enumeration en = listeners.elements();
	while (en.hasMoreElements()) {
	    ((TrapListener)en.nextElement()).receivedTrap(event);
	}
    }

    /** Gets the authentication password.*/
    public String getAuthPassword(){
	return authPassword;
    }

    /** Gets the authentication protocol to be used.
     */
    public int getAuthProtocol(){
	return authProtocol;
    }

    /** Gets the character encoding scheme. */
    public String getCharacterEncoding() {
	return api.getCharacterEncoding();
	}

    /** Gets the community string to be used for SNMP session.
    */
    public String getCommunity() {
	return community;
	}

    /** Gets context ID. 
     * @return context ID
    */
    public String getContextID(){
	return new String(contextID);
    }

    /** Gets context name.*/
    public String getContextName(){
	return contextName;
    }

    /** Get Local addresses (Includes local loop back address also)
     * @return Local addresses
    */	
    public String[] getLocalAddresses() {
	return localAddresses;
	}

    /** Returns a String value which is a list of MIB modules separated 
     * by ";" that have been loaded or added.
     * @return List of MIB names (.txt/.mi2) 
     * with semicolon separation if there are more than 1 MIBs*/ 
    public String getMibModules() {
	return mibModules;
	}

    /** Gets MIB operations
    */
    public MibOperations getMibOperations() {
	return mibOps;
	}

    /** Gets the MIB path.*/
    public String getMibPath() {
	return mibOps.getMibPath();
	}

    /** Returns the port on which this client is listening for traps.
     * @return Port number
     */
    public int getPort() {
	return port;
	}

    /**
     * Returns the port on which this client is listening for traps.
     * @return Port number
     * @see com.adventnet.snmp.beans.SnmpTrapReceiver#getPort()
     */
    public int getPortWithExceptionMsg()
	{
		return port;
	}

    /** Gets the principal (user name) presently configured.
     */
    public String getPrincipal(){
	return principal;
    }

    /** Gets the private password.*/
    public String getPrivPassword(){
	return privPassword;
    }

    /** Gets the privilege protocol used.
     */
    public int getPrivProtocol(){
	return privProtocol;
    }

    /** Get the size to which the receive buffer is set to.
     * Returns -1 if receive buffer size is not set.
     * @return int
     */
    public int getReceiveBufferSize() {
	return receiveBufferSize;
    }

    /** Gets security model presently configured.
     */
    public int getSecurityModel() {
	return secModel;
	}

    /** Gets the security table that corresponds to the given
     * security model.
     * @param table Any of the security models.
     */
    public Object getSecurityTable(int table) {
        return api.getSecurityProvider().getTable(table);
        }

    /** Get the SimpleDateFormat used.
     * @return SimpleDate Format
     */
    public SimpleDateFormat getSimpleDateFormat() {
	// Once a session exists, its format is returned instead of the cached sdf, since
	// setSimpleDateFormat() then writes only to the session.
	if(session == null && sdf == null) {
	    return null;
	}else if(sdf != null && session == null){
	    return sdf;
	} else return session.getSimpleDateFormat();
    }

    /** Gets the SNMP version.*/
    public int getSnmpVersion() {
	return version;
	}

    /** Returns the USM table.
     * @see com.adventnet.snmp.snmp2.usm.USMUserEntry
     */
    public USMUserTable getUSMTable() {
	return api.getSecurityProvider().getTable(3);
	}

    /** Gets context ID. 
     * @return context ID
     */
    public String getcontextID(){
	return new String(contextID);
    }

    /** Initializes the parametrs needed to load MIBs from a database.
	* @param	connectURL Connection URL
	* @param	userName   Database user name
	* @param	password   Database password
	* @param	driverName Driver name
    */
    public void initJdbcParams(String connectURL, String userName,
			       String password, String driverName) {
	try{
            mibOps.initJdbcParams(connectURL, userName, password, driverName);
	}catch(Exception e){
         logErrorMessage(SnmpUtils.getString("Error :")+" "+e);
        }
    }

    /**
     * Initializes Security Provider.
     * @throws com.adventnet.snmp.snmp2.SnmpException if there are any problems
     * while initializing the security provider.
     * @see com.adventnet.snmp.snmp2.SnmpAPI#initSecurityProvider
     */
    public void initSecurityProvider() throws SnmpException
	{
	    try {
		api.initSecurityProvider();
	    } catch (SnmpException ex) {
		if (api.getDebug()) {
		    logErrorMessage(SnmpUtils.getString("Error while registering securityProvider ")+ " " + ex.getMessage());
		}
		throw new SnmpException(SnmpUtils.getString("Error while registering securityProvider ")+ " " + ex.getMessage());
	    }
	}
	

    /** Initializes the SNMP session
    */
    private void initSnmp() throws SnmpException	{

	// Holding the store lock covers the whole lookup-or-create sequence, so two receivers starting
	// on the same port cannot both open a session.
	synchronized (SnmpServer.snmpStore) {

	// The shared SnmpAPI is replaced whenever it is missing or its thread has died; a dead API is
	// never reused.
	if(api == null || !api.isAlive()){
	    api = (SnmpAPI)SnmpServer.snmpStore.get("API");
	    if(api == null || !api.isAlive()){
		api = new SnmpAPI();
		api.start();
		SnmpServer.snmpStore.put("API",api);
	    }
	}

	// Sessions are shared per port through SnmpServer.snmpStore under the key "SESSION"+port, so
	// every receiver listening on the same port reuses one SnmpSession and one socket.
	session = (SnmpSession)SnmpServer.snmpStore.get("SESSION"+port);
	// The "SESSION"+port+"_TARGETS" vector works as a reference count for the shared session: each
	// receiver attached to the port adds one empty-string element, and stop() and
	// releaseResources() remove one.
	Vector s = (Vector)SnmpServer.snmpStore.get("SESSION"+port+"_TARGETS");
	if(s == null) {
	    s = new Vector();
	    SnmpServer.snmpStore.put("SESSION"+port+"_TARGETS",s);
	}

	// Re-putting an existing session is harmless; the count is still bumped so that this
	// receiver's later stop() does not close a session other receivers on the same port still use.
	if(session != null) {
	    SnmpServer.snmpStore.put("SESSION"+port,session);            
            s.addElement("");
	} else {
	    try{openSession();
		SnmpServer.snmpStore.put("SESSION"+port,session);
                s.addElement("");
	    }catch(SnmpException e){
		throw new SnmpException(e.toString());
	    }
	}
	// update session parameters while adding to session.
	updateParams(session);
	isResourcesAllocated = true;
	isReceiverStopped = false;
	return;
      }
    }

    /**
     * Must run before initSnmp(), because it sets up the shared entries of SnmpServer.snmpStore;
     * the store itself is created when SnmpServer is loaded, so the null check never finds it missing.
     */
    synchronized void initSnmpStore(SnmpTrapReceiver s) {
	if(SnmpServer.snmpStore == null){
	    SnmpServer.snmpStore = new Hashtable();
	}
	synchronized(SnmpServer.snmpStore){
	    mibOps = (MibOperations)SnmpServer.snmpStore.get("MIBS"); 
	    if(mibOps == null) {
		mibOps = new MibOperations();
		SnmpServer.snmpStore.put("MIBS",mibOps);
	    }
	    targets = (Vector)SnmpServer.snmpStore.get("TARGETS");
	    if(targets == null) {
		targets = new Vector();
		SnmpServer.snmpStore.put("TARGETS",targets);
	    }
	    // Each receiver adds one element to the global "TARGETS" vector; releaseResources()
	    // removes one and, when the count reaches zero, drops the shared MIBs and closes the
	    // shared API.
	    targets.addElement("");
	    api = (SnmpAPI)SnmpServer.snmpStore.get("API");
	    if(api == null || !api.isAlive()){
		api = new SnmpAPI();
		api.start();
		SnmpServer.snmpStore.put("API",api);
	    }
	    isResourcesAllocated = true;
	}
    }

    /**
     * Returns the TRUE if this receiver does authentication for
     * the incoming PDUs with community strings.
     */
    public boolean isCommunityAuthEnabled()
	{
	    return commAuth;
	}

    /** Returns true if the mibs are to be loaded from database;
     * false otherwise. */
    public boolean isLoadMibsFromDatabase() {
	return mibOps.isLoadFromDatabase();
	}
    /** Returns true if the MIBs are to be overwritten in database; 
     * false otherwise. */
    public boolean isOverwriteMibsInDatabase() {
	return mibOps.isOverwriteDatabase();
	}
    /**
     * Returns TRUE if the SNMP session automatically
     * responds to the inform requests received.
     * Default is TRUE.
     */
    public boolean isSetAutoInformResponse()
	{
	    return isAutoInformResponseEnabled;
	}

    /** Check will return whether the securityModel is supported or not.
     * @return true or false
     */
    public boolean isSupportedSecurityModel(int model) {
        return api.getSecurityProvider().isSupportedSecurityModel(model);
    }

    /**
     * Returns TRUE if the SNMP session
     * validates all the incoming traps for community strings
     * and SNMPv3 authentication.
     * Default is TRUE.
     * @see com.adventnet.snmp.beans.SnmpTrapReceiver#setTrapAuthEnable(boolean)
     */
    public boolean isTrapAuthEnable(){
	// With a live session, the session's flag wins over commAuth and v3Auth; without one, both
	// must be on.
	if (session != null) {
	    return session.isTrapAuthEnable();
	} else {
	    return (isCommunityAuthEnabled() && isV3AuthEnabled());
	}
    }

    /**
     * Returns TRUE if the SNMP session includes
     * SNMP authentication for SNMPv3.
     * Default is TRUE.
     * @see com.adventnet.snmp.beans.SnmpTrapReceiver#setV3AuthEnable(boolean)
     */
    public boolean isV3AuthEnabled(){
        return v3Auth;
    }

    /** Loads the specified MIB modules.
    * @param modules To be loaded.
    */
    public void loadMibs(String modules)
    throws MibException, IOException, FileNotFoundException {
	// When an applet is set, MIBs are loaded through it; mibModules is updated only after a load
	// succeeds.
	if(applet != null) {
	    mibOps.loadMibModules(applet, modules);
	    this.mibModules = modules;
	}
	else
 	{
	    mibOps.loadMibModules(modules);
	    this.mibModules = modules;
	}
    }

    /** Outputs message.*/
    void logErrorMessage(String msg)
	{
	    if (LogManager.getLogClients() != null) {
		LogManager.logErrorMessage(msg); 
	    } else { 
		System.out.println(msg);
	    }
	}

    /** Outputs message.
    * @param msg To be displayed
    */
    void logInfoMessage(String msg)
	{
	    if (LogManager.getLogClients() != null) {
		LogManager.logInfoMessage(msg); 
	    } else { 
		System.out.println(msg);
	    }
	}

    /** Opens SNMP session.
     * @throws com.adventnet.snmp.snmp2.SnmpException if port is 0 and the
     * protocol is not TCP.
     * @throws com.adventnet.snmp.snmp2.SnmpException if some problem occurs while sending
     * the requests for traps
     */
    void openSession() throws SnmpException	{
	// Create the session
	session = new SnmpSession(api);
	// To support SNMPv3
	if ( version == 3 ) {
	    if(principal.length() > 0 ) {
		session.setUserName(principal.getBytes());
	    }
	    if (contextName.length() > 0) {
		session.setContextName(contextName.getBytes());
	    }
	}
	if (community != null) session.setCommunity(community);

	if(localAddresses != null) {
	    session.setLocalAddresses(localAddresses);
	}

	// Port 0 is accepted only for protocol 2, whose endpoint comes from the ProtocolOptions; any
	// other protocol needs a real port.
	if (port == 0) {
	    if (protocol == 2) {
		// Do Nothing
	    } else {
		throw new SnmpException(SnmpUtils.getString("Port 0 cannot " +
                                         "be used for receiving traps."));
	    }
	}

	if(applet != null) {
	    session.open(applet);
            SASClient client = session.getSASClient();
            // When there is no SASClient, the session is closed and replaced. The loop waits in 25
            // ms steps until the old session thread ends, then opens a new one bound to the port.
            if(client== null) {
                session.close();
		while(session.isAlive()) {
		    try{
			Thread.sleep(25);
		    }catch(Exception e) {
			logErrorMessage(SnmpUtils.getString("Error : ")+ " " + e.getMessage());
		    } 
		}
                session = new SnmpSession(api);
                session.setLocalPort(port);
                session.open(applet);
            }else {
                try {
                    // With a SASClient, traps for this port are requested through it; its I/O and
                    // transport failures are rethrown as SnmpException.
                    client.reqTraps(port);
                } catch(IOException e) {
                    throw new SnmpException(SnmpUtils.getString("Error sending req for Traps ")+ " " + e);
                }catch(TransportException e){
		    throw new SnmpException(SnmpUtils.getString("Error sending req for Traps ")+ " " + e);
		}
            }
	} else {
	    // Protocol 1 binds the local port directly; any other value is sent through protocol 2
	    // with the supplied options.
	    if(protocol == 1) {
		session.setLocalPort(port);
	    }
	    else {
		session.setProtocol(2);
		session.setProtocolOptions(options);
	    }
	    session.open();
	}
	// A buffer size set earlier (not -1) is applied again after every open, since a new socket
	// starts from the system default.
	if (receiveBufferSize != -1) {
	    try {session.setReceiveBufferSize(receiveBufferSize);}
	    catch(java.net.SocketException e) {throw new SnmpException(SnmpUtils.getString(e.getMessage()));}
	}
    }

    /**
     * Releases all the resources allocated.
     * Use this method with caution. Make sure that all the references 
     * are not being used by any thread. If the resources are released 
     * when an object is in use, the whole object becomes unusable.
    */
    public void releaseResources() {

        // The flag check and every counter and session change below happen under the store lock,
        // as in stop() and initSnmp().
        synchronized(SnmpServer.snmpStore) {
        // The flag keeps this method from releasing the shared counters more than once.
        if (!isResourcesAllocated) 
        return;
	if (targets != null) {
	    // Removes one placeholder; all elements are equal, so it does not matter which receiver's
	    // entry goes.
	    targets.removeElement("");
	    if (targets.size() == 0) {
		//Remove the MIBS from the SnmpServer.snmpStore
		SnmpServer.snmpStore.remove("MIBS");
		mibOps = null;	
	    }
	}
	Vector s =  (Vector)SnmpServer.snmpStore.get("SESSION"+port+"_TARGETS"); 
	// The session counter is only touched while the receiver is running; after stop() it has
	// already been decremented and must not be decremented again.
	if(!isReceiverStopped) {
	    if(s.size() == 1) {
		session = (SnmpSession)SnmpServer.snmpStore.remove("SESSION"+port);
		if(session != null) {
		    session.close();
		    session = null;
		}
	    } else {
		session.removeSnmpClient(this);
	    }
	    s.removeElement("");   
	}
	// With no receivers left, the shared API is removed from the store and closed, so the next
	// receiver creates a fresh one.
	if(targets.size() == 0) {
	    api = (SnmpAPI)SnmpServer.snmpStore.remove("API");
	    api.close();
	    api = null;
	}
	isResourcesAllocated = false;
	isReceiverStopped = true;
        }
    }

    /**
     * Removes a TrapListener from the receiver.
     * @param l Trap Listener
     */
    public void removeTrapListener(TrapListener l) {
	listeners.removeElement(l);
	// If last listener, stop receiving callbacks from the session
	if(listeners.size() == 0 && session != null) {
	    session.removeSnmpClient(this);
	}
    }

    /** Sets the authentication password.
     * @param authPassword To be used by the SNMP session.*/
    public void setAuthPassword(String authPassword){
	this.authPassword = authPassword;
    }

    /** Sets the authentication protocol to be used.
     * @param authProtocol To be used by the SNMP session.
     */
    public void setAuthProtocol(int authProtocol){
	this.authProtocol = authProtocol;
    }

    /**
     * Can be used to enable/disable the receiver from processing
     * and responding to the SNMP inform requests received.
     * Default is TRUE.
     * Disable this if your listener does auto response for informs.
     */
    public void setAutoInformResponse(boolean enabled)
	{
	    this.isAutoInformResponseEnabled = enabled;
	    if (session != null) {
		session.setAutoInformResponse(enabled);
	    }
	}

    /** Flags whether the session should use a separate callback thread.
     * Takes effect when the session is set up.
     */
    public void setCallbackthread(boolean onOff) {
	isCallbackthreadEnabled = onOff;
	}

    /** Sets the character encoding scheme.
     */
    public void setCharacterEncoding(String encoding) {
	api.setCharacterEncoding(encoding);
	}

    /** Sets the community string. To be used by the SNMP session.
    */
    public void setCommunity(String c) {
	community = c;
	}

    /** Use this to enable/disable community authentication
     * for SNMPv1/v2c PDUs.
     * Default is TRUE.
     */
    public void setCommunityAuthEnable(boolean commAuth){
	this.commAuth = commAuth;
    }

    /** Sets context ID. 
     * @param contextID ID to be used.
    */
    public void setContextID(byte[] contextID){
	this.contextID = contextID;
    }

    /** Sets context name.
     * @param contextName To be used.
    */
    public void setContextName(String contextName){
	this.contextName = contextName;
    }

    /** Sets debugging state.
     * @param state To be set.
     */
    public void setDebug(boolean state) {
	api.setDebug(state);
	}

    /** Indicates that all the mibs should be loaded from database.
     *@param loadFromDatabase if true mibs have to be loaded 
     * from database; false otherwise. */
    public void setLoadMibsFromDatabase(boolean loadFromDatabase) {
	mibOps.setLoadFromDatabase(loadFromDatabase);
	}

    /**
     * Set Local Addresses to the Session 
     * @param l localAddresses
     */
    public void setLocalAddresses(String l[]) {
	localAddresses = l;
	}

    /** Sets the MIB modules to be loaded, such as IP.my Different MIB Modules
     * can be parsed with ';' as the delimiter.
     * @param mibs List of MIB modules as a String
     * Upon execution of this it will try to load the MIB if
     * it is present in mibPath.
    */
    public void setMibModules(String mibs) {
	mibModules = mibs;
	updateMibs();
	}

    /** Sets MIB path, to the MIB modules. */
    public void setMibPath(String path) {
	mibOps.setMibPath(path);
	}

    /**
     * If mibs are to be overwritten in database.
     */
    public void setOverwriteMibsInDatabase(boolean overWriteDatabase) {
	mibOps.setOverwriteDatabase(overWriteDatabase);
	}

    /**
     * Sets the port to be listened for incoming traps.
     * @param p Port to be set.
     */
    public void setPort(int p) {
	// Setting the same port is ignored; otherwise the receiver stops first so its place in the old
	// port's counter is released.
	if (port == p) {
	    return;
	}
	stop();
	port = p;
	try{
	    // The range check runs after stop(), so a bad port still leaves the receiver stopped, with
	    // port reset to 0 by the catch.
	    if (port  < 0 || port > 65535) {
		throw new Exception("Port out of range:"+port);
           }
	    initSnmp();
	    if(sdf != null) session.setSimpleDateFormat(sdf);
	} catch(Exception e) {
	    // On any failure the port falls back to 0, and the error is only logged.
	    port = 0;
	    logErrorMessage(SnmpUtils.getString("Error : ") + " " + e.getMessage());
	}
    }

    /**
     * Sets the port to be listened for incoming traps.
     * @param p Port to be set.
     * @throws com.adventnet.snmp.snmp2.SnmpException if the port is out of range
     * or the session cannot be set up.
     * @see com.adventnet.snmp.beans.SnmpTrapReceiver#setPort(int)
     */
    public void setPortWithExceptionMsg(int p) throws SnmpException
	{
	    if (port == p) {
		return;
	    }

	    stop();
	    port = p;
	    try{
		// Same as setPort(), except that a failure is rethrown as SnmpException instead of being
		// logged.
		if (port  < 0 || port > 65535) {
		    throw new Exception("Port out of range:"+port);
		}
		initSnmp();
		if(sdf != null) session.setSimpleDateFormat(sdf);
	    } catch(Exception e) {
		port = 0;
		throw new SnmpException(e.toString());
	    }
	}

    /** Sets the principal (user name).
     * @param name To be used.
     */
    public void setPrincipal(String name){
	this.principal = name;
    }

    /** Sets private password to be used by the SNMPv3 session.*/
    public void setPrivPassword(String privPassword){
	this.privPassword = privPassword;
    }

    /** Sets the privilege protocol used. Unknown values fall back to 50.
     * @param protocol To be used.
     */
    public void setPrivProtocol(int protocol){
	// Only 49 and 50 are accepted; any other value becomes 50.
	if(protocol == 49){
	    privProtocol = 49;
	}else if(protocol == 50) {
	    privProtocol = 50;
	}else {
	    privProtocol = 50;
	}
    }

    /** Sets the receive buffer size of the session socket.
     * Has no effect if no session is open.
     * @param size int
     */
    public void setReceiveBufferSize(int size) {
	// With no session, the size is not stored, so a later open() does not apply it.
	if(session != null) {
	    try {session.setReceiveBufferSize(size);
	    receiveBufferSize = size;} 
	    catch(SocketException e) {
	    logErrorMessage("Problem while setting receive buffer size : "+e.getMessage());
	    }
	} 
    }

    /**
     * Sets the security model to be used. Default is 3.
     */
    public void setSecurityModel(int val) {
	secModel = val;
	}

    /** Sets the SimpleDateFormat used.
       @param s SimpleDateFormat
       */
    public void setSimpleDateFormat(SimpleDateFormat s) {
	if(session == null) {
	    sdf = s;
	}else session.setSimpleDateFormat(s);
	}

    /** Sets the SNMP version.*/
    public void setSnmpVersion(int v) {
	version = v;
	}

    /**
     * Use this to enable or disable SNMP authentication
     * for SNMPv3 and COMMUNITY authentication for SNMPv1/v2c
     * Default is TRUE.
     */
    public void setTrapAuthEnable(boolean onOff){
	// Sets all three flags together; calling setV3AuthEnable or setCommunityAuthEnable afterwards
	// can make them differ.
	isTrapAuthEnabled = onOff;
	v3Auth = onOff;
	commAuth = onOff;
	if (session != null) {
	    session.setTrapAuthEnable(onOff);
	}	    
    }
    
    /** Use this to enable or disable SNMP authentication
     * for SNMPv3.
     * Default is TRUE.
     */
    public void setV3AuthEnable(boolean enableV3Authentication){
	v3Auth = enableV3Authentication;
	// Kept for the session switch of a session opened later (updateParams).
	isTrapAuthEnabled = enableV3Authentication;
	if (session != null) {
	    // The v3 flag is pushed into the session's single trap-auth switch, which also governs
	    // community checking there.
	    session.setTrapAuthEnable(enableV3Authentication);
	}	    
    }

    /** sets context ID. 
     * @param contextID ID to be used.
    */
    public void setcontextID(byte[] contextID){
	this.contextID = contextID;
    }

    /**
     * Stops the receiver.
     * To start the receiver again, change the port.
     * To stop the receiver and erase all the
     * resources, call cleanup.
     */
    public void stop()	{
        // Returns early when already stopped, so calling stop() twice never decrements the shared
        // counter twice.
        if (isReceiverStopped) 
        {
            return;
        }
        synchronized(SnmpServer.snmpStore) {
	    // The counter vector is removed and only put back when other receivers remain, so with a
	    // count of 1 both the counter and the session leave the store and the session is closed.
	    Vector s = (Vector)SnmpServer.snmpStore.remove("SESSION"+port+"_TARGETS");
	    if(s != null) {
		int size = s.size(); 
		if(size == 1) {
		    session = (SnmpSession)SnmpServer.snmpStore.remove("SESSION"+port);
		} else {
		    session.removeSnmpClient(this);
		    s.removeElementAt(0);
		    SnmpServer.snmpStore.put("SESSION"+port+"_TARGETS",s);
		}
		// The port is reset to 0, so a later setPort() with the old value still differs from the
		// stored one and restarts the receiver.
		port = 0;
		if(size == 1 && session != null) {
		    session.close();
		    session = null;
		}
		isReceiverStopped = true;
		// A buffer size set before stopping is not carried over to the next session.
		receiveBufferSize = -1;
		return;
	    }
	}
    }

    /** Updates the MIBs.*/
    void updateMibs() {
	try{ 
	    // Failures, an IOException among them, are only logged, so setMibModules() never throws.
	    loadMibs(mibModules);
	    }catch(java.io.IOException e){
		logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + e);
	    }catch ( Exception e ) {
		logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + e);
		}
	}

    /**
     * Sets the session parameters while adding it to the session.
     * The parameters already set by the user should persist.
     * @param session SnmpSession.
     */
    private void updateParams(SnmpSession session) {

        // Re-registers this receiver on a new or shared session when listeners were added while no
        // session existed.
        if (listeners.size() > 0  && 
	    (session.getSnmpClients() == null || 
	    !((session.getSnmpClients()).contains(this)))){
	    session.addSnmpClient(this);
        }

	session.setCallbackthread(isCallbackthreadEnabled);
	session.setAutoInformResponse(isAutoInformResponseEnabled);
	session.setTrapAuthEnable(isTrapAuthEnabled);
    }

}
