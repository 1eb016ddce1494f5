/*
 * Singleton validator for PIN_4 keys that loads its accepted list in the private constructor and
 * turns the nine digits after the leading letter into a number string for comparison.
 */
package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;
import java.util.Random;

public class PIN_4_Validator extends AbstractPIN_Validator {
	/**
	 * It is created during class initialization, so initHashes has run before getInstance returns.
	 */
	private static final PIN_4_Validator INSTANCE = new PIN_4_Validator();
	
	private PIN_4_Validator(){
		this.initHashes();
	}
	
	public static PIN_4_Validator getInstance(){
		return INSTANCE;
	}
	
	//Never assigned, so it stays 0.
	private int r4;
	
	@Override
	protected String convert(String PIN_Text){
		int s1 = PIN_Text.length();
		// Nine digits reach at most 999,999,999, which fits in an int; a letter, or any other
		// non-digit apart from a leading sign, makes parseInt throw.
		int seed = this.reduce(PIN_Text.substring(1));
		
		//Stage 2
		Random r = new Random();
		int r2 = r.nextInt();
		int s2 = (seed + r2) / (seed + (r2 + r2));
		
		//Stage 3
		int s3 = s2 * seed + (r4 - r2 + Math.round(r2));
		
		//Stage 4
		int s4 = 2 * (int)Math.pow(2, 4);
		
		//Stage 5
		s1 += s4 + s3;
		
		//Extra Calculation
		double r6 = 15 * Math.pow(5, 2) * s4;
		// Unlike the upgrade validators, s4 is doubled, and r6 uses 15 and adds 11, so the fixed
		// part of s7 differs; with r4 at 0 the exponent is 2.
		int s7 = (int)Math.pow(r6 + 11, r4 + 2);
		// The returned string is this sum of the fixed square and the seed, so it depends only on
		// the key's digits and these constants.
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
		
		this.addHash("294284123");
		this.addHash("719114114");
		this.addHash("630218004");
		this.addHash("781553154");
		this.addHash("726293603");
		
		this.addHash("265563603");
		this.addHash("468272965");
		this.addHash("908094232");
		this.addHash("372838119");
		this.addHash("467539794");
		
		this.addHash("587493132");
		this.addHash("911987958");
		this.addHash("256990507");
		this.addHash("809012330");
		this.addHash("371628832");
		
		this.addHash("367901584");
		this.addHash("687589393");
		this.addHash("809726332");
		this.addHash("687786392");
		this.addHash("365293894");
		
		this.addHash("477738413");
		this.addHash("482556954");
		this.addHash("681747443");
		this.addHash("711627232");
		this.addHash("467590803");
		
		this.addHash("487819455");
		this.addHash("487490813");
		this.addHash("608892332");
		this.addHash("598002343");
		this.addHash("476702954");
		
		this.addHash("587555932");
		this.addHash("359536398");
		this.addHash("678586843");
		this.addHash("588596343");
		this.addHash("509546976");
		
		this.addHash("476498543");
		this.addHash("680897234");
		this.addHash("395389668");
		this.addHash("578926332");
	}

}
