/*
 * Singleton validator for PIN_4_Upgrade keys: the constructor loads the accepted list once, and
 * convert maps the digits after the leading letter to a number string that is compared against it.
 */
package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;
import java.util.Random;

public final class PIN_4_Upgrade_Validator extends AbstractPIN_Validator {
	private static final PIN_4_Upgrade_Validator instance = new PIN_4_Upgrade_Validator();
	
	private PIN_4_Upgrade_Validator(){
		this.initHashes();
	}
	
	public static PIN_4_Upgrade_Validator getInstance(){
		return instance;
	}
	
	//Never assigned, so it stays 0.
	private int r4;
	
	@Override
	protected String convert(String PIN_Text){
		int s1 = PIN_Text.length();
		// Drops the leading letter; for a nine-character key the eight remaining digits fit in an
		// int.
		int seed = reduce(PIN_Text.substring(1));
		
		//Stage 2
		Random r = new Random();
		int r2 = r.nextInt();
		int s2 = seed / (seed + (r2 + r2 + r2));
		
		//Stage 3
		int s3 = s2 * seed * 2 + (r2 - s2 + Math.round(r2));
		
		//Stage 4
		int s4 = (int)Math.pow(2, 4);
		
		//Stage 5
		s1 += s4 + s3;
		
		//Extra Calculation
		double r6 = 9 * Math.pow(5, 2) * s4;
		// With r4 at 0 the exponent is 2, so s7 starts as the square of a fixed value built from
		// r6, and the cast truncates the double.
		int s7 = (int)Math.pow(r6 + 21, r4 + 2);
		// Adding the seed makes the output vary with the key's digits; this s7 is what convert
		// returns.
		s7 += seed;
		
		//Intermediate Step

		int r7 = (int)Math.pow(s1, r4 + 2);
		
		//Output
		String result = String.valueOf(new Integer(s7));
		return result;
	}

	@Override
	protected void initHashes() {
		this.hashes = new ArrayList<>();
		// validate compares entries by exact string equality and stops at the first match. This
		// value is also in PIN_V3_Upgrade_Validator's list, but each validator searches only its
		// own list.
		this.addHash("45633196");
		this.addHash("24347923");
		this.addHash("48486529");
		this.addHash("25311562");
		this.addHash("57443940");
		
		this.addHash("64623873");
		this.addHash("77640462");
		this.addHash("64334963");
		this.addHash("45446084");
		this.addHash("89889014");
		
		this.addHash("57654863");
		this.addHash("35435076");
		this.addHash("24325063");
		this.addHash("90759104");
		this.addHash("35432752");
		
		this.addHash("77653863");
		this.addHash("36543963");
		this.addHash("56646196");
		this.addHash("56636912");
		this.addHash("35374269");
		
		this.addHash("46356993");
		this.addHash("57634963");
		this.addHash("24323752");
		this.addHash("76548304");
		this.addHash("50839412");
		
		this.addHash("53051600");
		this.addHash("61996129");
		this.addHash("36774518");
		this.addHash("39775178");
		this.addHash("59564523");
		
		this.addHash("23132643");
		this.addHash("94104470");
		this.addHash("44334863");
		this.addHash("58556863");
		this.addHash("47645074");
		
		this.addHash("66224974");
		this.addHash("68789518");
		this.addHash("48578418");
		this.addHash("56344874");
		this.addHash("67743864");
		
		this.addHash("58733882");
		this.addHash("37452752");
	}

}
