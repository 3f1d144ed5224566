package com.adventnet.snmp.snmp2;

import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the main class that every SNMP application should use.  Such an
 * application should do the following: 
 * <BLOCKQUOTE>
 *   Construct a new SnmpSession<BR>
 *   Set any session parameters as required<BR>
 *   Call SnmpSession.open()<BR>
 *   To do an asynchronous operation:<BR>
 *     Construct an SnmpPDU<BR>
 *     Set any parameters of the PDU as required<BR>
 *     Call SnmpSession.send() with the SnmpPDU<BR>
 *     Any response to this PDU is sent to the <I>callback</I> of the PDU<BR>
 *   To do a synchronous operation:<BR>
 *     Call a synchronous function such as SnmpSession.get()<BR>
 *   Call SnmpSession.close() 
 * </BLOCKQUOTE>
 *
 */
public class  SnmpSession extends Thread implements Serializable
{
	// Instance variables
    private boolean broadCastFeatureEnable = true;
	private final static SnmpOID unsupported_security_level_oid = new SnmpOID (".1.3.6.1.6.3.15.1.1.1.0");
	private final static SnmpOID not_in_time_windows_oid = new SnmpOID (".1.3.6.1.6.3.15.1.1.2.0");

	private ConnectionListener connListener = null;
    private int version = 0;
    private Hashtable snmpClients = null;
    /**
     * Client ids start at 1000000. A client id of 0 means no id was assigned.
     */
    private int id = 1000000;
    private int waitTime = 0;
    private java.text.SimpleDateFormat dateFormat = null;
    private int socketReceiveBufferSize = 0;
    private boolean CALLBACK_THREAD = false; // off by default 
    private String community = "public";
    String writeCommunity = null;
    int retries = 0;
    /**
     * Static, so setSASProtocol and open() with SAS options change it for every session.
     */
    static int sasProtocol = 1;
    int timeout = 5000;
    byte secLevelForTimeSync = 1;
    byte[] userName ;
    byte[] contextName;

    boolean isTrapAuthEnabled = false; 
    int packetBufferSize = 64000; 
    String peername;
    int remote_port = 0;
    private boolean report_reportPDU = false; 
    String[] local_addrs;
    int local_port = 0;
    /**
     * Static, shared by all sessions.
     */
    static int startLocalPort = 6000;
    SASClient sasclient=null;
    Vector clients=null;
    int socketTimeout=250;
    int socketDelay=0;
    private String cachedPeername;
    private InetAddress cachedAddress;
    public static final int IP          = 0x1;
    public static final int TRANSPORT_PROVIDER  =  0x2;
    int protocol = IP;
    private String errStr;
    boolean autoInformResponse = true; 
    ProtocolOptions protocolOptions = null;
    private boolean openFlag = false; 
    private String providerClassName;  
    
    private boolean sasFlag = false;
    private boolean udpFlag = false; 
    private boolean tcpFlag = false; 
    
    
    boolean closeSocket = false; 
    
