/*
 * Pairs a Collector with an Identifiable and renders them as dotted names. getDotNote joins the
 * collector's name with the identifiable's full name. getFQN, which toString also uses, prefers
 * the collector's own dot notation, writes a null marker for missing parts, and keeps only one
 * segment of a dotted identifiable name.
 */
package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * Collector & identifiable
 *
 */
public class CollectorIdf {
	
	private Collector collector_;
	private Identifiable 	idf_;
	
	// *************     CONSTRUCTOR(S)     ***************
	public CollectorIdf(Collector collector, Identifiable idf){
		collector_ = collector;
		idf_ = idf;
	}
	
	// *************     PUBLIC METHODS     ***************
	
	
	/**
	 * @return Returns the collector_.
	 */
	public Collector getCollector() {
		return collector_;
	}


	/**
	 * @return Returns the idf_.
	 */
	public Identifiable getIdentifiable() {
		return idf_;
	}


	public String getDotNote(){
		StringBuffer sb = new StringBuffer();
		if (collector_ != null){
			sb.append(collector_.getName() + ".");
		}
		// Here the identifiable's name is used whole, dots included.
		sb.append(idf_.getName());
		return sb.toString();
	}
	
	public String toString(){
		return getFQN();
	}
	
	public String getFQN() {
		StringBuffer sb = new StringBuffer();
		if (collector_ != null){
			if (collector_ instanceof IDotNotable){
				sb.append(((IDotNotable) collector_).getDotNote());
			}
			else {
				sb.append(collector_.getName());
			}
		} else {
			sb.append(StrHelper.NULL_STR);
		}
		if (sb.length() > 0){
			sb.append(".");
		}
		
		if (idf_ != null){
			String nm = idf_.getName();
			// indexOf > 0 skips names that start with a dot; split keeps only the second segment,
			// so "a.b.c" becomes "b".
			if (nm.indexOf(".") > 0){
				nm = nm.split("\\.")[1];
			}
			sb.append(nm);
		}
		else {
			sb.append(StrHelper.NULL_STR);
		}
		return sb.toString();
	}
}
