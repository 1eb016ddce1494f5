package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;

/**
 * Either collector may be null, but getClz needs at least one to be non-null.
 */
public class BasicCollPair implements ICollPair{

	
	private Collector svrColl_;
	private Collector designColl_;
	
	// *************     CONSTRUCTOR(S)     ***************
	public BasicCollPair(Collector	svrColl, Collector designColl){
		svrColl_ = svrColl;
		designColl_ = designColl;
	}
	
	// *************     PUBLIC METHODS     ***************
	
	
	public Collector getDesignColl() {
		return designColl_;
	}

	public Collector getSvrColl() {
		return svrColl_;
	}

	/**
	 * @return The map name of the design collector, or of the server collector in case the design collector is null
	 */
	public String getClz(){
		// The design collector wins whenever both are present; a NullPointerException results if
		// both are null.
		return getNotNullColl().getMapName();
	}
	
	// *************     PRIVATE METHODS     ***************
	private Collector getNotNullColl(){
		if (designColl_ != null)
			return designColl_;
		
		return svrColl_;
	}
}
