/*
 * Shared validation core: a subclass fills hashes in initHashes, and validate converts the key
 * text with the subclass's convert, then scans the list for an equal string. A match returns an
 * ObjectResult wrapping the matching PIN_Hash and a passing result; otherwise a failing
 * DataEntryResult comes back.
 */
package com.seltatro.coreclasses.auth.valid;

import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ObjectResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.List;

public abstract class AbstractPIN_Validator implements IPIN_Validator{
	/**
	 * Stays null until initHashes runs, and both addHash and validate need it filled first.
	 */
	protected List<PIN_Hash> hashes = null;
	
	@Override
	public ITestResult validate(IPIN pin){
		ITestResult rslt = new DataEntryResult(false, "Invalid License Key", "The license key entered is not valid.");
		String PIN_Text = pin.getPIN_Text();
		String convertedText = this.convert(PIN_Text);
		
		for(PIN_Hash hash : this.hashes){
			String hashText = hash.getHashCode();
			if(convertedText.equals(hashText)){
				ITestResult passedResult = new DataEntryResult(true, "Valid License Key", "License Key successfully validated.");
				rslt = new ObjectResult(hash, passedResult);
				break;
			}
		}
		return rslt;
	}
	
	protected abstract void initHashes();
	
	protected abstract String convert(String PIN_Text);

	/**
	 * Integer.parseInt throws NumberFormatException for non-digits or for values beyond int range.
	 */
	protected int reduce(String text){
		Integer intObj = Integer.parseInt(text);
		return intObj.intValue();
	}
	
	protected void addHash(String hashCode){
		this.hashes.add(new PIN_Hash(hashCode));
	}
	
	protected void addHash(String hashCode, int purchaseYear, int purchaseMonth, int purchaseDate){
		PIN_Hash pIN_Hash = new PIN_Hash(hashCode, purchaseYear, purchaseMonth, purchaseDate);
		this.hashes.add(pIN_Hash);
	}
}
