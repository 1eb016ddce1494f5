package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;

/**
 * Collector and map name where the Identifiable can be found
 */
public class CollectorMapNm {
	
	private Collector collector_;
	private String 	mapNm_;
	
	// *************     CONSTRUCTOR(S)     ***************
	public CollectorMapNm(Collector collector, String	mapNm){
		collector_ = collector;
		mapNm_ = mapNm;
	}
	
	// *************     PUBLIC METHODS     ***************
	
	
	/**
	 * @return Returns the collector_.
	 */
	public Collector getCollector() {
		return collector_;
	}


	/**
	 * @return Returns the mapNm_.
	 */
	public String getMapNm() {
		return mapNm_;
	}


	public String getDotNote(){
		// Needs a non-null collector, for example a collector "pkg" with plural "Things" gives
		// "pkg.Things".
		return collector_.getName() + "." + collector_.getDisplayPlural(mapNm_);
	}
}
