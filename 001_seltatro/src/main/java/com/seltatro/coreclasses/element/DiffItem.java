/*
 * Immutable holder of a title and two compared values, A and B, set once in the constructor and
 * only read back through getters.
 */
package com.seltatro.coreclasses.element;

/**
 * Helper class collects three strings:  title, A-value, B-value
 *
 */
public class DiffItem {

	private String title_;
	private String valueA_;
	private String valueB_;
	
	
	public DiffItem(String title, String a, String b){
		title_ = title;
		valueA_ = a;
		valueB_ = b;
	}

	public String getTitle(){
		return title_;
	}
	
	public String getValueA(){
		return valueA_;
	}
	
	public String getValueB(){
		return valueB_;
	}
}
