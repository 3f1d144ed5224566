package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;

/**
 * The Snmp3Message class is used for Snmp3 Message
 * encoding. It is used for SNMPv3 message encoding of outgoing PDUs,
 * and for decoding of incoming PDUs. 
 *
 * <p>
 * Message processing and security model mechanisms are used to encode,
 * decode and authenticate the PDU.
 * 
 * @see SnmpAPI
 */
public class Snmp3Message extends SnmpMessage implements Serializable
{
    /**
     * This flag constant is used to send the message without
     * authentication and privacy. 
     */  
    public static final byte NO_AUTH_NO_PRIV = 0;

    /**
     * This flag constant is used to send the message with 
     * authentication but no privacy
     */  
    public static final byte AUTH_NO_PRIV    = 1;

    /**
     * This flag constant is used to send the message with 
     * authentication and privacy
     */ 
    public static final byte AUTH_PRIV       = 3;

    /**
     * Flag bit marking the message as reportable.
     */
    public static final byte REPORT_FLAG = 4;

    byte msgFlags = 0;
    int  msgID;
    int  msgMaxSize = 8192;
    SecurityModelEntry security;

    byte [] securityName;
    byte [] contextID;
    byte [] contextName;

    int securityModel = 3;
    /**
     * provider and API are transient and are null after deserialization until they are set again.
     */
    transient SecurityProvider provider;

    transient SnmpAPI  API;
    boolean authenticationFailed=false;

    /**
     * Constructor, initialises the Snmp3Message class.
     */
    public Snmp3Message()
    {
	super();
	init();
    }

    Snmp3Message(SnmpPDU pdu)
    {
	super(pdu);
	init();
    }

