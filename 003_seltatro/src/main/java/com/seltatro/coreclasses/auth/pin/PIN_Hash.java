/*
 * Holds one accepted converted key string plus an optional purchase date, and answers whether that
 * date lies within 365 days of a given day; the date stays null when the one-argument constructor
 * is used.
 */
package com.seltatro.coreclasses.auth.pin;

import com.seltatro.util.MathUtil;

import java.util.Calendar;

/*
 * A known converted PIN value, optionally with the date it was purchased.
 */

public class PIN_Hash{
	public PIN_Hash(String hashCode){
		this.hashCode = hashCode;
	}
	public PIN_Hash(String hashCode, int purchaseYear, int purchaseMonth, int purchaseDay){
		this.hashCode = hashCode;
		setPurchased(purchaseYear, purchaseMonth, purchaseDay);
	}
	
	private final String hashCode;
	public String getHashCode(){
		return hashCode;
	}
	
	private Calendar purchased = null;
	public Calendar getPurchased(){
		return purchased;
	}
	public final void setPurchased(int year, int month, int date){
		this.purchased = Calendar.getInstance();
		// Calendar.set leaves the time of day from getInstance, and month is zero-based, so
		// callers pass Calendar constants such as Calendar.MARCH.
		this.purchased.set(year, month, date);	
	}
	
	public boolean isPurchasedWithinYear(Calendar today){
		if(this.isPurchasedSet()){
			int daysElapsed = getDaysElapsed(today);
			return daysElapsed <= 365;
		}
		return false;
	}
	
	/**
	 * Get the time (in days) since purchased.
	 */
	public int getDaysElapsed(Calendar today){
		return MathUtil.getDaysElapsed(this.purchased, today);		
	}
	
	private boolean isPurchasedSet(){
		return this.purchased != null;
	}
}
