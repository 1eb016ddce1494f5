/*
 * Reports, per kind of database object, whether it is switched on by reading boolean options from
 * an option manager taken from the current user. Each public check passes its own option key to
 * isEnabled, which asks BasicOptionMgr for the value with true as the fallback.
 */
package com.seltatro.dbwrench.metaData.enabled;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;

public class RevEngEnabledCtrl
{
	private final IOptionMgr forEngOptMgr;
	
	/**
	 * Fetches the option manager once into a final field, so a later change of App's user is not
	 * seen by this instance.
	 */
	public RevEngEnabledCtrl()
	{
		DbUser user = App.getUser();
		this.forEngOptMgr = user.getOptionMgr("forward.engineer.option.mgr");
	}
	
	public boolean isFkRevEngEnabled()
	{
		return isEnabled("forward.engineer.foreignKeys");
	}
	
	public boolean isProcRevEngEnabled()
	{
		return isEnabled("forward.engineer.procs");
	}
	
	public boolean isViewRevEngEnabled()
	{
		return isEnabled("forward.engineer.views");
	}
	
	public boolean isSeqRevEngEnabled()
	{
		return isEnabled("forward.engineer.sequences");
	}
	
	public boolean isIndexRevEngEnabled()
	{
		return isEnabled("forward.engineer.indexes");
	}
	
	public boolean isTriggerRevEngEnabled()
	{
		return isEnabled("forward.engineer.triggers");
	}
	
	public boolean isUC_RevEngEnabled()
	{
		return isEnabled("forward.engineer.unique.constraints");
	}
	
	public boolean isSchemaRevEngEnabled()
	{
		return isEnabled("forward.engineer.schemas");
	}
	
	private boolean isEnabled(String optNm)
	{
		return BasicOptionMgr.getBoolValueSafe(forEngOptMgr, optNm, true);
	}
}
