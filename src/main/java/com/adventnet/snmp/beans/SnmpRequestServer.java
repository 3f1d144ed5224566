/*
 * Wraps an SNMP session as a bean that sends get, get-next, get-bulk, set and trap requests, and
 * turns the replies into result events. Requests are built from a shared OID list (oidList) and a
 * value list. Every send passes through sendSNMPRequest(SnmpPDU), which keeps a PDU copy in the
 * requests table under the request ID as a string. The session later calls callback, which finds
 * that entry, maps report PDUs to error codes, and hands a reply to genEvent or a timeout to
 * genTimeoutEvent. addRequest can store a ResultListener for one request ID in destinations, and
 * both event methods deliver to it instead of the base class.
 */
package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.LogInterface;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The requests table maps String.valueOf(requestID) to the PDU kept for that request.
 * sendSNMPRequest(SnmpPDU) is the only method that adds entries. callback removes them on the
 * first reply when the stored PDU has broadcast off, or on the timeout when it has broadcast on.
 * destinations is created lazily by addRequest and maps Integer request IDs to the ResultListener
 * that should receive that reply.
 */
public class SnmpRequestServer extends SnmpServer implements RequestListener, SnmpClient, VetoableChangeListener, CustomizerTemplate {
	//Specifies the csh which is going to store the requests sent
	Hashtable requests = new Hashtable();

	public boolean serialize = false;

        /**
         * Zero means no log client is registered. Most logging blocks test it together with
         * logFlag, and removeLogClient sets it back to zero.
         */
        int logID = 0;
	/**
	 * Prefix for every log line; only addLogClient(LoggerProperties) builds it, from printStr.
	 */
	private String logString = null;

	//Names of the MIB modules to be loaded
	String mibModules = "";

	int[] prevoid = null;

	//Hashtable for Destinations

	Hashtable destinations = null;

	/**
	 *Default Constructor
	 */
	public SnmpRequestServer() {
        super();
	}

	/**
	 *Constructor with Port and ProtocolOptions objects as arguments
	 *@param port Target UDP port number
	 *@param protocolOptions ProtocolOptions object
	 */
        
	public SnmpRequestServer(int port, ProtocolOptions protocolOptions) {
        super(port, protocolOptions);
	}

	/**
	 *Constructor with Port and Community arguments
	 *@param port Target port number
	 *@param community Target Community string
	 */
	public SnmpRequestServer(int port, String community) {
		super(port, community);
	}

	/**
	 *Constructor with Applet instance reference as argument
	 *@param applet Applet instance which uses this class instance
	 */
	public SnmpRequestServer(Applet applet) {
        super(applet);
	}

	/**
	 *Constructor with Port, Community and Applet instance as arguments
	 *@param applet Applet instance
	 *@param port Target port number
	 *@param community Target Community string
	 */
	public SnmpRequestServer(Applet applet, int port, String community) {
		super(applet, port, community);
	}

	/**
	 *Constructor with Agent hosts and MIB modules as arguments
	 *@param host String array containing Target hosts
	 *@param mib String containing MIB modules
	 */
	public SnmpRequestServer(String[] host, String mib) {
		super(host, mib);
	}

    public void addLogClient(LoggerProperties loggerProperties) throws LogException 
    {
       // debugPrint and removeLogClient use the ID returned by LogManager. The line prefix is
       // built from printStr only after assignLogger has run.
       logID = LogManager.addLogClient(loggerProperties);
       assignLogger(loggerProperties);
       logString = printStr + " SnmpRequestServer : ";
    }

    public void addLogClient(LogInterface loginterface) {
        // Registers a log client but does not build the logString prefix.
        logID = LogManager.addLogClient(loginterface);
    }

	/**
	 *Adds SnmpOID instance
	 *@param objName MIB object name
	 */
	public int addObjectID(String objName) {
		// Grows oidList by one and returns the index of the new entry. A list of 2 becomes 3 and 2
		// is returned; a null list starts at length 1 and returns 0.
		if (oidList == null) {
			oidList = new SnmpOID[1];
			oidList[0] = mibOps.getSnmpOID(objName);
		} else {
			SnmpOID[] newoidList = oidList;
			oidList = new SnmpOID[oidList.length + 1];
			System.arraycopy(newoidList, 0, oidList, 0, newoidList.length);
			oidList[newoidList.length] = mibOps.getSnmpOID(objName);
		}
		return (oidList.length - 1);
	}

