package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;

/**
 * A basic implementation for an ICollPair. You would use this if you have a Collector in
 * the server and one in the local DesignSketch. When they are added, they need to be paired.
 * 
 */
public class BasicCollPair implements ICollPair {
	
	/**
	 * Constructor.
	 * @param svrColl The collector that exists in the server. This value may be null.
	 * @param designColl The collector that exists in the design. This value may be null.
	 * @see com.seltatro.coreclasses.element.ICollPair
	 */
	public BasicCollPair (Collector svrColl, Collector designColl) {
		// Either collector may be null here, but getClz needs at least one of them to be set.
		svrColl_ = svrColl;
		designColl_ = designColl;
	}
	
	//implementation
	public Collector getDesignColl () {
		return designColl_;
	}

	public Collector getSvrColl () {
		return svrColl_;
	}	
	
	//variables
	private Collector svrColl_;
	private Collector designColl_;

	/**
	 * @see com.seltatro.coreclasses.element.ICollPair#getClz()
	 */
	public String getClz () {
		// When both collectors are null this call fails on the null result of getNotNullColl.
		return getNotNullColl ().getMapName ();
	}
	
	/*
	 * Gets the collector that has a value, if either exists.
	 */
	private Collector getNotNullColl () {
		// The design collector wins whenever both are present.
		if (designColl_ != null) {
			return designColl_;
		}
		else {
			return svrColl_;
		}
	}
}
