package com.seltatro.coreclasses.notification.lite;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic implementation of an IObservableLite: observers are added and notified in order.
 */
public final class BasicObservableLite implements IObservableLite
{
	/**
	 * Kept in the order added, with no check for duplicates, so an observer added twice is updated
	 * twice per call.
	 */
	private final List<IObserver> observers_ = new ArrayList<IObserver>();

	public void addObserver(IObserver observer)
	{
		observers_.add(observer);
	}

	public void notifyObservers(UpdateChain updateChain)
	{
		// observers may add others in their update call, so walk a copy.
		for (IObserver observer : new ArrayList<IObserver>(observers_))
		{
			// An observer added during this walk is first updated on the next call.
			observer.update(updateChain);
		}
	}
}
