/*
 * Sends log text to standard output and to OutputMgr's log. logErr always writes, but logMsg
 * writes only in test mode, so with RUN_MODE fixed at PRODUCTION_ID it writes nothing. The Object
 * overloads prefix the simple class name, as in "SysUtil - msg", and need a non-null object or
 * getClass throws NullPointerException.
 */
package com.seltatro.util;

import com.seltatro.coreclasses.help.StrHelper;

public final class LogUtil 
{
    public static final int TESTING_ID = 0;
    public static final int PRODUCTION_ID = 1;
    /**
     * Setting this to TESTING_ID is what turns logMsg output on.
     */
    private static final int RUN_MODE = PRODUCTION_ID;

    public static boolean isTestMode()
    {
        return RUN_MODE == TESTING_ID;
    }

    public static void logMsg(String msg)
    {
        if (isTestMode())
        {
            System.out.println(msg);
            log(msg);
        }
    }
    
    public static void logMsg(Object objectWithError, String msg)
    {
        String className = objectWithError.getClass().getSimpleName();
        logMsg(className + " - " + msg);
    }

    public static void logErr(String msg)
    {
        System.out.println(msg);
        log(msg);
    }

    public static void logErr(Object objectWithError, String msg)
    {
        String className = objectWithError.getClass().getSimpleName();
        logErr(className + " - " + msg);
    }

    public static void logRevEngError(Exception ex, String metaCtrlNm, String objDesc)
    {
        StrHelper.throwProgExcept("");
        logErr(metaCtrlNm + " - Reverse Engineer Error - " + objDesc + ": " + ex.getMessage());
    }

    public static void printStackTrace(Exception ex)
    {
        ex.printStackTrace();
    }



    private static void log(String msg)
    {
        OutputMgr.getInstance().log(msg);
    }

}
