package com.adventnet.snmp.beans;

import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utils.SnmpUtils;
import java.beans.VetoableChangeListener;

/**
 * This Class can be used to make SNMP SET Operations. This class extends
 * the SnmpServer Class and logs its operations through the logger.
 */
public class SnmpTarget extends SnmpServer implements VetoableChangeListener, CustomizerTemplate {

   /**
    * String which is used to append before any log statement from this class.
    */
   private String logString = null;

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
                case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append(" Value : ").append(oid).toString(), //No I18N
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
                    case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : OID not specified").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                    case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : MibNode unavailable").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                    case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : OID not a leaf node").toString(), //No I18N
                                                             1);
                            break;
                    case 3  : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                        case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning : ").append(value).toString(), //No I18N
                                                                 1);
                                  break;
                        case 3  : endTime = System.currentTimeMillis();
                                  ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                    case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing Exception : Error creating variable").toString(), //No I18N
                                                             1);
                              break;
                    case 3  : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);

                }
            }
            throw new DataException(SnmpUtils.getString("Error : Creating variable."));
        }
        if(clientID != 0 && logFlag){
            switch(logType){
                case 2  : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning null : No response received").toString(), //No I18N
                                                         1);
                          break;
                case 3  : endTime = System.currentTimeMillis();
                          ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
               case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Value : ").append(value).append(" Type : ").append(type).toString(), //No I18N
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
                       case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning : ").append(value).toString(), //No I18N
                                                                 1);
                                  break;
                       case 3   : endTime = System.currentTimeMillis();
                                  ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                   case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : Errror in creating variable").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           throw new DataException(SnmpUtils.getString("Error : Creating variable."));
       }
       if(clientID != 0 && logFlag){
           switch(logType){
               case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning null : No response received").toString(), //No I18N
                                                         1);
                          break;
               case 3   : endTime = System.currentTimeMillis();
                          ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                              StringBuffer buffer = new StringBuffer(values[0]);
                              for(int i = 1; i < values.length; i++){
                                  buffer.append(" ").append(values[i]);
                              }
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Values : ").append(buffer.toString()).toString(), //No I18N
                                                             1);
                          }
           }
       }
       if(values == null){
           errorCode = 33;
           error = ErrorMessages.getErrorString(errorCode);
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : Illegal Argument(s)").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
               // A null OID at any index within the values range aborts the whole call with error
               // 21.
               if((oidList[i]!= null)){
                   node = mibOps.getMibNode(oidList[i]);
                   if(node == null) {
                       errorCode = 30;
                       error = ErrorMessages.getErrorString(errorCode);
                       if(clientID != 0 && logFlag){
                           switch(logType){
                               case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : MIB node not available for OID : ").append(oidList[i]).toString(), //No I18N
                                                                         1);
                                          break;
                               case 3   : endTime = System.currentTimeMillis();
                                          ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                         1);

                           }
                       }
                       throw new DataException(new StringBuffer(String.valueOf(SnmpUtils.getString("Error : MIB node unavailable for OID."))).append(oidList[i]).toString());
                   }else if(node.getSyntax() == null){
                       errorCode = 31;
                       error = ErrorMessages.getErrorString(errorCode);
                       if(clientID != 0 && logFlag){
                           switch(logType){
                               case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : OID not a leaf node : ").append(oidList[i]).toString(), //No I18N
                                                                         1);
                                          break;
                               case 3   : endTime = System.currentTimeMillis();
                                          ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                                   case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : Error creating variable").toString(), //No I18N
                                                                             1);
                                              break;
                                   case 3   : endTime = System.currentTimeMillis();
                                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                           case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Throwing DataException : OID not specified").toString(), //No I18N
                                                                     1);
                                      break;
                           case 3   : endTime = System.currentTimeMillis();
                                      ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                                     1);
                       }
                   }
                   throw new DataException(new StringBuffer(String.valueOf(SnmpUtils.getString("Error : OID not specified"))).append(oidList[i]).toString());
               }
           }
       }else{
           // Unlike the other checks, a null oidList returns null instead of throwing. errorCode
           // is still set to 21, so callers need to check both the result and errorCode.
           errorCode = 21;
           error = ErrorMessages.getErrorString(errorCode);
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning null : OID not specified").toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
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
                   case 2   : StringBuffer buffer = new StringBuffer(retVals[0]);
                              for(int i = 1; i < retVals.length; i++){
                                  buffer.append(" ").append(retVals[i]);
                              }
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning : ").append(buffer.toString()).toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           return retVals;
       }else{
           // The error logged here is whatever the field holds after snmpSetVariables; this path
           // does not set it itself.
           if(clientID != 0 && logFlag){
               switch(logType){
                   case 2   : ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append("Returning null : ").append(error).toString(), //No I18N
                                                             1);
                              break;
                   case 3   : endTime = System.currentTimeMillis();
                              ((LoggerImpl)loggerImpl).out(new StringBuffer(logStr).append( "Total time taken : ").append(endTime-startTime).append(" ms ").toString(), //No I18N
                                                             1);
               }
           }
           // Reached only when snmpSetVariables returned null.
           return null;
       }
   }


}
