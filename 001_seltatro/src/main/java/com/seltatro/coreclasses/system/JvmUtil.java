package com.seltatro.coreclasses.system;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.ResMgr;

public final class JvmUtil
{


      /**
       * Checks the version of the JVM.
     * */
	public static ITestResult checkVersion(String versionStr) {
		boolean ok= false;
		boolean is17= false;
		ITestResult result= null;
		// A version passes when the string starts with "1.5" or "1.6", or has no "1." prefix
		// (Java 9 and later, e.g. "17.0.2"); a "1.7" prefix gets its own message, and anything
		// else gets the generic message.
		if (!versionStr.startsWith("1.")) {
			ok= true;
		}
		if (versionStr.indexOf("1.5") == 0) {
			ok= true;
		}
		if (versionStr.indexOf("1.6") == 0) {
			ok= true;
		}
		if (versionStr.indexOf("1.7") == 0) {
			is17= true;
			ok= false;
		}
		if (ok) {
			result= new DataEntryResult(true);
		} else {
			String title= ResMgr.getRes("jvm.invalid");
			String msgOld= ResMgr.getRes("jvm.required.1.5") + "\n"
					+ ResMgr.getRes("jvm.version.found") + versionStr + "\n"
					+ ResMgr.getRes("jvm.download.free.at");
			String msgBeta= "Java 1.7 is not supported at this time. \n"
					+ "It will be supported after it's beta cycle is completed.\n"
					+ "Java 1.5 and 1.6 are supported.";
			// Starting with "1.7" selects the fixed-text message; every other rejected version
			// gets the resource-based one, which includes the version string.
			String msg= is17 ? msgBeta : msgOld;
			result= new DataEntryResult(false, title, msg);
		}
		return result;
	}

	public static String getVersionStr() {
		return System.getProperty("java.version");
	}

	/**
	 * This matches "1.7" anywhere in the string, not just as a prefix, so it is looser than the
	 * test in checkVersion.
	 */
	public static boolean isJava17(String verStr) {
		boolean isVersion= false;
		if (verStr.indexOf("1.7") >= 0) {
			isVersion= true;
		}
		return isVersion;
	}

}
