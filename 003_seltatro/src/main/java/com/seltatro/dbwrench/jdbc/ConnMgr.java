package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.MathUtil;

/**
 * 
 * Manages the currently selected Database Configuration.
 * 
 */

public class ConnMgr
{
	public static ConnMgr getInstance() {
		return instance__;
	}
	
	private ConnMgr() {
		/* singleton */
	}

	
	/**
	 * The JdbcConfig that was just added by the user, so make this the current
	 * manager config.
	 * @param added The config last used.
	 */
	public void setAddedConfig(JdbcConfig added)
	{
		// Adding a config always makes it current.
		setCurrentCfg(added);
	}

	
	public JdbcConfig getCurrentCfg()
	{
		if(currentCfg_ == null) {
			// Never returns null: with no current config a generic PostgreSql config is installed,
			// and observers are notified of it.
			setCurrentCfg(JdbcConfig.getGenericConfig("PostgreSql"));
		}
		return currentCfg_;
	}
	
	
	public void setCurrentCfg(JdbcConfig cfg)
	{
		boolean hasChanged;
		// Observers are notified only when the config actually changes, per MathUtil.isEquivalent.
		hasChanged = MathUtil.isEquivalent(currentCfg_, cfg) ? false : true;
		currentCfg_ = cfg;
		if(hasChanged) {
			notifyObservers(new UpdateChain(cfg));
		}
	}

	

	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);
	}

	
	public int getObserverCount()
	{
		return observable_.getObserverCount();
	}
	
	
	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}

	
	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);
	}

	
	public void notifyObservers(UpdateChain chain)
	{
		// This manager is appended to the chain before dispatch so observers can see the source.
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	

/*
 * 
 * ================================================
 * 						PRIVATES	
 * ================================================
 * 
 */
	
	/** The single instance of this class */
	private static final ConnMgr instance__ = new ConnMgr();
	/** The last-used configuration by the GUI. */
	private JdbcConfig currentCfg_ = null; 
	/** An observable that abstracts away all notifications... */
	private final IObservable observable_ = new BasicObservable();
}
