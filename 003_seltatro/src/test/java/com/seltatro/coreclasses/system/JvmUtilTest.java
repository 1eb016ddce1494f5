/*
 * Checks JvmUtil.checkVersion: the running JVM's own version string and 1.6.0_45 pass, while 1.4.2
 * and 1.7.0-ea fail.
 */
package com.seltatro.coreclasses.system;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JvmUtilTest
{
	@Test
	public void runningJvmPassesOldOnesDoNot()
	{
		assertTrue(JvmUtil.checkVersion(JvmUtil.getVersionStr()).getPassed());
		assertTrue(JvmUtil.checkVersion("1.6.0_45").getPassed());
		assertFalse(JvmUtil.checkVersion("1.4.2").getPassed());
		assertFalse(JvmUtil.checkVersion("1.7.0-ea").getPassed());
	}
}
