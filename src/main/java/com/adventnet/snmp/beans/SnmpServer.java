package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SASProtocolOptions;
import com.adventnet.snmp.snmp2.SecurityProvider;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpGroup;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.server.RequestHandler;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.io.ByteToCharConverter;

public class SnmpServer implements Serializable
{
	/********************* Class variables *****************************/
	int reqid=0;					// identification number for the request pdu.
	boolean debugon=false;				// the debug mode status.
	int clientID = 0;				// the clientID associated with the trace file.
	int protocol = 1;				// protocol to be used.
	ProtocolOptions options = null;			// SASProtocolOptions or UDPProtocolOptions
   	/**
   	 * Static and volatile, so every instance's constructor sees at once that some finalize() is in
   	 * progress.
   	 */
   	static volatile boolean finalize_called=false;	// indicates whether finalize is being called
	String[] localAddrs = null;			// local addresses
	private SnmpPDU pdu = null;			// SNMP PDU that has to be sent
	transient RequestHandler reqHandler = null;	// RequestHandler to handle get, getnext, getbulk and set requests
	boolean broadCast = false;			// broadcast feature
	SnmpLoggerImpl loggerImpl = null; 		// the LoggerImpl object
    	boolean logFlag=false; 				// the loggger has not been set
	int logLevel=0; 	   			// the default logging level
	int logType=0; 				   	// the default logging Type
	String printStr = null;			   	// string representing type and level
	private String logString = null;	   	// logging string associated with beans
	/**
	 * The value -1 means no receive buffer size has been set.
	 */
	private int receiveBufferSize = -1;	   	// the size of the receiving buffer
        private boolean newCons  = false;	   	// SnmpServer(SnmpSession, MibOperations) constructor was used.
	boolean isSendPDUByGroup = false;	   	// send pdu by group enabled or not
	boolean isNotSet = true;		   	// send pdu by group was false earlier.
	/**
	 * A number no other instance has, given at construction time. Group mode compares it to tell
	 * this instance from the others.
	 */
	int count; 					// number of the corresponding server
	private static int lastCount = 0;		// the count given to the latest server
	int sentreqid = 0;				// the request Id of the PDU that was sent
	Hashtable matchtable = null;			// hashtable to store SNMPServers whose
				 	   			// sendPDUByGroup is enabled.
	Vector matchServ = null;			// vector of SNMPServers whose key contents are the same

	String[] group_oidList = null;			// oid list to be sent for all servers with sendPDUByGroup
	static Hashtable snmpStore = new Hashtable();	// hashtable to store the MibOperations, SnmpSession etc.
	transient Vector targets;			// one marker per allocated SnmpServer
	transient Vector session_port_targets;		// usage markers of the session keyed by name and port
	private transient Vector applet_session_port_targets;	// usage markers of the applet session keyed by name and port
	transient Vector session_targets;		// usage markers of the session keyed by name
	private transient Vector applet_session_targets;	// usage markers of the applet session keyed by name
	transient Vector port_targets;	// usage markers of the session keyed by port
	private transient Vector applet_port_targets;	// usage markers of the applet session keyed by port
	transient Vector nullsession_targets;	// usage markers of the default session
	private transient Vector applet_nullsession_targets;	// usage markers of the default applet session
	transient Vector pollertargets;			// List of SnmpServer objects with isSendByGroup set
	transient SnmpAPI api=null;			// SnmpAPI
	transient SnmpSession session=null;		// SnmpSession
	transient SnmpGroup group=null;			// SnmpGroup used to retrieve statistics
	transient MibOperations mibOps;			// MibOperations for loading mibs
	Vector propertylisteners=new Vector();
					 			// PropertyListeners for events.
	Vector listeners =new Vector();
					 			// Listeners for events.
	boolean sendTimeoutEvents = false;		// to indicate whether events
					 			// have to be sent for timeout situations.
	/**************  Variables for properties(version-1) *********************/
	String targetHost     ="localhost";		// the named agent.
	int port=161;					/* the agent port to which the agent
					 			 * will respond. */
	String community      ="public";		/* the community string used by the pdu
					 			 * request. */
	String writeCommunity =null;			/*  The community string
					 			 * specified in for set operation */
	public SnmpOID[] oidList=null;			/* the collection of oid that has
				 			 * to be obtained. */
	SnmpVar[] varList= null;			/* Collection of variables that have
				 			 * to be set. * */
	int timeout=5000;				/* the timeout value for blocking for
				 			 * a response from the agent. */
	int retries=0;				 	/* the number of retries when a
				 			 * response is not received from the agent. */
	int maxRepetitions = 50;			/* the no of getNext operations to be performed
				 			 * in case of a getBulk operation */
	int nonRepeaters = 0;				/* the non-repeating variables in case of
				 			 * getBulk operation */
	int MAX_NUM_ROWS = 1000;			// the maximum rows for get table and walk.
	int version=0;					// the version of the SNMP to be used.
	boolean isName = false;
	int localPort = 0;				// the localPort to which the user
					 			// has to bind SNMP Session.
	String sessionName = null;			// the name of the Session.
	int pollInterval = 5000;			// the polling interval.


	/**************  Variables for properties(version-3) *********************/
	String principal = "";				// the user name to be used in case of SNMP v3.
	/**
	 * An empty engine ID makes create_v3_tables look for one in the engine table.
	 */
	byte[] engineID = new byte[0];				// the engine Id of the remote agent
	String contextName = "";			// the context name where the data resides
	byte[] contextID = new byte[0];			// the context id where the data resides
	String authPassword = "";			// the authPassword that has
				 			// to be used in case of SNMP v3.
	String privPassword = "";			// the privPassword that has
				 			// to be used in case of SNMP v3.
	byte[] authKey;					// authKey derived from the authentication password.
	/**
	 * The default 20 is NO_AUTH.
	 */
	int authProtocol = 20;				// the authProtocol that has
				 			// to be used in case of SNMP v3.
	int privProtocol; 				// the privProtocol which has
				 			// to be used in case of SNMP v3.
	byte[] privKey; 				// privKey derived from the privacy password.
	byte securityLevel = 0;				// the security level to be used.
	int secModel = 3;				// the security model to be used.
	SnmpEngineTable engineTable = null;		// the engine table
	USMUserTable usmTable 	= null;			// the user table

	Vector discoveryTimeSyncListener = new Vector();

	Applet applet = null;				// the applet associated with SnmpServer
	boolean attemptPartialData = false;
	boolean attemptCompleteData = false;
	int varbinds_per_request = 0;
	private boolean isResourcesAllocated = false; 	// resources are allocated or not.

	String error = SnmpUtils.getString("No error"); // the error message associated with the last operation
	String userError = SnmpUtils.getString("No Error"); // the user error message associated with the last operation
	int userErrorCode = 0;
	int errorCode = -1; 				// the error Code associated with the last operation
	int errorIndex = 0;				// the error Index associated with the last SNMP operation
	int pduErrorIndex = 0;			// the index of the OID in the PDU, which has an exception
	Hashtable errorcodes = null;			// a Hashtable containing the Error Index and Error Code
	int exceptionCode = -1;
							// the exception Code associated with the last SNMP operation
	Hashtable exceptionCodes = null;		// a Hashtable containing the Error Index and Exception Code


	/****************** Class constants *************************************/
	// SnmpServer SNMP operation defaults
	public static final byte SNMPGET						= -96;
	public static final byte SNMPGETNEXT					= -95;
	public static final byte SNMPRESPONSE					= -94;
	public static final byte SNMPSET						= -93;
	public static final byte SNMPTRAP						= -92;
	public static final byte SNMPGETBULK					= -91;
	public static final byte SNMPINFORM					= -90;
	public static final byte SNMPV2TRAP					= -89;
	public static final byte SNMPREPORT					= -88;



	// SnmpServer SNMP versions

	public static final int VERSION1 = 0;
	public static final int VERSION2C = 1;
	public static final int VERSION3 = 3;

	public static final int NO_AUTH = 20;
	public static final int MD5_AUTH = 21;
	public static final int SHA_AUTH   = 22;
	public static final int NO_PRIV = 51;
	public static final int CBC_DES = 50;
	public static final int CFB_AES_128 = 49;

	public static final byte NO_AUTH_NO_PRIV = 0;
	public static final byte AUTH_NO_PRIV = 1;
	public static final byte AUTH_PRIV = 3;

	boolean validateUser = false;

	Hashtable v3ErrorTable = null;
	/**
	 * These OIDs must match the varbind OID strings of received reports exactly, including the
	 * leading dot, because v3ErrorTable is keyed by them.
	 */
	static String UNSUPP_SEC_LEVEL_OID = ".1.3.6.1.6.3.15.1.1.1.0";
	static String NOT_TIME_WINDOWS_OID = ".1.3.6.1.6.3.15.1.1.2.0";
	static String UKN_USERNAMES_OID = ".1.3.6.1.6.3.15.1.1.3.0";
	static String UKN_ENGINEID_OID = ".1.3.6.1.6.3.15.1.1.4.0";
	static String WRONG_DIGEST_OID = ".1.3.6.1.6.3.15.1.1.5.0";
	static String DECRYPT_ERROR_OID = ".1.3.6.1.6.3.15.1.1.6.0";
	static String ASN1_ERROR_OID = ".1.3.6.1.2.1.11.6.0";

	static String UNSUPP_SEC_LEVEL_ERR = SnmpUtils.getString("usmStatsUnsupportedSecurityLevel") +
						"("+UNSUPP_SEC_LEVEL_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
	static String NOT_TIME_WINDOWS_ERR = SnmpUtils.getString("usmStatsNotInTimeWindows") +
						"("+NOT_TIME_WINDOWS_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
	static String UKN_USERNAMES_ERR = SnmpUtils.getString("usmStatsUnknownUserNames") +
						"("+UKN_USERNAMES_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
	static String UKN_ENGINEID_ERR = SnmpUtils.getString("usmStatsUnknownEngineIDs") +
						"("+UKN_ENGINEID_OID+") "+
						SnmpUtils.getString(" Counter value = ")+
						" ";
	static String WRONG_DIGEST_ERR = SnmpUtils.getString("usmStatsWrongDigests") +
						"("+WRONG_DIGEST_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
	static String DECRYPT_ERROR_ERR = SnmpUtils.getString("usmStatsDecryptionErrors") +
						"("+DECRYPT_ERROR_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
	static String ASN1_ERROR_ERR = SnmpUtils.getString("snmpInASNParseErrs") +
						"("+ASN1_ERROR_OID+") "+
						SnmpUtils.getString("Counter value = ")+
						" ";
    	/**
    	 * Used to encode the context name and decode the context ID. A null value makes
    	 * getCharacterEncoding report the platform default.
    	 */
    	String enc = "ISO8859_1";
		Snmp3Message msg;

	/********************************* Class Constructor ***********************************************/

	/**
	 * Constructs <code> SnmpServer</code> takes no parameters.
	 *
	 **/
	SnmpServer()
	{
		// Every constructor except the one that takes a ready-made session ends in initSnmpStore,
		// which attaches this instance to the shared store and increases its usage counts.
		initSnmpStore(this);
	}

	/**
	 * Constructs <code> SnmpServer</code> takes a ProtocolOptions and the protocol as parameters.
	 *
	 * @param protocol the protocol to be used
	 *
	 * @param options = @see {@link com.adventnet.snmp.snmp2.UDPProtocolOptions}, @see {@link com.adventnet.snmp.snmp2.SASProtocolOptions}
	 *
	 * @see com.adventnet.snmp.snmp2.SnmpAPI
	 *
	 **/

	SnmpServer(int protocol, ProtocolOptions options)
	{
		if(options instanceof SASProtocolOptions)
		{
			applet = ((SASProtocolOptions) options).getApplet();
		}
		this.protocol = protocol;
		this.options = options;
		initSnmpStore(this);
	}




	/**
	 * Constructs <code> SnmpServer</code> takes the localPort and sessionName to which the user
	 * binds a SnmpSession as parameters.
	 *
	 * @param localPort the port to which the SnmpSession is bound
	 *
	 * @param sessionName the session name to which the SnmpSession is bound
	 *
	 **/
	SnmpServer(int localPort, String sessionName)
	{
		this.localPort = localPort;
		this.sessionName = sessionName;
		initSnmpStore(this);
	}


	/**
	 * Constructs <code> SnmpServer</code> takes the <code>SnmpSession</code> reference
	 * @param session an already opened SnmpSession
	 * @param mibOps the MibOperations which has been initilized
	 */
	SnmpServer(SnmpSession session, MibOperations mibOps)
	{
		// Only this constructor skips the shared store. The caller keeps ownership of the session
		// and MibOperations, so releaseResources just drops the references (newCons) and closes
		// nothing.
		if ((session!=null) && (mibOps!= null)) // There should atleast be the mibOperations present
		{
			newCons = true;
			this.session = session;
			api = this.session.getSnmpAPI();
			this.mibOps = mibOps;
			initSnmpGroup(this.session);
			initPDU();
			// The USM table is looked up using secModel, which defaults to 3.
			usmTable = api.getSecurityProvider().getTable(secModel);
			engineTable = api.getSnmpEngine();
			initializeV3Errors();
			isResourcesAllocated = true;
		}
		else
		{
			initSnmpStore(this);
		}
	}

	/**
	 * Constructs <code> SnmpServer</code> takes the <code>Applet</code> reference
	 * containing the <code>SnmpServer</code> as a parameter.
	 *
	 * @param applet the applet to which the SnmpServer is embedded.
	 *
	 **/
	SnmpServer(Applet applet)
	{
		this.applet = applet;
		initSnmpStore(this);
	}

	/**
	 * Constructs <code> SnmpServer</code> takes the applet,localPort and sessionName to
	 * which the user binds a SnmpSession as parameters.
	 *
	 * @param applet the applet to which the SnmpServer is embedded.
	 * @param localPort the port to which the SnmpSession is bound
	 * @param sessionName the session name to which the SnmpSession is bound
	 *
	 **/
	SnmpServer(Applet applet, int localPort, String sessionName)
	{
		this.applet = applet;
		this.localPort = localPort;
		this.sessionName = sessionName;
		initSnmpStore(this);
	}