	/** Adds RequestListener for use in the RequesterServerEmulator bean **/
	public int addRequest(RequestEvent e) {

        // Sends one request described by a RequestEvent and returns its request ID. It returns -1
        // when the type is not get, get-next, set or get-bulk, when the send fails, or when
        // building a set throws DataException. Non-null object names replace the bean's oidList
        // and stay there, so later sends without names reuse them.
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        // Logging pattern used throughout: logType is read once on entry. Type 2 logs the
        // arguments and the outcome; type 3 records the start time here and logs the elapsed
        // milliseconds when the method exits.
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"addRequest(RequestEvent) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if(e.objectNames != null)
                {
                    StringBuffer oidName = new StringBuffer(e.objectNames[0]);
                    for(int i=0; i<e.objectNames.length; i++)
                    {
                        oidName.append(e.objectNames[i]);
                    }
                    loggerImpl.out(finallogString+"OIDs : "+oidName.toString()+" Command : "+e.requestType,1);
                }
                else
                    loggerImpl.out(finallogString+"Command : "+e.requestType,1);
                break;
                
                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		int r = -1;
		// Copied from the event before dispatch, and reset below on both the normal path and the
		// DataException path.
		reqid = e.reqid;
		// The table exists before the send, so that genEvent waits for a destination not stored yet.
		if (e.dest != null && destinations == null) {
			destinations = new Hashtable();
		}
		try {
            // With null object names the existing oidList is used as it stands.
            if(e.objectNames != null)
				setObjectIDList(e.objectNames);
			if (e.requestType == SNMPGET) {
				r = sendGetRequestList();
			} else if (e.requestType == SNMPGETNEXT) {
				r = sendGetNextRequestList();
			} else if (e.requestType == SNMPSET) {
				// A set uses ready-made SnmpVar values when the event has them. Otherwise
				// sendSetRequestList converts the strings in values using each OID's MIB syntax,
				// and it can throw DataException.
				if (e.vars != null)
					r = sendSetRequestVariables(e.vars);
				else
					r = sendSetRequestList(e.values);
			} else if (e.requestType == SNMPGETBULK) {
				r = sendGetBulkRequestList();
			}
			// Only a real request ID is stored, so a failed send (-1) never leaves a destination
			// entry for genEvent or genTimeoutEvent to find.
			if (e.dest != null && r != -1) {
				destinations.put(new Integer(r), e.dest);
			}
		
		} catch (DataException dEx) {
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+dEx.getMessage(),1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			// r stays -1 here; the error is logged and not rethrown.
			this.logErrorMessage(SnmpUtils.getString("Request failed: ") + " " + dEx);
		}
		// The caller's request ID serves this request only.
		reqid = 0;

        if(logID != 0 && logFlag)
        {
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                break;

                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
            }
        }
		return r;
	}

	/** Adds ResultListeners for use in the RequestServerEmulator bean **/

	public void addResultListener(ResultListener rl) {
		listeners.addElement(rl);

		// The bean registers itself as a session client only when the first listener arrives, and
		// only if the session does not already list it. The callback thread is switched on at the
		// same time, and removeResultListener undoes the registration when the last listener
		// leaves.
		if (listeners.size() == 1) {
			if (session != null) {
				if (session.getSnmpClients() == null || !session.getSnmpClients().contains(this)) {
					clientID = session.addSnmpClientWithID(this);
                    session.setCallbackthread(true);
				}
			}
		}
	}
    
	/**
	 *Adds SnmpOID instance
	 *@param trapoid SnmpOID instance
	 */
	public int addSnmpOID(SnmpOID trapoid) {
		// Same growth rule as addObjectID, but the SnmpOID is stored as given, without a MIB
		// lookup.
		if (oidList == null) {
			oidList = new SnmpOID[1];
			oidList[0] = trapoid;
		} else {
			SnmpOID[] newoidList = oidList;
			oidList = new SnmpOID[oidList.length + 1];
			System.arraycopy(newoidList, 0, oidList, 0, newoidList.length);
			oidList[newoidList.length] = trapoid;
		}
		return (oidList.length - 1);
	}

	public void addSnmpPropertyListener(SnmpPropertyListener cl) {
		propertylisteners.addElement(cl);
	}

	public void addUserError(int code, String error) {
		// getErrorResultString looks up this text by error status. A match sets errorCode to -2
		// and fills userError and userErrorCode.
		ErrorMessages.addUserError(code, error);
	}

	public void addV3HandShakeResultListener(V3HandShakeResultListener lt) {
		discoveryTimeSyncListener.addElement(lt);
	}

	public boolean authenticate(SnmpPDU pdu, String community) {
		// Accepts every PDU, whatever its community.
		return true;
	}

	public boolean callback(SnmpSession session, SnmpPDU pdu, int requestId) {
        String finallogString = null;
		// The session calls this for each reply or timeout of a request; a null pdu means a
		// timeout. It returns false only when no stored PDU matches requestId, so the request is
		// not one this bean tracks. Every other path returns true.
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"callback(SnmpSession, SnmpPDU, int) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		boolean flag = true;
		SnmpPDU spdu;

		// Keys in requests are strings, matching String.valueOf(r) in sendSNMPRequest(SnmpPDU).
		String reqID = String.valueOf(requestId);

		/*
		 *Gets the SnmpPDU instance with the corresponding request ID
		 *from the hashtable 
		 */

		spdu = (SnmpPDU) requests.get(reqID);
		if (spdu == null) {
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning false : RequestPDU not found for the requestID : "+requestId,1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return false;
		}

		//Condition to delete Snmp request entries from the table if broadCast is disabled

		if (spdu.isBroadCastEnabled() == false) {
			requests.remove(reqID);
			flag = false;
		}

		if (pdu != null) {
			if (pdu.getCommand() == SNMPREPORT) {
				//Report PDU: map the USM statistics OID to an error code

				SnmpOID oid = pdu.getObjectID(0);

				// Only the first varbind is examined. The six OIDs ending in .1.0 through .6.0
				// under this prefix set errorCode 44 through 49 in that order; any other OID under
				// the prefix leaves errorCode unchanged. The report is still passed on to
				// genEvent.
				if (oid.toString().startsWith(".1.3.6.1.6.3.15.1.1.")) {
					String objectid = pdu.getObjectID(0).toString();

					if (objectid.equals(".1.3.6.1.6.3.15.1.1.1.0")) {
						this.errorCode = 44;
						this.error = ErrorMessages.getErrorString(errorCode);

					} else if (objectid.equals(".1.3.6.1.6.3.15.1.1.2.0")) {
						errorCode = 45;
						this.error = ErrorMessages.getErrorString(errorCode);

					} else if (objectid.equals(".1.3.6.1.6.3.15.1.1.3.0")) {
						errorCode = 46;
						this.error = ErrorMessages.getErrorString(errorCode);

					} else if (objectid.equals(".1.3.6.1.6.3.15.1.1.4.0")) {
						errorCode = 47;
						this.error = ErrorMessages.getErrorString(errorCode);

					} else if (objectid.equals(".1.3.6.1.6.3.15.1.1.5.0")) {
						errorCode = 48;
						this.error = ErrorMessages.getErrorString(errorCode);

					}

					else if (objectid.equals(".1.3.6.1.6.3.15.1.1.6.0")) {
						errorCode = 49;
						this.error = ErrorMessages.getErrorString(errorCode);
					}

				}

			}
			// Any reply, a report included, goes through genEvent, and callback returns true.
			genEvent(pdu);

                if(logID != 0 && logFlag)
                {
                    switch(logType)
                    {
                        case 2 : 
                        loggerImpl.out(finallogString+"Returning true",1);
                        break;
                        
                        case 3 : 
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                        break;
                    }
                }

			return true;
		} 

		
			// Reached only with a null pdu. An entry kept for broadcast is removed now; without
			// broadcast it was already removed above.
			if (flag) {
				requests.remove(reqID);
			} 
		
		
		// Error 22 is stored before genTimeoutEvent runs, because that method sends this.error to
		// a destination listener.
		errorCode = 22;
		this.error = ErrorMessages.getErrorString(errorCode);
		genTimeoutEvent(spdu);



        if(logID != 0 && logFlag)
        {
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Request timed out : Returning true",1);
                break;
                
                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
            }
        }


		return true;
	}

	public void deSerializeUSM() {
		// The engine table is restored before the USM table; readFromDatabase uses the same order.
		engineTable.deSerialize();
		usmTable.deSerialize();
	}


	//Prints Debug message
	public void debugPrint(String s) {
         // Without a registered log client, messages go to standard error.
         if(logID != 0 )
         {
             LogManager.logMessage(s,logID);
         }
         else
		     System.err.println(s);
	}


           /**
	* Generates SNMP Response event
	*@param pdu SnmpPDU instance for which event is to be raised
	*/

	protected void genEvent(SnmpPDU pdu) {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"genEvent(SnmpPDU)";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Host : "+pdu.getRemoteHost()+" Port : "+pdu.getRemotePort()+" Command : "+pdu.getCommand()+" RequestID : "+pdu.getReqid(),1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		ResultListener rl = null;
		// When destinations exists, the reply is routed to the listener stored for its request ID.
		// remove takes the entry out, so each destination receives at most one reply.
		if (destinations != null) {
			rl = (ResultListener) destinations.remove(new Integer(pdu.getReqid()));

			// An empty table with no match may mean addRequest has not stored the entry yet, since
			// it puts the entry only after the send returns. One 50 ms wait and a second lookup
			// cover that gap. A table that still holds other entries is not waited on.
			if (destinations.size() == 0 && rl == null) {
				try {
					Thread.sleep(50);
				} catch (Exception exp) {
				}
				rl = (ResultListener) destinations.remove(new Integer(pdu.getReqid()));
			}

			// No destination was found, so the base class delivers the event. Any entry for this
			// ID that appeared during that call is then removed.
			if (rl == null) {
				super.genEvent(pdu);

				destinations.remove(new Integer(pdu.getReqid()));
                if(logID != 0 && logFlag)
                {
                    switch(logType)
                    {
                        case 2 : 
                        loggerImpl.out(finallogString+"Returning",1);
                        break;
                        
                        case 3 : 
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                        break;
                    }
                }
				return;
			}

			Object val = null;
			SnmpVar var = null;
			SnmpOID oid = null;
			// With no ResultListeners registered, the destination listener, already removed from
			// the table, receives nothing.
			if (listeners.size() == 0)
			{
                return;
            }


			if (pdu != null) {

				// Only the first varbind's value feeds the typed results. A missing varbind or
				// variable leaves val null, and only setResult is called.
				SnmpVarBind svb = pdu.getVariableBinding(0);
				if (svb != null) {
					if (svb.getVariable() != null) {
						var = svb.getVariable();
						val = var.toValue();
						oid = svb.getObjectID();
					}
				}
			}

			// setResult is always called first; a typed call follows only when val is non-null.
			rl.setResult(new ResultEvent(this, pdu));

			if (val != null) {

				if (val instanceof Integer) {

					rl.setNumericResult(((Integer) val).intValue());
				}

				else if (val instanceof Long) {

					// Long values are narrowed by an int cast that keeps the low 32 bits:
					// 4294967295L arrives as -1.
					rl.setNumericResult((int) (((Long) val).longValue()));
				} else {

					// Any other value type is formatted by mibOps.toString with its OID and
					// delivered as a string result.
					rl.setStringResult(mibOps.toString(var, oid));
				}
			}
            
            if(logID != 0 && logFlag)
             {
              switch(logType)
                {
                 case 2 : 
             loggerImpl.out(finallogString+"Returning",1);
             break;
                
              case 3 : 
                endTime = System.currentTimeMillis();
             loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
             break;
             }
            }
			return;
		}

		// destinations was never created, so addRequest has never stored a destination; the base
		// class handles delivery.
		super.genEvent(pdu);
        if(logID != 0 && logFlag)
        {
         switch(logType)
            {
             case 2 : 
             loggerImpl.out(finallogString+"Returning",1);
             break;
                
             case 3 : 
             endTime = System.currentTimeMillis();
             loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
             break;
          }
       }
        return;
	}
	/**
	 * Raises the timeout event
	 * @param pdu Corresponding SnmpPDU instance for which the timeout has occurred
	 */
    protected void genTimeoutEvent(SnmpPDU pdu) {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"getTimeoutEvent(SnmpPDU)";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Host : "+pdu.getRemoteHost()+" Port : "+pdu.getRemotePort()+" Command : "+pdu.getCommand()+" RequestID : "+pdu.getReqid(),1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		ResultListener rl = null;
		if (destinations != null) {
			// Uses the same lookup, 50 ms wait and base-class fallback as genEvent, keyed on the
			// timed-out PDU's request ID.
			rl = (ResultListener) destinations.remove(new Integer(pdu.getReqid()));
			if (destinations.size() == 0 && rl == null) {
				try {
					Thread.sleep(50);
				} catch (Exception exp) {
				}
				rl = (ResultListener) destinations.remove(new Integer(pdu.getReqid()));
			}

			if (rl == null) {
				super.genTimeoutEvent(pdu);
				destinations.remove(new Integer(pdu.getReqid()));
                if(logID != 0 && logFlag)
                {
                    switch(logType)
                    {
                        case 2 : 
                        loggerImpl.out(finallogString+"Returning",1);
                        break;
                        
                        case 3 : 
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                        break;
                    }
                }
				return;
			}

			// With sendTimeoutEvents off, a destination listener gets no timeout notice, and its
			// entry has already been taken out above.
			if (!this.sendTimeoutEvents) {
                if(logID != 0 && logFlag)
                {
                    switch(logType)
                    {
                        case 2 : 
                        loggerImpl.out(finallogString+"sendTimeoutEvents has not been set : Returning",1);
                        break;
                        
                        case 3 : 
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                        break;
                    }
                }
                return;
            }
	    // An error already set by the caller, such as the code 22 set in callback, is kept. Code
	    // 22 is filled in here only when error is null.
	    if (this.error == null) {
		this.errorCode = 22;
		this.error = ErrorMessages.getErrorString(errorCode);
           }

			rl.setResult(new ResultEvent(this, pdu, error));
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning",1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return;
		
	}

		// destinations does not exist, so the timeout is left to the base class.
		super.genTimeoutEvent(pdu);
        if(logID != 0 && logFlag)
        {
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Returning",1);
                break;
                
                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
            }
        }
	}

	/**
	 *Returns true if attemptPartialData is true
	 *@return boolean flag which specifies whether attemptPartialData is true
	 */
	public boolean getAttemptPartial() {
		return attemptPartialData;
	}

	/**
	 * Returns argument of setAuthPassword()
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * Returns argument of setAuthProtocol()
	 */
	public int getAuthProtocol() {
		return authProtocol;
	}

    public String getCommunity() {
        return (community); 
    }

    public String getContextID() {
		// contextID is held as bytes. This decodes them with the platform default charset, the
		// same charset setContextID uses with getBytes.
		return (new String(contextID));
	}

	public String getContextName() {
		return contextName;
	}

	public boolean getDebug() {
		return api.getDebug();
	}

	public byte[] getEngineID() {
		return engineID;
	}

	/**
	 * Returns the error code
	 *@return int Error code of the last operation
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 *Checks for errors in the SnmpPDU instance
	 *passed as argument
	 *@return String Error string if there is an error, else null
	 *
	 */
	public String getErrorResultString(SnmpPDU pdu) {
        String finallogString = null;
		// Classifies a reply and returns a readable error, or null when the PDU carries none. It
		// resets error first and sets errorCode along the way. When ErrorMessages has a user
		// string for the error status, it also fills userError and userErrorCode, changes
		// errorCode to -2 and uses fixed text.
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"getErrorResultString(SnmpPDU) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                    startTime = System.currentTimeMillis();
                break;
            }
        }
		error = null;
		// A null PDU is treated as a timeout (code 22) against targetHost.
		if (pdu == null) {
			errorCode = 22;
			error = ErrorMessages.getErrorString(errorCode) + " " + SnmpUtils.getString("to") + " " + targetHost;
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning : "+error,1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return error;
		}
        //Only a response or a report carries error information
        if (pdu.getCommand() != SNMPRESPONSE && pdu.getCommand() != SNMPREPORT) {
			// A PDU that is neither a response nor a report also reports code 22, naming the PDU's
			// remote host instead of targetHost.
			errorCode = 22;
			error = ErrorMessages.getErrorString(errorCode) + " " + SnmpUtils.getString("to") + " " + pdu.getRemoteHost();
            if(logID != 0 && logFlag)
            {
                 switch(logType)
                 {
                     case 2 : 
                     loggerImpl.out(finallogString+"Returning : "+error,1);
                      break;
                    
                     case 3 : 
                     endTime = System.currentTimeMillis();
                     loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                     break;
                  }
             }
            return error;
        }
        // Builds the message prefix from the command name and the sender. Inside an applet the
        // host comes from getRemoteHost, otherwise from the packet's address. Nothing is returned
        // yet; the version checks below complete the message.
        if (pdu.getErrstat() != 0) 
		{
			     if (applet != null)
				error = getPDUCommand(pdu.getCommand()) + " " + SnmpUtils.getString("PDU received from ") + " " + pdu.getRemoteHost();
			    else 
                error = getPDUCommand(pdu.getCommand()) + " " + SnmpUtils.getString("PDU received from ") + " " + pdu.getAddress().getHostAddress();
                    
			// A registered user string for this status replaces the prefix and sets errorCode to
			// -2 before the version checks run.
			if(ErrorMessages.getUserErrorString(pdu.getErrstat())!=null)
		     {
		        userError = ErrorMessages.getUserErrorString(pdu.getErrstat());
		        userErrorCode = pdu.getErrstat();
			errorCode = -2;
			error = "User defined error occured";

		     }

        }
        // SNMP version field: 0 is v1 and takes the else branch below, 1 (v2c) and 3 (v3) continue
        // here, and any other value returns code 20.
        if (pdu.getVersion() != 0) 
        {
            if (pdu.getVersion() != 1 && pdu.getVersion() != 3)
            {
			errorCode = 20;
			error = ErrorMessages.getErrorString(errorCode);
            if(logID != 0 && logFlag)
            {
                 switch(logType)
                 {
                     case 2 : 
                     loggerImpl.out(finallogString+"Returning : "+error,1);
                      break;
                    
                     case 3 : 
                     endTime = System.currentTimeMillis();
                     loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                     break;
                  }
             }
            return error;
            }
            // A non-zero status becomes errorCode, and its ErrorMessages text and the error index
            // are appended to the prefix. For example, status 2 with index 1 appends the text for
            // code 2 and "Errindex: 1".
            if (pdu.getErrstat() != 0) 
			{
                errorCode = pdu.getErrstat();
                error = error + "\n" + SnmpUtils.getString("Error Indication in response:") + " " +
                        ErrorMessages.getErrorString(errorCode) + "\n" + SnmpUtils.getString("Errindex:") + " " + pdu.getErrindex();
				if(ErrorMessages.getUserErrorString(errorCode)!=null)
		     {
		        userError = ErrorMessages.getUserErrorString(errorCode);
                userErrorCode=errorCode;
			errorCode = -2;
			error = "User defined error occured";

		     }
                if(logID != 0 && logFlag)
                {
                    switch(logType)
                    {
                        case 2 : 
                        loggerImpl.out(finallogString+"Returning : "+error,1);
                        break;
                        
                        case 3 : 
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                        break;
                    }
                }
				return error;
			}

          			// With status 0, each varbind is checked for its own error index. The first
          			// non-zero one becomes errorCode, the message ends with that varbind's tag
          			// string, and the later varbinds are not reported.
          			Enumeration enumVals = pdu.getVariableBindings().elements();
          			int errindex;

           			while (enumVals.hasMoreElements()) {
                SnmpVarBind svb = (SnmpVarBind) enumVals.nextElement();

                if ((errindex = svb.getErrindex()) != 0) {
                    if (applet != null)
				error = getPDUCommand(pdu.getCommand()) + " " + SnmpUtils.getString("PDU received from ") + " " + pdu.getRemoteHost();
			else
                   error = getPDUCommand(pdu.getCommand()) + " " + SnmpUtils.getString("PDU received from ") + " " + pdu.getAddress().getHostAddress();
                 errorCode = errindex;

				error = error + "\n" + SnmpUtils.getString("Error Indication in response: ") + " " + ErrorMessages.getErrorString(errorCode) + "\n" + svb.toTagString();
                    if(logID != 0 && logFlag)
                    {
                        switch(logType)
                        {
                            case 2 : 
                            loggerImpl.out(finallogString+"Returning : "+error,1);
                            break;
                            
                            case 3 : 
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                            break;
                        }
                    }
                    return error;
                }
            }

		 
        } 
	else if (pdu.getErrstat() != 0) 
			{
	    // A v1 reply with a non-zero status gets the same message and user-error override as
	    // above, but no per-varbind scan.
	    errorCode = pdu.getErrstat();
	    error = error + "\n" + SnmpUtils.getString("Error Indication in response:") + " " +
	        ErrorMessages.getErrorString(errorCode) + "\n" + SnmpUtils.getString("Errindex:") + " " + pdu.getErrindex();
		if(ErrorMessages.getUserErrorString(errorCode)!=null)
				     {
						userError = ErrorMessages.getUserErrorString(errorCode);
		                    userErrorCode=errorCode;
						errorCode = -2;
						error = "User defined error occured";

    				     }
        if(logID != 0 && logFlag)
        {
          switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Returning : "+error,1);
                break;
                
                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
           }
        }
	return error;
	}


        if(logID != 0 && logFlag)
        {
          switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Returning null",1);
                break;
                
                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
             }
         }
		
	// No error was found, so error stays null.
	return null;
	}

	/**
	 *Returns the error string
	 *@return String error string
	 */
	public String getErrorString() {
		// Holds the text of the last failure; getErrorResultString resets it to null before
		// classifying.
		return error;
	}

	public int getMaxRepetitions() {
		return maxRepetitions;
	}

	/**
	 * Returns String containing MIB modules
	 * @return String MIB modules
	 */
	public String getMibModules() {
		// Each module name gets a leading space, so modules A and B give " A B", and no modules
		// give an empty string.
		String arr = new String();
		Enumeration en = getMibOperations().getMibModuleNames();
		while (en.hasMoreElements()) {
			arr = arr + " " + en.nextElement();

		}
		return arr;

	}

	/**
	 * Returns MibOperations associated with this bean
	 * @return MibOperations associated with this bean
	 */
	public MibOperations getMibOperations() {
		return mibOps;
	}

	public int getNonRepeaters() {
		return nonRepeaters;
	}

	/**
	 * Returns String containing the object identifier set first 
	 * @return String Object identifier set first
	 */
	public String getObjectID() {
		if (oidList == null) {
			this.logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return "";
		}
        // setObjectID sets isName. When it is true the first OID is shown by name through mibOps,
        // otherwise as its dotted string. Only this overload uses the flag; getObjectID(int)
        // always formats through mibOps.
        if (isName) 
        {
            return (mibOps.toString(oidList[0]));
        }
        return (oidList[0].toString());
	}

	/**
	 * Returns the object identifier at the specified index
	 * @param ind Index of the object identifier required
	 * @return String Object identifier
	 */
	public String getObjectID(int ind) {
		// Returns null when there is no list or no entry at that index, where getObjectID()
		// returns an empty string.
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}

		if (ind >= oidList.length) {
			logErrorMessage(SnmpUtils.getString("Error : No OID set in the index ") + " " + ind);
			return null;

		}
		return (mibOps.toString(oidList[ind]));
	}

	
	/**
	 * Returns a String array containing the object identifiers specified 
	 * @return String[] Object identifiers specified 
	 */

	public String[] getObjectIDList() {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		String[] ostr = new String[oidList.length];

		for (int i = 0; i < oidList.length; i++) {
			ostr[i] = mibOps.toString(oidList[i]);

		}

		return ostr;
	}

	/**
	 * Maps a command byte to a display name.
	 */
	private String getPDUCommand(byte cmd) {
		String command = "";
		// Used to build the messages in getErrorResultString; any command not listed maps to
		// "Unknown".
		switch (cmd) {
		case SNMPGET:
			command = "Get Request";
			break;
			case SNMPRESPONSE:
				command = "Get Response";
				break;

			case SNMPGETNEXT:
				command = "GetNext Request";
				break;

			case SNMPSET:
				command = "Set Request";
				break;

			case SNMPTRAP:
				command = "v1 Trap Request";
				break;
			case SNMPGETBULK:
				command = "GetBulk Request";
				break;
			case SNMPINFORM:
				command = "Inform Request";
				break;
				case SNMPV2TRAP:
					command = "v2 Trap Request";
					break;
					case SNMPREPORT:
						command = "Report";
						break;
			default:
			command ="Unknown";
				break;

		}
		return command;
	}

	public String getPrincipal() {
		return principal;
	}

	public String getPrivPassword() {
		return privPassword;
	}

	public int getPrivProtocol() {
		return privProtocol;
	}

	public int getRetries() {
		return retries;
	}

	public String getSecurityLevel() {
		// Byte.toString gives the decimal form, so level 3 becomes "3".
		return Byte.toString(securityLevel);

	}

	public int getSecurityModel() {
		return secModel;
	}

	public boolean getSendTimeoutEvents() {
		return sendTimeoutEvents;
	}

	/**
	 * Returns SnmpOID instance
	 * @return SnmpOID  SnmpOID instance 
	 */

	public SnmpOID getSnmpOID() {
		if (oidList == null) {

			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		return oidList[0];
	}
	
	/**
	* Gets the array of SnmpOIDs specified 
	* @return SnmpOID []  array of SnmpOIDs 
	*/

	public SnmpOID[] getSnmpOIDList(){
	if(oidList == null)
	{
		logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
		return null;
	}
	// Returns the bean's own array, so changes the caller makes to it affect later requests.
	return oidList;
	}

	/**
         * Returns Snmp version
         * @return int  Snmp version
         */

	public int getSnmpVersion() {
		return version;
	}


	public String getTargetHost() {
		return targetHost;
	}

	public int getTargetPort() {
		return port;
	}

	/**
	 * Returns the currently configured retry timeout value for the requests
	 * @return int  Timeout value
	 */
	public int getTimeout() {
		// timeout is held in milliseconds, and integer division drops the remainder: 2500 ms reads
		// as 2.
		return timeout / 1000;
	}

	public int getUserErrorCode() {
		// Most send methods reset userError to "No Error" on entry. This therefore returns 0
		// unless getErrorResultString has matched a user-defined error since the last reset.
		if (userError.equals("No Error")) {
			return 0;
		}
		return userErrorCode;
	}

	public String getUserErrorString() {
		return userError;
	}

     public String getWriteCommunity() {
        return(writeCommunity);
    }

	/**
	 *Returns true if BroadCast is enabled
	 *@return boolean broadCast  flag which specifies whether BroadCast is enabled
	 */
	public boolean isBroadCastEnabled() {
		return broadCast;
	}
	public boolean isSerialize() {
		return serialize;
	}

	/**
	 * Loads a set of MIB modules.
	 * @param moduleNames The name of modules. Multiple names should be seperated by whitespace(s).
	 */

	public void loadMibs(String moduleNames) throws MibException, IOException, FileNotFoundException {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(clientID != 0 && logFlag)
 {
            finallogString = logString+"loadMibs(String) : ";
            logType = loggerImpl.getLoggingType(); 
            switch(logType)
            {
case 2 : 
             loggerImpl.out(finallogString+"Mibs : "+moduleNames,1); 
break;

 case 3 : 
startTime = System.currentTimeMillis();
 break;
}
}
		// The base class loads the modules, and its exceptions pass through unchanged. updateMibs
		// is the caller that catches them.
		super.loadMibs(moduleNames);
if(clientID != 0 && logFlag)
 {
 switch(logType)
{
         case 2 : 
         loggerImpl.out(finallogString+"Returning",1);
         break;

         case 3 : 
         endTime = System.currentTimeMillis();
          loggerImpl.out(finallogString+"Total time taken : "
                +(endTime-startTime)+" ms ",1); 
break;
 }
}
}

/**
* Reads snmp version3 tables from database
*/
public void readFromDatabase() throws SQLException {


// Engine entries are read before USM entries, the same order as deSerializeUSM.
engineTable.readFromDatabase();
   
usmTable.readFromDatabase();

}

public void releaseResources()
{
// The base class releases its resources first. The log client is dropped only if one was
// registered.
super.releaseResources();
if(logID != 0) {    
   removeLogClient();
} 
}

public void removeLogClient () {
    // After this call, logID is zero, which turns off every logging block guarded by it.
    LogManager.removeLogClient(logID);
    logID = 0;
}

	public void removeResultListener(ResultListener rl) {
		listeners.removeElement(rl);
		// The session registration is removed when the last listener goes, using the clientID
		// saved by addResultListener.
		if (listeners.size() == 0) {
			if (session != null) {
				session.removeSnmpClientWithID(clientID);
			}
		}
	}

	public void removeSnmpPropertyListener(SnmpPropertyListener cl) {
		propertylisteners.removeElement(cl);
	}

	public void removeV3HandShakeListener(V3HandShakeResultListener lt) {
		discoveryTimeSyncListener.removeElement(lt);
	}

	/** Invoke a getBulk on the OID(s) list **/
	public int sendGetBulkRequestList() {

        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetBulkRequestList() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oidList != null) && oidList.length > 0)
                {
                   StringBuffer oidName = new StringBuffer();
                   for(int i=0; i<oidList.length;i++)
                   {
                       oidName.append(" ").append(oidList[i].toString());
                   }
                   loggerImpl.out(finallogString+"OIDs : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		// SNMPv1 (version 0) has no GetBulk, so the request is refused with code 23 before the
		// OIDs are checked.
		if (this.version <= 0) {
			this.errorCode = 23;
			this.error = ErrorMessages.getErrorString(errorCode);
			if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Invalid request : Version is v1 : Returning requestID : -1",1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return -1;
		} else if ( (oidList == null) || oidList.length <= 0) {

			// A null or empty OID list means code 21, the same code every send method here uses
			// for missing OIDs.
			this.errorCode = 21;
			this.error = ErrorMessages.getErrorString(errorCode);
			if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return -1;
		} else {
			int r = sendSNMPRequest(SNMPGETBULK);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
            return r;
		}
	}

	//Invoke a getNextRequest on the OID list
	public int sendGetNextRequest() {
        // Same checks and send as sendGetNextRequestList, but this one also resets userError.
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetNextRequestList() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oidList != null) && oidList.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oidList[0].toString());
                   for(int i=1; i<oidList.length;i++)
                   {
                       oidName.append(" ").append(oidList[i].toString());
                   }
                   loggerImpl.out(finallogString+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		// r is the session's request ID, or -1 when nothing was sent.
		if ( (oidList == null) || oidList.length <= 0) {
			this.errorCode = 21;
			this.error = ErrorMessages.getErrorString(errorCode);
		if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return -1;
		} else {
			int r = sendSNMPRequest(SNMPGETNEXT);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
		      return r;   
		}
	}
	/**
	 *Gets the next value of the object
	 *denoted by the OID specified by the SnmpOID
	 *instance passed as argument
	 *@param oid  OID for which to get the next value
	 */
	public int sendGetNextRequest(SnmpOID oid) {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetNextRequest(SnmpOID) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"OID : "+oid.toString(),1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		// The single OID is sent in a one-element array, and oidList is left untouched.
		if (oid != null) {
			SnmpOID[] newoidList = new SnmpOID[1];
			newoidList[0] = oid;
			int r = sendSNMPRequest(newoidList, null, SNMPGETNEXT);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
            return r;
		}
		this.errorCode = 21;
		this.error = ErrorMessages.getErrorString(errorCode);
		if(logID != 0 && logFlag)
        {
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"OID not specified Returning requestID : -1",1);
                break;
                
                case 3 : 
                endTime = System.currentTimeMillis();
                loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                break;
            }
        }
		return -1;
	}

	/** Invoke a getNextRequest on the OID list **/
	public int sendGetNextRequestList() {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetNextRequestList() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oidList != null) && oidList.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oidList[0].toString());
                   for(int i=1; i<oidList.length;i++)
                   {
                       oidName.append(" ").append(oidList[i].toString());
                   }
                   loggerImpl.out(finallogString+"OIDs : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
// Unlike the other send methods, this one leaves userError as it was.
if ( (oidList == null) || oidList.length <= 0) {
    this.errorCode = 21;
    this.error = ErrorMessages.getErrorString(errorCode);
    if(logID != 0 && logFlag)
    {
        switch(logType)
        {
            case 2 : 
            loggerImpl.out(finallogString+"OID not specified Returning requestID : -1",1);
            break;
            
            case 3 : 
            endTime = System.currentTimeMillis();
            loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
            break;
         }
     }
    return -1;
}
int r = sendSNMPRequest(SNMPGETNEXT);
  if(logID != 0 && logFlag)
  {
   switch(logType)
   {
     case 2 : 
     loggerImpl.out(finallogString+"Returning requestID : "+r,1);
      break;
                    
      case 3 : 
      endTime = System.currentTimeMillis();
      loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
      break;
      }
   }
return r;
	}

	/** Invoke a getNextRequest on the SnmpOID array **/
	public int sendGetNextRequestList(SnmpOID[] oid) {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetNextRequestList(SnmpOID[]) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oid != null) && oid.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oid[0].toString());
                   for(int i=1; i<oid.length;i++)
                   {
                       oidName.append(" ").append(oid[i].toString());
                   }
                   loggerImpl.out(finallogString+"OIDs : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
        // Sends the given array instead of oidList; oidList stays unchanged.
        if ( (oid == null) || oid.length <= 0) {
            this.errorCode = 21;
            this.error = ErrorMessages.getErrorString(errorCode);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"OID not specified Returning requestID : -1",1);
                    break;
                    
                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return -1;
		}
        int r = sendSNMPRequest(oid, null, SNMPGETNEXT);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
            return r;
	}

	/** Invoke a get Request **/
	public int sendGetRequest() {
        String finallogString = null;
        userError = "No Error";
        long startTime = 0;
        long endTime = 0; 
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetRequest() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oidList != null) && oidList.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oidList[0].toString());
                   for(int i=1; i<oidList.length;i++)
                   {
                       oidName.append(" ").append(oidList[i].toString());
                   }
                   loggerImpl.out(finallogString+"OIDs  : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
       	// Uses the bean's oidList; a null or empty list returns -1 with code 21 and sends nothing.
       	if ( (oidList == null) || oidList.length <= 0) {
            this.errorCode = 21;
            this.error = ErrorMessages.getErrorString(errorCode);
            if(logID != 0 && logFlag)
            {
                switch(logType)
                {
                    case 2 : 
                    loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                    break;

                    case 3 : 
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                    break;
                }
            }
			return -1;
		}

         int r = sendSNMPRequest(SNMPGET);
             if(logID != 0 && logFlag)
             {
                 switch(logType)
                 {
                     case 2 : 
                     loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                     break;

                     case 3 : 
                     endTime = System.currentTimeMillis();
                     loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                     break;
                 }
             }
         return r;
	}

	/**
	 *Gets the value of the object
	 *denoted by the OID specified by the SnmpOID
	 *instance passed as argument
	 *@param oid  OID for which to get the value
	 */
	public int sendGetRequest(SnmpOID oid) {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetRequest(SnmpOID) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"OID : "+oid.toString(),1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

        // A one-element array carries the OID, so oidList stays unchanged.
        if (oid != null) {
			SnmpOID[] newoidList = new SnmpOID[1];
			newoidList[0] = oid;
			int r = sendSNMPRequest(newoidList, null, SNMPGET);
                        if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                                }
                       
			return r;
		}
		if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }

                                }

		// A null OID sets code 21 after logging and returns -1.
		this.errorCode = 21;
		this.error = ErrorMessages.getErrorString(errorCode);
		return -1;
	}

	/** Invoke a getRequest on the OID list **/
	public int sendGetRequestList() {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetRequestList() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oidList != null) && oidList.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oidList[0].toString());
                   for(int i=1; i<oidList.length;i++)
                   {
                       oidName.append(" ").append(oidList[i].toString());
                   }
                   loggerImpl.out(finallogString+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
		// Same checks as sendGetRequest(); both send SNMPGET over oidList.
		if ( (oidList == null) || oidList.length <= 0) {
            this.errorCode = 21;
            this.error = ErrorMessages.getErrorString(errorCode);
            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
			return -1;
		} 
                int r = sendSNMPRequest(SNMPGET);
                        if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
                return r;
	}

	/** Invoke a getRequest on the SnmpOID array **/
	public int sendGetRequestList(SnmpOID[] oid) {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendGetRequestList(SnmpOID[] ) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                if((oid != null) && oid.length > 0)
                {
                   StringBuffer oidName = new StringBuffer(oid[0].toString());
                   for(int i=1; i<oid.length;i++)
                   {
                       oidName.append(" ").append(oid[i].toString());
                   }
                   loggerImpl.out(finallogString+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
		// The given array is sent in place of oidList, which stays unchanged.
		if ( (oid == null) || oid.length <= 0) {
			this.errorCode = 21;
			this.error = ErrorMessages.getErrorString(errorCode);
			if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
			return -1;
		}
		int r = sendSNMPRequest(oid, null, SNMPGET);
                        if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
                return r;
	}

	/**
	 *Sends the specified PDU and stores a copy of it for the response
	 *@param pdu SnmpPDU instance to be sent
	 */

	int sendSNMPRequest(SnmpPDU pdu) {
        String finallogString = null;   
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendSNMPRequest(SnmpPDU) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                String finalstring1 = finallogString+"Command : "+pdu.getCommand()+" Host : "+pdu.getRemoteHost()+" Port : "+pdu.getRemotePort()+" Timeout : "+pdu.getTimeout()+" Retries : "+pdu.getRetries();
                String finalstring2 = finalstring1+" Varbind size : "+pdu.getVariableBindings().size()+" Version : "+pdu.getVersion();
                
                loggerImpl.out(finalstring2,2);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
		int r = -1;
		// The requests lock is held across both the send and the table update. The table keeps the
		// object returned by pdu.copy() under the request ID string, where callback looks it up.
		synchronized (requests) {
			r = super.sendSNMPRequest(pdu);
				SnmpPDU p = pdu.copy();
			if (r != -1) {
				requests.put(String.valueOf(r), p);
			} else {
				// A failed send (-1) gets no table entry. The base class timeout event is raised
				// at once with the copy instead.
				super.genTimeoutEvent(p);
			}
		}

        if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,2);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",2);
                                        break;
                                    }
                       
                    }
        return r;
	}
	/**
	 *Sets the specified single value with 
	 *the first object identifier in the OID list
	 *@param value New value to be set
	 */

	public int sendSetRequest(String value) throws DataException {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendSetRequest(String ) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Value : "+value,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

        // The string is converted with the MIB syntax of the first OID. No MIB node gives code 30,
        // a node without syntax (not a leaf) gives 31, and a failed conversion gives 32, each
        // thrown as DataException. A missing OID gives 21.
        if (oidList != null && oidList[0] != null) {
			MibNode oidNode = mibOps.getMibNode(oidList[0]);
			SnmpVar var;
			if (oidNode == null) {
                 errorCode=30;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                            	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : MIB node not available",1);
                                         break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                                }
				throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID."));
			}

			if (oidNode.getSyntax() == null) {
                 errorCode=31;
                            error=ErrorMessages.getErrorString(errorCode);
                if(logID != 0 && logFlag)
                	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID not a leaf node",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

				throw new DataException(SnmpUtils.getString("Error : OID not a leaf node."));
			}

			try {
				var = oidNode.getSyntax().createVariable(value);
			} catch (SnmpException e) {
                errorCode=32;
		error=ErrorMessages.getErrorString(errorCode);
                if(logID != 0 && logFlag)
                	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : Error creating variable",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
				throw new DataException(SnmpUtils.getString("Error : Creating variable."));
			}
            // The converted value is sent through sendSetRequestVariable, which pairs it with
            // oidList.
            int r = sendSetRequestVariable(var);
            
            
			if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
			return r;
		}
		this.errorCode = 21;
		this.error = ErrorMessages.getErrorString(errorCode);
        			if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID not specified",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

		throw new DataException(SnmpUtils.getString("Error : OID not specified"));
	}

	/**
	 *Sets the specified single value with 
	 *the first object identifier in the OID list
	 *@param value New value to be set
	*@param type The SNMP Data Type of the variable.
	*     For example : if the value is OCTET STRING such 
	*                                   as "admin" then you should 
	*     specify as SnmpVar.STRING_TYPE
	*/

	public int sendSetRequest(String value, byte type) throws DataException {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendSetRequest(String, byte) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Value : "+value+" Type : "+type,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
		SnmpVar var;
		try {
			// The caller's type byte chooses the SnmpVar type directly, so no MIB lookup is made.
			// Only sendSetRequestVariable checks oidList.
			var = SnmpVar.createVariable(value, type);
		} catch (SnmpException e) {
					errorCode=32;
					error=ErrorMessages.getErrorString(errorCode);
				        	if(logID != 0 && logFlag)
						{
						    switch(logType)
						    {
							      case 2 : 
							      loggerImpl.out(finallogString+"Throwing DataException : Error creating variable",1);
							      break;

							      case 3 : 
							      endTime = System.currentTimeMillis();
							      loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
							      break;
						    }

					      }
				throw new DataException(SnmpUtils.getString("Error : Creating variable."));
		}
		
        // A conversion failure has already thrown code 32, so only a valid SnmpVar reaches the
        // send.
        int r = sendSetRequestVariable(var);
			        	if(logID != 0 && logFlag)
						{
						    switch(logType)
						    {
							      case 2 : 
							      loggerImpl.out(finallogString+"Returning requestID : "+r,1);
							      break;

							      case 3 : 
							      endTime = System.currentTimeMillis();
							      loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
							      break;
						    }

							}
		return r;
	}

	/**
	 *Sets the specified list of values to the
	 *object identifiers specified by the OID list
	 *@param values New values to be set
	 */

	public int sendSetRequestList(String[] values) throws DataException {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"sendSetRequestList(String[] ) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                 if ( (values != null) && (values.length > 0) )
                 {
                     StringBuffer oidName = new StringBuffer(values[0]);
                     for ( int i=1; i<values.length; i++)
                     {
                         oidName.append(" ").append(values[i]);
                     }
                     loggerImpl.out(finallogString+"Values : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(finallogString,1);
                break;
                 
                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		// A null array throws code 33. An empty array converts nothing and goes straight on to
		// sendSetRequestVariables.
		if (values == null) {
                   errorCode=33;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : Illegal Argument",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

			throw new DataException(SnmpUtils.getString("Error : Illegal Argument(s)"));
		}

         	SnmpVar[] vars = new SnmpVar[values.length];
		
		// Value i is converted with the syntax of oidList[i], so values must follow the same order
		// as the OIDs. The first failure throws, and nothing is sent.
		for (int i = 0; i < values.length; i++) {
		        if (oidList != null && oidList[i] != null) {
			MibNode oidNode = mibOps.getMibNode(oidList[i]);
				
		            	if (oidNode == null) {
                            errorCode=30;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : MIB node not available for : "+oidList[i],1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }


				    throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")+oidList[i]);
			}

			if (oidNode.getSyntax() == null) {
                            errorCode=31;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID is not a leaf node : "+oidList[i],1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

				throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")+oidList[i]);
			}
			
			try {
					vars[i] = oidNode.getSyntax().createVariable(values[i]);
			} catch (SnmpException e) {
                            errorCode=32;
                            error=ErrorMessages.getErrorString(errorCode);
                        if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : Error creating variable",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

				throw new DataException(SnmpUtils.getString("Error : Creating variable."));
			}
		}
		else
		 {
                   errorCode=21;
                            error=ErrorMessages.getErrorString(errorCode);
                        	if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID not specified",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

                    throw new DataException(SnmpUtils.getString("Error : OID not specified."));
                    }
            }     

            // Every value has been converted by this point; sendSetRequestVariables stores them as
            // varList and sends.
            int r = sendSetRequestVariables(vars);
		   	if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }
            return (r);
	}

	/**
	 *Sets new values for the specified SnmpVar object
	 *@param var  SnmpVar instance
	 */

	 public int sendSetRequestVariable(SnmpVar var) throws DataException {
         String finallogString = null;
		 userError = "No Error";
         long startTime = 0;
         long endTime = 0;
         if(logID != 0 && logFlag)
         {
             finallogString = logString+"sendSetRequestVariable(SnmpVar) : ";
             logType = loggerImpl.getLoggingType();
             switch(logType)
             {
                 case 2 : 
                 loggerImpl.out(finallogString+"var : "+var.toString(),1);
                 break;

                 case 3 : 
                 startTime = System.currentTimeMillis();
                 break;
             }
         }

		 if ( (oidList == null) || oidList.length <= 0) {

			 this.errorCode = 21;
			 this.error = ErrorMessages.getErrorString(errorCode);
			 if(logID != 0 && logFlag)
			{
			     switch(logType)
			     {
				 case 2 : 
				 loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
				 break;

				 case 3 : 
				 endTime = System.currentTimeMillis();
				 loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
				 break;
			     }
			}
			return -1;
		 } else {
			 // Only slot 0 of varList is replaced; an existing varList keeps its length and any
			 // later entries.
			 if (varList == null)
				 varList = new SnmpVar[1];
			 varList[0] = var;
			 int r = sendSNMPRequest(SNMPSET);
             if(logID != 0 && logFlag)
			     {
			    switch(logType)
			    {
			   case 2 : 
			   loggerImpl.out(finallogString+"Returning requestID : "+r,1);
			   break;

			   case 3 : 
			   endTime = System.currentTimeMillis();

			   loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
			   break;
			 }
		      }

			 return r;
		 }
	 }

	 /**
	 *Sets the new values for the OIDs specified by the OID list
	 *@param var  Array of SnmpVar instances
	 */


	 public int sendSetRequestVariables(SnmpVar[] var) throws DataException {
         String finallogString = null;
		 userError = "No Error";
         long startTime = 0;
         long endTime = 0;
         if(logID != 0 && logFlag)
         {
             finallogString = logString+"sendSetRequestVariables(SnmpVar[] ) : ";
             logType = loggerImpl.getLoggingType();
             switch(logType)
             {
                 case 2 : 
                 {
                     StringBuffer oidName = new StringBuffer();
                     for ( int i=0; var != null && i<var.length; i++)
                     {
                         oidName.append(" ").append(var[i]);
                     }
                     loggerImpl.out(finallogString+"Values : "+oidName.toString(),1);
                 }
                 break;
                     
                 case 3 : 
                 startTime = System.currentTimeMillis();
                 break;
             }
         }
         // varList is replaced before the OID check, so it holds var even when -1 is returned.
         varList = var;
         if ( (oidList != null) && (oidList.length > 0) ) {
         int r = sendSNMPRequest(SNMPSET);
             if(logID != 0 && logFlag)
             {
             switch(logType)
                 {
                     case 2 : 
                     loggerImpl.out(finallogString+"Returning requestID : "+r,1);
                     break;

                     case 3 : 
                     endTime = System.currentTimeMillis();

                     loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                     break;
                 }
             }
         return (r);
         
         } else 
         {
             errorCode = 21;
                 error = ErrorMessages.getErrorString(errorCode);
                 if(logID != 0 && logFlag)
			{
			     switch(logType)
			     {
				 case 2 : 
				 loggerImpl.out(finallogString+"OID not specified : Returning requestID : -1",1);
				 break;

				 case 3: 
				 endTime = System.currentTimeMillis();
				 loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
				 break;
			     }
			}
			return -1;
		 }
	 }

	/**
	 *Sends an SNMP v1 trap. The val array contains
	 *only the values of the OIDs to be set
	 *@param enterpriseOID OID denoting the trap
	 *@param agentHost Address of the agent
	 *@param generic Generic trap type
	 *@param specific Specific trap type
	 *@param timeTicks Time of the trap
	 *@param val Values of the OIDs as snmpVar[]
	 */

	public void sendTrap(SnmpOID enterpriseOID, String agentHost, int generic, int specific,long timeTicks, SnmpVar[] val) throws DataException {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"snmpSendTrap(SnmpOID, String, int, int, long, SnmpVar[]) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                 {
                     StringBuffer oidName = new StringBuffer();
                     for ( int i=0; val != null && i<val.length; i++)
                     {
                         oidName.append(" ").append(val[i]);
                     }
                     String str1 = finallogString+"Enterprise : "+enterpriseOID.toString()+" AgentHost : "+agentHost+" GenericType : "+generic;
                     String str2 = str1 + " SpecificType : "+specific+" UpTime : "+timeTicks+" Values : ";
                    loggerImpl.out(str2+oidName.toString(),1);
                  }
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
            
        }
		// A null PDU from getPdu ends the method without sending anything.
		SnmpPDU pdu = getPdu(SNMPTRAP);
		if (pdu == null)
			return;
		pdu.setEnterprise(enterpriseOID);
		try {
			// A host name that cannot be resolved is logged, and the trap is still sent without an
			// agent address set here.
			pdu.setAgentAddress(InetAddress.getByName(agentHost));
		} catch (Exception exp) {
			logErrorMessage(SnmpUtils.getString("Cannot set agent address in trap. ")+ " " + exp);
		}
		pdu.setTrapType(generic);
		pdu.setSpecificType(specific);
		pdu.setUpTime(timeTicks);
		// Varbinds pair oidList[i] with val[i] up to the shorter of the two, so 3 OIDs and 2
		// values give 2 varbinds. addNull creates the binding for the OID, and setVariable then
		// puts the value into it.
		if (oidList != null && oidList.length > 0 && val != null && val.length > 0) {
			for (int i = 0; i < oidList.length; i++) {
				if (val.length > i) {
					pdu.addNull(oidList[i]);
					pdu.setVariable(i, val[i]);
				} else {
					break;
				}
			}

		}
		// The trap goes through sendSNMPRequest(SnmpPDU) like any request, so it is stored in
		// requests; the returned ID is discarded.
		sendSNMPRequest(pdu);
        if(logID != 0 && logFlag)
		{
		    switch(logType)
		    {
			case 2 : 
			loggerImpl.out(finallogString+"Returning",1);
			break;
                
			case 3 : 
			endTime = System.currentTimeMillis();
			loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
			break;
		    }
		}

	}

	/**
	 *Sends an SNMP trap with the specified values
	 *@param enterprise OID denoting the trap
	 *@param generic Generic trap type
	 *@param specific Specific trap type
	 *@param agentHost Address of the agent
	 *@param timeTicks Time of the trap
	 *@param values Values of the OIDs in String[] format
	 */
	public void sendTrap(String enterprise, String agentHost, int generic,
											 int specific, long timeTicks, String[] values)
        throws DataException
    {
        String finallogString = null;
		userError = "No Error";
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
           finallogString = logString+"sendTrap(String, String, int, int, long, String[]) : ";
           logType = loggerImpl.getLoggingType();
           switch(logType)
           {
                case 2 : 
                  if ( (values != null) && (values.length > 0) )
                 {
                     StringBuffer oidName = new StringBuffer();
                     for(int i=0; i<values.length; i++)
                     {
                         oidName.append(" ").append(values[i]);
                     }
                     String str1 = finallogString+"Enterprise : "+enterprise+" AgentHost : "+agentHost+" GenericType : "+generic;
                     String str2 = str1 + " SpecificType : "+specific+" UpTime : "+timeTicks+" Values : ";
                    loggerImpl.out(str2+oidName.toString(),1);
                  }
                 else 
                    loggerImpl.out(finallogString,1);
                break;
                
                case 3 : 
                startTime = System.currentTimeMillis();
                break;
           }
        }
    
      	SnmpVar[] value = null;
		// Each string is converted with the MIB syntax of its matching OID, using the same codes
		// 30, 31, 32 and 21 as sendSetRequestList. A null values array skips conversion, and the
		// trap is sent with no varbinds.
		if (values != null) {
			value = new SnmpVar[values.length];
			for (int i = 0; i < values.length; i++) {
				if (oidList != null && oidList[i] != null) {
					MibNode oidNode = mibOps.getMibNode(oidList[i]);

					if (oidNode == null)
					{
                        errorCode=30;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : MIB node not available for : "+oidList[i],1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }


					    throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")+oidList[i]);
				}
				if (oidNode.getSyntax() == null)  
                     {
                            errorCode=31;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID is not a leaf node : "+oidList[i],1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

					    throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")+oidList[i]);
				}
								try {
					value[i] = oidNode.getSyntax().createVariable(values[i]);
				} catch (SnmpException e) {
                    errorCode=32;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
				        {
					    switch(logType)
					    {
						  case 2 : 
						  loggerImpl.out(finallogString+"Throwing DataException : Error creating variable",1);
						  break;

						  case 3 : 
						  endTime = System.currentTimeMillis();
						  loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
						  break;
					    }
                       
				      }

					throw new DataException(SnmpUtils.getString("Error : Creating variable."));
				}

				} else 
				     {
                        errorCode=21;
                            error=ErrorMessages.getErrorString(errorCode);
                            if(logID != 0 && logFlag)
                        	{
                                    switch(logType)
                                    {
                                        case 2 : 
                                        loggerImpl.out(finallogString+"Throwing DataException : OID not specified",1);
                                        break;

                                        case 3 : 
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                                        break;
                                    }
                       
                    }

					    throw new DataException(SnmpUtils.getString("Error : OID not specified."));
				}


			}
		}
		// The enterprise name is resolved through mibOps before the call goes to the SnmpVar
		// overload.
		sendTrap(mibOps.getSnmpOID(enterprise), agentHost, generic, specific, timeTicks, value);
        if(logID != 0 && logFlag)
		{
		    switch(logType)
		    {
			case 2 : 
			loggerImpl.out(finallogString+"Returning",1);
			break;
                
			case 3 : 
			endTime = System.currentTimeMillis();
			loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
			break;
		    }
		}

	}


	/**
	 *Sets the attemptPartialData flag to the specified value
	 *@param attemptPartialData  true to set the attemptPartialData flag, false to reset it
	 */
	public void setAttemptPartial(boolean attemptPartialData) {
		this.attemptPartialData = attemptPartialData;
	}

	public void setAuthPassword(String authPassword) 
        {
                // A value equal to the current one returns without notifying. A null current value
                // always takes the new value and notifies. The other string setters below follow
                // the same pattern.
                if ( (this.authPassword != null) && (this.authPassword.equals(authPassword)))
                {
                    return;
                }
		this.authPassword = authPassword;

		// Each SnmpPropertyListener is called in turn on the calling thread before the setter
		// returns.
		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.AUTHPASSWORD, this.authPassword);
		Enumeration en = propertylisteners.elements();
		while(en.hasMoreElements())
		{
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
		}
	}

	public void setAuthProtocol(int authProtocol) {
		// A negative value is logged and ignored.
		if (authProtocol < 0) 
                {
			logErrorMessage(SnmpUtils.getString("Error : Auth Protocol cannot be negative"));
			return;
		}
		// Any value other than 20, 21 or 22 is logged and replaced by 21, and listeners are not
		// told.
		if ((authProtocol != 20) && 
                    (authProtocol != 21) && 
                    (authProtocol != 22)) {
			logErrorMessage(SnmpUtils.getString("Error : Invalid AuthProtocol"));
			this.authProtocol = 21;
			return;
		}
                // Only a change between accepted values notifies listeners.
                if (this.authProtocol != authProtocol)
                {
                    this.authProtocol = authProtocol;
                    SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.AUTHPROTOCOL,new Integer(this.authProtocol));
                	Enumeration en = propertylisteners.elements();
                    while (en.hasMoreElements())
                    {
		            	((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
                    }
                    return;
		}
        }


	/**
	 * If broadCast is true, SnmpRequestServer will
	 * accept responses from multiple hosts
	 */
	public void setBroadCastEnable(boolean broadCast) {
		this.broadCast = broadCast;
	}

        public void setCommunity(String community) {
		if ((this.community != null) && (this.community.equals(community)))
                {
	        return;       
                }
                this.community = community;
	        SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.COMMUNITY,this.community);
	    	Enumeration en = propertylisteners.elements();
	    	while(en.hasMoreElements())
		    {
        	            	((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
	            }
                
        		}
	public void setContextID(String contextID) {
                // A null argument is ignored. Equality is tested against the String decoded from
                // the stored bytes.
                if (contextID == null || contextID.equals(new String(this.contextID)) )
                {
                    return;
                }
		this.contextID = contextID.getBytes();
		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.CONTEXTID, contextID);
		Enumeration en = propertylisteners.elements();
		while(en.hasMoreElements())
		{
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
        }
        
	public void setContextName(String contextName) {
                // A null argument is ignored; otherwise the name is compared with a String copy of
                // the current one.
                if ( (contextName == null) || contextName.equals(new String(this.contextName)) )
                {
                    return;
                }
		this.contextName = contextName;
		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.CONTEXTNAME, this.contextName);
		Enumeration en = propertylisteners.elements();
		while(en.hasMoreElements())
		{
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
	}

	/**
	 *Turns on SnmpAPI debugging for all sessions if the argument passed is true,
	 *turns it off otherwize
	 *@param debug True to turn on debugging, false to turn it off
	 */
	public void setDebug(boolean debug) {
		api.setDebug(debug);
	}

	/**
	 *Sets the engine Id for snmp version 3
	 *@param engineID  byte[]
	 */
	public void setEngineID(byte[] engineID) {
		this.engineID = engineID;
	}

	public void setMaxRepetitions(int maxRepetitions) {
		// Unlike most setters here, this one notifies listeners even when the value is unchanged;
		// setSnmpVersion does the same.
		this.maxRepetitions = maxRepetitions;
		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.MAXREPETITIONS, new Integer(this.maxRepetitions));
		Enumeration en = propertylisteners.elements();
		while(en.hasMoreElements())
		{
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}

	}
	/**
	 * Sets new values for MIB modules
	 * @param modules String containing names of MIB modules
	 */
	public void setMibModules(String modules) {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"setMibModules(String) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                loggerImpl.out(finallogString+"Mibs : "+modules,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		// The names are stored before loading. updateMibs logs a loading failure instead of
		// throwing, so mibModules keeps the new names even when loading fails.
		this.mibModules = modules;
		updateMibs();
	 if(logID != 0 && logFlag)
             {
                 switch(logType)
                 {
                     case 2 : 
                     loggerImpl.out(finallogString+"Returning",1);
                     break;

                     case 3 : 
                     endTime = System.currentTimeMillis();
                     loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
                     break;
                 }
             }
        }

	public void setNonRepeaters(int nonrepeaters) {
		// A negative count sets code 25 and stores 0, and listeners are not told.
		if (nonrepeaters < 0) {
			userError = "No Error";
			errorCode = 25;
			error = ErrorMessages.getErrorString(errorCode);
			this.nonRepeaters = 0;
			return;
		} 

			this.nonRepeaters = nonrepeaters;

			SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.NONREPEATERS, new Integer(this.nonRepeaters));
			Enumeration en = propertylisteners.elements();
			while(en.hasMoreElements())
			{
				((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
			}
		

	}

	/**
	 * Sets String containing the object identifier at particular index
	 * @param in index of the object identifier
	 * @param objectID String containing object identifier
	 */
	public void setObjectID(int in, String objectID) {
		// A missing list or an index past the end is ignored without a message, so this never
		// grows the list; addObjectID does that.
		if (oidList == null || in >= oidList.length) {
			return;
		}

		oidList[in] = mibOps.getSnmpOID(objectID);

	}

	/**
	 * Sets String containing the object identifier
	 * @param objectID String containing object identifier
	 */
	public void setObjectID(String objectID) {
		// isName records whether the caller gave a name. If the resolved OID's dotted string
		// contains the input, the input was numeric and isName becomes false; otherwise it becomes
		// true. When resolution returns null, isName keeps its old value.
		SnmpOID sn = mibOps.getSnmpOID(objectID);
	        
        if(sn != null)
        {    
		    if(sn.toString().indexOf(objectID) != -1)
                      this.isName = false;
	           else
		     this.isName = true;
		}
		// Setting the same single OID again returns before any event. Every other case replaces
		// the whole list with one entry and notifies.
		if (oidList != null && oidList.length == 1 && oidList[0] != null) {
			if (oidList[0].equals(sn)) {
				return;
			}

		}
		oidList = new SnmpOID[1];
		oidList[0] = sn;

		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.OBJECTID, oidList[0]);
		Enumeration en = propertylisteners.elements();
		while(en.hasMoreElements())
		{
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
	}

	/**
	 * Sets String containing the object identifiers
	 * @param in String[] array containing object identifiers
	 */
	public void setObjectIDList(String[] in) {
		// Unlike setObjectID, this sends no property event and leaves isName unchanged. A null
		// array clears the list.
		if (in == null) {
			oidList = null;
			return;
		}

		oidList = new SnmpOID[in.length];
		for (int i = 0; i < oidList.length; i++) {
			oidList[i] = mibOps.getSnmpOID(in[i]);
		}
	}

	/**
	 * Sets the target host, port, community, MIB modules and object identifier
	 */

	public void setParams(String host, String portStr, String community, String mib, String obj) {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"setParams(String, String, String, String, String) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                String str1 = finallogString+"Host : "+host+" Port : "+portStr+" Community : "+community+" Mib : "+mib;
                loggerImpl.out(str1+"OID : "+obj,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }
		// Each argument is applied only when non-null, in the order host, port, community, MIBs,
		// OID. A name in obj is therefore resolved after the MIB modules have been set.
		if (host != null)
			setTargetHost(host);
		// A non-numeric portStr throws NumberFormatException from Integer.parseInt, and the
		// settings after it are not applied.
		if (portStr != null)
			setTargetPort(Integer.parseInt(portStr));
		if (community != null)
			setCommunity(community);
		if (mib != null) {
			setMibModules(mib);
		}
		if (obj != null)
			setObjectID(obj);
        
        if(logID != 0 && logFlag)
		{
		    switch(logType)
		    {
			case 2 : 
			loggerImpl.out(finallogString+"Returning",1);
			break;
                
			case 3 : 
			endTime = System.currentTimeMillis();
			loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
			break;
		    }
		}
	}

	/**
	 * Sets the target host, port, community, MIB modules and object identifiers
	 */

	public void setParams(String host, String portStr, String community, String mib, String[] obj) {
        String finallogString = null;
        long startTime = 0;
        long endTime = 0;
        if(logID != 0 && logFlag)
        {
            finallogString = logString+"setParams(String, String, String, String, String[]) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
                case 2 : 
                String str1 = finallogString+"Host : "+host+" Port : "+portStr+" Community : "+community+" Mib : "+mib;
                if(obj != null && obj.length > 0)
                {
                    StringBuffer oidName = new StringBuffer();
                    for(int i=0; i<obj.length; i++)
                    {
                        oidName.append(" ").append(obj[i]);
                    }
                    loggerImpl.out(str1+"OIDs : "+oidName.toString(),1);
                }
                else
                    loggerImpl.out(str1,1);
                break;

                case 3 : 
                startTime = System.currentTimeMillis();
                break;
            }
        }

		if (host != null)
			setTargetHost(host);
		if (portStr != null)
			setTargetPort(Integer.parseInt(portStr));
		if (community != null)
			setCommunity(community);
		if (mib != null) {
			setMibModules(mib);
		}
		if (obj != null) {
			setObjectIDList(obj);
        }
            if(logID != 0 && logFlag)
            {
    	       		switch(logType)
    			{
        			case 2 :
					loggerImpl.out(finallogString+"Returning",1);
        			break;
     				case 3 : 
					endTime = System.currentTimeMillis(); 
					loggerImpl.out(finallogString+"Total time taken : "+(endTime-startTime)+" ms ",1);
				break;
        		}
        	 }
	}

	

	public void setPrincipal(String principal) {
	    if ((this.principal != null) && (this.principal.equals(principal)))
            {
	        return;       
            }
            this.principal = principal;
	        SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PRINCIPAL,this.principal);
	    	Enumeration en = propertylisteners.elements();
	    	while(en.hasMoreElements())
		    {
       
        	        ((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
            }
        
    }
    
    public void setPrivPassword (String privPassword)
    {
        if((this.privPassword !=null)&&(this.privPassword.equals(privPassword)) )
            {
                return;
                }
        
        this.privPassword = privPassword;
	        SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.PRIVPASSWORD,this.privPassword);
	   		Enumeration en = propertylisteners.elements();
	    	while(en.hasMoreElements())
		    {
                ((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
            }

        
    }
    
	/**
	 * Both a negative value and an unknown one are logged and replaced by 50 without notifying;
	 * only 49, 50 and 51 are accepted as given.
	 */
	public void setPrivProtocol(int privProtocol ) {
		if (privProtocol < 0) {
			logErrorMessage(SnmpUtils.getString("Error : PrivProtocol cannot be negative"));
			this.privProtocol = 50;
			return;
		}
		if ((privProtocol != 50) && (privProtocol != 49) && (privProtocol != 51)) 
                {
			logErrorMessage(SnmpUtils.getString("Error : Invalid PrivProtocol"));
			this.privProtocol = 50;
			return;
		}
                if (this.privProtocol != privProtocol)
                {
                    this.privProtocol = privProtocol;
                    SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PRIVPROTOCOL, new Integer(this.privProtocol));
                    Enumeration en = propertylisteners.elements();
                	while (en.hasMoreElements())
                	{
                            ((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
                	}
                	return;
                }
	}

	/**
	 *Sets the number of retries
	 *@param retries Number of retries
	 */
	public void setRetries(int retries) {

		if (this.retries != retries) {
			this.retries = retries;

			SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.RETRIES, new Integer(this.retries));
			Enumeration en = propertylisteners.elements();
			while(en.hasMoreElements()) {
				((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
			}
			return;

		}

	}

public void setSecurityLevel(byte securityLevel) {
		// Negative values are logged and ignored, and so are 2 and anything above 3. Only 0, 1 and
		// 3 are stored, and no listener is told.
		if (securityLevel < 0) {
			logErrorMessage(SnmpUtils.getString("Error : Security Level cannot be negative"));
			return;
		}
		if (securityLevel==2)
		     {
			logErrorMessage(SnmpUtils.getString("Error : No such Security Level"));
		     }
		else if (securityLevel>3)
		     {
			logErrorMessage(SnmpUtils.getString("Error : No such Security Level"));
		     }
		else {
		this.securityLevel = securityLevel;

		}
	}

	public void setSecurityModel(int secModel) {
		if(this.secModel != secModel)
		{
			this.secModel=secModel;
		}
		else
		return;
	}

	/**
	 *Sets whether to send error events on every timeout
	 *@param flag True to notify on every timeout, false to notify on every wait
	 */
	public void setSendTimeoutEvents(boolean flag) {
		this.sendTimeoutEvents = flag;
	}

		/**
	 * Sets SnmpOID
	 * @param oid SnmpOID instance
	 */
	public void setSnmpOID(SnmpOID oid){

	// Replaces the list without events or a MIB lookup. A null oid leaves a one-element list
	// holding null.
	oidList =new SnmpOID[1];
	oidList[0] = oid;

	}
	
	/**
	 * Sets an array of SnmpOIDS 
	 * 
	 * @param oids array of SnmpOIDS which need to be set
	 */
	 public void setSnmpOIDList(SnmpOID[] oids){
	 
	 // The caller's array is kept by reference, so later changes to it change the bean's OID list.
	 oidList= oids;
	 
	 }


	/**
	 * Sets the SNMP Version
	 * @param version SNMP version
	 */

	public void setSnmpVersion(int version){
		// Stored without a range check; sendGetBulkRequestList refuses any value of 0 or less.
		this.version = version;

		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.VERSION, new Integer(this.version));
		Enumeration en = propertylisteners.elements();
		while (en.hasMoreElements()) {
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}

	}

	public void setTargetHost(String host) {
        
        if((this.targetHost !=null)&&(this.targetHost.equals(host)) )
            {
                return;
            }

		this.targetHost = host;

		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.HOSTNAME, this.targetHost);
		Enumeration en = propertylisteners.elements();
		while (en.hasMoreElements()) {
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
	}

	public void setTargetPort(int p) {
		// Valid ports are 0 to 65535 (0xffff); anything else is logged and ignored. Listeners hear
		// only of a real change.
		if (p < 0 || p > 0xffff) {
			logErrorMessage(SnmpUtils.getString("Invalid Port : ") + p);
			return;
		}
        if(this.port != p)
        {
		this.port = p;
		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PORT, new Integer(this.port));
		Enumeration en = propertylisteners.elements();
		while (en.hasMoreElements()) {
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
        }
        else
		    return;
	}

	/**
	 *Sets the timeout value for requests
	 *@param seconds Timeout value in seconds
	 */
	public void setTimeout(int seconds) {
		// seconds is stored as milliseconds, so 5 becomes 5000. Negative values are logged and
		// ignored. Listeners receive the seconds value, and only when it changes.
		if (seconds < 0) {
			logErrorMessage(SnmpUtils.getString("Invalid Timeout : ")+seconds);
			return;
		}

if(timeout!= seconds*1000)
{
		timeout = seconds * 1000; //milliseconds

		SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.TIMEOUT, new Integer(seconds));
		Enumeration en = propertylisteners.elements();
		while (en.hasMoreElements()) {
			((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);
		}
        }
    else
            return;
	}

     public void setWriteCommunity(String writeCommunity) {
                if ((this.writeCommunity != null) && (this.writeCommunity.equals(writeCommunity)))
                {
	                return;       
                }
                this.writeCommunity = writeCommunity;
	            SnmpPropertyChangeEvent e = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.WRITECOMMUNITY,this.writeCommunity);
	    		Enumeration en = propertylisteners.elements();
	    		while(en.hasMoreElements())
		        {
        	            	((SnmpPropertyListener)en.nextElement()).snmpPropertyChanged(e);	
                }
        
    }


	/**
	 * Internal method used to update MIBs
	 */
	void updateMibs() {
		// Any exception from loadMibs, MibException and IOException included, is logged here and
		// not passed on.
		try {
			loadMibs(mibModules);
		} catch (Exception ex) {
			logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + ex.getMessage());
		}
	}

	public void vetoableChange(PropertyChangeEvent propertyChangeEvent)
	{
		// The old value is a mode string, and the new value is a Hashtable of string settings. Its
		// keys are HOST, PORT, RETRIES, TIMEOUT and VERSION, plus USERNAME, AUTHPROT, AUTHPASS and
		// PRIVPASS for version 3. No veto is ever raised.
		String evt=(String)propertyChangeEvent.getOldValue();
		Hashtable h=(Hashtable)propertyChangeEvent.getNewValue();

		String value;

		// In this mode a setting is applied only when its string is not empty or its number is not
		// -999, so a partial update keeps the other values.
		if(evt.equals("OLD INSTANCE"))
		{
			value=(String)h.get("HOST");
			if(!value.equals(""))
			setTargetHost(value);
			int intValue=Integer.parseInt((String)h.get("PORT"));
			if(intValue!=-999)
			setTargetPort(intValue);

			intValue=Integer.parseInt((String)h.get("RETRIES"));
			if(intValue!=-999)
			setRetries(intValue);

			intValue=Integer.parseInt((String)h.get("TIMEOUT"));
			if(intValue!=-999)
			setTimeout(intValue);

			
			intValue=Integer.parseInt((String)h.get("VERSION"));
			if(intValue!=-999)
			setSnmpVersion(intValue);

			// VERSION is read again to decide whether the version-3 fields apply. They are read
			// only when it equals 3.
			intValue=Integer.parseInt((String)h.get("VERSION"));
			if(intValue==3)
			{
				value=(String)h.get("USERNAME");
				if(!value.equals(""))
					setPrincipal(value);
				intValue=Integer.parseInt((String)h.get("AUTHPROT"));
				if(intValue!=-999)
					setAuthProtocol(intValue);

				value=(String)h.get("AUTHPASS");
				if(!value.equals(""))
					setAuthPassword(value);

				value=(String)h.get("PRIVPASS");
				if(!value.equals(""))
					setPrivPassword(value);
				// Runs after principal and both passwords are set, so the v3 tables are built from
				// the values just applied.
				create_v3_tables();

			}
			
		}

		else if(evt.startsWith("SELECT INSTANCE"))
		{
			// The version is always applied here. Host, port, user, protocol and passwords are
			// applied only for version 3, without the empty or -999 checks, and the v3 tables are
			// then created.
			value=(String)h.get("VERSION");
			setSnmpVersion(Integer.parseInt(value));
			if(getSnmpVersion()==3)
			{
				setTargetHost((String)h.get("HOST"));
				setTargetPort(Integer.parseInt((String)h.get("PORT")));
				setPrincipal((String)h.get("USERNAME"));
				setAuthProtocol(Integer.parseInt((String)h.get("AUTHPROT")));
				setAuthPassword((String)h.get("AUTHPASS"));
				setPrivPassword((String)h.get("PRIVPASS"));

				create_v3_tables();

			}

		}
	}
}
