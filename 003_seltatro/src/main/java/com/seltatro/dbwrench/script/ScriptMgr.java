/*
 * One shared manager, created eagerly when the class loads, keeps the script being worked on and
 * the step chosen in it. Each setter replaces its value and then notifies observers with an
 * UpdateChain started from the new object, to which notifyObservers appends the manager itself.
 * Before any setter runs, the getters return an empty script from DatabaseScriptBuilder and a
 * placeholder step rather than null.
 */
package com.seltatro.dbwrench.script;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;

/*
 * Holds the full script and the currently selected step,
 * and notifies observers when either changes.
 * */
public class ScriptMgr 
	implements IObservable {

	/*
	 * ---------------------------------------------------------------------
	 * Class Fields
	 * ---------------------------------------------------------------------
	 */
	private IScript fullScript_;
	private IStep selectedStep_;
	private IObservable observable_;
	/**
	 * The constructor is private, so getInstance is the only way other classes reach this manager.
	 */
	private static ScriptMgr instance__ = new ScriptMgr();

	/*
	 * ---------------------------------------------------------------------
	 * Constructors
	 * ---------------------------------------------------------------------
	 */
	private ScriptMgr() {
		fullScript_ = DatabaseScriptBuilder.getEmptyScript();
		selectedStep_ = new BasicStep("<empty step>");
		observable_ = new BasicObservable();
	}

	/*
	 * ---------------------------------------------------------------------
	 * Static Accessors
	 * ---------------------------------------------------------------------
	 */
	public static ScriptMgr getInstance() {
		return instance__;
	}

	/*
	 * ---------------------------------------------------------------------
	 * Public Accessors
	 * ---------------------------------------------------------------------
	 */

	public void setFullScript(IScript fullScript) {
		fullScript_ = fullScript;
		// The chain starts with the new script and notifyObservers adds this manager after it, so
		// observers receive both the changed value and its source.
		this.notifyObservers(new UpdateChain(fullScript));
	}


	public void setSelectedStep(IStep selectedStep) {
		selectedStep_ = selectedStep;
		// No equality check is made, so setting the same step again still notifies every observer.
		this.notifyObservers(new UpdateChain(selectedStep));
	}

	public IStep getSelectedStep() {
		return selectedStep_;
	}

	public IScript getFullScript() {
		return fullScript_;
	}

	/*
	 * ---------------------------------------------------------------------
	 * Override Methods
	 * ---------------------------------------------------------------------
	 */
	@Override
	public int getObserverCount() {
		return (observable_.getObserverCount());
	}

	@Override
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	@Override
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}

	@Override
	public void notifyObservers(UpdateChain chain) {
		// A null chain is replaced so the manager can always be appended before observers are
		// called.
		if (chain == null) {
			chain = new UpdateChain();
		} 
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	@Override
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}


}