	/**
	 * Constructs <code> SnmpServer</code> takes the localAddrs and sessionName to which the user
	 * binds a SnmpSession as parameters.
	 *
	 * @param localAddrs the addresses to which the SnmpSession is bound
	 *
	 * @param sessionName the sessionName which the SNMP session uses
	 *
	 **/
	SnmpServer(String[] localAddrs, String sessionName)
	{
		this.localAddrs = localAddrs;
		this.sessionName = sessionName;
		initSnmpStore(this);
	}

	/**
	 * Assigns the logger to the SNMPServer.
	 * @param logProps propereties related to logging
	 * @see com.adventnet.afp.log.LoggerProperties
	 **/
	void assignLogger(LoggerProperties logProps)
	{
		String instanceName = logProps.getInstanceName();
		String type = null;
		// Checks are made in this order, so a name that contains both "BEANS" and "SNMP" is logged
		// as BEANS. A name with none of the three words leaves logging off.
		if(instanceName.indexOf("BEANS") != -1) // logger is associated with beans
		{
			type = "BEANS";
		}
		else if(instanceName.indexOf("HLAPI") != -1) // logger is associated with hlapi
		{
			type = "HLAPI";
		}
		else if (instanceName.indexOf("SNMP") != -1) // logger is associated with snmp api
		{
			type = "SNMP";
		}
		else
		{
			return;
		}

		if(type != null)
		{
			loggerImpl = LogManager.getLogger(type);
			logLevel = loggerImpl.getLogLevel();
			logType = loggerImpl.getLoggingType();
			logFlag = true;

			StringBuffer sbuff = new StringBuffer();
			sbuff.append(getStringType(logType));
			sbuff.append(" ").append(getStringLevel(logLevel)).append(" ");
			printStr = sbuff.toString();
			logString = printStr + " SnmpServer : ";
		}
	}


	/** Asynchronous creation of tables.
          * Any exception that might occur would not be thrown and would be communicated as events to the event registered in the SnmpServer.
	  See AsyncV3HandShake
	 **/
	public void async_create_v3_tables()
	{
		String funcName = null;
		userError = "No Error";
		long s = 0, e = 0;

		// The logging blocks are skipped unless a client ID is set and assignLogger found a
		// logger. Log type 2 writes trace lines, and type 3 only writes elapsed time.
		if( (clientID != 0) && (logFlag == true)) // add entry to logger
		{
			funcName = logString + "async_create_v3_tables() : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(funcName, 1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default :
					break;
			}
		}


		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		exceptionCode = -1;
		exceptionCodes = null;
		// The handshake runs asynchronously. Failures reach the listeners as events and are not
		// thrown here.
		AsyncV3HandShake handshake = new AsyncV3HandShake(this);
		session.addSnmpClient(handshake);
		// Protocol 1 addresses the agent by host and port. Other protocols pass the configured
		// options through.
		if(protocol == 1)
		{
			handshake.setTargetHost(targetHost);
			handshake.setTargetPort(port);
		}
		else
		{
			handshake.setProtocolOptions(options);
		}
		handshake.setPrincipal(principal);
		handshake.setAuthPassword(authPassword);
		handshake.setAuthProtocol(authProtocol);
		handshake.setPrivPassword(privPassword);
		handshake.setPrivProtocol(privProtocol);
		handshake.setEngineID(engineID);
		handshake.performDiscoveryTimeSync();

