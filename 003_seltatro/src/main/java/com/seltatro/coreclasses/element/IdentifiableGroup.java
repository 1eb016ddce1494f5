package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a collection of Identifiable objects, and the Collector that 
 * manages them.
 * 
 */
public class IdentifiableGroup {
	
	/**
	 * Constructor.
	 */
	public IdentifiableGroup () {
		// Leaves the collector null until setCollector is called.
		super ();	
	}
	
	/**
	 * Constructor.
	 * @param collector Collector - the collector object that manages a collection
	 * of Identifiables.
	 */
	public IdentifiableGroup (Collector collector) {
		setCollector (collector);
	}
	
	/**
	 * Get the collector object that manages this collection.
	 * @return Collector - the collector being used.
	 */
	public Collector getCollector () {
		return collector;
	}
	
	/**
	 * Sets the collector used to manage a collection of Identifiables.
	 * @param collector Collector - the collector object that manages a collection
	 * of Identifiables.
	 */
	public final void setCollector (Collector collector) {
		// This is final because the constructor calls it, so a subclass cannot run an override
		// before it is ready.
		this.collector = collector;
	}
	
	/**
	 * Adds an Identifiable object to the collection.
	 * @param identifiable Identifiable - an Identifiable for this collection.
	 */
	public void addIdentifiable (Identifiable identifiable) {
		identifiables.add (identifiable);
	}
	
	/**
	 * Gets the Identifiables in this collection.
	 * @return List - List of Identifiables, or an empty list if no items.
	 */
	public List<Identifiable> getIdentifiables () {
		// Returns the live list, so a caller's changes alter this group directly.
		return identifiables;
	}
	
	/**
	 * Set a list of Identifiables to this collection. Overwrites the current one.
	 * @param identificiables List - List of Identifiables.
	 */
	public void setIdentificiables (List<Identifiable> identificiables) {
		// The list is stored by reference, not copied; passing null makes addIdentifiable and
		// getIdentifiables act on null.
		this.identifiables = identificiables;
	}
	
	private Collector collector;
	private List<Identifiable> identifiables = new ArrayList<Identifiable> ();
	
}
