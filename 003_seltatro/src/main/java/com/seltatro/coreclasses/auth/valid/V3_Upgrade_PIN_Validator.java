/*
 * Validates V3 upgrade PINs through one eagerly built instance whose constructor fills the
 * inherited hashes list with fixed eight-digit strings. It supplies the two hooks it overrides
 * from AbstractPIN_Validator: convert turns PIN text into a decimal string, and initHashes resets
 * and refills the list. The result of convert depends on the inherited reduce method and on the
 * exponent field.
 */
package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;
import java.util.Random;

/**
 * Singleton utility to determine if a V3 Upgrade PIN is valid.
 */
public final class V3_Upgrade_PIN_Validator extends AbstractPIN_Validator{
	/**
	 * Created when the class loads, so initHashes has already run before getInstance can return
	 * it, and every caller shares this object and its list.
	 */
	private static V3_Upgrade_PIN_Validator instance = new V3_Upgrade_PIN_Validator();
	/**
	 * Never assigned in this class, so it keeps Java's default of 0 and convert raises to the
	 * power exponent + 2, which is 2.
	 */
	private int exponent;
	
	/**
	 * Private so that the static instance is the only object; the base constructor runs first,
	 * then initHashes builds the list.
	 */
	private V3_Upgrade_PIN_Validator(){
		super();
		initHashes();
	}
	
	/**
	 * Retrieves the singleton instance.
	 * @return Singleton instance.
	 */
	public static V3_Upgrade_PIN_Validator getInstance(){
		return instance;
	}
	
	@Override
	protected String convert(String PIN_Text){
		// Skips the first character before reducing; an empty string throws
		// StringIndexOutOfBoundsException, and a one-character string leaves an empty PIN for
		// reduce.
		String PIN = PIN_Text.substring(1); // drop the prefix character.
		// The returned text varies only with this seed, because every other term in result is a
		// constant.
		int seed = reduce(PIN);
		
		Random random = new Random();
		int randomInt = random.nextInt();
		int quotient = seed / (seed + (int)(randomInt + randomInt + randomInt));
		int mixed = quotient * seed * 2 + ((int)(randomInt - quotient + Math.round(randomInt)));
		
		int power = (int)Math.pow(2, 4);
		int length = PIN_Text.length() + power + mixed;
		
		double scaled = Math.pow(5, 2) * 9 * power;
		// With scaled = 25 * 9 * 16 = 3600 and exponent 0, this is 3621 squared, 13111641, plus
		// seed; for example, a seed of 100 gives 13111741. The int addition wraps, so a seed close
		// to Integer.MAX_VALUE yields a negative result.
		int result = (int)Math.pow(scaled + 21, exponent + 2) + seed;
		
		int lengthPower = (int)Math.pow(length, exponent + 2);
		
		// Produces plain decimal text, with a leading minus sign when result is negative.
		return String.valueOf(new Integer(result));
	}
	
	@Override
	protected void initHashes(){
		// A fresh list replaces any earlier one, so calling initHashes again does not duplicate
		// entries.
		super.hashes = new ArrayList<>();
		// Each entry is an eight-digit string, added in this order through the inherited addHash.
		this.addHash("25622892");
		this.addHash("45633196");
		this.addHash("77640196");
		this.addHash("74636388");
		this.addHash("67697226");
		this.addHash("37262766");
		this.addHash("36368266");
		this.addHash("78366529");
		this.addHash("25256056");
		this.addHash("45636885");
		this.addHash("33434156");
		this.addHash("34637203");
		this.addHash("34636126");
		this.addHash("75567459");
		this.addHash("34323893");
		this.addHash("78473899");
		this.addHash("54534185");
		this.addHash("34362766");
		this.addHash("71956496");
		this.addHash("46737225");
		this.addHash("57362774");
		this.addHash("79707507");
		this.addHash("38264086");
		this.addHash("49774169");
		this.addHash("57867496");
		this.addHash("23131756");
		this.addHash("43322893");
		this.addHash("34122796");
		this.addHash("65622766");
		this.addHash("98670089");
		this.addHash("38348599");
		this.addHash("68375010");
		this.addHash("57655756");
		this.addHash("36224162");
		this.addHash("27366822");
		this.addHash("25677899");
		this.addHash("35666485");
		this.addHash("33134966");
		this.addHash("73611892");
		this.addHash("38347863");
		this.addHash("23362896");
		this.addHash("43313663");
		this.addHash("73613892");
		this.addHash("53324174");
		this.addHash("33114966");
		this.addHash("24134194");
		this.addHash("35145266");
		this.addHash("58233896");
		this.addHash("35449418");
		this.addHash("80070529");
		this.addHash("55443864");
		this.addHash("65257229");
		this.addHash("25266753");
		this.addHash("36222893");
		this.addHash("68455963");
		this.addHash("25423870");
		this.addHash("58312524");
		this.addHash("67445632");
		this.addHash("56654650");
		this.addHash("26091863");
		this.addHash("46894424");
		this.addHash("38007514");
		this.addHash("60986363");
		this.addHash("46356929");
		this.addHash("90786087");
		this.addHash("24342863");
		this.addHash("60574513");
		this.addHash("25289533");
		this.addHash("36938752");
		this.addHash("56938924");
		this.addHash("60372763");
		this.addHash("91877963");
		this.addHash("35422865");
		this.addHash("47543753");
		this.addHash("70374196");
		this.addHash("47633873");
		this.addHash("60576363");
		this.addHash("79654963");
		this.addHash("66544865");
		this.addHash("36222984");
		this.addHash("73206490");
		this.addHash("83779115");
		this.addHash("36225064");
		this.addHash("68576173");
		this.addHash("53134063");
		this.addHash("33546952");
		this.addHash("36323874");
		this.addHash("69854469");
		this.addHash("99485864");
		this.addHash("36241734");
		this.addHash("56562862");
		this.addHash("58445153");
		this.addHash("77346207");
		this.addHash("69015575");
		this.addHash("50620426");
		this.addHash("33996342");
		this.addHash("66749841");
		this.addHash("67134481");
		this.addHash("58758849");
		this.addHash("47196474");
		this.addHash("61585574");
		this.addHash("77420740");
		this.addHash("56733724");
		this.addHash("23499862");
		this.addHash("32596532");
		this.addHash("25341474");
		this.addHash("65224064");
		this.addHash("61847852");
		this.addHash("46522873");
		this.addHash("61585563");
		this.addHash("58444874");
		this.addHash("67012561");
		this.addHash("55221863");
		this.addHash("68033752");
		this.addHash("80857952");
		this.addHash("57634651");
		this.addHash("47114883");
		this.addHash("45563852");
		this.addHash("67225863");
		this.addHash("77378263");
		this.addHash("58323173");
		this.addHash("67120931");
		this.addHash("58912032");
		this.addHash("47615574");
		this.addHash("68332755");
		this.addHash("56763863");
		this.addHash("77456863");
		this.addHash("67959034");
		this.addHash("69336000");
		this.addHash("45453974");
		this.addHash("47645196");
		this.addHash("67454963");
		this.addHash("58544864");
		this.addHash("47654986");
		this.addHash("37644731");
	}
}