    /**
     * This constructor is used to decode the encoded data
     * and used to initialise the Snmp3Message class variables.
     * When called from a session thread, the security provider
     * of that session's API is used to find the security model
     * entry which decodes the security parameters.
     *
     * @param data  encoded packet containing the received PDU
     * @exception SnmpException if there is any error in decoding.
     */
    public Snmp3Message(byte [] data) throws SnmpException
    {
	super(data);
	switch(msgVersion)
	{
	    case 0:
	    case 1:
		break;
	    case 3:
	    {
		// Version 3 is decoded only on a session thread. Otherwise the header stays undecoded and
		// API, provider and security stay null.
		Thread t = Thread.currentThread();
		if(t instanceof SnmpSession)
		{
		    SnmpSession s = (SnmpSession)t;
		    API = s.API;
		    provider = API.getSecurityProvider();
		    // The header must be decoded first, because it supplies the securityModel used to
		    // choose the entry class.
		    decodeMsgHeader();
		    String [] classNames = API.securityProvider.getClassNames
			(securityModel);
		    if (classNames == null)
			security = null; 
		    else 
		    { 
			try 
			{ 
			    // The entry class name is taken from index 1 of the provider's array.
			    security = (SecurityModelEntry) Class.forName(classNames[1]).newInstance(); 
			} 
			catch(ClassNotFoundException cne) 
			{
			    throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cne);
			} 
			catch (InstantiationException ie) 
			{
			    throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
			} 
			catch (IllegalAccessException ile) 
			{
			    throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ile);
			} 
		    }
		    decodeMsgSecurityParams(s);
		    pdu.decode_hdr();
		}
		break;
	    }
	    default:
		throw new SnmpException(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ") + " " + msgVersion);
	}
    }

    /**
     *<P> This constructor is similar to the previous constructor. 
     * It decodes the data using the given SecurityProvider
     * instead of the one of the current session.
     *<P>
     * @param data encoded packet containing the received PDU
     * @param s the security provider
     * @exception SnmpException  if there is any parse error
     */ 
    public Snmp3Message(byte [] data,SecurityProvider s) throws SnmpException
    {
	super(data);
	init();
	switch(msgVersion)
	{
	    case 0:
	    case 1:
		break;
	    case 3:
	    {
		// The provider must be set before decodeMsgHeader, which calls it to check the security
		// model.
		provider = s;
		decodeMsgHeader();
		String [] classNames = provider.getClassNames
		    (securityModel);
		if (classNames == null)
		    security = null; 
		else 
		{ 
		    try 
		    { 
			security = (SecurityModelEntry) Class.forName(classNames[1]).newInstance(); 
		    } 
		    catch(ClassNotFoundException cne) 
		    {
			throw new SnmpException(SnmpUtils.getString("could not create the entry")+" "+cne);
		    } 
		    catch (InstantiationException ie) 
		    {
			throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
		    } 
		    catch (IllegalAccessException ile) 
		    {
			throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ile);
		    } 
		}
		// No session is available here, so the security entry decodes its parameters with a null
		// session.
		decodeMsgSecurityParams(null);
		pdu.decode_hdr();
		break;
	    }
	    default:
		throw new SnmpException(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ") + " " + msgVersion);
	}
    }

    /**
     * This method is used to authenticate the received message.
     * @param session The session for which authentication is done.
     * @return error code.
     */  
    int authenticate(SnmpSession session)
    {
	int res = -1;
	switch(msgVersion)
	{
	    case 0:
	    case 1:
		// Version 1 and 2c messages return -3 without marking authentication as failed.
		return -3;
	    case 3:
	    {
                res = security.authenticateReceivedMessage(this,session);
                // A negative result from the security entry marks the message as failed for
                // isAuthenticationFailed.
                if(res<0)
		    authenticationFailed = true;
		break;
	    }
	    default:
		authenticationFailed = true;
	}
	return res;
    }

    /**
     * This method is used to copy the contents of this message into
     * the corresponding elements of the Snmp3Message passed as a parameter.
     * @param message the message to copy into.
     */  
    void copy(Snmp3Message message)
    {
	message.msgVersion = msgVersion;
	message.messageVersion = messageVersion;
	message.community = community;
	message.writeCommunity = writeCommunity;
	message.communityEnc = communityEnc;
	message.isDebug = isDebug;
	message.alwaysEncode = alwaysEncode;
	message.API =API;
	message.msgFlags = msgFlags;
	message.msgID = msgID;
	message.msgMaxSize = msgMaxSize;
	message.securityModel = securityModel;
	// Arrays are cloned and the security entry copied, so the two messages do not share mutable
	// state. The provider and PDU are not copied.
	if (contextID!=null) {
	    message.contextID = contextID.clone();
	}
	if (contextName!=null) {
	    message.contextName = contextName.clone();
	}
	if (securityName!=null) {
	    message.securityName = securityName.clone();
	}
	if(security!=null) {
	    message.security = security.copy();
	}
    }

    private void decodeMsgHeader() throws SnmpException
    {
	try
	{
	    if(!asnParser.isMessageSequence())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Incorrect HeaderData"));		    
	    asnParser.decodeLength();
	    if(!asnParser.isInteger())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message id."));
	    msgID = asnParser.decodeInteger();		
	    // The PDU's request ID takes the decoded message ID.
	    pdu.reqid = msgID;
	    if(!asnParser.isInteger())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message max size."));
	    msgMaxSize = asnParser.decodeInteger();
	    if(!asnParser.isOctetString())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message Flags."));
	    // Only the first flags octet is used. An empty octet string causes an index error,
	    // reported as an unrecognized message.
	    msgFlags = asnParser.decodeOctetString()[0];
	    // Privacy without authentication is rejected: 0x02 is the privacy bit alone and 0x06 adds
	    // the reportable bit, which leaves the AUTH_NO_PRIV bit clear in both. Such messages are
	    // counted in snmpInvalidMsgs.
	    if((msgFlags == 0x06)||(msgFlags==0x02))
	    {
		SnmpGroup.snmpInvalidMsgs++;
		throw new SnmpException(SnmpUtils.getString("ParseError: Decoding message Flags."));
	    }
	    if(!asnParser.isInteger())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message SecurityModel."));			    
	    securityModel = asnParser.decodeInteger();
            if(!provider.isSupportedSecurityModel(securityModel))
	    {
		SnmpGroup.snmpUnknownSecurityModels++;
		throw new SnmpException(SnmpUtils.getString(" Parse Error : Unsupported security model"));
	    }
	}
	catch(ArrayIndexOutOfBoundsException arre)
	{
	    throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
	}
    }

    private void decodeMsgSecurityParams(SnmpSession session) throws SnmpException
    {
	try
	{
	    security.decodeMsgSecurityParams(this,session,asnParser);
	    if(!asnParser.isMessageSequence())
		throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Scoped data"));
	    asnParser.decodeLength();
	    if(!asnParser.isOctetString())
		throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Context Id"));
	    contextID = asnParser.decodeOctetString();	    
	    if(!asnParser.isOctetString())
		throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Context Name"));
	    contextName = asnParser.decodeOctetString();
	}
	catch(ArrayIndexOutOfBoundsException arre)
	{
	    throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
	}
	catch(SnmpException snmpE)
	{
	    // The exception is rewrapped with only its text, so the original exception type and stack
	    // are lost.
	    throw new SnmpException(snmpE.toString());
	}
    }

    /**
     * Method to encode the Snmp message.
     * @param session the session used.
     * @return success of encoding.
     */
    boolean encode(SnmpSession session)
    {
	switch(msgVersion)
	{
	    case 0:
	    case 1:
		break;
	    case 3:
		// Security parameters are encoded before the header, matching the reverse order the header
		// fields are written in.
		if(!encodeMsgSecurityParams(session))
		    return false;
		encodeMsgHeader();
		break;
	    default:
		SnmpAPI.logErrorMessage(SnmpUtils.getString("Encode Error: Wrong SNMP Version: ") + " " + msgVersion);
		return false;
	}
	return super.encode(session);
    }

    private void encodeMsgHeader()
    {
	// Fields go in the reverse of the order decodeMsgHeader reads them: securityModel first, msgID
	// last, then the bookmarked sequence closes them. Keep this reverse order when changing
	// fields.
	asnParser.setBookMark();
	asnParser.encodeInt(securityModel);
        byte [] bs = new byte[1];
        bs[0] = msgFlags;
	// The reportable bit is always recomputed from the PDU type, so any REPORT_FLAG passed to
	// setMsgFlags is overridden here.
	if(isReportable())
            bs[0] |= REPORT_FLAG;
	else
            bs[0] &= ~REPORT_FLAG;	
        asnParser.encodeOctets(bs,bs.length);
	asnParser.encodeInt(msgMaxSize);
	asnParser.encodeInt(msgID);
	asnParser.encodeSequence(asnParser.bookMark);
    }

    private boolean encodeMsgSecurityParams(SnmpSession session)
    {
	// An empty or null context ID falls back to the security entry's engine ID.
	if((contextID == null) || contextID.length == 0)
	    contextID = security.getEngineID();
	if(contextName == null)
	    contextName = new byte[0];
	// The context name is written before the context ID, which is the reverse of the order
	// decodeMsgSecurityParams reads them.
	asnParser.encodeOctets(contextName,contextName.length);
	asnParser.encodeOctets(contextID,contextID.length);
	asnParser.encodeSequence();
	if(!security.encodeMsgSecurityParams(this,session.API,asnParser))
	    return false;
	return true;
    }

    void encodeMsgVersion() 
    { 
	super.encodeMsgVersion(); 
	// The AUTH_NO_PRIV bit is set for both AUTH_NO_PRIV and AUTH_PRIV. The security entry runs
	// only after the version is written, so it sees the completed encoding.
	if ((msgVersion == 3)&&
	    ((msgFlags&AUTH_NO_PRIV) != 0))
	    security.processEncodedMsg(this,asnParser);
    }

    /**
     * Get the API of the session used.
     * @return the API used.
     */
    public SnmpAPI getAPI()
    {
	return API;
    }

    /**
     * Get the ASN Parser.
     * @return  ASNParser.
     */
    public ASN1Parser getASNParser()
    {
	return asnParser;
    }

    /**
     * Get the context ID.
     * @return the context ID.
     */
    byte[] getContextID()
    {
	return contextID.clone();
    }

    /**
     * Get the context name.
     * @return  the context name.
     */
    byte [] getContextName()
    {
	return contextName.clone();
    }

    /**
     * Get the message flags.
     * @return  message flags.
     */
    public byte getMsgFlags()
    {
	return msgFlags;
    }

    /**
     * Get the message ID.
     * @return  message ID.
     */
    public int getMsgID()
    {
	return msgID;
    }

    /**
     * Get the message MaxSize.
     * @return  message MaxSize.
     */
    public int getMsgMaxSize()
    {
	return msgMaxSize;
    }

    /**
     * Get the message security model.
     * @return  message security model.
     */
    public SecurityModelEntry getSecurity()
    {
	return security;
    }

    /**
     * Get the value of the security model.
     * @return  securityModel , the value.
     */
    public int getSecurityModel()
    {
	return securityModel;
    }

    /**
     * Get security user name
     * @return security name
     */ 
    byte [] getSecurityName()
    {
	// The security name is read from the entry once and then cached; with no name and no entry,
	// null is returned.
	if(securityName == null)
	{
	    if(security == null)
		return null;
	    else
		securityName = security.getSecurityName();
	}
	return securityName.clone();
    }

    /**
     * Get the security provider for a session.
     * @return the security provider.
     */
    public SecurityProvider getSecurityProvider()
    {
	return provider;
    }

    void init()
    {
	contextID = new byte[0];
	contextName = new byte[0];
    }

    private void initSecurityClass(SnmpSession s) throws SnmpException
    {
	String [] classNames = s.API.securityProvider.getClassNames
	    (securityModel);
	if (classNames == null)
	{
	    security = null; 
	    // Here, unlike in the decoding constructors, a model with no class names is an error.
	    throw new SnmpException(SnmpUtils.getString("could not create the entry ")); 
	} 
        else 
        { 
	    try 
	    { 
		security = (SecurityModelEntry) Class.forName(classNames[1]).newInstance(); 
	    } 
	    catch(ClassNotFoundException cne) 
	    { 
		throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cne); 
	    } 
	    catch (InstantiationException ie) 
	    { 
		throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie); 
	    } 
	    catch (IllegalAccessException ile) 
	    { 
		throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ile); 
	    } 
	}
	// A security name set earlier is passed to the newly created entry.
	if(securityName!=null) 
	    security.setSecurityName(securityName.clone());
    }

    /**
     * This method checks whether the authentication has failed or not.
     * @return  true if authentication failed, false if no.
     */
    public boolean isAuthenticationFailed()
    {
	return authenticationFailed;
    }

    // Report, trap, v2 trap and response PDUs are not reportable
    private boolean isReportable()
    {
	return !(((pdu.command == -88) || (pdu.command == -92) || (pdu.command == -89) || (pdu.command == -94)));
    }

    void processMessage(SnmpSession s) throws SnmpException
    {
        // Version 1 and 2c messages skip security processing unless the API's commAuthFlag is set.
        if (((msgVersion == 0) ||
	     (msgVersion == 1)) &&
            !s.getSnmpAPI().commAuthFlag)
        {
	    return;
	}
	
	if(security == null)
	    initSecurityClass(s);
	// An entry without a name takes the session's user name.
	if(security.getSecurityName() == null)
	    security.setSecurityName(s.userName);

        if(contextName == null)
	    contextName = s.contextName;
	// A message ID is generated only when none is set and the command is not -94 or -88, so those
	// two keep msgID 0. The PDU request ID always follows msgID.
	if((msgID == 0) && (pdu.command != -94) && (pdu.command != -88))
	    msgID = s.API.genMsgID();	
        pdu.requestID = msgID;
	API = s.API; 

	try
	{
	    security.authenticateMessageToSend(this,s);
	}
	catch(SnmpException snmpE)
	{
	    throw new SnmpException(SnmpUtils.getString("Failed to authenticate the SecurityParameters for user ")+" "+new String(security.getSecurityName())+" "+snmpE.getMessage());
	}
	return;
    }

    void setContextID(byte[] cid)
    {
	if (cid != null) {
	    contextID = cid.clone();
	}
	else {
	    contextID = new byte[0];
	}
    }

    void setContextName(byte[] cname)
    {
	if (cname != null) {
	    contextName = cname.clone();
        }
	else {
	    contextName = new byte[0];
	}
    }

    /**
     * Sets the value of msgFlags variable to the given value only if the value
     * is 0x00, 0x01, 0x03, 0x04, 0x05 or 0x07
     * @param msgFlags The flag to be set
     */
    public void setMsgFlags(byte msgFlags)
    {
	// Values with the privacy bit but no authentication bit (0x02, 0x06), and any others not
	// listed, are silently ignored.
	if((msgFlags == 0x00)||(msgFlags == 0x01)||(msgFlags == 0x03)||(msgFlags == 0x04)||(msgFlags == 0x05)||(msgFlags == 0x07))
	    this.msgFlags = msgFlags;
    }

    /**
     * Set the message ID.
     * @param msgID the value of the message id to be set.
     */
    public void setMsgID(int msgID)
    {
	this.msgID = msgID;    
    }

    /**
     * Sets the max message size value for the encoding messages to the given
     * value. The minimum value is 484 bytes
     * @param maxsize The max size of the message
     */
    public void setMsgMaxSize(int maxsize)
    {
	this.msgMaxSize = maxsize;
	// Values below 484 are raised to 484, so 300 becomes 484.
	if(maxsize < 484)
	    msgMaxSize = 484;
    }

    /**
     * Sets the security data for the message. This method is provided in case 
     * the user wants to set the security parameters explicitly
     * @param security the Securitymodelentry to be set
     * @param encrpytionKey not used
     */
    public void setSecurity(SecurityModelEntry security, int encrpytionKey)
    {
	this.security = security;
    }

    /**
     * Sets the value of securityModel only if the value is greater than zero
     * @param model the value of the security model
     */
    void setSecurityModel(int model)
    {    
	// The model must be positive. Setting the current model again has an effect only while no
	// security entry exists; for example, calling setSecurityModel(3) with model 3 and a null
	// entry recreates the entry.
	if((model <= 0 || model > Integer.MAX_VALUE) ||(model == securityModel&&!(model == securityModel && security == null)))
	    return;
	securityModel = model;
	// Without a provider, only the model number changes and the entry is left as it is.
	if(provider != null)
	{
	    try
	    {
		String [] classNames = provider.getClassNames
		    (securityModel);
		if (classNames == null)
		{
		    // An unknown model is counted and leaves the message with no security entry.
		    SnmpGroup.snmpUnknownSecurityModels++;
		    security = null; 
		} 
		else 
		{ 
		    try 
		    { 
			security = (SecurityModelEntry) Class.forName(classNames[1]).newInstance(); 
		    } 
		    catch(ClassNotFoundException cne) 
		    { 
			throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cne); 
		    } 
		    catch (InstantiationException ie) 
		    { 
			throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie); 
		    } 
		    catch (IllegalAccessException ile) 
		    { 
			throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ile); 
		    } 
		}
	    }
	    catch(Exception e)
	    {
		// The old entry belongs to the old model, so it is dropped as for an unknown model.
		security = null;
		SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception in creating securityModel Entry"));
	    }
	}
    }

    void setSecurityName(byte[] name)
    {
	// A null name is ignored. Otherwise the message and the entry each get their own copy.
	if(name != null)
	{
	    securityName = name.clone();
	    if(security!=null)
		security.setSecurityName(name.clone());
	}
    }

    /**
     * Sets the value of the securityProvider.
     * @param p the security provider
     */
    public void setSecurityProvider(SecurityProvider p)
    {
	provider = p;
    }
}
