package com.adventnet.snmp.beans;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Each request method follows one pattern. When clientID is nonzero and logFlag is set, it logs
 * the call (logging type 2) or records a start time (type 3), runs the request, then logs the
 * result or the elapsed time. With logging off, t1 and t2 stay 0 and logType is not reread.
 */
public class SnmpTarget extends SnmpServer implements VetoableChangeListener, CustomizerTemplate {
    /**
     * This is the prefix of every log line; while it is null, string concatenation writes the text
     * "null" in its place.
     */
    private String logString = null;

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
                ((LoggerImpl)loggerImpl).out(logString + "snmpGetAllVariables() : " , 1);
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
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetAllVariables() : " +errorStr , 1);
                     break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetAllVariables() : " +timeTaken , 1);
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
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetAllVariables() : " + errorStr ,1);
                break;

           case 3:
                t2 = System.currentTimeMillis();
                timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetAllVariables() : " + timeTaken,1);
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
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkList() : " , 1);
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
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkList() : " +errorStr , 1);
                     break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkList() : " +timeTaken , 1);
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
                   for(int j=0;j<list[0].length;j++)
                   {
                         varlist.append(list[i][j].toString());
                         varlist.append(" ");
                   }

                errorStr = "Returning : " + varlist.toString();
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkList() : " + errorStr ,1);
                break;

           case 3:

                t2 = System.currentTimeMillis();
                timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkList() : " +timeTaken,1);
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
                ((LoggerImpl)loggerImpl).out(loggStr, 1);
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

        // Only a non-empty oidList is sent. The PDU type -91 below is 0xA5, the SNMP
        // GetBulkRequest type.
        if (oidList != null && oidList.length > 0)
        {
            // GetBulk request
            SnmpPDU pdu = getSNMPResponse((byte) -91);
            if (pdu == null)
            {
                if (clientID != 0 &&  logFlag)
                {
                    String timeTaken=null;
                    switch(logType)
                    {

                    case 2:
                        errorStr = "Returning null : No response received";
                        ((LoggerImpl)loggerImpl).out(loggStr+errorStr,1);
                       break;

                    case 3:
                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                        ((LoggerImpl)loggerImpl).out(loggStr+timeTaken,1);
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
                             ((LoggerImpl)loggerImpl).out(loggStr+errorStr,1);
                             break;

                       case  3:
                             t2 = System.currentTimeMillis();
                             timeTaken="Total time taken : " + (t2 - t1) + " ms ";
                             ((LoggerImpl)loggerImpl).out(loggStr+ timeTaken,1);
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
            // When every OID is a non-repeater, reminder is 0, and row stays 0 only if the
            // response holds exactly nonRepeaters bindings.
            int varBindsLength = temp.size() - nonRepeaters;
            int reminder = oidList.length - nonRepeaters;
            while (row * reminder < varBindsLength) {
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
                // the others (at least 1), and its remaining cells stay null.
                varBindMatrix[i] = new SnmpVarBind[row != 0 ? row : 1];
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
                                  for(int j=0;j<varBindMatrix[0].length;j++)
                                  {
                                         varlist.append(varBindMatrix[i][j]);
                                         varlist.append(" ");
                                  }

                             errorStr = "Returning : " + varlist.toString();
                             ((LoggerImpl)loggerImpl).out(loggStr+errorStr, 1);
                             break;

                       case  3:
                              t2 = System.currentTimeMillis();
                              timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                              ((LoggerImpl)loggerImpl).out(loggStr + timeTaken, 1);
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
                    ((LoggerImpl)loggerImpl).out(loggStr+errorStr,1);
                    break;

                case 3:
                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                     ((LoggerImpl)loggerImpl).out(loggStr+timeTaken, 1);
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
                ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkVariables() : ", 1);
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
                    ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkVariables() : "+  errorStr , 1);
                    break;

                case 3:
                    t2 = System.currentTimeMillis();
                    timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                    ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkVariables() : "+  timeTaken, 1);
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
                          for(int j=0;j<varr[0].length;j++)
                          {
                                varlist.append(varr[i][j]);
                                varlist.append(" ");
                          }

                        errorStr = "Returning : " + varlist.toString();
                        ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkVariables() : " + errorStr, 1);
                        break;

                case 3:

                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms ";
                        ((LoggerImpl)loggerImpl).out(logString+"snmpGetBulkVariables() : " + timeTaken, 1);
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
                StringBuffer buffer =  new StringBuffer(oidList[0].toString());
                for(int i=0; i<oidList.length; i++)
                {
                      buffer.append(" ");
                      buffer.append(oidList[i].toString());
                }

                ((LoggerImpl)loggerImpl).out(logString+"snmpGetList() : OIDList : "+ buffer ,1);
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

                        StringBuffer varlist =  new StringBuffer(errs[0]);
                        for(int i=1;i<errs.length;i++)
                        {

                                varlist.append(" ");
                                varlist.append(errs[i]);
                        }

                        errorStr = "Returning : " + varlist.toString();
                        ((LoggerImpl)loggerImpl).out(logString+"snmpGetList() : " + errorStr, 1);
                        break;

                    case 3:

                        t2 = System.currentTimeMillis();
                        timeTaken = "Total time taken : " + (t2 - t1) + " ms";
                        ((LoggerImpl)loggerImpl).out(logString+"snmpGetList() : " + timeTaken, 1);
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
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetList() : " + errorStr, 1);
                     break;

                case 3:

                     t2 = System.currentTimeMillis();
                     timeTaken = "Total time taken : " + (t2 - t1) + " ms";
                     ((LoggerImpl)loggerImpl).out(logString+"snmpGetList() : " + timeTaken, 1);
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
                        buff = new StringBuffer(oidl[0].toString());
                        for(int i=1;i<oidl.length;i++)
                        {
                            buff.append(oidl[i].toString());
                        }
                        ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) :  OIDs : " +buff.toString(), 1);
                  }
                  break;

            case 3:
                  t1 = System.currentTimeMillis();
                  break;

           }

      }


        // The PDU type -96 below is 0xA0, the SNMP GetRequest type.
        if (oidl != null && oidl.length > 0) {
            // Get request
            SnmpPDU pdu = getSNMPResponse(oidl, null, (byte) -96);
            if (pdu == null) {

                if (clientID != 0 &&  logFlag)
                 {
                      String timeTaken = null;
                      switch(logType)
                      {
                      case  2:
                           errorStr = "Returning null : No response received";
                           ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                           break;

                      case  3:
                           t2 = System.currentTimeMillis();
                           timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                           ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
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

                       StringBuffer varlist = new StringBuffer(varr[0].toString());
                       for(int i=1;i<varr.length;i++)
                       {

                              varlist.append(" ");
                              varlist.append(varr[i].toString());
                       }

                       errorStr = "Returning : " + varlist.toString();
                       ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                       break;



                case  3:

                       t2 = System.currentTimeMillis();
                       timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                       ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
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
                    ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + errorStr, 1);
                    break;

                case  3:

                    t2 = System.currentTimeMillis();
                    timeTaken = "Total time taken : "+ (t2 - t1) + " ms ";
                    ((LoggerImpl)loggerImpl).out(logString+"snmpGetList(SnmpOID[]) : " + timeTaken, 1);
                    break;

               }



             }





        return null;
    }

}