    private TimeoutPolicy timeoutPolicy;
    private String messageTag = null;
	SnmpGroup group; 
    SnmpAPI API;
	Vector requestList = new Vector();
	Vector responseList = new Vector();
	Vector timeouts = new Vector();
	/**
	 * These per-session limits copy the static sizes at construction, so they reflect any
	 * RESPONSE_QUEUE_SIZE and TIMEOUT_QUEUE_SIZE property overrides.
	 */
	int RESP_QUEUE_SIZE = RSP_Q_SIZE;
	int TIMEOUT_QUEUE_SIZE = TIMEOUT_Q_SIZE;
	SnmpCallback snmpcallback = null;
	private static int SOCK_TIMEOUT_FLAG = 1;
	boolean authenticationFailed = false;
    private static char[] hexUnits = 
	{
		'0', '1', '2', '3', '4', '5', '6', '7', 
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

	private static int RSP_Q_SIZE = 100;
    private static int TIMEOUT_Q_SIZE = 50;
	private static byte GCJ_FLAG = 0;
	
	private SnmpTransportProvider transportProvider = null;
	private String transportProviderFileName = "/snmpTransport.config";
	
	boolean isSessionEstablished = false;
    private PacketSender packetSender = null;

	// Command names indexed by (command + 96)
	static final String[] cmdStr =
	{
		"GET. ", "GETNEXT. ", "GET RESPONSE. ", "SET. ", "TRAP. ", "GETBULK. ", "INFORM. ",
		"TRP2. ", "REPORT. "
	};

	/**
	 * All four properties are parsed in one try block. A non-numeric value leaves that field and
	 * every later one at its default.
	 */
	static
	{
		try
		{
			RSP_Q_SIZE = Integer.parseInt(SnmpProperties.getProperty("RESPONSE_QUEUE_SIZE",
									new Integer(RSP_Q_SIZE).toString()));
			TIMEOUT_Q_SIZE = Integer.parseInt(SnmpProperties.getProperty("TIMEOUT_QUEUE_SIZE",
									new Integer(TIMEOUT_Q_SIZE).toString()));
			GCJ_FLAG = Byte.parseByte(SnmpProperties.getProperty("GCJ_COMPILE",
										new Byte(GCJ_FLAG).toString()));
			SOCK_TIMEOUT_FLAG = Integer.parseInt(SnmpProperties.getProperty("SOCKET_TIME_OUT",
                                                                    new Integer(SOCK_TIMEOUT_FLAG).toString()));
		}
		catch(NumberFormatException ex)
		{
			String s = SnmpUtils.getString("Exception while assigning data from SnmpProperties :Not a number ") + " "+ex;
			if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("SnmpAPI()", "SnmpAPI",s);
			SnmpAPI.debugPrintHigh(s);
		}
	}

	/**
	 * Constructs a session that uses the given SnmpAPI.
	 * @param api the <code>SnmpAPI</code> instance this session uses.
	 */
    public SnmpSession(SnmpAPI api)
	{
	    API = api;
	   	remote_port = API.SNMP_PORT;
		timeoutPolicy = new ExponentialTimeoutPolicy();
		clients = new Vector(1);
		snmpClients = new Hashtable(1);
		if (SnmpAPI.DEBUG)
		{
		    	SnmpAPI.logMessage("\n"+SnmpProperties.getProductName());
		}
	}
	/**
	 * Adds an <code> SnmpClient</code > to this session.
	 * @param c the SnmpClient object you want to add to this session.
	 * @see SnmpSession#removeSnmpClient
	 */
   	public void addSnmpClient(SnmpClient c)
	{
    	if(c != null)
    		clients.addElement(c);
	}
	
	/**
	 * Add the clients with the ID that can be used to associate with a session.
	 * @param snmpclient the SnmpClient whose identity is known
	 */
	public synchronized int addSnmpClientWithID(SnmpClient snmpclient)
	{
		// A null client returns 0, the same value other code reads as "no client id".
		int k = 0;
		if(snmpclient != null)
		{
			k = id++;
			snmpClients.put(new Integer(k), snmpclient);
		}

		return k;
	}

	/**
	 * Returns an array of requestids for which there are responses.
	 * This function can be used to check the presence of the response for a
	 * SnmpPDU sent. An example code segment that illustrates the use of this method.
	 * <PRE>
	 * try{
	 * int requestID = session.send(pdu);
	 * //do successive checks in a loop
	 *
	 * int [] reqId = session.checkResponses();
	 * //go through
	 * for(int i =0; i < reqId.length; i++)
	 * if(requestID == reqId[i]){
	 * SnmpPDU pdu = session.receive(requestID);
	 * break;
	 * }
	 * }
	 * catch (SnmpException ex)
	 * {
	 * //hanlde exception
	 * }
	 * </PRE>
	 * @return an array of requestIDs for which there are responses
	 */
	public synchronized int[] checkResponses()
	{
		// An empty response queue returns null, not an empty array.
		int i = responseList.size();
		int ids[] = null;
		if(i > 0)
		{
			ids = new int[i];
			for(i = 0; i < ids.length; i++)
			{
				SnmpPDU snmppdu = (SnmpPDU)responseList.elementAt(i);
				if(snmppdu != null)
					ids[i] = snmppdu.requestID;
			}
			return ids;
		}
		return ids;
	}

	/**
	 * Check for the synchronous responses
	 * @param i the request id of the PDU you want to check for
	 * @exception SnmpException throws this
	 */
	synchronized int checkSyncResponse(int i)throws SnmpException
	{
		int ids[] = checkResponses();
		if(ids != null)
		{
			for(int j = 0; j < ids.length; j++)
				if(i == ids[j])
					return 1;
		}
		// checkTimeout removes the id it finds, so a timeout is reported to one caller once.
		if(checkTimeout(i))
			return -1;
		try
		{
			// wait releases the session monitor, so the receiver's synchronized enQ can add the
			// response. notifyAll there or in deQ cuts the 100 ms wait short.
			wait(100L);
		}
		catch(InterruptedException e)
		{
		}
		return 0;
	}

	public boolean checkTimeout(int i)
	{
		
		boolean flag = false;
		for(Enumeration enumeration = timeouts.elements(); enumeration.hasMoreElements();)
		{
			Integer integer;
			if(i == (integer = (Integer)enumeration.nextElement()).intValue())
			{
				timeouts.removeElement(integer);
				flag = true;
			}
		}

		return flag;
	}
	/**
	 * Close the session. No more PDU requests or responses can be sent through
	 * this session. Once closed, a session cannot be reopened.
	 * <pre>
	 * try
	 * {
	 * 	session.open();
	 * }
	 * catch (Exception ex)
	 * {
	 * //handle exception
	 * }
	 * .
	 * .
	 *
	 * session.close();
	 * </pre>
	 */
	public void close()
	{
	        // A session whose transport never opened has nothing to release.
	        if(!isSessionEstablished)
				return;

		API.sessionList.removeElement(this);
		// closeSocket makes the receiver thread exit at its next read or error.
		closeSocket= true;
		if (packetSender != null)
		{
			packetSender.close();
			packetSender = null;
		}
		if (snmpcallback != null)
		{
			snmpcallback.close();
			snmpcallback = null;
		}
		if (local_addrs != null)
		     API.removeElement(local_addrs[local_addrs.length-1],local_port);
		try
		{
			if (transportProvider != null)
			{
				transportProvider.close();
			}
			// isSessionEstablished is cleared only after the transport closes without an
			// IOException.
			isSessionEstablished = false; 
		}
		catch (IOException ex)
		{
			String msg = ex.getMessage();
			if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("close", "SnmpSess", msg);
			SnmpAPI.debugPrintHigh(msg);
		}
		clients.removeAllElements();
		snmpClients.clear();
		
	}

	/**
	* To be used for calling from synchronized blocks.
	*/
	synchronized void deQ(Vector v, int i)
	{
		v.removeElementAt(i);
		notifyAll();
	}

	synchronized void deQ(Vector v, Object obj)
	{
		v.removeElement(obj);
		notifyAll();
	}

	/**
	 * Synchronized because we will be iterating this requestlist in a sync block
	 * and hence a lock is needed.
	 */
	synchronized SimplePDU deQFromRequestList(int i)
	{
		int j = requestList.size();
		SimplePDU simplepdu = null;
	        int k = 0;
		while(k < j) 
		{
			simplepdu = (SimplePDU)requestList.elementAt(k);
			if(simplepdu.reqid == i)
			{
			    ProtocolOptions op = simplepdu.protocolOptions;
				// When a discovery request leaves the queue, its engine table entry is removed, by
				// remote host and port for UDP or by session id otherwise.
				if(simplepdu.discovery)
				{
					SnmpEngineTable engtab = API.getSnmpEngine();
					if(op instanceof UDPProtocolOptions)
					{
						UDPProtocolOptions udpOpts = (UDPProtocolOptions)op;
						engtab.removeEntry(udpOpts.getRemoteHost(),udpOpts.getRemotePort());
					} else
					{
						engtab.removeEntry(op.getSessionId(),-1);
					}
				}
				requestList.removeElementAt(k);
				notifyAll();
				break;
			}
			k++;
		}

		// A request id not in the list returns null, not the last request looked at.
		return k < j ? simplepdu : null;
	}

	synchronized SnmpPDU deQFromResponseList(int i)
	{
		int j = responseList.size();
		SnmpPDU snmppdu = null;
		for(int k = 0; k < j; k++)
		{
			SnmpPDU candidate = (SnmpPDU)responseList.elementAt(k);
			// An id of 0 takes the oldest queued response whatever its id; receive(0) relies on
			// this.
			if(i == 0 || candidate.requestID == i)
			{
				snmppdu = candidate;
				responseList.removeElementAt(k);
				notifyAll();
				break;
			}
		}

		return snmppdu;
	}

	private void debugAsyncSend(String s, int i)
	{
	    	// Output for a client id goes to that client, or to LogManager when it is not
	    	// registered. Without an id it goes to every registered client, or to the global debug
	    	// output when there are none.
	    	if(i != 0)
	    	{
			SnmpClient snmpclient = (SnmpClient)snmpClients.get(new Integer(i));
			if(snmpclient != null)
				snmpclient.debugPrint(s);
            		else
            		if (LogManager.getLogClients() != null)
            			LogManager.logMessage(s, i);
            		return;
	    	}

	    	if(clients.size() > 0)
	    	{
			SnmpClient client = null;
			for(Enumeration enumeration = clients.elements(); enumeration.hasMoreElements();)
				( client = (SnmpClient)enumeration.nextElement()).debugPrint(s);

		} else
		{
			SnmpAPI.debugPrintHigh(s);
		}
	}

	private void debugPrint(String s, int i, boolean flag)
	{
		if(flag)
			debugSyncSend(s, i);
		else
			debugAsyncSend(s, i);
	}

	private void debugSyncSend(String s, int i)
	{
	    	// Synchronous sends with a client id go to LogManager when log clients exist;
	    	// everything else goes to the global debug output.
	    	if(i != 0 && LogManager.getLogClients() != null)
			LogManager.logMessage(s, i);
		else
			SnmpAPI.debugPrintHigh(s);
	}

	synchronized void enQ(Vector v, SimplePDU simplepdu)
	{
	    	v.addElement(simplepdu);
	    	notifyAll();
	}

	synchronized void enQ(Vector v, SnmpPDU snmppdu)
	{
	    	v.addElement(snmppdu);
	    	notifyAll();
	}

	private void encodeThisPDU(SnmpPDU pdu) throws SnmpException
	{
		String s;
		boolean flag = SnmpAPI.isDebugLog(2);
		// A PDU is encoded only when it has no data yet or alwaysEncode is set, so a PDU that
		// already holds bytes is sent as is. Oversized data (65536 bytes or more) gets its own
		// error message.
		if(pdu.msg.alwaysEncode || pdu.asnParser.data == null)
		{
			if(!pdu.encode(this))
			{
				if(pdu.asnParser.dataLength >= 65536)
				{
					s = SnmpUtils.getString("Trying to allocate a VERY BIG PDU");
					SnmpAPI.debugPrintHigh(s);
					if(flag)
						SnmpAPI.debugLogging("encodePDU", "SnmpSess", s);
					throw new SnmpException(s);
				}
				s = SnmpUtils.getString("Unable to encode PDU.") + " " + pdu.getEncodeError();
				SnmpAPI.debugPrintHigh(s);
				if(flag)
					SnmpAPI.debugLogging("encodePDU", "SnmpSession", s);
				throw new SnmpException(s);
			}
		}
	}

	/**
	 * Retrieves the value of the object identified by OID.
	 * @param oid the <code>SnmpOID</code> of the object whose value wants to be retrieved
	 * @return the <code>SnmpVar</code> value of the SNMP object
	 * @see SnmpSession#get(String)
	 * @exception SnmpException throws this
	 */
	public SnmpVar get(SnmpOID oid) throws SnmpException
	{
		return snmpRequest((byte)-96, oid, null);
	}

	/**
	 * Retrieves the value of the object identified by the OID string.
	 * @param objectId the <code>String</code> representation of the <code>SnmpOID</code>
	 * of the object whose value wants to be retrieved
	 * @return the <code>SnmpVar</code> value of the SNMP object
	 * @see SnmpSession#get(SnmpOID)
	 * @exception SnmpException throws this
	 */
	public SnmpVar get(String objectId) throws SnmpException
	{
		SnmpOID oid = new SnmpOID(objectId);
		if(oid.toValue() == null)
		{
			String s = SnmpUtils.getString("Invalid OID String") + " : " + objectId;
			SnmpAPI.debugPrintMedium(s);
			if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("get", "SnmpSess", s);
			throw new SnmpException(s);
		}
		else
			return snmpRequest((byte)-96, oid, null);
	}


	/**
	 * Returns the session's community string.
	 * @return the community string
	 * @see SnmpSession#setCommunity(String)
	 */
	public String getCommunity()
	{
		return community;
	}
	/**
	 * Get the connection listener at this session
	 * @return the connectionListener
	 */
	public ConnectionListener getConnectionListener()
	{
		return connListener;
	}

	/**
	 * Returns the context name of this session.
	 * @return context name
	 */
	public byte[] getContextName()
	{
		return contextName;
	}

	private String getDate()
	{
	    	// The default format is created on first use; setSimpleDateFormat replaces it and also
	    	// updates an existing PacketSender.
	    	if(dateFormat == null)
	    		dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss:SSS z yyyy");
	    	return dateFormat.format(new Date());
	}

	/**
	 * Get the local addresses of this session.
	 * @return local address
	 */
	public String[] getLocalAddresses()
	{
		return local_addrs;
	}

	/**
	 * Returns the value of the local UDP port for this session
	 * @see SnmpSession#setLocalPort(int)
	 */
	public int getLocalPort()
	{
		return local_port;
	}

	/*
	 * Used in debugPrint() to tag the different requests and responses.
	 */
	private String getMessageTag(int i)
	{
		// The tag is cached from the first PDU that prints. Version 3 gives "MessageID:" and any
		// other version "RequestID:", and later PDUs of another version reuse it.
		if(messageTag == null)
		{
			messageTag = "RequestID:";
			if(i == 3)
				messageTag = "MessageID:";
			messageTag = SnmpUtils.getString(messageTag) + " ";
		}
		return messageTag;
	}
	private int getNewReqID(int i, int j)
	{
	    int k = 0;
	    // The SAS client id goes in the upper 16 bits and the id modulo 65535 in the lower bits,
	    // with 0 mapped to 1. Example: client 3 and id 70000 give 3<<16 = 196608 and 70000 % 65535
	    // = 4465, so 196608 | 4465 = 201073.
	    k = i << 16;
	    int l = j % 65535;
	    if(l == 0) l = 1;
	    return k | l;
	}

	public int getPacketBufferSize()
	{
	    return packetBufferSize;
	}

	/**
	 * Returns the peername for the PDUs sent through this session.
	 * @see SnmpSession#setPeername(String)
	 */
	public String getPeername()
	{
		return peername;
	}
	
	/**
	 * Returns the protocol used for this session i.e., IP or TRANSPORT_PROVIDER
	 * @return the protocol IP or TRANSPORT_PROVIDER
	 */
	public int getProtocol()
	{
		return protocol;
	}
	
	/**
	 * Get the protocol options
	 */
	public ProtocolOptions getProtocolOptions() {
		return protocolOptions;
	}
	
	/**
	 * Gets the local receive buffer size of a socket.
	 *
	 * @return value of SO_RCVBUF<br>		
	 */
	public int getReceiveBufferSize() throws SocketException
	{
		 return socketReceiveBufferSize;
	}

	/**
	 * Returns the value of the remote UDP port for this session
	 * @see SnmpSession#setRemotePort(int)
	 */
	public int getRemotePort()
	{
		return remote_port;
	}

	public boolean getReport()
	{
		 return report_reportPDU;
	}

	synchronized SimplePDU getRequest(int i)
	{
		SimplePDU simplepdu = null;
		int j = requestList.size();
		for(int k = 0; k < j; k++)
		{
			SimplePDU candidate = (SimplePDU)requestList.elementAt(k);
			if(candidate.reqid == i)
			{
				simplepdu = candidate;
				break;
			}
		}

		return simplepdu;
	}

	private SnmpPDU getResponse(int requestId, long deadline, boolean debugSyncSendCheck) throws SnmpException
	{
		SnmpPDU pdu = null;
		int i = 0;
		// checkSyncResponse returns 1 when a response is queued, -1 when the id is in timeouts,
		// and 0 after waiting up to 100 ms. With waitTime 0 polling stops 1000 ms past the
		// deadline. Otherwise the deadline is never checked, and the loop ends only on a response
		// or a timeout entry.
		do
		{
			i = checkSyncResponse(requestId);
			if(i == -1)
			{
				if(debugSyncSendCheck)
					SnmpAPI.debugLogging("syncSend", "SnmpSess", SnmpAPI.i18n("Returning null.") + " " + SnmpAPI.i18n("Request timed out for the request id :") + String.valueOf(requestId));
				return pdu;
			}

			if(i > 0)
			{
				if(debugSyncSendCheck)
					SnmpAPI.debugLogging("syncSend", "SnmpSess", SnmpAPI.i18n("Returning.") + " " + SnmpAPI.i18n("request id") + " : " + String.valueOf(requestId));
				pdu = deQFromResponseList(requestId);
				return pdu;
			}if(waitTime == 0)
				if(System.currentTimeMillis() <= deadline + 1000L)
					continue;
				else
					break;
		} while(true);
		String s = null;
		if(SnmpAPI.isDebugLog(1))
		{
			s = SnmpUtils.getString("SyncSend request Failed: ") + " " + String.valueOf(requestId);
			SnmpAPI.debugLogging("syncSend", "SnmpSess", s);
		}
		if(SnmpAPI.DEBUG)
		{
			if(s == null)
			{
				s = SnmpUtils.getString("SyncSend request Failed: ") + " " + String.valueOf(requestId);
				SnmpAPI.debugLogging("syncSend", "SnmpSess", s);
			}
			SnmpAPI.debugPrintMedium(s);
		}
		return pdu;
	}

	/**
	 * Returns the number of retries when no response is received from the agent
	 * to the PDU sent.
	 * @see SnmpSession#setRetries(int)
	 */
	public int getRetries()
	{
		return retries;
	}
	
	public SASClient getSASClient()
	{
		return sasclient;
	}

	/**
	 * Gets the SAS protocol set for this session
	 * @return the SAS protocol
	 * @see SnmpSession#setSASProtocol(int)
	 */
	public int getSASProtocol()
	{
		return sasProtocol;
	}

	public byte getSecLevelForTimeSync()
	{
	    return secLevelForTimeSync;
	}

	public java.text.SimpleDateFormat getSimpleDateFormat()
	{
	    return dateFormat;
	}

	private SimplePDU getSimplePDUForThisPDU(SnmpPDU pdu)
	{
	    	boolean isBroadCast = false;
		if (broadCastFeatureEnable)
		{
		    isBroadCast = pdu.isBroadCastEnabled();
		    // Broadcast detection: a SAS host name ending in ".255" or ".0", an IPv4 address whose
		    // last octet is 255 or 0, or an IPv6 address whose first byte is 0xff.
		    if (!isBroadCast && (sasFlag || udpFlag || tcpFlag))
		    {
		        if (sasFlag)
		        {
				String s = pdu.getRemoteHost();
				if(s != null)
					isBroadCast = s.endsWith(".255") || s.endsWith(".0");
		        }else
		        {
		            InetAddress addr = pdu.getAddress();
		            if (addr != null)
		            {
		                byte bData[] = addr.getAddress();
		                if (bData.length == 4)
		                {
		                    int fourth = bData[3] & 0xff;
                    		    isBroadCast = (fourth == 0xff)?true:((fourth == 0x0)?true:false);
		                }else if (bData.length == 16)
		                {
				    int firstByte = bData[0] & 0xff; 
		                    isBroadCast = (firstByte == 0xff)?true:false; 
		                }
		            }
		        }
		    }
		}
			
		ProtocolOptions proto_opt = pdu.getProtocolOptions();
		if(isUDP(proto_opt)) {
			proto_opt = ((UDPProtocolOptions)proto_opt).copy();		
		} else if(isSAS(proto_opt)) {
			proto_opt = ((SASProtocolOptions)proto_opt).copy();
		} else if(isTCP(proto_opt)) {
			proto_opt = ((TcpProtocolOptionsImpl)proto_opt).copy();
		}
	    	// The encoded bytes are kept only when retries are possible, because monitorRequests
	    	// resends from them. UDP, SAS and TCP options go through copy(), while other option
	    	// types are shared with the PDU.
	    	SimplePDU simplepdu = new SimplePDU(proto_opt,(pdu.retries > 0 ) ? pdu.asnParser.d_data:null, pdu.getVersion(), pdu.command, pdu.requestID, pdu.timeout, pdu.retries, pdu.callBackClient, pdu.getClientID(), isBroadCast, pdu.isDiscoveryRequest);
	    	simplepdu.sessionTimeout = timeout;
            pdu.broadCast = simplepdu.broadCast; 
		// Only GET, GETNEXT, GETBULK, INFORM and SET (-96, -95, -91, -90, -93) expect a response.
		// Only these are queued, so only these can time out or be retried.
		if(pdu.command == -96 || pdu.command == -95 || pdu.command == -91 || pdu.command == -90 || pdu.command == -93)
			simplepdu.enqueue = true;
	     	simplepdu.syncSendFlag = pdu.syncSendFlag;
	     	simplepdu.debugEnabled = pdu.getDebug();
	     	// The sync flag moves to the SimplePDU and is cleared on the PDU, so the PDU object
	     	// can be reused for a later asynchronous send.
	     	pdu.syncSendFlag = false;
		return simplepdu;
	}

	public SnmpAPI getSnmpAPI()
	{
		return API;
	}

	/**
	 * Returns the <code>Vector</code> of the registered <code>SnmpClients</code>.
	 */
	public Vector getSnmpClients()
	{
		return clients;
	}

	/**
	 * Returns the number of the registered <code>SnmpClients</code> for this session.
	 * @see SnmpClient
	 */
	public int getSnmpClientsSize()
	{
		return clients.size();
	}

	/**
	 * Returns the <code>Hashtable</code> containing the <code>SnmpClient</code>.
	 */
	public Hashtable getSnmpClientsWithID()
	{
		return snmpClients;
	}

	private SnmpMessage getSnmpMessage(byte data[])
		throws SnmpException, NullPointerException
	{
		// A null buffer is signalled with NullPointerException rather than SnmpException, so the
		// receiver loop drops it without counting a parse error.
		if(data == null)
		{
			String s = SnmpUtils.getString("Data is null");
			if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("getSnmpMsg", "SnmpSess", s);
			SnmpAPI.debugPrintHigh(s);
			throw new NullPointerException("");
		}
		SnmpMessage snmpmessage = null; 
		snmpmessage = new Snmp3Message(data);
		// With community authentication on, version 0 messages get security model 1 and version 1
		// messages get model 2. processPacket later calls this model to authenticate.
		if(snmpmessage.msgVersion == 0 && API.commAuthFlag) 
		{
			((Snmp3Message)snmpmessage).setSecurityProvider(API.getSecurityProvider());
			((Snmp3Message)snmpmessage).setSecurityModel(1);
		}else if(snmpmessage.msgVersion == 1 && API.commAuthFlag)
		{
			((Snmp3Message)snmpmessage).setSecurityProvider(API.getSecurityProvider());
			((Snmp3Message)snmpmessage).setSecurityModel(2);
		}
		snmpmessage.pdu.time_received = System.currentTimeMillis();
		SnmpPDU snmppdu = snmpmessage.pdu;
		// Responses are matched to pending requests by request id. A GET RESPONSE (-94) with no
		// pending request throws NullPointerException, which receiveFromTransportProvider catches
		// to drop the packet silently. Late responses after a timeout take this path.
		SimplePDU simplepdu = getRequest(snmppdu.requestID);
		if(simplepdu != null)
		{
			setParamsInResponsePDU(snmppdu, simplepdu);
			simplepdu = null;
		}else
		if(snmppdu.command == -94)
			throw new NullPointerException("");
		return snmpmessage;
	}


	/**
	 * Returns the starting local port.
	 * @see SnmpSession#setStartLocalPort(int)
	 */
	public int getStartLocalPort()
	{
	        return startLocalPort;
	}

	public int getTimeToWait()
	{
		return waitTime;
	}
	
	/**
	 * Returns the timeout value of this session.
	 * @return the session's timeout value.
	 * @see SnmpSession#setTimeout(int)
	 */
	public int getTimeout()
	{
		return timeout;
	}
	
	private long getTimeoutForSyncSend(int timeout, int tries)
	{
		long l = 0L;
		// Sums the policy timeout for every attempt, 0 through tries. For example, tries = 2 adds
		// three per-attempt timeouts.
		for(int i = 0; i <= tries; i++)
			l += timeoutPolicy.calculateTimeout(timeout, i);
		return l;

	}
	
	/**
	 * Returns the name of the implementing class
	 * @return the class name of the Protocol Provider set
	 */
	public String getTransportProvider()
	{
		return providerClassName;
	}

	public byte[] getUserName()
	{
		return userName;
	}
	/**
	 * Gets the SNMP version of the session.
	 */
	public int getVersion(){
		return version;
	}

	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	/**
	 * Retrieves the value of the object that is lexicgraphocally the next
	 * of the object identified by OID.
	 * @param oid the <code>SnmpOID</code> of the object whose next
	 * value wants to be retrieved
	 * @return the <code>SnmpVar</code> value of the SNMP object
	 * @throws SnmpException
	 * @see SnmpSession#getnext(String)
	 */
	public SnmpVar getnext(SnmpOID oid) throws SnmpException
	{
		return snmpRequest((byte)-95, oid, null);
	}

	/**
	 * Retrieves the value of the object that is lexicgraphocally the next
	 * of the object identified by the OID string.
	 * @param objectId the <code>String</code> representation of the <code>SnmpOID</code>
	 * of the object whose next value wants to be retrieved
	 * @return the <code>SnmpVar</code> value of the SNMP object
	 * @see SnmpSession#getnext(SnmpOID)
	 * @exception SnmpException throws this
	 */
	public SnmpVar getnext(String objectId) throws SnmpException
	{
		SnmpOID oid = new SnmpOID(objectId);
		if(oid.toValue() == null)
		{
			String s = SnmpUtils.getString("Invalid OID String") + " : " + objectId;
			SnmpAPI.debugPrintMedium(s);
			if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("getnext", "SnmpSess", s);
			throw new SnmpException(s);
		}
		else
			return snmpRequest((byte)-95, oid, null);
	}

	/**
	 * A null PDU tells callbacks that the request timed out or could not be decoded. Exceptions
	 * from one client are swallowed so the others are still told. timedOut is true only for timeouts
	 * from monitorRequests, and only then can the callback thread be used.
	 */
	private void informClientsWithNullPDU(boolean timedOut, SnmpClient snmpclient, int i)
	{
	    	try
	    	{
			SnmpPDU snmppdu = null;
	    	if(snmpclient == null)
	    	{
				for(int j = 0; j < clients.size(); j++)
					try
					{
					    	SnmpClient client = (SnmpClient)clients.elementAt(j);
					    	if(CALLBACK_THREAD && timedOut)
							notifyCallbackWithNullPDU(client,i);
					    	else
							client.callback(this, snmppdu, i);
					}
					catch(Exception exception) { }
	    	} else
            	{
	            	try
            		{
			    	if(CALLBACK_THREAD && timedOut)
					notifyCallbackWithNullPDU(snmpclient,i);
				else
				snmpclient.callback(this, snmppdu, i);
			}
			catch(Exception exception1) { }
	    	}
	    	}
	    	catch(Exception exception2)
		{
		}
	}
	
	private SnmpTransportProvider initTransportProvider() throws Exception
	{  
		String className = null;
		// An explicit provider class name wins. Otherwise TRANSPORT_PROVIDER, or options that are
		// neither UDP nor SAS, read the class name from the first token of the first non-blank,
		// non-# line in the /snmpTransport.config classpath resource.
		if(providerClassName == null || providerClassName.equals(""))
		{ 
			if(protocol == TRANSPORT_PROVIDER || !(protocolOptions instanceof UDPProtocolOptions) && !(protocolOptions instanceof SASProtocolOptions))
			{
				String s = "";
				URL url = getClass().getResource(transportProviderFileName);
				if(url == null)
				{
					String msg = "";
					msg = SnmpUtils.getString("Unable to find TransportConfigFile");
					msg = msg+" "+transportProviderFileName; 
					SnmpAPI.debugPrintHigh(msg);
					throw new SnmpException(msg);
				}
				BufferedReader bufferedreader = null;
				try
				{
					bufferedreader =
						new BufferedReader (new InputStreamReader(url.openStream()));
					for(;;)
					{
					    	try
					    	{
						    	s = bufferedreader.readLine();
					    	}
					    	catch(Exception exception)
					    	{
							SnmpAPI.debugPrintHigh(SnmpUtils.getString("Cannot read file : ")+" "+transportProviderFileName);
						throw new Exception(SnmpUtils.getString("Cannot read file : ")+" "+transportProviderFileName);
					    	}
						if(s == null)
							break;
						if(s.trim().startsWith(" ") || s.trim().equals("") || s.trim().startsWith("#"))
							continue;
						className = (new StringTokenizer(s)).nextToken();
						break;
					}

				}
				catch(Exception exception1)
				{
					SnmpAPI.debugPrintHigh(SnmpUtils.getString("Invalid File Name "));
					throw new Exception(SnmpUtils.getString("Invalid File Name "));
				}
				finally
				{
					if(bufferedreader != null)
						try { bufferedreader.close(); } catch(IOException e) { }
				}
			}else if(sasFlag)
				className = "com.adventnet.snmp.snmp2.SASTransportImpl";
			else
				className = "com.adventnet.snmp.snmp2.UDPTransportImpl";
		}
		else
			className = providerClassName;
		try
		{
		    	// The provider class needs a public no-argument constructor, since
		    	// Class.newInstance is used.
		    	SnmpTransportProvider snmptransportprovider = (SnmpTransportProvider)Class.forName(className).newInstance();
		    	if(SnmpAPI.isDebugLog(2))
		    		SnmpAPI.debugLogging("initTransProv", "SnmpSess", SnmpAPI.i18n("TransportProvider instance is created :")+className);
			return snmptransportprovider;
		}
		catch(Exception exception2)
		{
			throw new Exception(SnmpUtils.getString("Unable to create transportProvider."));
		}
	}

	public boolean isBroadcastFeatureEnable()
	{
	    return broadCastFeatureEnable;
	}
	private boolean isNotInTimeWindow(SnmpPDU snmpPDU, SnmpPDU rsp)
	{
	    boolean result = false;
	    if (rsp != null)
	    {
	        int sz = rsp.getVariableBindings().size();
	        // The result is true only when the response has exactly one varbind equal to
	        // not_in_time_windows_oid. A one-varbind request for that same OID by GET, or for
	        // unsupported_security_level_oid by GETNEXT, does not count. A request with several
	        // varbinds always counts, and an empty request never does.
	        if (sz == 1)
	        {
	            if (rsp.getObjectID(0).equals(not_in_time_windows_oid))
	            {
	                byte cmd = snmpPDU.getCommand();
	                sz = snmpPDU.getVariableBindings().size();
	                if (sz == 1)
	                {
	                    SnmpOID varOID = snmpPDU.getObjectID(0);
	                    if (!((cmd == -96) && (varOID.equals(not_in_time_windows_oid))))
	                    {
	                        if (!((cmd == -95) && (varOID.equals(unsupported_security_level_oid))))
	                	    result = true; 
	                    }
	                }else if (sz > 1)
	                    result = true;
	            }
	        }
	    }
	    return result;
	}
	/*
	 *This method will return true if the TransportProvider is of
	 *SASTransportImpl
	 */
	private boolean isSAS()
	{
		return transportProvider instanceof SASTransportImpl;
	}
	
	private boolean isSAS(ProtocolOptions opt)
	{
	    return opt instanceof SASProtocolOptions;
	}
	
	/**
	 * To check whether the SnmpSession is established.
	 * @return true if the session is established. 
	 */
	public boolean isSessionEstablished()
	{
	    return isSessionEstablished;
	}
	public boolean isSetAutoInformResponse()
	{
		return autoInformResponse;
	}
	/*
	 *This method will return true if the TransportProvider is of
	 *TcpTransportImpl
	 */
	private boolean isTCP()
	{
	    return transportProvider instanceof TcpTransportImpl;
	}
	/*
	 *This method will return true if the options are of
	 *TcpProtocolOptionsImpl
	 */
	private boolean isTCP(ProtocolOptions opt)
	{
	    return opt instanceof TcpProtocolOptionsImpl;
	}

	
	/**
	 * To check whether the trap authentication is enabled. 
	 * @return true if the trap authentication is enabled.
	 * @see SnmpSession#setTrapAuthEnable(boolean)
	 */
	public boolean isTrapAuthEnable() 
	{
		return isTrapAuthEnabled;
	}

	/*
	 *  This method will return true if the TransportProvider is of
	 *UDPTransportImpl
	 */
	private boolean isUDP()
	{
	    return transportProvider instanceof UDPTransportImpl;
	}

	private boolean isUDP(ProtocolOptions opt)
	{
	    return opt instanceof UDPProtocolOptions;
	}
	/*
	 * Monitoring request queue for timeout , re-transmissions and  
	 * trimming the response queue to RESP_QUEUE_SIZE
	 */
	synchronized void monitorRequests()
	{       
	    	for(int i = 0; i < requestList.size(); i++)
	    	{
	    		try
	    		{
				SimplePDU simplepdu = (SimplePDU)requestList.elementAt(i);
				if(System.currentTimeMillis() > simplepdu.time_expires)
				{
					// The attempts are used up. The request is removed and its id recorded in
					// timeouts, which checkSyncResponse reads to end a synchronous wait.
					// Asynchronous senders get a null PDU callback instead.
					if(simplepdu.retries <= 0)
					{
				    		deQFromRequestList(simplepdu.reqid);
						// timeouts is kept as a bounded FIFO of TIMEOUT_QUEUE_SIZE ids; when it is
						// full, the oldest id is dropped before the new one is added.
						if(timeouts.size() >= TIMEOUT_QUEUE_SIZE)
						{
							timeouts.removeElementAt(0);
						}
						timeouts.addElement(new Integer(simplepdu.reqid));
						if(!simplepdu.syncSendFlag)
						{
					    		if(simplepdu.clientId != 0)
					    		{
									informClientsWithNullPDU(true,(SnmpClient)snmpClients.get(new Integer(simplepdu.clientId)),simplepdu.reqid);
					    		} else
								informClientsWithNullPDU(true,null,simplepdu.reqid);
						}
						if(SnmpAPI.DEBUG)
						{
				    			printNoMoreRetries(simplepdu);
						}
					}else
					{
				    		simplepdu.retries--;
				    		// Setting enqueue to false stops sendSnmpData from adding the request
				    		// to requestList a second time. The request is already queued and
				    		// stays there across retries.
				    		simplepdu.enqueue = false;
				    		try
				    		{
				        		// The resend passes waitTime 0, so sendSnmpData writes directly
				        		// and setTimeExpiresValue computes a new expiry. That expiry uses
				        		// attempt index originalRetriesValue - retries, which grows with
				        		// each retry.
				        		sendSnmpData(simplepdu.data, simplepdu, 
								0); 
				    		}
				    		catch(SnmpException snmpexception)
				    		{
								String msg = SnmpUtils.getString("IO error resending to ") + " "+simplepdu.protocolOptions.getSessionId();
				        		if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("monitorReq", "SnmpSess", msg);
				        		SnmpAPI.debugPrintHigh(msg);
				    		}
					}
				}
	    		}
	    		catch(Exception exception2)
	    		{
	    		}
	    	}

		// Trims the response queue to RESP_QUEUE_SIZE by dropping the oldest entries first. Each
		// dropped request id goes into timeouts, so a synchronous caller still waiting on it gets
		// -1 from checkSyncResponse instead of polling until its deadline.
		int k = responseList.size() - RESP_QUEUE_SIZE;
		for(int j = 0; j < k; j++)
		{
			try
			{
		    		SnmpPDU snmppdu = (SnmpPDU)responseList.elementAt(0);
		    		responseList.removeElement(snmppdu);
		    		if(snmppdu != null)
		    		{
		    			if(timeouts.size() >= TIMEOUT_QUEUE_SIZE)
		    			{
		    				timeouts.removeElementAt(0);
		    			}
			   		timeouts.addElement(new Integer(snmppdu.requestID));
		    		}
			}
			catch(Exception exception3)
			{
			}
			
		}

	}
	
    	/**
     	* Call this to notify the SnmpCallback thread with a null SnmpPDU object.
     	*/
    	private void notifyCallbackWithNullPDU(SnmpClient client, int requestId)
	{
    		// A timeout for a client id with no registered client is ignored on the
    		// callback-thread path.
    		if (client != null)
    		{
    			if (snmpcallback == null)
    			{
				snmpcallback = new SnmpCallback(this);
				snmpcallback.start();
    			}
    			snmpcallback.enQ(client,null,requestId);
	    	}
	}
	
	public void open() throws SnmpException
	{
		String s;
		boolean debugLog = SnmpAPI.isDebugLog(1);

		// openFlag is never cleared, so a closed session cannot be opened again.
		if(openFlag)
		{
		    s = SnmpAPI.i18n("Cannot reopen a SnmpSession.");
		    if (debugLog)
				SnmpAPI.debugLogging("open", "SnmpSess", s);
			throw new SnmpException(s);
		}

		boolean performanceLog = SnmpAPI.isPerformanceLog(1);
		int optionType = 0;  

		long l = 0;
		if(performanceLog) l = System.currentTimeMillis();
		UDPProtocolOptions options = null;
		TcpProtocolOptionsImpl tcpOptions = null;

		if(protocolOptions == null)
		{
		        // Without explicit options, the IP protocol builds UDP options from the session's
		        // peername, ports and local addresses. Any other protocol value leaves
		        // protocolOptions null for initTransportProvider to resolve.
		        if(protocol == IP)
	                {
		    		options = new UDPProtocolOptions();
			        options.setRemoteHost(peername);
				options.setRemotePort(remote_port);
				options.setLocalAddresses(local_addrs);
					options.setLocalPort(local_port);
					options.setGCJFlag(GCJ_FLAG == 0 ? false : true);
		    		protocolOptions = options;
		    		optionType = 1;
			}
		} else 
		{
			if(protocolOptions instanceof UDPProtocolOptions)
		    	{
		    		options = (UDPProtocolOptions)protocolOptions;
					options.setGCJFlag(GCJ_FLAG == 0 ? false : true);
		    		optionType = 1;
			
			} else if(protocolOptions instanceof SASProtocolOptions)
		    	{
		    		sasFlag = true;
		    		optionType = 2;
		    	} else if(protocolOptions instanceof TcpProtocolOptionsImpl)
		    	{
		    		tcpOptions = (TcpProtocolOptionsImpl)protocolOptions;
		    		optionType = 3;
		    	}
		}

		if(debugLog && optionType != 0)
		{
			StringBuffer dbuf = new StringBuffer(SnmpAPI.i18n("entering")).append("\n");
			dbuf.append(SnmpAPI.i18n("Protocol Option")).append(" : ");
			String remHost = "";
			String remPort = "";
			String locPort = "";
			if(optionType == 2)
			{
				dbuf.append(SnmpAPI.i18n("SAS"));
			} else if(optionType == 1)
			{
				dbuf.append(SnmpAPI.i18n("UDP"));	
			        remHost = options.getRemoteHost();
                    remPort = String.valueOf(options.getRemotePort());
                    locPort = String.valueOf(options.getLocalPort());
			} else if(optionType == 3)
			{   
                dbuf.append(SnmpAPI.i18n("TCP"));
                remHost = tcpOptions.getRemoteHost();
                remPort = String.valueOf(tcpOptions.getRemotePort());
                locPort = String.valueOf(tcpOptions.getLocalPort());
			}
			dbuf.append(" ").append(SnmpAPI.i18n("RemoteHost")).append(" : ").append(remHost).append(" ");
			dbuf.append(SnmpAPI.i18n("Remote Port")).append(" : ").append(String.valueOf(remPort)).append("\n").append(remPort).append(" : ");
			dbuf.append(SnmpAPI.i18n("Local Port")).append(" : ").append(locPort);
			SnmpAPI.debugLogging("open", "SnmpSess", dbuf.toString());
		}	
		transportProvider = openTransportProvider();

		if(transportProvider != null)
		{
			if(transportProvider instanceof UDPTransportImpl)
			{
				udpFlag = true;
			}else if(transportProvider instanceof TcpTransportImpl)
			{
				tcpFlag = true;
			}else if(transportProvider instanceof SASTransportImpl)
			{
				sasFlag = true;
			}
		}
		if(protocolOptions instanceof SASProtocolOptions)
		{
			sasclient = ((SASProtocolOptions)protocolOptions).getSASClient();
			sasProtocol = ((SASProtocolOptions)protocolOptions).getProtocol();
		}
		int indxAddr = 0;
		Object groupKey;
		if(options != null)
		{
			socketReceiveBufferSize = options.getReceiveBufferSize();
			local_addrs = options.getLocalAddresses();
			local_port = options.getLocalPort();
			indxAddr = options.getLocalAddressIndex();
			// A negative local address index is taken as a failed socket. The group key uses the
			// local address at that index together with the local port.
			if(indxAddr >= 0)
				groupKey = API.getGroupKey(local_addrs[indxAddr],
						local_port);
			else 
			{
		        s = SnmpUtils.getString("Cannot create socket.");
		    	if(debugLog)
		    		SnmpAPI.debugLogging("open", "SnmpSess", s);
				throw new SnmpException(s);
			}
		} else if(tcpOptions != null)
		{ 
	   	    	socketReceiveBufferSize = tcpOptions.getReceiveBufferSize();
	   	    	local_addrs = tcpOptions.getLocalAddresses();
	   	    	local_port = tcpOptions.getLocalPort();
	   	    	indxAddr = tcpOptions.getLocalAddressIndex();
	   	    	if(indxAddr >= 0)
	   	    		groupKey = API.getGroupKey(local_addrs[indxAddr],
									local_port);
	   	    	else 
	   	    	{
	   	    		s = SnmpUtils.getString("Cannot create socket.");
	   	    		if(debugLog)
	   	    			SnmpAPI.debugLogging("open", "SnmpSess", s);
					throw new SnmpException(s);
			}
		} else 
		{
			groupKey = API.getGroupKey("127.0.0.1", 
									local_port);
		}
		group = new SnmpGroup(); 
		API.addElement(groupKey, group);
		openFlag = true;

		closeSocket = false; 
		// The receiver thread starts only after the transport is open and the group registered,
		// since it reads both.
		start();
		API.sessionList.addElement(this);
		if(performanceLog) 
			SnmpAPI.performanceLogging("open", "SnmpSess", System.currentTimeMillis() - l);  
		if(debugLog)SnmpAPI.debugLogging("open", "SnmpSess", SnmpAPI.i18n("returning")+" : "
				+SnmpAPI.i18n("session opened"));
	}

	public void open(Applet applet) throws SnmpException
    {
        String s;
        boolean performanceLog = SnmpAPI.isPerformanceLog(1);
        
        boolean debugLog = SnmpAPI.isDebugLog(1);
        long l = 0;
        if(performanceLog)
            l = System.currentTimeMillis();
        if(debugLog)
        {
            s = SnmpAPI.i18n("entering") + " : ";
            SnmpAPI.debugLogging("open(Applet)", "SnmpSess", s);
        }
        // sasFlag is set before the transport opens. It is cleared again only when the failure
        // message names SASClient creation.
        sasFlag = true;
        /*
         * Applets are not supported when compiled with GCJ
         */
        
        if(GCJ_FLAG != 0)
        {
            s = SnmpUtils.getString("Applet not supported");
            if(debugLog)
                SnmpAPI.debugLogging("open(Applet)", "SnmpSess", s);
            throw new SnmpException(s);
        }
        /*
         * The ProtocolOption should be exactly of type SASProtocolOption. Nothing
         * else would be permitted
         */
        SASProtocolOptions opt =  null;
        if(protocolOptions == null)
        {
            opt = new SASProtocolOptions();
            opt.setLocalPort(local_port);
            opt.setProtocol(sasProtocol);
            opt.setApplet(applet);
            protocolOptions = opt;
        }else
        {
            if(!(protocolOptions instanceof SASProtocolOptions))
            {
                s = SnmpUtils.getString("Invalid ProtocolOptions") + " : "+
                    SnmpUtils.getString("SASProtocolOption only supported for applet");
                if(debugLog)
                    SnmpAPI.debugLogging("open(Applet)", "SnmpSess", s);
                throw new SnmpException(s);
            }
            opt = (SASProtocolOptions)protocolOptions;
        }
        /*
         * Now open the transport provider and initialize necessary values
         */
        try
        {
            transportProvider = openTransportProvider();
        }catch(SnmpException ex)
        {
            s = SnmpUtils.getString("Unable to create SASClient"); 
            if(debugLog)
                SnmpAPI.debugLogging("open(Applet)", "SnmpSess", s);
            if(ex.getMessage().indexOf(s) != -1)
                sasFlag = false;
            throw ex;
        }
        sasclient = opt.getSASClient();
        sasProtocol = opt.getProtocol(); 
        if(local_addrs == null)
        {
            local_addrs = new String[1];
            local_addrs[0] = "127.0.0.1";
        }
        Object groupKey = API.getGroupKey(local_addrs[local_addrs.length-1],
                local_port);
        
        group = new SnmpGroup();
        API.addElement(groupKey, group);
        try
        {
            API.setDatabaseOperations();
        }catch(SQLException e)
        {
            throw new SnmpException(e.getMessage());
        }
        closeSocket = false;
        start();
        API.sessionList.addElement(this);
        StringBuffer dbStr = new StringBuffer(SnmpAPI.i18n("Returning"));
        dbStr.append(" ").append(SnmpUtils.getString("session opened"));
        if(debugLog)SnmpAPI.debugLogging("open(Applet)", "SnmpSess", dbStr.toString());
    }

	private SnmpTransportProvider openTransportProvider() throws SnmpException
	{
		SnmpTransportProvider snmptransportprovider = null;

		boolean performanceLog = SnmpAPI.isPerformanceLog(2);
		boolean debugLog = SnmpAPI.isDebugLog(2);
		long l = 0;
		if(performanceLog) l = System.currentTimeMillis();
		if(debugLog)
			SnmpAPI.debugLogging("openTransProv", "SnmpSess", SnmpAPI.i18n("entering"));
		try
		{
			snmptransportprovider = initTransportProvider();
		}
		catch(Exception exception)
		{
			String s = SnmpUtils.getString("Transport provider not configured");
			
			if(debugLog)
				SnmpAPI.debugLogging("openTransProv", "SnmpSess", s);
			SnmpAPI.debugPrintHigh(s);
			throw new SnmpException(s);
		}
		try
		{
			snmptransportprovider.open(protocolOptions);
			// Only a successful transport open marks the session established; send and syncSend
			// refuse to run before that.
			isSessionEstablished = true;
			if(performanceLog)
				SnmpAPI.performanceLogging("openTransProv", "SnmpSess", System.currentTimeMillis() - l);
			 if(debugLog)
			 	SnmpAPI.debugLogging("openTransProv", "SnmpSess", SnmpAPI.i18n("returning")+" : ");
			return snmptransportprovider;
		} catch(Exception exception1)
		{
			String msg = SnmpUtils.getString("Error in open : ") + " "+exception1.getMessage();
			if(debugLog)
			    SnmpAPI.debugLogging("openTransProv", "SnmpSess", msg);
			SnmpAPI.debugPrintHigh(msg);
			throw new SnmpException(msg);
		}
	}
	/**
	 * Performs partial set on the specified (host,snmp-version,community-name)
	 * If any of the variables in the PDU is not successfully set then there entry
	 * corresponding to the variable is put in the hashtable with key as index
	 * of the variable and value as integer value of error.
	 * Any fatal error is thrown as SnmpException.
	 * The hashtable contains element only in case of error in Snmp-Version 1,2,2c
	 * @param snmppPDU the SET PDU
	 * @return Hashtable which contains the partialSet status
	 * @exception SnmpException might be thrown
	 */
	public Hashtable partialSet( SnmpPDU snmppPDU ) throws SnmpException
	{
       
        /* The error index of a response is with respect to the varbinds still sent,
         * not to the original PDU: once a failing varbind is removed, the later ones
         * move up. origIndex keeps, for each varbind still sent, its index in the
         * original PDU, so each error is recorded under that index.
         */      
        String usmStatsUnsupportedSecLevelOID =".1.3.6.1.6.3.15.1.1.1.0";
        String usmStatsNotInTimeWindowsOID=".1.3.6.1.6.3.15.1.1.2.0";
        String usmStatsUnknownUserNamesOID =".1.3.6.1.6.3.15.1.1.3.0";
        String usmStatsUnknownEngineIDsOID =".1.3.6.1.6.3.15.1.1.4.0"; 
        String usmStatsWrongDigestsOID =".1.3.6.1.6.3.15.1.1.5.0"; 
        String usmStatsDecryptionErrorsOID=".1.3.6.1.6.3.15.1.1.6.0";
        
	boolean debugLog = SnmpAPI.isDebugLog(1);
	Hashtable ht = new Hashtable(); 		
        int varbindSendNum=0;
        int errindex =0;
        int numVb=0;
        numVb = snmppPDU.getVariableBindings().size();
        Vector origIndex = new Vector(numVb);
        for (int i = 0; i < numVb; i++)
            origIndex.addElement(new Integer(i));
        String errInfo = null;
        // Each round clears reqid, errindex and errstat, so syncSend assigns a new id and the
        // agent's old error fields are not resent. The loop ends when a response has errstat 0 or
        // no varbinds remain.
        while(snmppPDU.getVariableBindings().size() != 0)
        {
	    		snmppPDU.setReqid(0);
            snmppPDU.setErrindex(0);
            snmppPDU.setErrstat(0);
       		 	 
            SnmpPDU response = this.syncSend(snmppPDU);
            
            // A timeout in any round returns null, and the partial results gathered so far are
            // dropped.
            if(response == null )
            { 
		 return null;
	    }
	    // For v3, a first varbind naming one of the usmStats report OIDs is a security failure. It
	    // is thrown rather than stored per varbind.
	    if(snmppPDU.getVersion() == 3)
	    {		
		   
		    String identifiedErrorOID = response.getObjectID(0).toString();
		    String logMethod = "partialSet2";
		    if(identifiedErrorOID.equals(usmStatsUnsupportedSecLevelOID)) 
		    {
			errInfo = SnmpUtils.getString("usmStatsUnsupportedSecurityLevel");			       
		    }else if(identifiedErrorOID.equals(usmStatsNotInTimeWindowsOID)) 
		    {
			errInfo = SnmpUtils.getString("usmStatsNotInTimeWindows");			       
		    }else if(identifiedErrorOID.equals(usmStatsUnknownUserNamesOID)) 
		    {
			errInfo = SnmpUtils.getString("usmStatsUnknownUserNames");			       
		    }
		    else if(identifiedErrorOID.equals(usmStatsWrongDigestsOID)) 
		    {
			errInfo =SnmpUtils.getString("usmStatsWrongDigests"); 
			logMethod = "partial2";
		    }else if(identifiedErrorOID.equals(usmStatsDecryptionErrorsOID))  
		    {
			errInfo = SnmpUtils.getString("usmStatsDecryptionErrors");			       
			logMethod = "partial2";
		    }
		    if(errInfo != null) 
		    {
			if(debugLog) 
			    SnmpAPI.debugLogging(logMethod, "SnmpSess",errInfo);
			throw new SnmpException(errInfo);
		    }
	    }	
			if(response.getErrstat() == 0)
			{
				break;
			}
	   		
			// Server informed that the request could not be completed.
			//Take Error index and varbind
			// Delete the corresponding varbind
			errindex = response.getErrindex();
			//Fatal error
    
			if(errindex == 0)
			{
				SnmpPDU sp = snmppPDU.copyWithoutVarbinds();
				for (int i = 0 ; i < snmppPDU.getVariableBindings().size();i++)
				{
					sp.setErrstat(0);
					sp.setErrindex(0);
					sp.setCommand(snmppPDU.command);
					sp.addVariableBinding(snmppPDU.getVariableBinding(i));
					sp = this.syncSend(sp);
					if(sp == null )
					{
						return null;
					}
					if(sp.getErrstat() == 0)
					{
						sp.removeVariableBinding(0);
					}else
					{
						sp.removeVariableBinding(0);
						ht.put(origIndex.elementAt(i),new Integer(sp.getErrstat()));
					}
				}
				return ht;
			}
			
			snmppPDU.setErrindex(response.getErrindex());
			snmppPDU.fix();
			ht.put(origIndex.elementAt(errindex-1),new Integer(response.getErrstat()));
			origIndex.removeElementAt(errindex-1);
            
        }
		return ht; 
	}

	
	/** 
	 * Performs a partial set of the given OIDs and values.
	 * @see SnmpSession#partialSet(SnmpPDU)
	 */
	public Hashtable partialSet(SnmpOID[] oid, SnmpVar[] var) throws SnmpException
	{
	        boolean debugLog =  SnmpAPI.isDebugLog(2);
	        if(oid == null || var == null)
		{
		    String s = SnmpUtils.getString("Null value for OIDs or Vars");
			if(debugLog)
				SnmpAPI.debugLogging("partialSet1", "SnmpSess", s);
				throw new SnmpException(s);

		}else if(oid.length != var.length)
		{
			String s = SnmpUtils.getString("Incorrect no of OIDs and Vars");
			if(debugLog)
				SnmpAPI.debugLogging("partialSet1", "SnmpSess", s);
			throw new SnmpException(s);
		}else
		{
			SnmpPDU snmppdu = new SnmpPDU();
		    for(int i = 0, 
		    length = oid.length; 
		    i <length ; i++)
		    {
				snmppdu.addVariableBinding(new SnmpVarBind(oid[i],var[i]));
		    }
			snmppdu.setCommand((byte)-93);
			if(this.version == 3 && this.userName != null)
			{
			        // The session user name is set only for version 3; other versions use the
			        // community set in setPDUParams.
			        snmppdu.setUserName(userName);
			}
			return partialSet(snmppdu);
		}
	}
					 
	private void printBeforeSending(byte data[], SimplePDU simplePDU)
	{
	    	String s = "";
	    	String sessionId = simplePDU.protocolOptions.getSessionId();
		int id = simplePDU.reqid;
	
	    	if(simplePDU.originalRetriesValue == simplePDU.retries)
	    	{
			String requestIDTag = getMessageTag(simplePDU.version)+simplePDU.reqid;
			s = SnmpUtils.getString("Sent Type:")+" "+cmdStr[simplePDU.command + 96]+requestIDTag
			+" "+SnmpUtils.getString("to")+" \""+sessionId+"\".\n"+SnmpUtils.getString("Sent Time:")+" "+getDate()+"\n"
			+SnmpUtils.getString("Length of SNMP DATA:")+" "+data.length+"\n"+SnmpUtils.getString("DATA")+"\n"+printOctets(data,data.length);
	    	}else
	    	{
			s = SnmpUtils.getString("Timed out: Resent to ")+" "+sessionId+". "+SnmpUtils.getString(" Request ID")+" : "+id+
			"\n"+SnmpUtils.getString("Sent Time:")+" "+getDate();
	    	}
	    	if(SnmpAPI.isDebugLog(1)) 
			SnmpAPI.debugLogging("printBeforeSending", "SnmpSess", s);
	    	debugPrint(s, simplePDU.clientId, simplePDU.syncSendFlag);
	}
	
	private void printNoMoreRetries(SimplePDU simplepdu)
	{
	    	String messageTag = getMessageTag(simplepdu.version)+simplepdu.reqid;
			String host = simplepdu.protocolOptions.getSessionId();
			
	    	String s = "\n"+SnmpUtils.getString("Timed out. No more retries to")+" \""+host+"\".  "+messageTag+"\n"+"Time:"+" "+getDate();
	    	if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("printNoRetries", "SnmpSession", s);
	    	debugPrint(s, simplepdu.clientId, simplepdu.syncSendFlag);
	}
	
		private String printOctets(byte data[], int i)
		{
	
		    	// Each byte takes two hex digits plus one separator, with none after the last
		    	// byte. Example: 3 bytes take 3*3-1 = 8 characters, as in "0a 1b 2c". Every 20th
		    	// byte is followed by a newline instead of a space.
		    	char ac[] = new char[i * 3 - 1];
			int j = 0;
		    	i--;
		    	int k;
		    	for(k = 0; k < i; k++)
			{
				try
				{
			    	ac[j++] = hexUnits[(data[k] & 0xf0) >>> 4];
			    	ac[j++] = hexUnits[data[k] & 0xf];
			    	if((k + 1) % 20 == 0)
						ac[j++] = '\n';
			    	else
						ac[j++] = ' ';
				}
				catch(Exception exception)
				{
				}
		    	}
	
		    	ac[j++] = hexUnits[(data[k] & 0xf0) >>> 4];
		    	ac[j++] = hexUnits[data[k] & 0xf];
		    	return new String(ac);
		}
		
    	private void printReceivedPacket(SnmpPDU snmppdu)
	{
	    
	    	int i = snmppdu.asnParser.d_data.length;
	    	String s = printOctets(snmppdu.asnParser.d_data, i);
	    	String tag = getMessageTag(snmppdu.getVersion()) + snmppdu.requestID;
	    	String msg ="\n"+SnmpUtils.getString("Packet from: ")+" "+ snmppdu.protocolOptions.getSessionId()+" "+tag+"\n"+ SnmpUtils.getString("Received Time:") + " " + 
	    					
	    				getDate()+"\n" + SnmpUtils.getString("Length of SNMP DATA:")+" " + i + "\n" + SnmpUtils.getString("DATA:") + "\n" + s + "\n";
	    	if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("printRecvdPkt", "SnmpSess", msg);
	    	debugPrint(msg, (snmppdu).clientID, (snmppdu).syncSendFlag);
	}
		/*
		 * From now onwards it is assumed that SNMP_VERSION is Valid
		 */
			private void processPDUForVersion3(SnmpPDU snmppdu) throws SnmpException
			{
				if(snmppdu.msg.msgVersion == 3)
				{
					// A v3 PDU without its own user name takes the session's user name before
					// message processing.
					if(snmppdu.getUserName() == null)
					{
		    			snmppdu.setUserName(userName);
					}
					((Snmp3Message)snmppdu.msg).processMessage(this);
				}
			}
	
			void processPacket(SnmpPDU snmppdu)
			{
		    	int i = snmppdu.requestID;
		    	if(group != null)
		    	{
		         		group.snmpInPkts++;
		    	}
				 
			        if(SnmpAPI.DEBUG || snmppdu.getDebug()) 
					{
				    	printReceivedPacket(snmppdu);
					}
	            
COME_HERE:
			{
		    			try
		    			{
					    	boolean decoded = snmppdu.decode();
				 	    	if(!decoded)
				 	   	{
				 	   		if(group != null)
				 	   		{
						group.snmpInASNParseErrs++;
				 	   		}
						String msg = null;
						if(SnmpAPI.isDebugLog(2))
						{
					    	msg = SnmpUtils.getString("Unable to decode PDU.");
					    	SnmpAPI.debugLogging("processPacket", "SnmpSess", msg);
						}
						if(SnmpAPI.DEBUG)
						{
					    	if(msg == null)
					    		msg = SnmpUtils.getString("Unable to decode PDU.");
					    	SnmpAPI.debugPrintHigh(msg);
						}
						// On a decode failure the request id goes into timeouts, so a synchronous
						// sender stops waiting at once. The labeled break skips authentication and
						// dispatch, and the null PDU then goes to informClientsWithNullPDU.
						synchronized (timeouts)
						{
							if(i != 0)
						    	timeouts.addElement(new Integer(i));
				 	   		snmppdu = null;
				 	   		break COME_HERE;
						}
				 	   	}
		    			}
		    			catch(SnmpException ex)
		    			{
		    				if(group != null)
		    				{
		    					group.snmpInASNParseErrs++;
		    				}
		    				
						String msg = null;
						if(SnmpAPI.isDebugLog(2))
						{
					    	msg = SnmpUtils.getString("Error decoding Packet:")+" "+ ex.getMessage();
					    	SnmpAPI.debugLogging("processPacket", "SnmpSession", msg);
						}
						if(SnmpAPI.DEBUG){
							 if(msg == null){
						    	msg = SnmpUtils.getString("Error decoding Packet:")+" "+ ex.getMessage();
							 }
					    	SnmpAPI.debugPrintHigh(msg);
						}
						synchronized (timeouts)
						{
							if(i != 0)
						    	timeouts.addElement(new Integer(i));
						
						    	snmppdu = null;
						    	break COME_HERE;
						}
	    		    }
					
					/*
					 * For SNMPv1 and SNMPv2c with community authentication enabled,
					 * the received message is authenticated by its security model.
					 */
					
					boolean isAuthenticSession = false;
					int authResult = 0;
					// For version 0 and 1 with community authentication, a result of -1 makes the
					// received PDU go back to the sender as an error. errorSend keeps its received
					// version, and syncSendFlag is cleared so the send is not treated as a
					// synchronous request. The PDU is not dispatched further.
					if(snmppdu.getVersion() != 3 && API.commAuthFlag)  {
					    SecurityModelEntry secModelV1V2 = snmppdu.getMsg().getSecurity();
					    // A message with no security model entry is dropped without any callback.
					    if (secModelV1V2 == null) return;
					    authResult = secModelV1V2.authenticateReceivedMessage(snmppdu.getMsg(), this);
					    isAuthenticSession = true;
					    if(authResult == -1){
						    try{
							snmppdu.errorSend = true;
							snmppdu.syncSendFlag = false;
							this.send(snmppdu);
						    }catch(SnmpException exception){
							String msg = "Error Sending"+ " PDU"+" : "+exception.getMessage();
							if(SnmpAPI.isDebugLog(1)) SnmpAPI.debugLogging("processPacket", "SnmpSess", msg);
							SnmpAPI.logErrorMessage(msg);
						    }
						    return;
					    }
					}
					
					if(sasclient != null)
					{
                        // -92 is TRAP in cmdStr. A version 0 trap over SAS whose agent address is
                        // missing or starts with "0.0" takes the SAS client's remote host as its
                        // agent address.
                        if(snmppdu.command == -92 && snmppdu.getVersion() == 0)
                        {
                            String add = snmppdu.getAgentAddr();
                            if(add == null || add.startsWith("0.0"))
                            	snmppdu.setAgentAddr(sasclient.remoteHost);
                        }
					}
					if(group != null)
					{
					    group.processInErrors(snmppdu);
				    	group.processInCommands(snmppdu);
					}
					/*
					 * Check the digest value of SNMPV3 messages
					 */
					if(!isAuthenticSession && snmppdu.getVersion()== 3 && snmppdu.msg.authenticate(this)==1)
					{
						return;
					}
					
			}
		    	if(snmppdu != null)
		    	{
				// The PDU's syncSendFlag is read and then cleared. Synchronous responses skip
				// every client callback and go straight to the response queue, where getResponse
				// polls for them.
				boolean syncResponse = snmppdu.syncSendFlag;
				snmppdu.syncSendFlag = false;
				// A callback client carried over from the request takes precedence. If it returns
				// true, the PDU is consumed and never queued.
				if(snmppdu.callBackClient != null)
				{
					try
					{
					    if(snmppdu.callBackClient.callback(this, snmppdu, i))
							return;
					}
					catch(Exception exception) { }
				} else if(!syncResponse)
				{
					if(snmppdu.clientID != 0)
			    	{
					    SnmpClient snmpClient = (SnmpClient)snmpClients.get(new Integer(snmppdu.getClientID()));
				
			    		if(snmpClient != null)
						{
				   			try
							{
								if(snmppdu.msg.authenticate(this,snmpClient))
								{
									boolean consumed = snmpClient.callback(this, snmppdu, i);
									sendInformResponse(snmppdu);
									if(consumed)
										return;
								}
					    	}
					    	catch(Exception exception2) { }
						}} else if(clients.size() > 0)
					{
				    	// With several clients, only the first one that authenticates triggers an
				    	// INFORM response, so one inform gets one reply. Clients that fail
				    	// authentication are skipped, and the first callback returning true ends
				    	// dispatch.
				    	boolean autoInformFlag = true;
				    	for(Enumeration enumeration = clients.elements(); enumeration.hasMoreElements();)
				    	{
					    	SnmpClient client = (SnmpClient)enumeration.nextElement();
				    		try
							{
								if(!(snmppdu.msg.authenticate(this,
										client)))
								{	
									continue;
								}
						    	boolean consumed = client.callback(this, snmppdu, i);
							if(autoInformFlag)
							{
							    autoInformFlag = false; 
								sendInformResponse(snmppdu);	
							}
							if(consumed)
							    return;
						   }
						   catch(Exception exception3) { }
				    	}
					}
				}
					// The PDU is queued unless a callback returned true.
					putInResponseQueue(snmppdu);
	    		} else
			{
	  			informClientsWithNullPDU(false,null,i);
			}
		}
	
		private void putInResponseQueue(SnmpPDU snmppdu){
	    	// TRAP (-92) and TRP2 (-89) are never queued. No caller polls for their ids, and they
	    	// would only fill the response queue.
	    	if(snmppdu.getCommand() != -92 && snmppdu.getCommand() != -89)
	    		enQ(responseList, snmppdu);
		}

		/**
		 * Returns the response for the given request id, or the first queued
		 * response if the request id is 0.
		 */
		public SnmpPDU receive(int requestID)
		{
		    	Thread.yield();
		    return deQFromResponseList(requestID);
		}	
		
		private void receiveFromTransportProvider()
		{
	
		    	// The buffer is sized once when the receiver starts. A later setPacketBufferSize
		    	// does not reach a running session.
		    	byte data[] = new byte[packetBufferSize];
		    	UDPProtocolOptions udpOpt = null;
		    	UDPProtocolOptions sessionUdpOpt = null;
		    	if(transportProvider instanceof UDPTransportImpl)
		    	{
		    		// A fresh UDPProtocolOptions is read into each time, so the sender's address
		    		// and port end up in these options. They are then attached to the received
		    		// PDU.
		    		udpOpt = new UDPProtocolOptions();
		    		sessionUdpOpt = (UDPProtocolOptions)protocolOptions;
		    	}
		    	SnmpTransportPacket transportPacket=new SnmpTransportPacket(udpOpt,data);
	
		    	while(true) 
		    	{
				if(transportProvider != null)
		      	{
				    	for(;;){
				    	boolean isDebugLog = SnmpAPI.isDebugLog(1);
						int datalen;
						try
						{
					    if(udpOpt != null && sessionUdpOpt!=null)
					    {
						if(sessionUdpOpt.getReceiveBufferSize()>0)
						    udpOpt.setReceiveBufferSize(sessionUdpOpt.getReceiveBufferSize());
					    }
					    datalen = 0;
					    transportPacket.setProtocolOptions(udpOpt);
					    datalen = transportProvider.read(transportPacket);
						}
						catch(IOException ioex)
						{
						    // A SocketException ends the receiver thread for good. Other
						    // IOExceptions notify the connection listener, then exit if the
						    // session is closing, else pause socketDelay ms and read again.
						    if(ioex instanceof SocketException){
							return;
						    }
						    
						    if(connListener != null)
								connListener.processConnectionDown(this, transportPacket.getProtocolOptions());
						    if(closeSocket)
							{
								String msg = SnmpAPI.i18n("Returning from the receiver thread.");
								if(isDebugLog)
							    	SnmpAPI.debugLogging("recvFromTransProv", "SnmpSess", msg);
								return;
						    }
						   sleepForThisTime(socketDelay);
						   transportPacket.setProtocolData(data); 
						   
						   continue;
						 }
					if(closeSocket)
					{
						String msg = SnmpAPI.i18n("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tReturning from the receiver thread.");
						if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("recvFromTransProv", "SnmpSess", msg);
						return;
					}
					SnmpPDU snmppdu = null;
					SnmpMessage snmpmessage = null;
					byte[] dat = null;
					try{
					    // An empty read resets the packet buffer and sleeps 1 ms so the loop does
					    // not spin.
					    if (datalen <= 0)
					    {
							transportPacket.setProtocolData(data);
							sleepForThisTime(1); 
							continue;
					    }
					    if (!sasFlag)
					    {
							// The receive buffer is reused by the next read, and the PDU may be
							// handled later on the callback thread. So the datagram bytes are
							// copied out first. For SAS, the packet's own protocol data is used
							// directly.
							dat = new byte[datalen];
							for(int i = 0; i < dat.length; i++)
							    dat[i] = data[i];
						} else
							dat = transportPacket.getProtocolData();
						//Form a SnmpMessage
						snmpmessage = getSnmpMessage(dat);
						snmppdu = snmpmessage.pdu;
						ProtocolOptions protocolOpt = transportPacket.getProtocolOptions();
						if(protocolOpt instanceof UDPProtocolOptions)
						{
							UDPProtocolOptions udpProtocolOptions = (UDPProtocolOptions)protocolOpt;
							snmppdu.remoteAddress = udpProtocolOptions.getRemoteAddress();
							snmppdu.remotePort = udpProtocolOptions.getRemotePort();
							//updating the protocolOptions got from the packet 
							snmppdu.protocolOptions = udpProtocolOptions;
						}else if(protocolOpt instanceof SASProtocolOptions)
						{
							SASProtocolOptions sasProtocolOptions = (SASProtocolOptions)protocolOpt;
							snmppdu.remoteHost = sasProtocolOptions.getRemoteHost();
							snmppdu.remotePort = sasProtocolOptions.getRemotePort();
							//updating the protocolOptions got from the packet 
							snmppdu.protocolOptions = sasProtocolOptions;
						}else
						{
							snmppdu.setProtocolOptions(protocolOpt);
						}
					}catch(NullPointerException ex)
					{
						 continue;
					}
					catch(SnmpException snmpex)
					{
						    if(closeSocket){
							String msg = SnmpAPI.i18n("Returning from the receiver thread.");
							if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("recvFromTransProv", "SnmpSess", msg); 
							return;
					    }
					    StringBuffer buf = new StringBuffer();
					    ProtocolOptions protocolOpt = transportPacket.getProtocolOptions();
					    if((protocolOpt != null) && (protocolOpt instanceof UDPProtocolOptions)){
						    buf.append(" ");
						    buf.append(SnmpUtils.getString("received from")).append(" ");
						    buf.append(((UDPProtocolOptions)protocolOpt).getRemoteHost().toString());
					    }else if((protocolOpt != null) && (protocolOpt instanceof SASProtocolOptions)){
						    buf.append(" ");
						    buf.append(SnmpUtils.getString("received from")).append(" ");
						    buf.append(((SASProtocolOptions)protocolOpt).getRemoteHost().toString());
					    } 
					    String msg = SnmpUtils.getString("Exception while constructing message")+" "+
						    	     SnmpAPI.i18n("after receiving PDU. Dropping this PDU")+
						    	     buf.toString()+". "+ 
									snmpex.getMessage();
					    if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("recvFromTransProv", "SnmpSess", msg);
					    SnmpAPI.debugPrintHigh(msg);
					    // Bad-version errors are told apart from other parse errors only by the
					    // exception's toString prefix, class name included. Changing that message
					    // text moves those packets into snmpInASNParseErrs.
					    String badVersionPrefix =  "com.adventnet.snmp.snmp2.SnmpException: "+SnmpUtils.getString("Parse Error: Wrong SNMP Version:");
					    if((snmpex.toString()).startsWith(badVersionPrefix)){	
						    if (group != null) {
						    		group.snmpInBadVersions++;
						    }
					    }else{
						    if (group != null) {
						    		group.snmpInASNParseErrs++;
						    }
					    }
					    transportPacket.setProtocolData(data);
					    continue;
					}
					// With CALLBACK_THREAD on, decoded PDUs are handed to a lazily started
					// SnmpCallback thread, so slow client callbacks do not stall reading.
					if(CALLBACK_THREAD)
					{
					    	// monitorRequests starts it too, holding the session lock.
					    	synchronized(this)
					    	{
						    	if(snmpcallback == null)
						    	{
								snmpcallback = new SnmpCallback(this);
								snmpcallback.start();
						    	}
					    	}
							snmpcallback.enQ(snmppdu);
					} else
							processPacket(snmppdu);
					}
	    		} else
				{
				    Thread.yield();
	    		}
	    	}
		}

	public void removeAllSnmpClients()
	{
	    clients.removeAllElements();
	}

	public void removeConnectionListener()
	{
		connListener = null;
	}

	/**
	 * Removes the associated <code> SnmpClient </code> from the Vector.
	 * @param c the SnmpClient object to remove
	 * @see SnmpSession#addSnmpClient
	 */
    public void removeSnmpClient(SnmpClient c)
	{
		if(c != null)
	    	clients.removeElement(c);
	}
   	/**
	 * Remove the clients associated from the session
	 * @param clientId the dientID of the client
	 */
	public void removeSnmpClientWithID(int clientId)
	{
		snmpClients.remove(new Integer(clientId));
	}

	public void restoreDefaultTimeoutPolicy()
	{
		timeoutPolicy = new ExponentialTimeoutPolicy();
	}

	public void run()
	{
		String s = null;
		if(SnmpAPI.isDebugLog(1))s = SnmpUtils.getString("Starting Receiver on this session");
		if(SnmpAPI.DEBUG)
	    {
			if(s == null)s = SnmpUtils.getString("Starting Receiver on this session");
		    SnmpAPI.debugPrintLow(s);
		}
		receiveFromTransportProvider();

	}
	/**
	 * Asynchronously sends a SnmpPDU to the peer.
	 * @param pdu <code> SnmpPDU </code> to be sent.
	 * @return the request id of the PDU sent.
	 * @exception SnmpException throws this
	 * @see SnmpSession#syncSend(SnmpPDU)
	 */
  	public int send(SnmpPDU pdu) throws SnmpException
	{
		if(!isSessionEstablished)
			throw new SnmpException(SnmpUtils.getString("The Session has not been established."));

	    	if(pdu == null) throw new SnmpException(SnmpUtils.getString("The SnmpPDU argument is null."));
	    	boolean performanceLog = SnmpAPI.isPerformanceLog(1);
	    	boolean debugLog = SnmpAPI.isDebugLog(1);
	    	long l = 0;
	    	if(performanceLog) l = System.currentTimeMillis();
	    	if(debugLog)
	    		SnmpAPI.debugLogging("send", "SnmpSess", SnmpAPI.i18n("entering"));
		if (pdu.getVersion() == 3)
		{
			byte[] userName = pdu.getUserName();
			// A v3 PDU whose user name is "initial" is flagged as a discovery request. When it
			// leaves requestList, its engine table entry is removed in deQFromRequestList.
			if((userName != null)
					&& ((new String(userName)).equals("initial")))
			{
				pdu.isDiscoveryRequest = true;
			}
		}
	    	// The order matters. setPDUParams assigns the request id, setUniqueRequestID then
	    	// rewrites it with the SAS client id, and only then is the PDU encoded, so the bytes
	    	// carry the final id.
	    	setPDUParams(pdu);
	    	if(pdu.msg.msgVersion == 3 && sasclient!= null && sasclient.protocol == 2) 
		    	setUniqueRequestID(pdu);
	    	encodeThisPDU(pdu);

		if (group != null)
		{
				group.processOutPackets(pdu);
		}
		// The SimplePDU is built after encoding because it captures the encoded bytes for retries.
		SimplePDU simplePDU = getSimplePDUForThisPDU(pdu);
	    	sendSnmpData(pdu.asnParser.d_data, simplePDU, waitTime);
	    	if(performanceLog)
	   			SnmpAPI.performanceLogging("send", "SnmpSess", System.currentTimeMillis() - l);
	    	if(debugLog)
				SnmpAPI.debugLogging("send", "SnmpSess", SnmpAPI.i18n("entering")+" "+"requestId"+" : "+String.valueOf(pdu.requestID));
		return pdu.requestID;
	}
	/*
	 * Sends a response to an InformRequest PDU when automatic inform
	 * responses are enabled, then restores the PDU's command and error fields.
	 */
	private boolean sendInformResponse(SnmpPDU pdu)
	{
		boolean isRespSent = false;
		if(pdu.getCommand() == -90 && isSetAutoInformResponse())
		{
			// The received INFORM is turned into a GET RESPONSE (-94) in place and sent.
			// setRequestIDOnPDU keeps the id of a -94, so the reply carries the inform's id.
			// Command and error fields are then restored, so later clients and the response queue
			// still see the original INFORM.
			int errStatus = pdu.getErrstat();
			int	errIndex = pdu.getErrindex();
			pdu.setCommand((byte)-94);
			pdu.setErrstat(0);
			pdu.setErrindex(0);
			try{
				this.send(pdu);
				isRespSent = true;
			}catch(Exception ex)
			{
				String str =SnmpUtils.getString("Error in sending response for INFORM_REQ PDU")+"\n";
				if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("sendInformResp", "SnmpSess", str);
				SnmpAPI.debugPrintHigh(str);
			}
			pdu.setCommand((byte)-90);
			pdu.setErrstat(errStatus);
			pdu.setErrindex(errIndex);
		}
		return isRespSent;
	}

	
	public Vector sendNotification(SnmpPDU pdu) throws SnmpException
	{
		if(!API.isNotificationFiltering())
		{
			String errStr = SnmpUtils.getString("Notification filtering has not been enabled in SnmpAPI");
			if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("sendNotification", "SnmpSess", errStr);
			throw new SnmpException(errStr);
		}
		return API.notifyModule.sendNotification(this, pdu);
	}

	private SnmpPDU sendRequestAgain(SnmpPDU snmpPDU, boolean debugLog) throws SnmpException
	{
	    SnmpPDU rsp;
	    // Resetting the id to 0, and the v3 message id with it, makes setRequestIDOnPDU issue a
	    // new id, so the earlier response cannot match the resend.
	    setReqid(snmpPDU, 0);
	    long l = System.currentTimeMillis() + getTimeoutForSyncSend(snmpPDU.getTimeout(), snmpPDU.getRetries());
		snmpPDU.syncSendFlag = true;
	    rsp = getResponse(send(snmpPDU), l, debugLog);
		return rsp;
	}

	private void sendSnmpData(byte data[], SimplePDU simplepdu, int waitTime) throws SnmpException
	{
		boolean performanceLog = SnmpAPI.isPerformanceLog(2);
	    long firstTime = 0;
	    boolean debugLog=SnmpAPI.isDebugLog(2);
	    if(performanceLog)firstTime = System.currentTimeMillis();
   		try
   		{
   	     SnmpTransportPacket snmpTransportPacket = new SnmpTransportPacket();
 			snmpTransportPacket.setProtocolData(data);
 			snmpTransportPacket.setProtocolOptions(simplepdu.protocolOptions);
				// The expiry is stamped and the request enqueued before the write, so a fast
				// response can already find its SimplePDU in requestList through getRequest when
				// getSnmpMessage runs.
				if(waitTime == 0) 
				{
					setTimeExpiresValue(simplepdu);
			
					if(simplepdu.enqueue) enQ(requestList, simplepdu);
					if(SnmpAPI.DEBUG || simplepdu.debugEnabled)
							printBeforeSending(data, simplepdu);
					if(isSAS())
						((SASTransportImpl)transportProvider).write(snmpTransportPacket,simplepdu.time_expires - simplepdu.time_sent);
					else
						transportProvider.write(snmpTransportPacket);
				}
				else
				{
					// A nonzero waitTime hands the packet to PacketSender instead of writing it
					// here. That object is built from the session's transport, queues, clients,
					// timeout policy and date format at creation.
					if (packetSender == null)
						packetSender=new PacketSender(transportProvider, requestList,clients, snmpClients, timeoutPolicy, dateFormat);
					packetSender.send(snmpTransportPacket,simplepdu,waitTime);
				}

   		} catch (Exception e)
   		{
   			// Only the direct path enqueued the request, so only that path removes it again on
   			// failure.
   			if( waitTime == 0 && simplepdu.enqueue) deQ(requestList, simplepdu);
   				
   			String s = SnmpUtils.getString("IO error sending PDU.")+" "+SnmpUtils.getString( "Send Error: ")+" "+e.getMessage();
   			if(SnmpAPI.DEBUG)
   			{
   			    SnmpAPI.debugPrintMedium(s);
   			}
			
   			if(debugLog)
   				SnmpAPI.debugLogging("sendSnmpData", "SnmpSess", s);
			throw new SnmpException(s);
		}
		if(performanceLog)
			SnmpAPI.performanceLogging("sendSnmpData", "SnmpSess", System.currentTimeMillis() - firstTime);
		if(debugLog)
				SnmpAPI.debugLogging("sendSnmpData", "SnmpSess", SnmpAPI.i18n("returning"));

	}

	
	/**
	 * Sets the value of the object identified by the OID.
	 * @param oid <code> OID </code> of the object to be set.
	 * @param var variable  <code> SnmpVar </code> containg the value to set the object to
	 * @return value of the variable set in the agent.
	 * @see SnmpSession#set(String,String,byte) 
	 * @see SnmpSession#partialSet(SnmpPDU) 
	 * @exception SnmpException throws this
	 */
	public SnmpVar set(SnmpOID oid, SnmpVar var) throws SnmpException
	{
		return snmpRequest((byte)-93, oid, var);
	}

	/**
	 * Sets the value of the object identified by the OID String.
	 * @param objectId OID String of the object to be set.
	 * @param value the value of the object in string format.
	 * @param vartype the type of the value. It can be any one of the following:
	 * <pre>
	 * SnmpVar.OCTET
	 * SnmpVar.OBJECT_IDENTIFIER
	 * SnmpVar.IP_ADDRESS
	 * SnmpVar.COUNTER
	 * SnmpVar.UNSIGNED32
	 * SnmpVar.GAUGE
	 * SnmpVar.TIME_TICKS
	 * SnmpVar.OPAQUE
	 * SnmpVar.UNSIGNED64
	 * SnmpVar.COUNTER64
	 * SnmpVar.INTEGER ;
	 * </pre>
	 * @return value of the variable set in the agent.
	 * @see SnmpSession#set(SnmpOID,SnmpVar) 
	 * @see SnmpSession#partialSet(SnmpPDU) 
	 * @exception SnmpException throws this
	*/
	public SnmpVar set(String objectId, String value, byte vartype)	throws SnmpException
	{
		SnmpOID oid = new SnmpOID(objectId);
		if(oid.toValue() == null)
		{
			String s = SnmpUtils.getString("Invalid OID String") + " : "+objectId;
			SnmpAPI.debugPrintMedium(s);
			if(SnmpAPI.isDebugLog(2)) SnmpAPI.debugLogging("set", "SnmpSess", s);
			throw new SnmpException(s);
		} else
		{
			SnmpVar var = SnmpVar.createVariable(value, vartype);
			return snmpRequest((byte)-93, oid, var);
		}
	}
	public void setAutoInformResponse(boolean flag)
	{
		autoInformResponse = flag;
	}

	public void setBroadcastFeatureEnable(boolean flag)
	{
	    	broadCastFeatureEnable = flag;
	}
	/**
	 * Sets the callback thread at the session. If set ASynchronous response is sent to
	 * the Snmpclient in a seperated thread using a callback queue.
	 */
	public void setCallbackthread(boolean flag)
	{
	    	CALLBACK_THREAD = flag;
	}
	/**
	 * Set this to the community string to be used for accessing the agent. This string
	 * is used for all SNMPv1 and SNMPv2c methods except when the write community is set
	 * by calling setWriteCommunity( )  . The default value is "public".
	 * @param s a <code>String</code> that specifies the community string.
	 * @see SnmpSession#getCommunity()
	 */
	public void setCommunity(String s)
	{
		community = s;
	}

	/**
	 * Sets the session community on a PDU that has none.
	 * @param snmppdu the PDU
	 */
	private void setCommunityOnPDU(SnmpPDU snmppdu)
	{
		if(snmppdu.msg.community == null)
			snmppdu.msg.community = community;
	}

	/**
	 * Sets the <code>SnmpConnectionListener</code>.
	 * @param connListener the connectionListener
	 */
	public void setConnectionListener( ConnectionListener connListener)
	{
		this.connListener=connListener;
	}
	/**
	 * Sets the context name of this session.
	 */
	public void setContextName(byte[] contextName)
	{
		this.contextName = contextName;
	}
	/**
	 * Set The local addresses of this session.
	 * @param localAddrs the address to be set as local address
	 */
	public void setLocalAddresses(String[] localAddrs)
	{
		local_addrs = localAddrs;
	}
	/**
	 * Sets the value of the local UDP port for this session
	 * @param i the UDP port to be set as local port
	 * @see SnmpSession#getLocalPort()
	 */
	public void setLocalPort(int i)
	{
		// Ports outside 0 to 65535 are ignored without error.
		if(i >= 0 && i <65536)
 	    		local_port = i;
	}

	private void setPDUParams(SnmpPDU snmppdu) throws SnmpException
	{
		// The version is set first because the v3 processing at the end reads msg.msgVersion.
		// Timeout and retries are skipped for synchronous sends, because syncSend already set them
		// before it computed its deadline.
		setSnmpVersionOnPDU(snmppdu);
		setRequestIDOnPDU(snmppdu);
		setRemotePortOnPDU(snmppdu);

		if(snmppdu.getProtocolOptions() == null)
			setProtocolOptionsOnPDU(snmppdu);

		setCommunityOnPDU(snmppdu);
		setWriteCommunityOnPDU(snmppdu);
		if(!snmppdu.syncSendFlag)
			setTimeoutAndRetriesOnPDU(snmppdu);
			
		// v3 security processing runs only when the PDU will be encoded again; already encoded
		// data is left as is.
		if (snmppdu.msg.alwaysEncode || snmppdu.asnParser.data == null)
			processPDUForVersion3(snmppdu);
	}
	  
	public void setPacketBufferSize(int i)
	{
	    // Values of 8000 or less are ignored.
	    if(i > 8000) 
		packetBufferSize = i;
	}

    	private void setParamsInResponsePDU(SnmpPDU snmppdu, SimplePDU simplepdu)
	{
	    
            snmppdu.broadCast = simplepdu.broadCast; 
            // A broadcast request is left in requestList, so later responses from other hosts
            // still match it until monitorRequests expires it. A unicast request is removed on its
            // first response.
            if (!simplepdu.broadCast) deQ(requestList, simplepdu);
	    	snmppdu.callBackClient = simplepdu.caller;
	    	snmppdu.time_sent = simplepdu.time_sent;
	    	snmppdu.clientID = simplepdu.clientId;
	    	// -93 is SET in cmdStr. A SET sent as version 0 or 1 while a write community is
	    	// configured marks the response for write-community validation.
	    	if(simplepdu.command == -93 && writeCommunity != null && simplepdu.version <= 1)
				snmppdu.useWriteValidate = true;
			snmppdu.syncSendFlag = simplepdu.syncSendFlag;
	        snmppdu.setDebug(simplepdu.debugEnabled);
	}

	/**
	 * Sets the peername for the PDUs sent through this session. This can be a hostname
	 * or the IP address of the agent.
	 * @param s <code> String </code> of the peername of the host
	 * @see SnmpSession#getPeername()
	 */
	public void setPeername(String s)
	{
		peername = s;
		// The transport flags are set only by open and open(Applet), so before that only the
		// peername field changes.
		if(protocolOptions != null){
			if(sasFlag){
				((SASProtocolOptions)protocolOptions).setRemoteHost(s);
			}else if(udpFlag){
				((UDPProtocolOptions)protocolOptions).setRemoteHost(s);
			}else if(tcpFlag){
				((TcpProtocolOptionsImpl)protocolOptions).setRemoteHost(s);
			}
		}
	}
	
	/**
	 * Sets the protocol (either IP or TRANSPORT_PROVIDER) of the session
	 * @param i an integer indicating IP or TRANSPORT_PROVIDER
	 * @see SnmpSession#getProtocol()
	 */ 
	 public void setProtocol(int i)
	 {
		protocol = i;
	 }
	
	/**
	 * Sets the protocol options and takes the peername and remote port from them.
	 */  
	public void setProtocolOptions(ProtocolOptions options)
	{
		protocolOptions = options;
		// Clearing the options resets peername and the remote port to the API default port. UDP
		// and TCP options give a peername from their host name, or from the resolved address when
		// no name is set.
		if(protocolOptions == null)
		{
		    peername = null;
		    remote_port = API.SNMP_PORT;
		}
	//Setting the peername parameter.
		else if(protocolOptions instanceof UDPProtocolOptions)
		{
			UDPProtocolOptions temp = (UDPProtocolOptions)protocolOptions;
					
			if(temp.remoteHost == null)
			{
				if(temp.remoteAddress == null)
					peername = null;
				else	
					peername = temp.remoteAddress.getHostAddress();
			}
			else	
				peername = temp.remoteHost;
					
			remote_port = temp.getRemotePort();
		
		} else if(protocolOptions instanceof TcpProtocolOptionsImpl)
	        {
	                TcpProtocolOptionsImpl temp = (TcpProtocolOptionsImpl)protocolOptions;
	                
	                if(temp.remoteHost == null)
	                {
	                        if(temp.remoteAddress == null)
	                                peername = null;
	                        else    
	                                peername = temp.remoteAddress.getHostAddress();
	                }
	                else    
	                        peername = temp.remoteHost;
	                        
	                remote_port = temp.getRemotePort();
	                
		} else if(protocolOptions instanceof SASProtocolOptions)
		    {
		    	peername = ((SASProtocolOptions)protocolOptions).getRemoteHost();
		    	remote_port = ((SASProtocolOptions)protocolOptions).getRemotePort();
		    }
	}
	
	private void setProtocolOptionsOnPDU(SnmpPDU snmppdu) throws SnmpException
	{
	        boolean debugLog = SnmpAPI.isDebugLog(1);
			if(sasFlag)
			{
				if(snmppdu.getRemoteHost() == null)
				{
					if(peername == null)
						snmppdu.setProtocolOptions(protocolOptions);
					else{
						snmppdu.setRemoteHost(peername);
						snmppdu.setProtocolOptions(new SASProtocolOptions(snmppdu.getRemoteHost(),
						   																		snmppdu.getRemotePort()));
					}
						
				} else
				{
					snmppdu.setProtocolOptions(new SASProtocolOptions(snmppdu.getRemoteHost(),
			                            																snmppdu.getRemotePort()));
				}
	    
			} else if(udpFlag)
			{
				// A PDU that names a remote host with no resolved address is refused rather than
				// sent to the session peer. Without a host of its own, the session peername is
				// used, or the session options when peername is null.
				if(snmppdu.getAddress() == null)
				{
					
					if(snmppdu.getRemoteHost() != null)
				    {
						throw (new SnmpException(SnmpUtils.getString("Session Remote Host Unknown")));
					}
					
					if(peername == null)
						snmppdu.setProtocolOptions(protocolOptions);
					else{
						snmppdu.setRemoteHost(peername);
						if(snmppdu.getAddress()==null)
						{
							String errStr =SnmpUtils.getString("Invalid address.");
							if(debugLog) SnmpAPI.debugLogging("setTransAddr", "SnmpSess", errStr);
							
							throw(new SnmpException(errStr));
						}
						snmppdu.setProtocolOptions(new UDPProtocolOptions(snmppdu.getAddress(),
						                                                              snmppdu.getRemotePort()));
						                                                              
				    }
				} else
				{
					snmppdu.setProtocolOptions(new UDPProtocolOptions(snmppdu.getAddress(),
																				snmppdu.getRemotePort()));
				}
			}else if(tcpFlag)
			{
			    	if(snmppdu.getAddress() == null)
				{
				    if(snmppdu.getRemoteHost() != null)
				    {
					throw (new SnmpException(SnmpUtils.getString("Session Remote Host Unknown")));
				    }
				    if(peername == null)
					snmppdu.setProtocolOptions(protocolOptions);
				    else{
					snmppdu.setRemoteHost(peername);
					if(snmppdu.getAddress()==null)
					{
					    String errStr =SnmpUtils.getString("Invalid address.");
					    if(debugLog) SnmpAPI.debugLogging("setTransAddr", "SnmpSess", errStr);
					    
					    throw(new SnmpException(errStr));
					}
					snmppdu.setProtocolOptions(new TcpProtocolOptionsImpl(snmppdu.getAddress(),
									      snmppdu.getRemotePort()));
					
				    }
				} else
				{    
				    snmppdu.setProtocolOptions(new TcpProtocolOptionsImpl(snmppdu.getAddress(),snmppdu.getRemotePort()));
				}
			
			} else
			{
				snmppdu.setProtocolOptions(protocolOptions);
			}
	}

	/**
	 * Sets the local receive buffer size of a socket.
	 * Only applies when the transport provider is UDPTransportImpl.
	 * 
	 * @param size value of SO_RCVBUF<br>
	 */        
	public void setReceiveBufferSize(int size) throws IllegalArgumentException,SocketException 
	{
	    // Only a UDP transport takes the new size. Otherwise the call does nothing, and
	    // getReceiveBufferSize keeps the old value.
	    if(transportProvider != null && transportProvider instanceof UDPTransportImpl)
	    {
		((UDPTransportImpl)transportProvider).setReceiveBufferSize(size);
		socketReceiveBufferSize = size;
	    }
	}
	
	/**
 	 * Sets the value of the remote UDP port for this session
 	 * @param i the UDP port to be set as remote port
 	 * @see SnmpSession#getRemotePort()
 	 */
	public void setRemotePort(int i)
	{
		if(i >= 0 && i < 65536)
		{
		    remote_port = i;
			if(protocolOptions != null)
			{
				if(sasFlag)	{
					((SASProtocolOptions)protocolOptions).setRemotePort(remote_port);
				}else if(udpFlag)	{
					((UDPProtocolOptions)protocolOptions).setRemotePort(remote_port);
				}
	
			}
		}
	}

	private void setRemotePortOnPDU(SnmpPDU snmppdu)
	{
	    	// Only the IP protocol fills in the remote port, and only when the PDU has none (0).
	    	if(protocol == IP && snmppdu.remotePort == 0)
	    		snmppdu.remotePort = remote_port;
	}

    	public void setReport(boolean flag)
	{
	}

	private void setReqid(SnmpPDU pdu, int reqid)
	{
		pdu.reqid = reqid;
		if(pdu.getVersion() == 3)
			pdu.getMsg().setMsgID(reqid);
	}

	private void setRequestIDOnPDU(SnmpPDU snmppdu)
	{
       	// GET RESPONSE (-94) and REPORT (-88) keep their id even when it is 0, because they answer
       	// someone else's request. Other PDUs get a new id only when none was set. requestID always
       	// mirrors reqid afterwards.
       	if(snmppdu.command != -94 && snmppdu.command != -88 && snmppdu.reqid == 0)
			snmppdu.reqid = API.genReqID();
	    	snmppdu.requestID = snmppdu.reqid;
	}

	/**
	 * Sets the number of retries when no response is received from the agent.
	 * Default is 0.
	 * @param i the number of retries to be set for this session.
	 * @see SnmpSession#getRetries()
	 */
	public void setRetries(int i)
	{
		// Negative values are ignored.
		if(i >= 0)
    			retries = i;
	}

	/**
	 * Sets the SAS protocol 
	 * @param protocol the SAS protocol, either 1 or 2
	 * @see SnmpSession#getSASProtocol()
	 */
	public void setSASProtocol(int protocol)
	{
	    // Values other than 1 and 2 are ignored. The value is static and shared by all sessions.
	    if(protocol == 1 || protocol == 2)
		sasProtocol = protocol;
	}

	public void setSecLevelForTimeSync(byte secLevel)
	{
	    // Only 1 and 3 are accepted; other values are ignored.
	    if(secLevel == 3 || secLevel == 1)
		secLevelForTimeSync = secLevel;
	}
	
	public void setSimpleDateFormat(java.text.SimpleDateFormat df)
	{
	    dateFormat = df;
		if (packetSender!=null)
			packetSender.setSimpleDateFormat(dateFormat);
		
	}

    private void setSnmpVersionOnPDU(SnmpPDU snmppdu)
	{
		// A messageVersion of -1 means the PDU has no version of its own. errorSend is a one-shot
		// flag: it keeps the version of the received message for the error reply and is cleared
		// here.
		if(snmppdu.msg.messageVersion == -1)
		{
			if(snmppdu.errorSend)
	    		{
	    			snmppdu.errorSend = false; 
	    		}else 
				snmppdu.msg.msgVersion = version;
		}
	}
	
	private boolean setSocketParams()
	{     
		boolean status= false;
		try{
		status = true;
		}
		catch (Exception e)
		{
		}
		return status;
	}
	
	/**
	 * Sets the socket Options used for 1.1 API
	 */
	public void setSocketParms( int timeout, int wait)
	{
		// Takes effect only when the SOCKET_TIME_OUT property is 1, the default.
		if(SOCK_TIMEOUT_FLAG == 1)
		{
	    	socketTimeout=timeout;  
	    	socketDelay=wait;	
	    }
	}
	
	/**
	 * Sets the starting port to start UDPSession.
	 * @param i the Port to be set as the starting port of the UDP session 	 
	 * @see SnmpSession#getStartLocalPort()
	 */
	public void setStartLocalPort(int i) {
	        startLocalPort = i;
	}

	/** Whenever the send is invoked, the timeout is set here.
	 */
	private void setTimeExpiresValue(SimplePDU simpleP) {
	        simpleP.time_sent = System.currentTimeMillis();
		// A broadcast request that still uses the session default timeout waits a fixed 120000 ms
		// (two minutes), so several responders can answer. Otherwise the timeout policy decides
		// the wait for this attempt.
		if(simpleP.broadCast && simpleP.timeout == simpleP.sessionTimeout)
		    simpleP.time_expires = simpleP.time_sent + 120000L; //Set to two mins for broadcast
		else
	    	simpleP.time_expires = simpleP.time_sent + timeoutPolicy.calculateTimeout(simpleP.timeout,simpleP.originalRetriesValue - simpleP.retries);
				
	}
	
	public void setTimeToWait(int i) {
	    	// A value of 0 or less sends directly and closes any PacketSender. A positive value
	    	// creates one lazily, with the timeout policy current at that moment (before open, the
	    	// first send creates it); setTimeoutPolicy does not reach an existing PacketSender.
	    	if (i <=0){
				waitTime = 0 ;
				if (packetSender!=null){
					packetSender.close();
					packetSender = null;
				}
						
			}else{
				if (packetSender==null && transportProvider != null)
					packetSender=new PacketSender(transportProvider, requestList,clients, snmpClients, timeoutPolicy, dateFormat);
				waitTime = i;
			}
	}
	
	
	/**
	 * Sets the timeout value for this session
	 * @param i the timeout value to be set
	 * @see SnmpSession#getTimeout()
	 */
	public void setTimeout(int i){
		if(i >= 0) timeout = i;
	}

	private void setTimeoutAndRetriesOnPDU(SnmpPDU snmppdu)
	{
	    	if(snmppdu.retries == 0)
	    		snmppdu.retries = retries;
	    	if(snmppdu.timeout == 0)
	    		snmppdu.timeout = timeout;
	}

	public void setTimeoutPolicy(TimeoutPolicy timeoutpolicy)
	{
		timeoutPolicy = timeoutpolicy;
	}

	/**
	 * Sets the transport provider. Defaults are UDPProvider and SASProvider 
	 * @param givenString implementing class name of the UDP or TCP provider can be given.
	 * @see SnmpSession#getTransportProvider()
	 */
	public void setTransportProvider(String givenString)
	{
		providerClassName = givenString;
	}
	
	/**
	 * Sets enable or disable of the trap authentication. 
	 * This is turned off by default  
	 * @param isTrapAuthEnabled whether trap authentication is enabled or not.
	 * @see SnmpSession#isTrapAuthEnable()
	 */
	public void setTrapAuthEnable(boolean isTrapAuthEnabled) 
	{
		this.isTrapAuthEnabled =isTrapAuthEnabled;
	}
	/*
	 * Combines the SAS client id with the request and message ids.
	 */
	private void setUniqueRequestID(SnmpPDU pdu)
	{
	    	int clientID = sasclient.getClientID();
		pdu.reqid = getNewReqID(clientID, pdu.reqid);
		pdu.requestID = pdu.reqid;
		// Both the request id and the v3 message id are rewritten. requestID ends up as the
		// message id, which is what responses are matched on.
		int msgID = getNewReqID(clientID, pdu.getMsg().getMsgID());
		pdu.getMsg().setMsgID(msgID);
		pdu.requestID = msgID;
	}
	
	public void setUserName(byte[] userName)
	{
		this.userName = userName;
	}
	
	 /**
	 * Specify the default SNMP version of messages sent from this SnmpSession.
	 * Accepted values are 0, 1 and 3.
	 * @param version an integer that represents the version number.
	 * @see SnmpSession#getVersion()
	 */
	public void setVersion(int version)
	{
		// Other version numbers are ignored, and the previous version stays in effect.
		if(version == 0
			||version == 1
			||version == 3)
		{
			this.version = version;
		}
	}

	/**
	 * Set this to the community string used for set() method and partialSet() method.
	 * If this is set to null the community string defined by setCommunity() method is used.
	 * @param s <code>String</code> that speciifes the communtiy string which is used for 
	 * set() method and partialSet() method.
	 * @see SnmpSession#getWriteCommunity()
	 * @see SnmpSession#set(SnmpOID,SnmpVar)
	 * @see SnmpSession#set(String,String,byte)
	 * @see SnmpSession#partialSet(SnmpOID[],SnmpVar[])
	 */
	public void setWriteCommunity(String s)
	{
		writeCommunity = s; 
	}

	/**
	 * Sets the session write community on a PDU that has none.
	 * @param snmppdu the PDU
	 * @see SnmpSession#setWriteCommunity(String)
	 * @see SnmpSession#setCommunity(String)
	 */
	private void setWriteCommunityOnPDU(SnmpPDU snmppdu)
	{
		if(snmppdu.getWriteCommunity() == null)
			snmppdu.setWriteCommunity(writeCommunity);
	}

	private void sleepForThisTime(int time)
	{
		if(time > 0)
		{
			try{
				Thread.sleep(time);
			}catch (Exception e)
			{
						
			}
		}
	}
	
	SnmpVar snmpRequest(byte command, SnmpOID oid, SnmpVar variableVal) throws SnmpException
	{
	    if(oid == null || oid.toValue() == null)
	    {
	            String str = SnmpUtils.getString("The SnmpOID passed is null or invalid.");
	        throw new SnmpException(str);
	    }
		SnmpPDU snmppdu = new SnmpPDU();
		snmppdu.command = command;
		// -93 is SET. It carries the given value, while GET and GETNEXT carry a null value for the
		// OID.
		if(command == -93)
		{
			SnmpVarBind svb = new SnmpVarBind();
			svb.oid = oid;
			svb.variable = variableVal;
			snmppdu.variables.addElement(svb);
		}else snmppdu.addNull(oid);
		SnmpPDU s = syncSend(snmppdu); 
		// A timeout returns null rather than throwing.
		if(s == null)
	    {
	            return null;
	    }
		
		// Version 0 checks only the PDU error status. Versions 1 and above also check the error on
		// the first varbind, so a v2c or v3 exception value such as noSuchObject is thrown rather
		// than returned.
		if(s.msg.msgVersion == 0)
		{
			if(s.errstat != 0)
			{
		    		String str = SnmpUtils.getString("Response had a non-zero errorStatus value")+
					" : "+s.errstat+". " + SnmpUtils.getString("ErrorString is ")+
					" "+SnmpException.exceptionString(s.errstat);
		    		SnmpAPI.debugPrintMedium(str);
		    		if(SnmpAPI.isDebugLog(1))SnmpAPI.debugLogging("snmpRequest", "SnmpSess", str);
		    		throw new SnmpException(SnmpException.exceptionString(s.errstat));
			}
			try
			{
		     	return((SnmpVarBind)s.variables.firstElement()).variable;
			}catch(NoSuchElementException ex)
			{
			 	String str = SnmpUtils.getString("No elements in varbind.") + "Returning" + " " + "null";
			    SnmpAPI.debugPrintMedium(str);
			    if(SnmpAPI.isDebugLog(1)) SnmpAPI.debugLogging("snmpRequest", "SnmpSess", str);
			    return null;
			}
		
		}else if(s.msg.msgVersion >= 1)
		{
			if(s.errstat != 0)
			{
		    	String str = SnmpUtils.getString("Response had a non-zero errorStatus value")+
					" : "+s.errstat+". " + SnmpUtils.getString("ErrorString is")+"  "+
					SnmpException.exceptionString(s.errstat);
		    	SnmpAPI.debugPrintMedium(str);
					if(SnmpAPI.isDebugLog(1)) SnmpAPI.debugLogging("snmpRequest", "SnmpSess", str);
		    	throw new SnmpException(SnmpException.exceptionString(s.errstat));
			}
			
			SnmpVarBind snmpvarbind =(SnmpVarBind)s.variables.firstElement();
			
			int exceptType;
		 	if ((exceptType = snmpvarbind.varbindErrindex) != 0)
			{
		     	String str = SnmpUtils.getString("Response from the agent had a non-zero errorIndex value")+" : "+
				exceptType+". " + SnmpUtils.getString("Exception string is ")+" "+
				SnmpException.exceptionString((byte)exceptType);
		     	SnmpAPI.debugPrintMedium(str);
			 	if(SnmpAPI.isDebugLog(1)) SnmpAPI.debugLogging("snmpRequest", "SnmpSess", str);
			 	throw new SnmpException(SnmpException.exceptionString((byte)exceptType));
			}
			return snmpvarbind.variable;
		}else return null;
	}

   	/**
	 * Synchronously sends a SnmpPDU to the peer. If the <code> SnmpAPI </code> does
	 * not receive a response within the specified amount of time it returns null or
	 * throws an SnmpException.
	 * @param pdu <code> SnmpPDU </code> to be sent
	 * @see SnmpSession#send(SnmpPDU)
	 * @return the SnmpPDU which contains the response for the request
	 * @exception SnmpException throws this
	 */
    	public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException{
	if(!isSessionEstablished)
	    throw new SnmpException(SnmpUtils.getString("The Session has not been established."));
	
	 	if(pdu == null)  
	 	  	throw new SnmpException(SnmpUtils.getString("The SnmpPDU argument is null."));
 	
    	boolean performanceLog = SnmpAPI.isPerformanceLog(1);
    	boolean debugLog = SnmpAPI.isDebugLog(1);
    	long l = 0;
    	if(performanceLog) l = System.currentTimeMillis();
		pdu.syncSendFlag = true;
		setTimeoutAndRetriesOnPDU(pdu);  
		// The deadline is taken before send, covering all retries. getResponse still allows 1000
		// ms past it.
		long deadline = System.currentTimeMillis() + getTimeoutForSyncSend(pdu.timeout, pdu.retries);
	 	int requestId = send(pdu);  
	 	SnmpPDU rsp = getResponse(requestId, deadline, debugLog );
     	// A single report of usmStatsNotInTimeWindows causes exactly one resend with a new id. Its
     	// result is returned whatever it holds.
     	if(isNotInTimeWindow(pdu,rsp)){
     	    	rsp = sendRequestAgain(pdu, debugLog);
	}
    	if(performanceLog)
    		SnmpAPI.performanceLogging("syncSend", "SnmpSess", System.currentTimeMillis() - l);
	    return rsp;
	}
}