		if( (clientID != 0) && (logFlag == true)) // log entry
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(funcName + "Returning", 1);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(funcName + "Total time taken : "+ (e-s) + " ms",
											1);
					break;
				default :
					break;
			}
		}
	}

	/**
	  * Builds the protocol options for the given target, or takes the session's own when port is -1.
	  */
	private static ProtocolOptions constructProtocolOptions(SnmpSession session, String targetHost,
															int port)
	{
		SASClient sas = null;
		ProtocolOptions options = null;

		// Port -1 means the session's own protocol options are used. Otherwise the options are
		// built for the target, over SAS if the session has a SAS client and over UDP if it does
		// not.
		if(port != -1)
		{
			sas = session.getSASClient();
			if(sas != null)
			{
				options = new SASProtocolOptions(targetHost, port);
			}
			else
			{
				options = new UDPProtocolOptions( targetHost, port);
			}
		}
		else
		{
			options = session.getProtocolOptions();
		}
		return options;
	}


	/**
	 * Synchronous table creation i.e it blocks until discovery and time sync completes .
	 * This must be called only when SnmpServer version is set to version 3 otherwise noop.
	 * @return Returns the status of creation. 1 -> Success
	 *         0, if version is not set to 3.
	   -1, Discovery failed.
	   -2, TimeSync Failure
	   -3, when <code> createTables </code> is called again even if earlier creation was successful.
	 *
	 **/

	public int create_v3_tables()
	{
		byte[] engineID;
		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		userError = "No Error";
		exceptionCode = -1;
		exceptionCodes = null;

		String methodName = null;
		long s = 0, e = 0;

		if ( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "create_v3_tables() : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName,1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		if(version != 3) // version has not been set to three
		{

			if(( clientID != 0 ) && (logFlag == true) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning 0 : Version is not set to 3",1);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
								1);
						break;
					default :
						break ;
				}
			}
			return 0;
		}

		SnmpEngineEntry entry = null;
		engineID = this.engineID;


		// With no engine ID configured, the one already discovered for this target is taken from
		// the engine table. For UDP it is keyed by host and port, and for other protocols by
		// session ID.
		if(engineID == null || engineID.length == 0) // check in the snmpEngineTable
		{
			if (protocol == 1) // check in the engineTable for the remote host
			{
				entry = engineTable.getEntry(targetHost,port);
			}
			else
			{
				entry = engineTable.getEntry(options.getSessionId(), -1);
			}
			if(entry != null)
			{
				engineID = entry.getEngineID();
			}
		}

		// If a user entry already exists for this principal and engine, the method returns -3 and
		// no discovery is run.
		if(engineID != null && engineID.length > 0) // table creation has alreadybeen done
		{
			usmTable = api.getSecurityProvider().getTable(secModel);
			USMUserEntry userEntry = usmTable.getEntry((principal.getBytes()), engineID);
			if( userEntry != null) // table creation has alreadybeen done
			{
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -3 : USMUserEntry already present",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
									1);
							break;
						default :
							break ;
					}
				}
				return -3;
			}
		}

		try
		{

			ProtocolOptions userOptions = constructProtocolOptions( session, targetHost, port);

			// For privacy protocol 49 or 50 (CFB_AES_128 or CBC_DES), the overload that takes the
			// protocol is called. Any other value uses the library default. The configured
			// engineID field is passed on, not the one found in the table.
			if (privProtocol != CFB_AES_128 && privProtocol != CBC_DES)
			{
				USMUtils.init_v3_parameters(principal,this.engineID,authProtocol,authPassword, privPassword, userOptions,session,validateUser);
			}
			else
			{
				USMUtils.init_v3_parameters(principal,this.engineID,authProtocol,authPassword, privPassword, userOptions,session,validateUser,privProtocol);
			}
		}
		catch(SnmpException ex)
		{

			String exceptionmsg = ex.getMessage();
			// Messages about time sync or a failure to add the user are mapped to specific codes
			// and give -2. The inner checks look for the cause phrase inside that message.
			if(exceptionmsg.indexOf(SnmpUtils.getString("Time Synchronization")) != -1 ||
			   exceptionmsg.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)
			{
				if(exceptionmsg.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1)
				{
					errorCode = 48;
				}
				else if(exceptionmsg.indexOf(SnmpUtils.getString("Problem in decryption")) != -1)
				{
					errorCode = 49;
				}
				else if(exceptionmsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1)
				{
					errorCode = 47;
				}
				else if(exceptionmsg.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1)
				{
					errorCode = 46;
				}
				else if(exceptionmsg.indexOf(SnmpUtils.getString("UnSupported Security Level")) != -1)
				{
					errorCode = 44;
				}
				else
				{
					errorCode = 52;
				}
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -2 : TimeSync failure",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
									1);
							break;
						default:
							break ;
					}
				}
				return -2;
			}
			else if(exceptionmsg.indexOf(SnmpUtils.getString("The PrivPassword may be wrong.")) != -1)
			{
				errorCode = 53;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(exceptionmsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1)
			{
				errorCode = 47;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(exceptionmsg.indexOf(SnmpUtils.getString("The User does not exist")) != -1)
			{
				errorCode = 46;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(exceptionmsg.indexOf(SnmpUtils.getString("Unsupported Security Level")) != -1)
			{
				errorCode = 44;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else
			{
				errorCode = 51;
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -1 : Discovery failed",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
									1);
							break;
						default :
							break ;
					}
				}
				return -1;
			}

		}

		if(( clientID != 0 ) && (logFlag == true) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning 1 : Creating table successful",1);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
							1);
					break;
				default :
					break ;
			}
		}

		return 1;
	}

	/**
	 * Cleans up the memory.
	 *
	 **/
	protected void finalize() throws java.lang.Throwable
	{
		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "finalize() : ";
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName,2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		// This static flag makes initSnmpStore in every thread spin until this release has
		// finished. It is cleared when the release ends, even if it throws.
		finalize_called = true;
		try {
			releaseResources();
			super.finalize();
		} finally {
			finalize_called = false;
		}

		if((clientID != 0) && (logFlag == true)) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning",2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
							2);
					break;
				default:
					break ;
			}
		}
	}

	/**
	 * This function is a convenience and helper function used by the Snmp server to generate the events.
	 *
	 * @param pdu SnmpPDU.
	 *
	 **/


	protected void genEvent(SnmpPDU pdu)
	{
		ResultListener listener; // listener used to send events to
		ResultEvent event; // Event that is used encapsulate the result
		Enumeration enu; // enumores the classes that want to be notified about the events
		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "genEvent(SnmpPDU) : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+pdu.getCommand() +
									 " Host : "+pdu.getRemoteHost() +
									 " Port : "+pdu.getRemotePort() +
									 " Timeout : "+pdu.getTimeout() +
									 " Retries : "+pdu.getRetries();
					temp += " Varbind size : "+pdu.getVariableBindings().size() +
									 " Version : "+pdu.getVersion() +
									 " Listeners size : "+listeners.size();
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}

		SnmpVarBind varbind = null;
		SnmpVar var = null;
		SnmpOID oid =null;
		if (listeners.size() == 0)
		{
			if(( clientID != 0 ) && (logFlag == true) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning : Number of listeners is zero", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return;
		}

		Object var_val=null;
		if (pdu!=null)
		{
			// Only the first varbind drives the numeric or string result given to listeners.
			varbind = pdu.getVariableBinding(0);
			if( (varbind != null) && (varbind.getVariable() != null) ) // getting the value of the first varbind
			{
				var = varbind.getVariable();
				var_val=var.toValue();
				oid =varbind.getObjectID();
			}
		}
		if((pdu != null) && (pdu.getVersion() == 3) &&
			(pdu.getCommand() == SnmpServer.SNMPREPORT))
		{
			// oid is still null if the report had no varbind, and this lookup then throws.
			String errIndication = (String)v3ErrorTable.get(oid.toString());
			if(errIndication != null) // Some authentication error
			{
				String errMsg = SnmpUtils.getString("SNMPV3 Error in Response. ") + " " +
						errIndication + var.toString();
				setSnmpV3ErrorCode(errIndication);
				if (mibOps != null)
				{
					event = new ResultEvent(this,pdu, errMsg, mibOps);
				}
				else
				{
					event = new ResultEvent(this,pdu, errMsg);
				}
			}
			else
			{
				if (mibOps != null)
				{
					event = new ResultEvent(this,pdu, mibOps);
				}
				else
				{
					event = new ResultEvent(this,pdu);
				}
			}
		}
		else
		{
			if (mibOps != null)
			{
				event = new ResultEvent(this,pdu, mibOps);
			}
			else
			{
				event = new ResultEvent(this,pdu);
			}
		}
		for (enu = listeners.elements(); enu.hasMoreElements();)
		{
			listener =  (ResultListener)enu.nextElement();
			listener.setResult(event);
			if(var_val != null)
			{
				// Integer and Long values go to setNumericResult. A Long is cut to int, so values
				// above 2147483647 wrap. All other values are formatted through mibOps as strings.
				if(var_val instanceof Integer) // set the numeric result based on the first Varbind
				{
					listener.setNumericResult(((Integer)var_val).intValue());
				}
				else if(var_val instanceof Long) // set the numeric result based on the first Varbind
				{
					listener.setNumericResult((int)((Long)var_val).longValue());
				}
				else
				{
					listener.setStringResult(mibOps.toString(var,oid));
				}
			}
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning", 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break;
			}
		}
	}


	/**
	 * This function is a convenience function used by the Snmp server to generate the events for the serv
	 *
	 * @param pdu SnmpPDU.
	 *
	 * @param serv SnmpServer servers which listeners will be informed about the events
	 *
	 **/


	protected void genEvent(SnmpPDU pdu,SnmpServer serv)
	{

		ResultListener listener; // listener used to send events to
		ResultEvent event; // Event that is used encapsulate the result
		Enumeration enu; // enumores the classes that want to be notified about the events
		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "genEvent(SnmpPDU, SnmpServer) : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+pdu.getCommand() +
									 " Host : "+pdu.getRemoteHost() +
									 " Port : "+pdu.getRemotePort() +
									 " Timeout : "+pdu.getTimeout() +
									 " Retries : "+pdu.getRetries();
					temp += " Varbind size : "+pdu.getVariableBindings().size() +
									 " Version : "+pdu.getVersion() +
									 " Listeners size : "+listeners.size();
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}

		SnmpVarBind varbind = null;
		SnmpVar var = null;
		SnmpOID oid =null;
		if (listeners.size() == 0)
		{
			if(( clientID != 0 ) && (logFlag == true) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning : Number of listeners is zero", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return;
		}

		Object var_val=null;
		if (pdu!=null)
		{
			varbind = pdu.getVariableBinding(0);
			if( (varbind != null) && (varbind.getVariable() != null) ) // getting the value of the first varbind
			{
				var = varbind.getVariable();
				var_val=var.toValue();
				oid =varbind.getObjectID();
			}
		}
		// Events for grouped servers always carry this instance as their source and omit the MIB
		// formatting and v3 report checks. Listeners come from serv, but the listener-count check
		// above uses this instance.
		event = new ResultEvent(this,pdu);
		for (enu = serv.listeners.elements(); enu.hasMoreElements();)
		{
			listener =  (ResultListener)enu.nextElement();
			listener.setResult(event);
			if(var_val != null)
			{
				if(var_val instanceof Integer) // set the numeric result based on the first Varbind
				{
					listener.setNumericResult(((Integer)var_val).intValue());
				}
				else if(var_val instanceof Long) // set the numeric result based on the first Varbind
				{
					listener.setNumericResult((int)((Long)var_val).longValue());
				}
				else
				{
					listener.setStringResult(mibOps.toString(var,oid));
				}
			}
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning", 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break;
			}
		}

	}



	/**
	 * This function is a convenience and helper function used by the Snmp server to generate the events.
	 *
	 * @param pdu SnmpPDU.
	 *
	 **/


	protected void genTimeoutEvent(SnmpPDU pdu)
	{
		ResultListener listener; // listener used to send events to
		ResultEvent event; // Event that is used encapsulate the result
		Enumeration enu; // enumores the classes that want to be notified about the events
		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "genTimeoutEvent(SnmpPDU) : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Listeners size : "+listeners.size();
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}

		// Timeout events are sent only when sendTimeoutEvents is set. They also cover error-status
		// responses, since callers pass those PDUs here.
		if(!sendTimeoutEvents)
		{
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning : sendTimeoutEvents has not been set", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return;
		}

		if(error==null)
		{
			errorCode = 22;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
		}


		// sentreqid identifies the request that failed. It is set only by the group send path.
		event = new ResultEvent(this,pdu,error, sentreqid);
		for (enu = listeners.elements(); enu.hasMoreElements();)
		{
			listener =  (ResultListener)enu.nextElement();
			listener.setResult(event);
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning", 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * gets the character encoding used for getting the contexName as String
	 * @return <code> character encoding </code>
	 */

	public String getCharacterEncoding(){
    	// When enc is null, this returns the name of the platform's default byte-to-char
    	// converter.
    	if( enc == null )
		{
            ByteToCharConverter bCC = ByteToCharConverter.getDefault();
		return bCC.toString();
	}
	else
	{
		return enc;
	}
    }

	/**
	 * This is a convenience function used by the Snmp server to get the entire table.
         * Send the interested columns in a rectangular global table oidlist.
	 * @param varbinds_per_request Maximum number of varbinds to be grouped in a single pdu.
	 *
	 **/

	Object[] getCompleteResponse(int varbinds_per_request)
	{
		String methodName = null; // method name to be printed by the logger
		Object [] value=null;
		userError = "No Error";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "getCompleteResponse(int) : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "varbinds_per_request : "+
									varbinds_per_request, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}

		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		errorIndex = 0;
		exceptionCode = -1;

		if(api==null){
			errorCode = 19;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - API not initiated", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return null;
		}

		SnmpPDU pdu = getPdu(SNMPGET);
		if(pdu == null)
			return null;
		// oidList must be set before this call. The complete-data handler splits the request into
		// PDUs of at most varbinds_per_request varbinds each.
		for(int i=0; i< oidList.length; i++)
		{
			pdu.addNull(oidList[i]);
		}
		try
		{
			value= reqHandler.getCompleteData(session, pdu, mibOps, varbinds_per_request);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning object[] with size : "+
									value.length, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return value;
		}catch(SnmpException SE)
		{
			setErrorMessage(SE, pdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null : "+ "errorCode : "+
									errorCode, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return null;
		}
	}


	/**
	 * Sends the grouped PDU and sends an event to the listeners of every server with
	 * <code>sendPDUByGroup</code> set that wants the same PDU information.
	 *
	 * @param pdu the PDU to be sent
	 */
	void getGROUPSNMPResponse(SnmpPDU pdu)
	{
		String methodName = null;
		methodName = logString + "getGROUPSNMPResponse(PDU) : ";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			if (logType == 3)
			{
				s = System.currentTimeMillis();
			}
		}

		try{
			setPduParams(pdu);
		}
		catch(Exception SE){
			String errmsg = SE.getMessage();
			if(errmsg.equals(SnmpUtils.getString("Invalid contextName"))){
				errorCode = 41;
			}
			else if(errmsg.equals(SnmpUtils.getString("Invalid contextID"))){
				errorCode = 42;
			}
			else {
				errorCode = 43;
			}
			error = SnmpUtils.getString("Error Sending PDU. ") + " " + errmsg;
			exceptionCode = 0;
			return;
		}


		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			if (logType ==  2)
			{
				String temp = methodName + "Command : "+pdu.getCommand() +
								 " Host : "+pdu.getRemoteHost() +
								 " Port : "+pdu.getRemotePort() +
								 " Timeout : "+pdu.getTimeout() +
								 " Retries : "+pdu.getRetries();
				temp += " Varbind size : "+pdu.getVariableBindings().size() +
								 " Version : "+pdu.getVersion();
				loggerImpl.out(temp, 2);
			}
		}


		SnmpPDU temppdu = null;
		try{
			// The complete-data path splits the PDU by varbinds_per_request. A SET is always sent
			// as one PDU.
			if (attemptCompleteData && (pdu.getCommand() != SNMPSET))
			{
				temppdu = reqHandler.getCompletePDU(session, pdu, varbinds_per_request);
			}
			else
			{
				pdu.setClientID(clientID);
				temppdu = reqHandler.syncSend(pdu, session);
			}
			sentreqid = pdu.getReqid();
		}catch(Exception e1){
			logErrorMessage(SnmpUtils.getString("Error in SyncSend :")+ " " + e1.toString());
			setErrorMessage(e1, pdu);
		}

		if(temppdu==null)
		{
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning- Response is null", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return;
		}

		// When the agent reports an error status, this step tries to get whatever varbinds are
		// still valid. If none remain, the error status itself becomes the reported error.
		if(temppdu.getErrstat() != 0)
		{
			try
			{
				temppdu = reqHandler.getPartialPDUData(pdu, temppdu, session);
			}catch(SnmpException e1)
			{
				String exceptionmsg = e1.getMessage();
				if( exceptionmsg.indexOf("varbinds size less than 1")!=-1)
				{
					errorCode = temppdu.getErrstat();
					// Codes that have a user-defined message are reported as errorCode -2. The
					// real code is kept in userErrorCode and the text in userError.
					if(ErrorMessages.getUserErrorString(errorCode)== null)
					{
						error = ErrorMessages.getErrorString(errorCode);
					}
					else
					{
						userError = ErrorMessages.getUserErrorString(errorCode);
						userErrorCode = errorCode;
						errorCode = -2;
						error = "User defined error occured";
					}
					exceptionCode = 0;
					if( ((clientID != 0) && (logFlag == true)) ) // log
					{
						switch(logType)
						{
							case 2:
								loggerImpl.out(methodName + "Returning - Varbinds size is less than one", 2);
								break;
							case 3:
								e = System.currentTimeMillis();
								loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
								break;
							default:
								break;
						}
					}
					return;
				}
				setErrorMessage(e1, pdu);
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning - Exception occured when getting data", 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
							break;
						default:
							break;
					}
				}
				return;
			}
		}
		if( temppdu==null)
		{
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning - Response after doing partialPDU is also null", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return;
		}

		Vector varbinds;

		// Each server gets only the response varbinds whose OID matches one of its own OIDs,
		// compared as strings. A server with no match gets an event with a null PDU.
		for(int index = 0; index < matchServ.size(); index++)
		{
			boolean mismatch = true;
			SnmpServer currServer = (SnmpServer)matchServ.elementAt(index);
			varbinds = temppdu.getVariableBindings();
			SnmpPDU tempPDU = new SnmpPDU();

			for(int i = 0; i < varbinds.size(); i++)
			{
				for(int j = 0; j < currServer.oidList.length; j++)
				{
					if((currServer.oidList[j].toString()).equals(((SnmpVarBind)varbinds.elementAt(i)).getObjectID().toString()))
					{
						tempPDU.addVariableBinding(temppdu.getVariableBinding(i));
						mismatch = false;
					}
				}
			}

			if(mismatch)
			{
				genEvent(null,currServer);
			}
			else
			{
				tempPDU.setCommand(temppdu.getCommand());
				tempPDU.setAgentAddress(temppdu.getAgentAddress());
				tempPDU.setCommunity(temppdu.getCommunity());
				tempPDU.setEngineID(temppdu.getEngineID());
				tempPDU.setData(temppdu.getData());
				tempPDU.setEnterprise(temppdu.getEnterprise());
				tempPDU.setErrindex(temppdu.getErrindex());
				tempPDU.setMaxRepetitions(temppdu.getMaxRepetitions());
				tempPDU.setNonRepeaters(temppdu.getNonRepeaters());
				tempPDU.setWriteCommunity(temppdu.getWriteCommunity());
				tempPDU.setVersion(temppdu.getVersion());
				tempPDU.setUpTime(temppdu.getUpTime());
				tempPDU.setTimeout(temppdu.getTimeout());
				tempPDU.setRetries(temppdu.getRetries());
				tempPDU.setReqid(temppdu.getReqid());
				if(applet != null)
				{
					// For applets, DNS lookup is turned off while the host is copied and then
					// switched back on.
					tempPDU.setDNSLookup(false);
					tempPDU.setRemoteHost(temppdu.getRemoteHost());
					tempPDU.setDNSLookup(true);
				}
				else
				{
					tempPDU.setRemoteHost(temppdu.getRemoteHost());
				}
				tempPDU.setRemotePort(temppdu.getRemotePort());
				genEvent(tempPDU,currServer);
			}
		}
	}

	/**
	 * Returns null if the name cannot be resolved. SAS sessions resolve the name through the SAS
	 * client rather than through InetAddress.
	 */
	public String getHostAddress(String hostname)
	{
		SASClient sas = session.getSASClient();
		InetAddress addr=null;
		if(sas == null) // Not a SASClient
		{
			try
			{
				addr = InetAddress.getByName(hostname);
				return addr.getHostAddress();
			}
			catch(Exception e)
			{
				return null;
			}
		}
		else
		{
			try
			{
				return sas.getHostAddress(hostname, 2);
			}
			catch(Exception  e)
			{
				return null;
			}
		}
	}

	public boolean getIgnoreSpecificControlCodes()
	{
		return mibOps.getIgnoreSpecificControlCodes();
	}


	/**
	 * Gets the local addresses to which this API binds.
	 * @return the local addresses
	 */
	public String[] getLocalAddresses()
	{
		return localAddrs;
	}

	/**
	 * Gets the MIB path where the serialized file needs to be stored.
	 * @return the path where the file resides
	 */

	public String getMibPath()
	{
		return mibOps.getMibPath();
	}

	/**
	 * Gets the value of overwrite CMI.
	 * @return true / false
	 **/
	public boolean getOverwriteCMI()
	{
		return mibOps.getOverwriteCMI();
	}


	/**
	 * Gets the packet buffersize.
	 */
	public int getPacketBufferSize()
	{
		return session.getPacketBufferSize();
	}


	/**
	 * Gets the PDU of a Server previously Initialized.
	 *
	 * @param command SNMP operation to be performed.
	 * @return the PDU, or null with the error set when the context name or ID is invalid
	 **/
	SnmpPDU getPdu(byte command){
		try{
			// The one PDU held by this instance is reused for every request. It is cleared first,
			// so varbinds from an earlier call do not carry over. Two concurrent requests on the
			// same instance therefore share it.
			pdu.getVariableBindings().removeAllElements();
			pdu.setCommand(command);
			setPduParams(pdu);
			pdu.getMsg().setMsgID(0);
			pdu.setReqid(0);
			pdu.setBroadCastEnable(broadCast);
			return pdu;
		}
		catch(Exception e){
			// An invalid hex context name or ID is reported as getGROUPSNMPResponse reports it,
			// and the caller gets null.
			errorCode = SnmpUtils.getString("Invalid contextName").equals(e.getMessage()) ? 41
				: SnmpUtils.getString("Invalid contextID").equals(e.getMessage()) ? 42 : 43;
			error = SnmpUtils.getString("Error Sending PDU. ") + " " + e.getMessage();
			exceptionCode = 0;
			return null;
		}
	}



	/**
	 * This function returns the SNMP response for the SNMP operation
	 * performed on the list of OIDs set using the SNMPServer's setOIDList(int, SnmpOID) method
	 * (OR) getOIDList(int, SnmpOID)
	 *
	 * @param command SNMP operation to be performed.
	 * @return the response PDU, or null
	 **/
	SnmpPDU getSNMPResponse(byte command){
		SnmpPDU temppdu=null;
		String methodName = null;
		methodName = logString + "getSNMPResponse(byte) : ";
		userError = "No Error";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+command;
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		if(api==null)
		{
			errorCode = 19;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - API not initiated", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return null;
		}

		// In group mode, requests from several servers polling the same target with the same
		// settings are merged into one PDU. The answer is then split out to each server's
		// listeners, and this method always returns null.
		if(isSendPDUByGroup == true)
		{
			SnmpServer temp;
			// The loop works on a copy, because servers with no listeners are removed from the
			// live pollertargets vector as the loop runs.
			Vector servVector = (Vector)pollertargets.clone();
			Vector nullServVector = new Vector();

			for(int index=0; index< servVector.size(); index++){
				if(((SnmpServer)servVector.elementAt(index)).listeners.size() > 0)
					nullServVector.addElement((SnmpServer)servVector.elementAt(index));
				else
					pollertargets.removeElement((SnmpServer)servVector.elementAt(index));
			}

			matchtable = new Hashtable();
			String key = null;
			String contextKey = null; // key of the group this server belongs to

			for(int index = 0; index < nullServVector.size(); index++)
			{
				temp = (SnmpServer)nullServVector.elementAt(index);
				// The key joins each server's host, port, retries, timeout, pollInterval, contextID
				// bytes, contextName and principal, separated so that host "h1" with port 61 and
				// host "h" with port 161 give different keys.
				key = temp.targetHost + ":" + temp.port + ":" + temp.retries + ":" + temp.timeout + ":" + temp.pollInterval
							+ ":" + (new String(temp.contextID)) + ":" + temp.contextName + ":" + temp.principal;

				// Only the key of the group this instance belongs to is kept. If this instance has
				// no listeners it is not in the list, and the call returns null below.
				if(temp.count == SnmpServer.this.count)
				{
					contextKey = key;
				}
				if(matchtable.get(key) != null)
				{
					Vector serv = (Vector)matchtable.get(key);
					serv.addElement(temp);
					matchtable.put(key, serv);
				}
				else
				{
					Vector serv = new Vector();
					serv.addElement(temp);
					matchtable.put(key, serv);
				}
			}

			if(contextKey !=null)
			{
				key = contextKey;
			}
			else
			{
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning null - Key is null", 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
									2);
							break;
						default:
							break;
					}
				}
				return null;
			}



			matchServ = (Vector)matchtable.get(key);
			Vector tempOID = new Vector();

			for(int i = 0; i < matchServ.size(); i++)
			{
				SnmpOID[] groupOID = ((SnmpServer)matchServ.elementAt(i)).oidList;
				SnmpServer serv = (SnmpServer)matchServ.elementAt(i);

				for(int j = 0; j < groupOID.length; j++)
				{
					// The group OID list holds each OID string once, even when several servers ask
					// for it.
					if(tempOID.indexOf(groupOID[j].toString()) == -1)
						tempOID.addElement(groupOID[j].toString());
				}
			}
			group_oidList = new String[tempOID.size()];
			for(int i = 0; i < tempOID.size(); i++)
				group_oidList[i] = tempOID.elementAt(i).toString();

			// The PDU's earlier varbinds are cleared, as getPdu does. Its other parameters are set by
			// setPduParams inside getGROUPSNMPResponse.
			pdu.getVariableBindings().removeAllElements();
			pdu.setCommand(command);
			for(int i=0; i < group_oidList.length; i++)
			{
				pdu.addNull(mibOps.getSnmpOID(group_oidList[i]));
			}
			// Only the first server in the group sends the shared request. Calls from the other
			// members only rebuild the table, so the target is queried once per cycle.
			if(((SnmpServer)matchServ.elementAt(0)).count == SnmpServer.this.count)
				getGROUPSNMPResponse(pdu);

			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - sendPDUByGroup enabled", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return null;
		}
		else
		{
			SnmpPDU srcpdu = getPdu(command);
			if(srcpdu == null)
				return null;

			for(int i=0; i < this.oidList.length; i++)
			{
				srcpdu.addNull(this.oidList[i]);
				if(command == SNMPSET || command == SNMPTRAP) // if set or trap then the corresponding variables
				{
					if(varList != null && varList.length > i)
					{
						srcpdu.getVariableBinding(i).setVariable(varList[i]);
					}
				}
			}
			temppdu = getSNMPResponse(srcpdu);
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					if(temppdu != null)
					{
						loggerImpl.out(methodName + "Returning Varbinds : "+
									temppdu.printVarBinds(), 2);
					}
					else
					{
						loggerImpl.out(methodName + "Retuning null", 2);
					}
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break;
			}
		}
		return temppdu;
	}



	/**
	 * This function send the SnmpPDU to the host and returns the SnmpPDU response.
	 *
	 * @param srcpdu SnmpPDU that has to be sent to the target.
	 *
	 **/

	SnmpPDU getSNMPResponse(SnmpPDU srcpdu){
		String methodName = null;
		userError = "No Error";
		methodName = logString + "getSNMPResponse(PDU) : ";
		long s = 0, e = 0;


		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+srcpdu.getCommand() +
									 " Host : "+srcpdu.getRemoteHost() +
									 " Port : "+srcpdu.getRemotePort() +
									 " Timeout : "+srcpdu.getTimeout() +
									 " Retries : "+srcpdu.getRetries();
					temp += " Varbind size : "+srcpdu.getVariableBindings().size() +
									 " Version : "+srcpdu.getVersion();
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		errorIndex = 0;
		errorcodes = new Hashtable();
		exceptionCode = -1;
		exceptionCodes = null;

		SnmpPDU pdu=null;

		// ASN parse error count before the request, to tell a parse failure from a timeout
		long numoferrors = 0, afternumoferrors = 0;
		if(group != null)
			numoferrors = group.getSnmpInASNParseErrs();

		try{
			pdu= reqHandler.getSNMPResponse(session, srcpdu, attemptCompleteData, attemptPartialData, varbinds_per_request);
		}
		catch(SnmpException ex)
		{
			setErrorMessage(ex, srcpdu);
			errorcodes = reqHandler.getErrorCodes();
			genTimeoutEvent(srcpdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning - Exception occured when getting data", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
								2);
						break;
					default:
						break ;
				}
			}
			return null;
		}

		if( pdu==null){
			if(group != null)
				afternumoferrors = group.getSnmpInASNParseErrs();
			if(afternumoferrors != numoferrors)
			{
				errorCode = 50;
				error = ErrorMessages.getErrorString(errorCode) + " " + SnmpUtils.getString("from") +
								" " + targetHost;
				exceptionCode = 0;
			}
			else
			{
				errorCode = 22;
				error = ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+
								" " + targetHost;
				exceptionCode = 0;
			}

			genTimeoutEvent(pdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - Request timed out", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break ;
				}
			}
			return null;
		}

		errorcodes = reqHandler.getErrorCodes();

		if( !(pdu.getVariableBindings().size()>0))
		{
			errorCode = 24;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - Empty varbinds", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break ;
				}
			}
			return null;
		}

		String ipaddr = "";
		if(srcpdu.getAddress()!=null)
			ipaddr= srcpdu.getAddress().getHostAddress();
		else
			ipaddr=srcpdu.getRemoteHost();

		error = SnmpUtils.getString("Response PDU received from ") + " "+ ipaddr;

		// Version 0 responses skip per-varbind exception handling. Only v2c and later carry
		// exception values in the varbinds.
		if(pdu.getVersion()!=0){
			if(pdu.getVersion() < 1){
				errorCode = 20;
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				genTimeoutEvent(pdu);
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning null - Invalid version", 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
									2);
							break;
						default:
							break ;
					}
				}
				return null;
			}
			else
			if(pdu.getErrstat()!= 0){
				errorCode = pdu.getErrstat();
				if(ErrorMessages.getUserErrorString(errorCode) == null)
				{
					error	= error + "\n"
					+SnmpUtils.getString("Error Indication in response: ")+"\n"
					+ErrorMessages.getErrorString(errorCode)+"\n"
					+SnmpUtils.getString("Errindex: ")
					+" " +pdu.getErrindex();
				}
				else
				{
					userError = ErrorMessages.getUserErrorString(errorCode);
					userErrorCode = errorCode;
					errorCode = -2;
					error = "User defined error occured";
				}
				errorIndex = pdu.getErrindex();
				pduErrorIndex = pdu.getErrindex();
				exceptionCode = 0;
				// The error index is recorded only if the request handler gave no per-index codes.
				// An index of 0 carries no varbind position, so it is skipped.
				if(errorcodes.size()==0&&pdu.getErrindex()>0){
					errorcodes.put(String.valueOf(pdu.getErrindex()),
										String.valueOf(pdu.getErrstat()) );
				}
				genTimeoutEvent(pdu);
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning null - ErrorIndex : "+
										errorIndex+" Error code : "+errorCode, 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
							break;
						default:
							break ;
					}
				}
				return null;
			}
			else
			{
				int index = 0;

				exceptionCodes = new Hashtable();
				Enumeration varbinds =pdu.getVariableBindings().elements();
				while(varbinds.hasMoreElements())
				{
					int exerror=0;
					SnmpVarBind var = (SnmpVarBind)varbinds.nextElement();
					// index counts from 1 so that it matches SNMP error index numbering.
					index += 1;

					if((exerror= var.getErrindex())!=0)
					{

						errorCode = 0;
						exceptionCode = exerror;
						exceptionCodes.put( String.valueOf(index),String.valueOf(exerror) );
						error = new StringBuffer("\n").append(SnmpUtils.getString("Error Indication in response:")).append("\n").append(
						ErrorMessages.getErrorString(exceptionCode)).append("\n").append(var.toTagString()).toString();
						errorIndex = index;
						if( ((clientID != 0) && (logFlag == true)) ) // log
						{
							switch(logType)
							{
							case 2:
								loggerImpl.out(methodName + "Returning varbinds : "+
								pdu.printVarBinds() + "ExceptionCode : "+exceptionCode + " ErrorIndex : "+ errorIndex, 2);
								break;
							case 3:
								e = System.currentTimeMillis();
								loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
									2);
								break;
							default:
							break ;
							}
						}
						// The PDU is returned early, with the exception code still set, only when
						// the last varbind carries an exception. Otherwise the method goes on to
						// the success path below, which resets errorCode and exceptionCode to 0.
						if(index == pdu.getVariableBindings().size())
						{
							return pdu;
						}
					}
				}
			}
		}
		else
		{
			if(pdu.getErrstat()!= 0){
			errorCode= pdu.getErrstat();
			if(ErrorMessages.getUserErrorString(errorCode) == null)
			{
				error	= error + "\n"+ SnmpUtils.getString("Error Indication in response:") + " \n"+
							ErrorMessages.getErrorString(errorCode) +"\n"+
							SnmpUtils.getString("Errindex:")+
							" " +pdu.getErrindex();
			}
			else
			{
				userError = ErrorMessages.getUserErrorString(errorCode);
				userErrorCode = errorCode;
				errorCode = -2;
				error = "User defined error occured";
			}
			errorIndex= pdu.getErrindex();
				if(errorcodes.size()==0&&pdu.getErrindex()>0){
					errorcodes.put(String.valueOf(pdu.getErrindex()),
									String.valueOf(pdu.getErrstat()) );

				}
			pduErrorIndex = pdu.getErrindex();
			exceptionCode = 0;
			genTimeoutEvent(pdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - ErrorIndex : "+
								errorIndex+" ErrorCode : "+errorCode, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break ;
				}
			}
			return null;
			}
		}
		if(pdu != null)
		{
			// A v3 report names its cause in the OID of its first varbind. A known OID appends the
			// counter text to the error, sets the matching error code and returns null.
			if((pdu.getVersion() == 3) && (pdu.getCommand() == SnmpServer.SNMPREPORT))
			{
				SnmpVarBind varbind = pdu.getVariableBinding(0);
				SnmpOID id = varbind.getObjectID();
				String errIndication = (String)v3ErrorTable.get(id.toString());
				if(errIndication != null)
				{
					error += " " +  SnmpUtils.getString("SNMPV3 Error in Response.")+ " "+
					        errIndication + pdu.getVariable(0).toString();
					setSnmpV3ErrorCode(errIndication);
					genTimeoutEvent(pdu);
					return null;
				}
			}
		}
		errorCode = 0;
		error = ErrorMessages.getErrorString(errorCode);
		errorIndex=pdu.getErrindex();
		exceptionCode = 0;

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning varbinds : "+
									pdu.printVarBinds() + "ErrorCode : " +errorCode + " ErrorIndex : "+ errorIndex, 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
							2);
					break;
				default:
					break ;
			}
		}

		return pdu;
	}


	/**
	 * This function returns the SNMP response for the OID list and var list for a SNMP operation.
	 *
	 * @param srcOID OID collection for which the respective variables needs to be performed
	 * @param srcvar The variable collection for which the specific operation needs to be performed
	 * @param command SNMP operation to be performed.
	 * @return the response
	 **/
	SnmpPDU getSNMPResponse(SnmpOID[] srcOID, SnmpVar[] srcvar , byte command){
		SnmpPDU temppdu=null;
		String methodName = null;
		userError = "No Error";
		methodName = logString + "getSNMPResponse(OID[], Var[], byte) : ";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					StringBuffer temp = new StringBuffer(methodName);
					temp.append("Command : ").append(command);
					for(int i=0; i< srcOID.length; i++)
					{
						temp.append(" OID : ").append(srcOID[i]).append(" Value : ").append(srcvar != null && srcvar.length > i ? srcvar[i] : null);
					}
					loggerImpl.out(temp.toString(), 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}


		if(api==null)
		{
			errorCode = 19;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - API not initiated", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break ;
				}
			}
			return null;
		}

		SnmpPDU srcpdu = getPdu(command);
		if(srcpdu == null)
			return null;

		for(int i=0; i < srcOID.length; i++){
			srcpdu.addNull(srcOID[i]);
			if(srcvar!=null && srcvar.length > i){
			srcpdu.setVariable(i, srcvar[i]);
			}
		}

		temppdu = getSNMPResponse(srcpdu);
		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					if(temppdu != null)
					{
						loggerImpl.out(methodName + "Returning Varbinds : "+
									temppdu.printVarBinds(), 2);
					}
					else
					{
						loggerImpl.out(methodName + "Returning null", 2);
					}
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break ;
			}
		}

		return temppdu;
	}


	/**
	 * Gets the security level used for time synchronization.
	 * @return the security level
	 */

	public byte getSecLevelForTimeSync()
	{
		return session.getSecLevelForTimeSync();
	}

	/**
	 * Gets the security provider.
	 *
	 * @return <code>SecurityProvider</code>.
	 **/

	public SecurityProvider getSecurityProvider(){
		return api.getSecurityProvider();
	}

	/**
	 * Gets the specified security table such as USM table, VACM table etc. specified by the SecurityModel.
	 * @param secModel security model
	 * @return secTable
	 */

	public Object getSecurityTable(int secModel)
	{
		return api.getSecurityProvider().getTable(secModel);
	}

	/**
	 * Gets the MIB names to be serialized.
	 * @return the mibnames seperated by <code> ';'</code>
	 *
	 */

	public String getSerializedMibFileName()
	{
		return mibOps.getSerializedMibFileName();
	}


	/**
	 * Gets the simple date format associated with <code> session </code>
	 * @return the format
	 */

	public SimpleDateFormat getSimpleDateFormat()
	{
		return session.getSimpleDateFormat();
	}


	/**
	 * Gets the Engine ID of the SnmpAPI.
	 *
	 * @return Engine ID of the SnmpAPI.
	 **/

	public byte[] getSnmpEngineID()
	{
		return api.getSnmpEngineID();
	}

	/**
	 * Gets the SnmpEngineTable associated with the API.
	 *
	 * @return Engine table of the SnmpAPI.
	 **/

	public SnmpEngineTable getSnmpEngineTable()
	{
		return engineTable;
	}

	/**
	 * Maps log level 3 to CRITICAL and 2 to SERIOUS. Any other value is DEFAULT.
	 */
	private String getStringLevel(int type)
	{
		if (type == 3)
		{
			return "CRITICAL";
		}
		else if (type == 2)
		{
			return "SERIOUS";
		}
		return "DEFAULT";
	}

	/**
	 * Log type 3 is the timing mode, labelled SNMP_PERF. All other types are labelled SNMP_DEBUG.
	 */
	private String getStringType(int type)
	{
		if (type == 3)
		{
			return "SNMP_PERF";
		}
		return "SNMP_DEBUG";
	}



	/**
	 * Gets the time interval between the operations.
	 * @return the time interval between the packets
	 */

	public int getTimeToWait()
	{
		if(session != null)
		{
			return session.getTimeToWait();
		}
		return 0;
	}

	/**
	 * Gets the timeout interval for which this API waits for a response.
	 * @return an int specifying the SNMP session timeout interval in milliseconds.
	 **/

	public int getTimeoutInMilliSec(){
		return timeout;
	}


	/**
	 * Gets the security table of this API
	 *
	 * @return the USMTable
	 **/


	public USMUserTable getUSMTable()
	{
		return usmTable;
	}

	/**
	 * Gets the name of the v3ConfigTable file.
	 * @return v3ConfigTable
	 **/

	public String getV3ConfigTable()
	{
		return api.getV3ConfigTable();
	}
	/**
	 * Gets the MaxSize for SNMP v3 message
	 *
	 * @return the MaxSize
	 **/

	public int getV3MsgMaxSize(){
		msg = pdu.getMsg();
		return msg.getMsgMaxSize();
	}

	/**
	 * Turns a "0x"-prefixed hex string into bytes, two digits per byte after the prefix. For
	 * example, "0x0A1B" has length 6, so it gives 6/2-1 = 2 bytes, 0x0A and 0x1B. With an odd
	 * digit count such as "0x0A1", the array holds one byte and the second substring call throws.
	 * setPduParams catches that and reports it as an invalid context name or ID.
	 */
	private static byte[] gethexValue(String context)
	{

    		// The length is taken from the whole string, so the two prefix characters count as one
    		// byte's worth, which is why one is subtracted.
    		byte[] bytes = new byte[((context.length())/2)-1 ];
    		String digits = context.substring(2);

    		int comlen = digits.length();
    		for(int i =0; i < comlen; i=i+2)

    			{
            		String pair =digits.substring(i,i+2);
            		// Each pair is parsed in base 16 and then cast, so values above 0x7F become
            		// negative Java bytes, as the protocol expects.
            		bytes[i/2] = (byte)Integer.parseInt(pair, 16);
			}

	return bytes;
	}

	/**
	 * Initialize the JDBC parameters to store the MIBs in the database.
	 * @param driverName Name of the driver to be used.
	 * @param password   JDBC password
	 * @param url        JDBC url
	 * @param userName   JDBC user name
	 * @exception SQLException when there is no suitable database corresponding to the parameters specified.
	 * @exception ClassNotFoundException when there is no suitable driver with the specified driver name.
	 **/
	public void initJdbcParams(String driverName,String url,String userName, String password) throws SQLException,
	ClassNotFoundException
	{
		String methodName = null; // method name to be printed by logger
		long s = 0, e = 0;
		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "initJdbcParams() : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName+"DriverName : "+driverName +
									" URL : "+url +
									" UserName : "+userName;
					loggerImpl.out(temp, 1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}
		api.initJdbcParams(driverName,url,userName,password);
		try {
			mibOps.initJdbcParams(url, userName, password, driverName);
		} catch (MibException ex) {
			throw new SQLException(ex.getMessage());
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning", 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
							2);
					break;
				default:
					break ;
			}
		}
	}

	/**
	 * Same PDU and handler setup as the start of initSnmpStore, used by the constructor that skips
	 * the shared store.
	 */
	private void initPDU()
	{
		if(pdu == null){
			pdu = new SnmpPDU();
			pdu.setCommunity("public");
		}
		if(reqHandler == null)
		{
			reqHandler = new RequestHandler();
		}
		if(applet!=null)
		{
			pdu.setDNSLookup(false);
		}
	}


	/**
	 * Initialises the security provider of the SnmpAPI.
	 */
	public void initSecurityProvider() throws SnmpException
	{
		String methodName = logString + "initSecurityProvider() : ";
		long s = 0, e = 0;


		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName, 1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}
		try
		{
			api.initSecurityProvider();
		}
		catch(SnmpException se)
		{
			logErrorMessage(SnmpUtils.getString("Error while registering securityProvider ") + " "+ se.toString());
			throw new SnmpException (SnmpUtils.getString("Error while registering securityProvider ") + " "+ se.toString());
		}

		if((clientID != 0) && (logFlag == true)) // log
		{
			switch(logType)
			{
			case 2:
				loggerImpl.out(methodName + "Returning", 1);
				break;
			case 3:
				e = System.currentTimeMillis();
				loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
					1);
				break;
			default:
				break ;
			}
		}
	}

	/**
	  * Initialize and configure the SNMP Group to be used.
	  */
	private void initSnmpGroup(SnmpSession session)
	{
		localAddrs = session.getLocalAddresses();
		int localPort = session.getLocalPort();
		if(localAddrs != null){
			// The last local address is the one used to look up the statistics group.
			group=session.getSnmpAPI().getSnmpGroup(localAddrs[localAddrs.length-1],localPort);
		}
	}

	/**
	  * Initialize variables for the use of SnmpServer
	  */
	synchronized void initSnmpStore(SnmpServer instance)
	{
		if(pdu == null){
			pdu = new SnmpPDU();
			pdu.setCommunity("public");
		}
		if(reqHandler == null)
		{
			reqHandler = new RequestHandler();
		}
		if(applet!=null)
		{
			pdu.setDNSLookup(false);
		}

		// Busy-waits, with no sleep, while any instance's finalize() is releasing shared entries.
		// Without the wait, this constructor could pick up a session or API from snmpStore that is
		// being closed at that same moment.
		while(finalize_called) // wait until finalize is completed for all beans
		{
		}

		// snmpStore is a static table that every SnmpServer in the JVM shares. It holds the one
		// MibOperations, the one SnmpAPI, the pooled sessions and the usage-marker vectors.
		if(snmpStore==null){
			snmpStore = new Hashtable();
		}

		// Every lookup, creation and count change on the shared table happens under this lock, so
		// two instances cannot both build a session for the same key.
		synchronized(snmpStore) // snmpstore is static...and hence synchronize on it
		{

			mibOps = (MibOperations)snmpStore.get("MIBS");

            if(mibOps == null)
			{
				mibOps = new MibOperations();
				snmpStore.put("MIBS", mibOps);
			}

			pollertargets = (Vector)snmpStore.get("POLLERTARGETS");
			if(pollertargets==null){
				pollertargets=new Vector();
				snmpStore.put("POLLERTARGETS",pollertargets);
			}

			targets = (Vector)snmpStore.get("TARGETS");
			if(targets==null){
				targets = new Vector();
				snmpStore.put("TARGETS",targets);
			}

			// The session is pooled under a key built from how the instance was constructed: name
			// plus port, name only, port only, or neither. Applet instances use separate "APPLET"
			// keys, so applet and non-applet servers never share a session.
			if(sessionName != null && localPort != 0) // then it is session port targets
			{
				if(applet==null){
                	session = (SnmpSession)snmpStore.get("SESSION"+sessionName+localPort);
				}
				else{
					session = (SnmpSession)snmpStore.get("APPLETSESSION"+sessionName+localPort);
				}

				if(session !=null && session.isAlive()){
					if(applet==null){
                		session_port_targets = (Vector)snmpStore.get("SESSION"+sessionName+localPort+"_TARGETS");
						if(session_port_targets!=null){
							// Each user of a pooled session adds one empty-string marker to its
							// vector. releaseResources removes one marker per user and closes the
							// session only when it is the last marker left, so the vector size is
							// a reference count.
							session_port_targets.addElement("");
							// Putting the vector back under the same key changes nothing, since it
							// is the same Vector instance that was fetched.
							snmpStore.put("SESSION"+sessionName+localPort+"_TARGETS", session_port_targets);
						}
					}
					else{
                		applet_session_port_targets = (Vector)snmpStore.get("APPLETSESSION"+sessionName+localPort+"_TARGETS");
						if(applet_session_port_targets!=null){
							applet_session_port_targets.addElement("");
							snmpStore.put("APPLETSESSION"+sessionName+localPort+"_TARGETS", applet_session_port_targets);
						}
					}
				}
            }
			else if(sessionName != null)
			{
				if(applet==null){
                	session = (SnmpSession)snmpStore.get("SESSION"+sessionName);
				}
				else{
					session = (SnmpSession)snmpStore.get("APPLETSESSION"+sessionName);
				}

				if(session !=null && session.isAlive()){
					if(applet==null){
						session_targets = (Vector)snmpStore.get("SESSION"+sessionName+"_TARGETS");
						if(session_targets!=null){
							session_targets.addElement("");
							snmpStore.put("SESSION"+sessionName+"_TARGETS", session_targets);
						}
					}
					else{
                		applet_session_targets = (Vector)snmpStore.get("APPLETSESSION"+sessionName+"_TARGETS");
						if(applet_session_targets!=null){
							applet_session_targets.addElement("");
							snmpStore.put("APPLETSESSION"+sessionName+"_TARGETS", applet_session_targets);
						}
					}
				}
            }
			else if(localPort != 0)
			{
				if(applet==null){
                	session = (SnmpSession)snmpStore.get("SESSION"+localPort);
				}
				else{
					session = (SnmpSession)snmpStore.get("APPLETSESSION"+localPort);
				}

				if(session !=null && session.isAlive()){
					if(applet==null){
						port_targets = (Vector)snmpStore.get("SESSION"+localPort+"_TARGETS");
						if(port_targets!=null){
							port_targets.addElement("");
							snmpStore.put("SESSION"+localPort+"_TARGETS", port_targets);
						}
					}
					else{
                		applet_port_targets = (Vector)snmpStore.get("APPLETSESSION"+localPort+"_TARGETS");
						if(applet_port_targets!=null){
							applet_port_targets.addElement("");
							snmpStore.put("APPLETSESSION"+localPort+"_TARGETS", applet_port_targets);
						}
					}
				}
            }
			else if(sessionName == null)
			{
				if(applet==null){
                	session = (SnmpSession)snmpStore.get("SESSION");
				}
				else if(applet!=null){
					session = (SnmpSession)snmpStore.get("APPLETSESSION");
				}

				if(session !=null && session.isAlive()){
					if(applet==null){
						nullsession_targets = (Vector)snmpStore.get("SESSION_TARGETS");
						if(nullsession_targets!=null){
							nullsession_targets.addElement("");
							snmpStore.put("SESSION_TARGETS", nullsession_targets);
						}
					}
					else{
                		applet_nullsession_targets = (Vector)snmpStore.get("APPLETSESSION_TARGETS");
						if(applet_nullsession_targets!=null){
							applet_nullsession_targets.addElement("");
							snmpStore.put("APPLETSESSION_TARGETS", applet_nullsession_targets);
						}
					}
				}
            }




			api = (SnmpAPI)snmpStore.get("API");

			// A cached API or session whose thread is no longer alive is discarded here, so a new
			// one gets created below rather than handing out a dead one. A dead session got no
			// marker above; the new one adds this instance's marker.
			if(api != null){
				if(api.isAlive() == false){
					api = null;
				}
			}
			if(session != null)
			{
				if(session.isAlive() == false)
				{
					session = null;
				}
			}

			// The API is created and started at most once per store. Every later instance reuses
			// the stored one until the last release removes it.
			if(api==null){
				api = new SnmpAPI();
				snmpStore.put("API", api);
				api.start();
			}
			// A new session must get its local addresses, local port, protocol and options before
			// open(). Those settings would not take effect on a socket that is already open.
			if(session==null){
				try
				{
					session=new SnmpSession(api);

					if(localAddrs != null)
					{
						session.setLocalAddresses(localAddrs);
					}

					if(localPort != 0)
					{
						session.setLocalPort(localPort);
					}

					// An applet without explicit options opens through the applet, which is the
					// only path that passes the applet to the session.
					if(applet!=null)
					{
						if(options!=null)
						{
							session.setProtocolOptions(options);
							session.open();
						}
						else
						{
							session.open(applet);
						}
					}
					else{
						if(protocol == 2)
						{
							session.setProtocol(2);
						}

						if(options!=null)
						{
							session.setProtocolOptions(options);
						}
						session.open();
					}
					// A receive buffer size is reapplied only if one was stored earlier. The value
					// -1 means none was set.
					if(receiveBufferSize != -1)
					{
						try
						{
							session.setReceiveBufferSize(receiveBufferSize);
						}
						catch(SocketException be)
						{
							this.errorCode = ErrorMessages.addNewErrorString(be.getMessage());
						}
					}
					// The session-level community is cleared, so the community set on each PDU by
					// setPduParams is the one used.
					session.setCommunity(null);

					// The same key selection as the lookup above is repeated here. A new session
					// therefore registers under the key that later constructors and
					// releaseResources will look for, and its first usage marker is added at the
					// same time.
					if(sessionName != null && localPort != 0)
					{
						if(applet==null){
                			session_port_targets = (Vector)snmpStore.get("SESSION"+sessionName+localPort+"_TARGETS");
							if(session_port_targets==null){
								session_port_targets = new Vector();
								snmpStore.put("SESSION"+sessionName+localPort+"_TARGETS", session_port_targets);
							}
                			snmpStore.put("SESSION"+sessionName+localPort, session);
							session_port_targets.addElement("");
						}
						else{
                			applet_session_port_targets = (Vector)snmpStore.get("APPLETSESSION"+sessionName+localPort+"_TARGETS");
							if(applet_session_port_targets==null){
								applet_session_port_targets = new Vector();
								snmpStore.put("APPLETSESSION"+sessionName+localPort+"_TARGETS", applet_session_port_targets);
							}
                			snmpStore.put("APPLETSESSION"+sessionName+localPort, session);
							applet_session_port_targets.addElement("");
						}
					}
					else if(sessionName != null)
					{
						if(applet==null){
                			session_targets = (Vector)snmpStore.get("SESSION"+sessionName+"_TARGETS");
							if(session_targets==null){
								session_targets = new Vector();
								snmpStore.put("SESSION"+sessionName+"_TARGETS", session_targets);
							}
                			snmpStore.put("SESSION"+sessionName, session);
							session_targets.addElement("");
						}
						else{
                			applet_session_targets = (Vector)snmpStore.get("APPLETSESSION"+sessionName+"_TARGETS");
							if(applet_session_targets==null){
								applet_session_targets = new Vector();
								snmpStore.put("APPLETSESSION"+sessionName+"_TARGETS", applet_session_targets);
							}
                			snmpStore.put("APPLETSESSION"+sessionName, session);
							applet_session_targets.addElement("");
						}
					}
					else if(localPort != 0)
					{
						if(applet==null){
                			port_targets = (Vector)snmpStore.get("SESSION"+localPort+"_TARGETS");
							if(port_targets==null){
								port_targets = new Vector();
								snmpStore.put("SESSION"+localPort+"_TARGETS", port_targets);
							}
                			snmpStore.put("SESSION"+localPort, session);
							port_targets.addElement("");
						}
						else{
                			applet_port_targets = (Vector)snmpStore.get("APPLETSESSION"+localPort+"_TARGETS");
							if(applet_port_targets==null){
								applet_port_targets = new Vector();
								snmpStore.put("APPLETSESSION"+localPort+"_TARGETS", applet_port_targets);
							}
                			snmpStore.put("APPLETSESSION"+localPort, session);
							applet_port_targets.addElement("");
						}
					}
					else if(sessionName == null)
					{
						if(applet==null){
                			nullsession_targets = (Vector)snmpStore.get("SESSION_TARGETS");
							if(nullsession_targets==null){
								nullsession_targets = new Vector();
								snmpStore.put("SESSION_TARGETS", nullsession_targets);
							}
                			snmpStore.put("SESSION", session);
							nullsession_targets.addElement("");
						}
						else{
                			applet_nullsession_targets = (Vector)snmpStore.get("APPLETSESSION_TARGETS");
							if(applet_nullsession_targets==null){
								applet_nullsession_targets = new Vector();
								snmpStore.put("APPLETSESSION_TARGETS", applet_nullsession_targets);
							}
							snmpStore.put("APPLETSESSION", session);
							applet_nullsession_targets.addElement("");
						}
					}

				}
				catch(SnmpException SE)
				{
					this.errorCode = ErrorMessages.addNewErrorString(SE.getMessage());
					this.exceptionCode = 0;
					SE.printStackTrace();
				}
			}
			usmTable = api.getSecurityProvider().getTable(secModel);
			engineTable = api.getSnmpEngine();
			initializeV3Errors();

            // This adds one marker for this instance. count serves as the instance's identity when
            // grouping, so it is taken from a counter that releases do not lower.
            targets.addElement("");
			count = ++lastCount;
			isResourcesAllocated = true;
		}
		// Group statistics come from the group bound to the session's last local address and its
		// local port. getSNMPResponse reads this group's ASN parse error counter.
		localAddrs = session.getLocalAddresses();
		int localPort = session.getLocalPort();
		if(localAddrs != null){
			group=api.getSnmpGroup(localAddrs[localAddrs.length-1],localPort);
		}
	}

	/**
	 * This maps each USM and ASN statistics counter OID to its message prefix, so report PDUs can
	 * be recognized by the OID of their first varbind.
	 */
	private void initializeV3Errors()
	{
		v3ErrorTable = new Hashtable();
		v3ErrorTable.put(UNSUPP_SEC_LEVEL_OID, UNSUPP_SEC_LEVEL_ERR);
		v3ErrorTable.put(NOT_TIME_WINDOWS_OID, NOT_TIME_WINDOWS_ERR);
		v3ErrorTable.put(UKN_USERNAMES_OID, UKN_USERNAMES_ERR);
		v3ErrorTable.put(UKN_ENGINEID_OID, UKN_ENGINEID_ERR);
		v3ErrorTable.put(WRONG_DIGEST_OID, WRONG_DIGEST_ERR);
		v3ErrorTable.put(DECRYPT_ERROR_OID, DECRYPT_ERROR_ERR);
		v3ErrorTable.put(ASN1_ERROR_OID, ASN1_ERROR_ERR);

	}
	/**
	 * Checks whether the broadcast feature is enabled for the corresponding session.
	 */
	public boolean isBroadcastFeatureEnable()
	{
		if(session != null)
		{
			return session.isBroadcastFeatureEnable();
		}
		return false;
	}

	/**
	 * Checks whether the bean is set to load the mibs from CompiledMibs.class
	 *
	 * @return loadFromCompiledMibs
	 **/
	public boolean isLoadFromCompiledMibs()
	{
		return mibOps.isLoadFromCompiledMibs();
	}

	/**
	 * Checks whether the bean is set to load the mibs from serialized files.
	 *
	 * @return loadFromSerializedMibs
	 **/
	public boolean isLoadFromSerializedMibs()
	{
		return mibOps.isLoadFromSerializedMibs();
	}


	/**
	 * Checks whether the mibs will be loaded from the annotated parsed MIBs in the database.
	 * @return boolean loadMibsFromDatabase
     **/

	public boolean isLoadMibsFromDatabase()
	{
		return mibOps.isLoadFromDatabase();
	}


	/**
	 * Gets the value of overwrite CMI.
	 * @return true / false
	 **/
	public boolean isOverwriteCMI()
	{
		return mibOps.getOverwriteCMI();
	}

	/**
	 * Checks whether the annotated parsed MIBs in the database are overwritten.
	 *
	 * @return boolean overwriteMibsInDatabase
     **/

	public boolean isOverwriteMibsInDatabase()
	{
		return mibOps.isOverwriteDatabase();
	}

	/**
	 * Checks whether description is included in the serialized MIBs
	 *
	 * @return boolean descMode
     **/

	public boolean isReadDesc()
	{
		return mibOps.isReadDesc();
	}


	/**
	 * Indicates whether the send pdu by group is enabled or not.
	 *
	 * @return boolean- whether it is enabled or not
	 */
	public boolean isSendPDUByGroup()
	{
		return isSendPDUByGroup;
	}

	/**
	 * Checks whether the bean is set to generate the serialized mib or not.
	 *
	 * @return boolean serializeMibs
	 * @see com.adventnet.snmp.snmp2.SnmpAPI
	 **/

	public boolean isSerializeMibs()
	{
		return mibOps.isSerializeMibs();
	}


	/**
	 * Returns whether <code>SnmpAPI</code> sends InformResponse or not.
	 * @return whether <code>SnmpAPI</code> sends InformResponse
	 */
	public boolean isSetAutoInformResponse()
	{
		if(session != null)
		{
			return session.isSetAutoInformResponse();
		}
		return true;
	}

	/**
	 * Gets whether the Security Model is supported or not.
	 * @param secModel the securityModel value (Default USM)
	 * @return true if supported else false
	 */

	public boolean isSupportedSecurityModel(int secModel)
	{
		return api.getSecurityProvider().isSupportedSecurityModel(secModel);
	}

	/**
	 *  Checks whether the hlapi writes to a V3configtable when SnmpAPI is created.
	 * @return boolean V3DatabaseFlag
     **/

    public boolean isV3DatabaseFlag()
    {
		return api.isV3DatabaseFlag();
    }


	/**
	 * Returns validate user variable.
	 *
	 * @return whether the library is validate user mode
	 * @see #validateUser(boolean)
	 */
	public boolean isValidateUser()
	{
		return validateUser;
	}


    /**
	 * Loads the mibs from the module names specified in the <code>filename</code>.
	 *
	 * @param filename name of the MIB files.
	 */
     void loadMibs(String filename) throws MibException,IOException,FileNotFoundException
    {
		if(applet != null){
        	mibOps.loadMibModules(applet, filename);
		}
		else{
			mibOps.loadMibModules(filename);
		}
    }

	/**
	 * Falls back to standard output when no log clients are registered.
	 */
	void logErrorMessage(String errorString)
	{
		if(LogManager.getLogClients() != null)
		{
			LogManager.logErrorMessage(errorString);
		}
		else
		{
			System.out.println(errorString);
		}
	}

	void logInfoMessage(String errorString)
	{
		if(LogManager.getLogClients() != null)
		{
			LogManager.logInfoMessage(errorString);
		}
		else
		{
			System.out.println(errorString);
		}
	}


	/**
	 * Same discovery and time-sync steps as create_v3_tables, but nothing is returned and there is
	 * no check for an existing entry. Failures are recorded only in errorCode and error, and a
	 * version other than 3 returns at once.
	 */
	public void manage_v3_tables()
	{
		if(version != 3)
		{
			return ;
		}

		String methodName = null;
		userError = "No Error";
		long s = 0, e = 0;

		if ( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "manage_v3_tables() : ";
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName,1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		exceptionCode = -1;
		exceptionCodes = null;
		try
		{

			ProtocolOptions userOptions = constructProtocolOptions( session, targetHost, port);
			if (privProtocol != CFB_AES_128 && privProtocol != CBC_DES)
			{
				USMUtils.init_v3_parameters(principal,engineID,authProtocol,
				authPassword, privPassword, userOptions,session, validateUser);
			}
			else
			{
				USMUtils.init_v3_parameters(principal,engineID,authProtocol,
				authPassword, privPassword, userOptions,session, validateUser,privProtocol);
			}
		}
		catch(SnmpException ex)
		{
			String errString = ex.getMessage();
			if(errString.indexOf(SnmpUtils.getString("Time Synchronization")) != -1 ||
					errString.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)
			{
				if(errString.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1)
				{
					errorCode = 48;
				}
				else if(errString.indexOf(SnmpUtils.getString("Problem in decryption")) != -1)
				{
					errorCode = 49;
				}
				else if(errString.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1)
				{
					errorCode = 47;
				}
				else if(errString.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1)
				{
					errorCode = 46;
				}
				else if(errString.indexOf(SnmpUtils.getString("UnSupported Security Level.")) != -1)
				{
					errorCode = 44;
				}
				else
				{
					errorCode = 52;
				}
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -2 : TimeSync failure",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
														1);
							break;
						default :
							break ;
					}
				}
			}
			else if(errString.indexOf(SnmpUtils.getString("The PrivPassword may be wrong.")) != -1)
			{
				errorCode = 53;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(errString.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1)
			{
				errorCode = 47;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(errString.indexOf(SnmpUtils.getString("The User does not exist")) != -1)
			{
				errorCode = 46;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else if(errString.indexOf(SnmpUtils.getString("Unsupported Security Level")) != -1)
			{
				errorCode = 44;
				error = ErrorMessages.getErrorString(errorCode);
			}
			else
			{
				errorCode = 51;
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -1 : Discovery failed",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
														1);
							break;
						default :
							break ;
					}
				}
			}
		}
		if(( clientID != 0 ) && (logFlag == true) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning : ErrorCode : " + errorCode,1);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
												1);
					break;
				default :
					break ;
			}
		}
    }

    /**
	 * Runs discovery and time synchronization for the configured user and
	 * always ends by throwing an <code>SnmpException</code>.
	 */
	public void managing_v3_tables() throws SnmpException
	{
		String methodName = null;
		userError = "No Error";
		long s = 0, e = 0;

		if ( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "managing_v3_tables() : ";
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName,1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}


		try
		{

			ProtocolOptions userOptions = constructProtocolOptions( session, targetHost, port);
			if (privProtocol != CFB_AES_128 && privProtocol != CBC_DES)
			{
				USMUtils.init_v3_parameters(principal,engineID,authProtocol,
				authPassword, privPassword, userOptions,session, validateUser);
			}
			else
			{
				USMUtils.init_v3_parameters(principal,engineID,authProtocol,
				authPassword, privPassword, userOptions,session, validateUser,privProtocol);
			}
		}
		catch(SnmpException ex)
		{
			String errString = ex.getMessage();
			if(errString.indexOf(SnmpUtils.getString("Time Synchronization")) != -1 ||
					errString.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)
			{
				if(errString.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1)
				{
					errorCode = 48;
				}
				else if(errString.indexOf(SnmpUtils.getString("Problem in decryption")) != -1)
				{
					errorCode = 49;
				}
				else if(errString.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1)
				{
					errorCode = 47;
				}
				else if(errString.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1)
				{
					errorCode = 46;
				}
				else if(errString.indexOf(SnmpUtils.getString("UnSupported Security Level.")) != -1)
				{
					errorCode = 44;
				}
				else
				{
					errorCode = 52;
				}
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -2 : TimeSync failure",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
														1);
							break;
						default :
							break ;
					}
				}
			}
			else
			{
				errorCode = 51;
				error = ErrorMessages.getErrorString(errorCode);
				exceptionCode = 0;
				if(( clientID != 0 ) && (logFlag == true) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -1 : Discovery failed",1);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
														1);
							break;
						default :
							break ;
					}
				}
			}
		}
		if(( clientID != 0 ) && (logFlag == true) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Exception : Time Sync has failed",1);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
												1);
					break;
				default :
					break ;
			}
		}

		// This line is reached on success and failure alike, so every call ends in this exception.
		// errorCode shows which failure, if any, came first.
		throw new SnmpException(SnmpUtils.getString("Error:Time Synchronization Failed"));
	}

	/**
	 * After using the <code>SnmpServer</code> this must be called to remove the static index.
	 * This helps the memory to be cleared up.
	 *
	 */
	public void releaseResources()
	{
		// An instance built from a caller-owned session must not touch the shared counts or close
		// the session, so it takes a separate release path.
		if( newCons )
		{
			releaseResourcesForNewConstructor();
			return;
		}
		String methodName = null;
		long s = 0, e = 0;

		if ( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "releaseResources() : ";
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName,1);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		// The flag check and every marker and session change below happen under the store lock, as
		// in initSnmpStore, so a release cannot interleave with another release or a construction.
		synchronized(snmpStore)
		{
		// The flag makes a second call, for example from finalize after an explicit release,
		// return without removing another marker.
		if(! isResourcesAllocated) // resources havent been allocated
		{
			if( (clientID != 0) && (logFlag == true))
			{
				switch(logType)
				{
					case 2:
							loggerImpl.out(methodName + "Returning - ResourcesAllocated - true", 1);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
												1);
						break;
					default :
						break ;
				}
			}
			return;
		}

		isResourcesAllocated = false;

		if(targets != null)
		{
			// This removes one "" marker. removeElement drops the first equal element, and every
			// marker is an equal empty string, so only the count goes down.
			targets.removeElement("");
			// When no instance is left, the shared MibOperations is taken out of the store. The
			// next instance created will then build a fresh one.
			if(targets.size()==0)
			{
				snmpStore.remove("MIBS");
				mibOps.setLoadFromDatabase(false);
			}
		}

		mibOps = null;


		// A session that failed to open has no marker vector, and nothing of it is kept in the store.
		if(sessionName != null && localPort != 0)
		{
			if (applet==null){
				// Size 1 means this instance holds the only marker, so the session is closed and
				// unkeyed before that last marker is removed.
				if(session_port_targets != null && session_port_targets.size()==1)
				{
					session = (SnmpSession)snmpStore.remove("SESSION"+sessionName+localPort);
					if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(session_port_targets != null) session_port_targets.removeElement("");
			}
			else{
				if(applet_session_port_targets != null && applet_session_port_targets.size()==1){
					session = (SnmpSession)snmpStore.remove("APPLETSESSION"+sessionName+localPort);
                    if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(applet_session_port_targets != null) applet_session_port_targets.removeElement("");
			}
		}
		else if(sessionName != null)
		{
			if (applet==null){
				if(session_targets != null && session_targets.size()==1)
				{
					session = (SnmpSession)snmpStore.remove("SESSION"+sessionName);
					if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(session_targets != null) session_targets.removeElement("");
			}
			else{
				if(applet_session_targets != null && applet_session_targets.size()==1){
					session = (SnmpSession)snmpStore.remove("APPLETSESSION"+sessionName);
                    if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(applet_session_targets != null) applet_session_targets.removeElement("");
			}
		}
		else if(localPort != 0)
		{
			if (applet==null){
				if(port_targets != null && port_targets.size()==1)
				{
					session = (SnmpSession)snmpStore.remove("SESSION"+localPort);
					if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(port_targets != null) port_targets.removeElement("");
			}
			else{
				if(applet_port_targets != null && applet_port_targets.size()==1){
					session = (SnmpSession)snmpStore.remove("APPLETSESSION"+localPort);
                    if(session != null)
					{
						session.close();
					}
					session=null;
				}
				if(applet_port_targets != null) applet_port_targets.removeElement("");
			}
		}
		else if(sessionName == null)
		{
			if (applet==null){
				if(nullsession_targets != null && nullsession_targets.size()==1)
				{
					session = (SnmpSession)snmpStore.remove("SESSION");
					if(session != null){
						session.close();
					}
					session = null;
				}
				if(nullsession_targets != null) nullsession_targets.removeElement("");
			}
			else{
				if(applet_nullsession_targets != null && applet_nullsession_targets.size()==1){
					session = (SnmpSession)snmpStore.remove("APPLETSESSION");
					if(session != null){
						session.close();
					}
					session = null;
				}
				if(applet_nullsession_targets != null) applet_nullsession_targets.removeElement("");
			}
		}

		// After the last instance is released, the shared API is closed and removed as well. This
		// clears the stored receive buffer size for this instance.
		if(targets.size()==0)
		{
			api = (SnmpAPI)snmpStore.remove("API");
        	if(api != null){
				api.close();
			}
			// A later request on this instance sees api == null and fails with code 19 rather than
			// using a closed API.
			api = null;
			if(reqHandler != null)
			{
				reqHandler = null;
			}
			receiveBufferSize = -1;
		}
		}
		if( (clientID != 0) && (logFlag == true))
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning ",1);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
												1);
					break;
				default :
					break ;
			}
		}
	}
	/**
	  * Release resources for new constructor.
	  */

	private void releaseResourcesForNewConstructor()
	{
		api = null;
		session = null;
		group = null;
		mibOps = null;
		usmTable = null;
		engineTable = null;
		isResourcesAllocated = false;
	}

	/**
	 * This function send request to the Server, given the command as parameter.
	 * This in turn calles the second sendSNMPRequest function with the PDU that
	 * corresponds to the OID set by <code> setOIDList(int, SnmpOID)</code> and
	 * <code> getOIDList(int, SnmpVar)</code> methods.
	 *
	 * @param command the SNMP operation to be performed
	 * @return the value returned by the request handler, or -1 on failure.
	 *
	 **/

	int sendSNMPRequest(byte command)
	{
		String methodName = null; // metheod name for logging
		userError = "No Error";
		methodName = logString + "sendSNMPRequest(byte) : ";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+command;
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		if(api==null)
		{
			errorCode = 19;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - API not initiated", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
    		return -1;
		}


		SnmpPDU temppdu = getPdu(command);
		if(temppdu == null)
			return -1;
		// A nonzero reqid is a caller-fixed identifier. In v3 it goes in the message ID, and in
		// other versions in the PDU request ID.
		if(reqid != 0)
		{
			if(version == 3)
			{
				temppdu.getMsg().setMsgID(reqid);
			}
			else
			{
				temppdu.setReqid(reqid);
			}
		}

		for(int i=0; i < oidList.length; i++){
			temppdu.addNull(oidList[i]);
			if(command == SNMPSET || command == SNMPTRAP) // if set or trap, corresspoding variables are also set in the pdu
			{
				if(varList!=null && varList.length > i){
				temppdu.getVariableBinding(i).setVariable(varList[i]);
				}
			}
		}

		// GETBULK reuses the error-status and error-index fields for non-repeaters and
		// max-repetitions, as SNMP defines. Here these are 0 and 50 by default.
		if(temppdu.getCommand() == SNMPGETBULK)
		{
			temppdu.setErrstat(nonRepeaters);
			temppdu.setErrindex(maxRepetitions);
		}

		try{
			int value= sendSNMPRequest(temppdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning value : "+ value, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return value;
		}
		catch(Exception SE)
		{
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning -1", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return -1;
		}
	}



	/**
	 * This function send the SnmpPDU to the host.
	 *
	 * @param srcpdu SnmpPDU that has to be sent to the target.
	 * @return the value returned by the request handler, or -1 on failure.
	 *
	 **/

	int sendSNMPRequest(SnmpPDU srcpdu){
		int value; // the return value
		String methodName = null;
		userError = "No Error";
		methodName = logString + "sendSNMPRequest(PDU) : ";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					String temp = methodName + "Command : "+srcpdu.getCommand() +
									 " Host : "+srcpdu.getRemoteHost() +
									 " Port : "+srcpdu.getRemotePort() +
									 " Timeout : "+srcpdu.getTimeout() +
									 " Retries : "+srcpdu.getRetries();
					temp += " Varbind size : "+srcpdu.getVariableBindings().size() +
									 " Version : "+srcpdu.getVersion();
					loggerImpl.out(temp, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}
		errorCode = -1;
		error = ErrorMessages.getErrorString(errorCode);
		exceptionCode = -1;
		exceptionCodes = null;
		try
		{
			value=reqHandler.sendSNMPRequest(session, srcpdu);
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning value : "+ value, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return value;
		}
		catch(SnmpException SE)
		{
			setErrorMessage(SE, srcpdu);
			String errString = SE.getMessage();
			boolean discoveryTimeSync = false;
			// Failures that mention discovery or time sync keep the message built by
			// setErrorMessage. Other failures replace it with the raw exception text. Both kinds
			// return -1.
			if (errString.indexOf("Discovery")!=-1)
			{
				discoveryTimeSync = true;
			}
			if(errString.indexOf("Time Sync")!=-1)
			{
				discoveryTimeSync = true;
			}
			if(!discoveryTimeSync)
			{
				error = errString;
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Exception occured : "+ error, 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
									2);
							break;
						default:
							break;
					}
				}
				return -1;
			}
			else
			{
				if( ((clientID != 0) && (logFlag == true)) ) // log
				{
					switch(logType)
					{
						case 2:
							loggerImpl.out(methodName + "Returning -1", 2);
							break;
						case 3:
							e = System.currentTimeMillis();
							loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
									2);
							break;
						default:
							break;
					}
				}
				return -1;

			}

		}

	}


	/**
	 * This function send request to the Server, given the pdu to send and command  as parameter.
	 *
	 * @param command SNMP operation to be performed.
	 * @return the value returned by the request handler, or -1 on failure.
	 *
	 **/



	int sendSNMPRequest(SnmpOID[] srcOID,SnmpVar[] srcvar , byte command ){
		int value;
		String methodName = null; // method naem for logging
		userError = "No Error";
		methodName = logString + "sendSNMPRequest(OID[], Var[], byte) : ";
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					StringBuffer temp = new StringBuffer(methodName);
					temp.append("Command : ").append(command);
					for(int i=0; i< srcOID.length; i++)
					{
						temp.append(" OID : ").append(srcOID[i]).append(" Value : ").append(srcvar != null && srcvar.length > i ? srcvar[i] : null);
					}
					loggerImpl.out(temp.toString(), 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		if(api==null)
		{
			errorCode = 19;
			error = ErrorMessages.getErrorString(errorCode);
			exceptionCode = 0;
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning null - API not initiated", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return -1;
		}

		SnmpPDU temppdu = getPdu(command);
		if(temppdu == null)
			return -1;
		if(reqid != 0)
		{
			if(version == 3)
			{
				temppdu.getMsg().setMsgID(reqid);
			}
			else
			{
				temppdu.setReqid(reqid);
			}
		}



		for(int i=0; i < srcOID.length; i++){
			temppdu.addNull(srcOID[i]);
			if(srcvar != null && srcvar.length > i){
				temppdu.setVariable(i, srcvar[i]);
			}
		}

		try{
			value=sendSNMPRequest(temppdu);

			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning value : "+ value, 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return value;

		}catch(Exception SE){
			if( ((clientID != 0) && (logFlag == true)) ) // log
			{
				switch(logType)
				{
					case 2:
						loggerImpl.out(methodName + "Returning -1", 2);
						break;
					case 3:
						e = System.currentTimeMillis();
						loggerImpl.out(methodName + "Total time taken : "+ (e-s)+ " ms",
								2);
						break;
					default:
						break;
				}
			}
			return -1;
		}
	}

	/**
	 * Sends InformResponse for SnmpInform recieved.
	 * @param autoResponse indicates whether <code>SnmpAPI</code> should automatically respond
	 * for SnmpInform recieved
	 */
	public void setAutoInformResponse(boolean autoResponse)
	{
		if(session != null)
		{
			session.setAutoInformResponse(autoResponse);
		}
	}

	/**
	 *  Enables the broadcast feature.
	 *  <br>
	 *  @param broadcastEnable boolean value
	 */

	public void setBroadcastFeatureEnable(boolean broadcastEnable)
	{
		if(session != null)
		{
			session.setBroadcastFeatureEnable(broadcastEnable);
		}
	}


	/**
	 * This will set the character encoding used for getting the contextname as string.
	 *<br> By default the enc is "ISO8859_1". By calling this method the user can set any other encoding
     * @param enc (character encoding)
	 **/

	public void setCharacterEncoding(String enc){
    	this.enc = enc;
		// enc is stored before the API call, so if api is null the field is still updated before
		// the exception.
		api.setCharacterEncoding(enc);
    }



	/**
	 * To set the ErrorCode and the error message.
	 *
	 * @param SE SnmpException
	 *
	 **/
	void setErrorMessage(Exception SE, SnmpPDU pdu)
	{
		userError = "No Error";
		String errMessage = SE.getMessage();

		// The code is picked from the first known phrase found in the exception message, checked
		// in this order. Text with no known phrase gets 43.
		if(errMessage.indexOf(SnmpUtils.getString("No remote IP address specified."))!= -1)
		{
			errorCode= 35;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel")) != -1)
		{
			errorCode = 44;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsNotInTimeWindows")) != -1)
		{
			errorCode = 45;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsUnknownUserNames")) != -1)
		{
			errorCode = 46;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsUnknownEngineIDs")) != -1)
		{
			errorCode = 47;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsWrongDigests")) != -1)
		{
			errorCode = 48;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("usmStatsDecryptionErrors")) != -1)
		{
			errorCode = 49;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("Session Remote Host Unknown")) != -1)
		{
			errorCode = 36;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("Security Exception connecting to remote host")) != -1)
		{
			errorCode = 37;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("IO error sending PDU.")) != -1)
		{
			errorCode = 38;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("Discovery Failed")) != -1)
		{
			errorCode = 51;
		}
		else if(errMessage.indexOf(SnmpUtils.getString("TimeSynchronization failure could have occured")) != -1)
		{
			errorCode = 52;
		}
		else
		{
			errorCode = 43;
		}
		error = SnmpUtils.getString("Error Sending PDU. ") + " " + SE.getMessage();
		exceptionCode = 0;
	}

	/**
	 * Passes through to the MibOperations shared by all instances, as do the other MIB setters
	 * here.
	 */
	public void setIgnoreSpecificControlCodes(boolean enable)
	{
		mibOps.setIgnoreSpecificControlCodes( enable );
	}


	/**
	 * Set whether to load the mibs from CompiledMibs.class in routine or not.
	 *
	 * @param loadFromCompiledMibs if set to true then the mibs will be loaded from CompiledMibs.class
	 *
	 **/

	public void setLoadFromCompiledMibs(boolean loadFromCompiledMibs)
	{
		mibOps.setLoadFromCompiledMibs(loadFromCompiledMibs);
	}


	/**
	 * Set whether to load the mibs from serialized file in routine or not.
	 *
	 * @param loadFromSerializedMibs if set to true then the mibs will be loaded from the serialized
	 * file.
	 * @see com.adventnet.snmp.snmp2.SnmpAPI
	 **/

	public void setLoadFromSerializedMibs(boolean loadFromSerializedMibs)
	{
		mibOps.setLoadFromSerializedMibs(loadFromSerializedMibs);
	}


	/**
	 * Enable the loading of MIBs from the database.
	 * @param loadMibsFromDatabase when set to <code>true</code> MIBS will be loaded from the database corresponding to the JDBC parameters specified.
	 * @see #initJdbcParams(String,String,String, String)
	 * @see com.adventnet.snmp.snmp2.SnmpAPI
     **/

	public void setLoadMibsFromDatabase(boolean loadMibsFromDatabase)
	{
		mibOps.setLoadFromDatabase(loadMibsFromDatabase);
	}

	/**
	  * Sets the MibOperations shared by the servers
	  */
	public void setMibOperations(MibOperations mibOP)
	{
		mibOps = mibOP;
		// This replaces the MibOperations that every instance sharing the store will fetch from
		// now on. Instances already built keep their own reference.
		snmpStore.put("MIBS", mibOps);
	}
	/**
	 * Sets the MIB path where the serialized file needs to be stored.
	 * @param path the path where the file resides
	 */

	public void setMibPath(String path)
	{
		mibOps.setMibPath(path);
	}

	/**
	 * Sets whether loading a MIB module that is already loaded causes the corresponding CMIs to be recreated.
	 *@param overwrite if to be overwritten then <code>true</code> else the value is set to <code>false</code>.
	 **/

	public void setOverwriteCMI(boolean overwrite)
	{
		mibOps.setOverwriteCMI(overwrite);
	}

	/**
	 * Set whether within the database the annotated parsed MIBs should be overwritten or not.
	 * @param overwriteMibsInDatabase the boolean value to specify true or false
     **/

	public void setOverwriteMibsInDatabase(boolean overwriteMibsInDatabase)
	{
		mibOps.setOverwriteDatabase(overwriteMibsInDatabase);
	}

	/**
	 * Sets the packet buffer size of the session.
	 * @param defaultBufferSize the packet buffer size.
	 */
	public void setPacketBufferSize(int defaultBufferSize)
	{
		session.setPacketBufferSize(defaultBufferSize);
	}

	/**
	 * This function sets the value for the SNMP PDU.
	 *
	 * @param srcpdu SNMPPDU that is being used for the objectlist.
	 * @see     SnmpAPI
	 **/


	void setPduParams(SnmpPDU srcpdu) throws Exception
	{

		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "setPduParams(SnmpPDU) : ";
			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName, 3);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break ;
			}
		}

		// The client ID is applied twice, before and after the host is set.
		srcpdu.setClientID(clientID);

		// For applets, the host string is used as given, with no DNS lookup. Lookup stays off
		// afterwards, whereas getGROUPSNMPResponse switches it back on.
		if(applet!=null)
		{
			srcpdu.setDNSLookup(false);
			srcpdu.setRemoteHost(targetHost);
			srcpdu.setDNSLookup(false);
		}
		else
		{
			srcpdu.setRemoteHost(targetHost);
		}
		srcpdu.setClientID(clientID);
		srcpdu.setCommunity(community);
		srcpdu.setTimeout(timeout);
		srcpdu.setRetries(retries);
		srcpdu.setRemotePort(port);
		srcpdu.setDebug(debugon);
		srcpdu.setVersion(version);
		srcpdu.setEngineID(engineID);

		if(srcpdu.getVersion()==3) // set the v3 parameters
		{
			srcpdu.setSecurityModel(secModel);
			srcpdu.setUserName(principal.getBytes());
			// A context name starting "0x" or "0X" is read as hex bytes. Any other name is encoded
			// with enc, which defaults to ISO8859_1, and the platform default is used if enc is
			// unknown.
			if((contextName.startsWith("0x")) || (contextName.startsWith("0X"))) // The contextname is in hex
			{
				try
				{
					srcpdu.setContextName(gethexValue(contextName));
				}
				catch (Exception e1)
				{
					throw new Exception(SnmpUtils.getString("Invalid contextName"));
				}
			}
			else
			{				// Converts using the configured character encoding
				try{
					srcpdu.setContextName(contextName.getBytes(enc));
				}catch(Exception e1){
					srcpdu.setContextName(contextName.getBytes());
				}
			}


            String incontextID = null;
			try{
				// The context ID bytes are decoded to a string only to test for a hex prefix. If
				// there is no prefix, the raw bytes are sent unchanged.
				incontextID = new String(contextID, enc);
			}catch(Exception e2){
				incontextID = new String(contextID);
			}

			if((incontextID.startsWith("0x"))|| (incontextID.startsWith("0X"))) // The context id is in hex
			{
				try
				{
					srcpdu.setContextID(gethexValue(incontextID));
				}
				catch(Exception e1)
				{
					throw new Exception(SnmpUtils.getString("Invalid contextID"));
				}
			}
			else
			{
				srcpdu.setContextID(contextID);
			}
		}

		// A SET uses writeCommunity only when one is configured. Otherwise it falls through to the
		// last branch with the read community.
		if(srcpdu.getCommand() == SNMPSET && writeCommunity!=null)
		{
			srcpdu.setWriteCommunity(writeCommunity);
			srcpdu.setErrstat(0);
			srcpdu.setErrindex(0);
		}
		else if(srcpdu.getCommand() == SNMPGETBULK)
		{
			srcpdu.setErrstat(nonRepeaters);
			srcpdu.setErrindex(maxRepetitions);
		}
		else
		{
			srcpdu.setErrstat(0);
			srcpdu.setErrindex(0);
		}

		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "Returning", 3);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms", 3);
					break;
				default:
				break ;
			}
		}
	}

	/**
	  * Sets the readDesc of the MibInfo.
	  * @param enabled <code>true</code> or <code>false</code>
	  **/

	public void setReadDesc(boolean enabled)
	{
		mibOps.setReadDesc(enabled);
	}

	/**
	 * Sets the size of the receive buffer.
	 * @param receiveBufferSize the receive buffer size in bytes
	 *
	 */
	public void setReceiveBufferSize(int receiveBufferSize)
	{
		if(session != null)
		{
			try
			{
				session.setReceiveBufferSize(receiveBufferSize);
				this.receiveBufferSize = receiveBufferSize;
			}
			catch(SocketException be)
			{
				this.errorCode = ErrorMessages.addNewErrorString(be.getMessage());
			}
		}
	}

	/**
	 * Sets the security level to be used for time synchronization.
	 * @param secLevel the security level
	 */

	public void setSecLevelForTimeSync(byte secLevel)
	{
		// Only AUTH_PRIV (3) and AUTH_NO_PRIV (1) are passed on. Any other level is ignored
		// without a message.
		if(secLevel == AUTH_PRIV || secLevel == AUTH_NO_PRIV)
		{
			session.setSecLevelForTimeSync(secLevel);
		}
	}

	/**
	 * Sets whether the received pdu information has to be shared or not with other servers
	 * who have the following in common:
	 * <br>(targetHost, port, retries, timeout, poll interval, contextID, contextName, principal)
	 *
	 * @param flag specifies the whether to share the pdu info or not
	 */
	public void setSendPDUByGroup(boolean flag)
	{

		if(pollertargets == null)
			return;

		// isNotSet makes repeated calls with the same flag do nothing, so this instance is in
		// pollertargets at most once.
		if(flag == true)
		{
			if (isNotSet == true)
			{
				isNotSet = false;
				pollertargets.addElement(this);
				isSendPDUByGroup = true;
			}
		}
		else
		{
			if (isNotSet == false)
			{
				isNotSet = true;
				pollertargets.removeElement(this);
				isSendPDUByGroup = false;
			}
		}
	}

	/**
	 * Set whether the bean is to generate the serialized mib or not.
	 *
	 * @param serializeMibs if set to true the loaded mibs are serialized.
	 * @see com.adventnet.snmp.snmp2.SnmpAPI
	 **/

	public void setSerializeMibs(boolean serializeMibs)
	{
		mibOps.setSerializeMibs(serializeMibs);
	}

	/**
	 * Sets the name of the Serialized MIB to the user given name.
	 *
	 * @param filename The MIB names separated by ';'.
	 *
	 **/

	public void setSerializedMibFileName(String filename){
		mibOps.setSerializedMibFileName(filename);
	}

	/**
	 * Sets the simple date format associted with session
	 * @param format the format to be set.
	 */

	public void setSimpleDateFormat(SimpleDateFormat format)
	{
		session.setSimpleDateFormat(format);
	}

	/**
	 * Sets the Engine ID of the SnmpAPI.
	 * @param engineID engine ID
	 **/

	public void setSnmpEngineID(byte[] engineID)
	{
		api.setSnmpEngineID(engineID);
	}

	/**
	 * Maps a v3 report indication, taken from v3ErrorTable by its prefix, to an error code.
	 * exceptionCode is set to 0 even when nothing matches.
	 */
	private void setSnmpV3ErrorCode(String errorIndication)
	{
		if(errorIndication != null)
		{
			if(errorIndication.startsWith(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel")))
			{
				errorCode = 44;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("usmStatsNotInTimeWindows")))
			{
				errorCode = 45;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("usmStatsUnknownUserNames")))
			{
				errorCode = 46;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("usmStatsUnknownEngineIDs")))
			{
				errorCode = 47;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("usmStatsWrongDigests")))
			{
				errorCode = 48;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("usmStatsDecryptionErrors")))
			{
				errorCode = 49;
			}
			else if(errorIndication.startsWith(SnmpUtils.getString("snmpInASNParseErrs")))
			{
				errorCode = 50;
			}
		}
		exceptionCode = 0;
	}
	/**
	 * Sets the time interval between the operations.
	 * @param waitTime the time interval between the packets
	 */
	public void setTimeToWait(int waitTime)
	{
		if(session != null)
		{
			session.setTimeToWait(waitTime);
		}
	}

	/**
	 * Sets the timeout interval to wait for a response which corresponds to the SnmpSession timeout.
	 * @param timeout the timeout value in milliseconds
	 **/

	public void setTimeoutInMilliSec(int timeout){
		// Listeners are told only when the value actually changes. The new timeout applies to PDUs
		// built after this call.
		if(this.timeout != timeout){
			this.timeout=timeout;
			SnmpPropertyChangeEvent event = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.TIMEOUT,new Integer(this.timeout));
			for (Enumeration enu = propertylisteners.elements(); enu.hasMoreElements();){
			    ((SnmpPropertyListener)enu.nextElement()).snmpPropertyChanged(event);
			}
		}
	}




	/**
	 * Set the name of the v3Config table where the information has been stored earlier.
	 * @param fileName v3ConfigFileName
	 */

	public void setV3ConfigTable(String fileName)
	{
		api.setV3ConfigTable(fileName);
	}

    /**
	 * Sets whether the v3 tables are written to the v3ConfigTable file.
	 * @param v3DatabaseFlag When set to <code>true</code> the tables are written to the v3ConfigTable file.
     **/

    public void setV3DatabaseFlag(boolean v3DatabaseFlag)
    {
		api.setV3DatabaseFlag(v3DatabaseFlag);
    }

	/**
	 * Sets the MaxSize for SNMP v3 message
	 * @param msgMaxSize the size
	 **/

	public void setV3MsgMaxSize(int msgMaxSize){
		msg = pdu.getMsg();
		// Message max size is never set below 484 bytes, so asking for 100 gives 484.
		if (msgMaxSize < 484)
             {
                      msgMaxSize = 484;
             }
		msg.setMsgMaxSize(msgMaxSize);

	}

    /**
     * Update the information in the USMUserEntry with the values provided.
	 * @param entry USMUserEntry which needs to be updated.
	 * @param engineId the authoritative engine ID corresponding to the entry.
	 * @param authProtocol auth protocol to be used NO_AUTH, MD5_AUTH, SHA_AUTH
	 * @param authPasswd authentication password to be used.
	 * @param privPasswd  privacy password to be used.
	 *  @see USMUserEntry
	 **/

	void updateEntry(USMUserEntry entry, byte[] engineId, int authProtocol,String authPasswd, String privPasswd)
    {
		String methodName = null;
		long s = 0, e = 0;

		if( (clientID != 0) && (logFlag == true)) // log
		{
			methodName = logString + "updateEntry() : ";

			logType  = loggerImpl.getLoggingType();
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName+"AuthProtocol : "+
											authProtocol, 2);
					break;
				case 3:
					s = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}


		// The protocol and passwords are written to the entry before the keys are derived, even
		// when no key is then derived.
		entry.setAuthProtocol(authProtocol);
		if(authPasswd!=null)
		{
				entry.setAuthPassword(authPasswd.getBytes());
		}

		if(privPasswd != null)
		{
		   	entry.setPrivPassword(privPasswd.getBytes());
		}

		securityLevel = NO_AUTH_NO_PRIV;
		// Security level goes up step by step. An auth key needs a non-NO_AUTH protocol and a
		// non-empty auth password. A privacy key also needs a non-empty priv password and is never
		// made without auth.
		if ( (authProtocol != NO_AUTH) && (authPasswd != null) && (authPasswd.length() != 0))
		{
			authKey = USMUtils.password_to_key(authProtocol,authPasswd.getBytes(),
			authPasswd.getBytes().length, engineId);
			entry.setAuthKey(authKey);
			securityLevel = AUTH_NO_PRIV;
			if ( (privPasswd != null) && (privPasswd.length() != 0))
			{
				// The privacy key comes from the priv password using the auth protocol's hash,
				// localized to engineId. Only its first 16 bytes are kept, and the privacy
				// protocol is always set to CBC_DES here.
				byte[] mastKey = USMUtils.password_to_key(authProtocol,privPasswd.getBytes(),privPasswd.getBytes().length,engineId);

				privKey = new byte[16];
				System.arraycopy(mastKey, 0, privKey, 0, privKey.length);
				entry.setPrivProtocol(CBC_DES);
				entry.setPrivKey(privKey);
				securityLevel = AUTH_PRIV;
			}
		}
		entry.setSecurityLevel(securityLevel);
		if( ((clientID != 0) && (logFlag == true)) ) // log
		{
			switch(logType)
			{
				case 2:
					loggerImpl.out(methodName + "SecurityLevel : "+
								securityLevel+"\n Returning", 2);
					break;
				case 3:
					e = System.currentTimeMillis();
					loggerImpl.out(methodName + "Total time taken : "+ (e-s) + " ms",
							2);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets the validateUser values to <code>true</code> or <code>false</code>.
	 *
	 * @param flag specifies whether to validate the user or not.
	 */
	public void validateUser(boolean flag){
		validateUser=flag;
	}
}
