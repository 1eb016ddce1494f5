/*
 * Holds the one shared validator for PIN_A keys and the list of accepted codes it checks them
 * against. The static initializer builds the instance when the class is first loaded, the
 * constructor fills the list through initHashes, and each PIN_A takes the instance from
 * getInstance when it is constructed. On PIN_A.validate, the inherited
 * AbstractPIN_Validator.validate passes the entered text through convert and scans the list for an
 * equal code. It returns an ObjectResult wrapping the matching PIN_Hash, or a failed
 * DataEntryResult if no code matches. Entries added with a purchase date let callers check the
 * returned PIN_Hash with isPurchasedWithinYear; for entries without one, that check returns false.
 */
package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;

/**
 * The type PIN_A_Validator.
 */
public class PIN_A_Validator extends AbstractPIN_Validator
{
	/**
	 * The Instance.
	 */
	private static PIN_A_Validator	instance;

	/**
	 * Java runs class initialization once and makes it thread-safe, so instance is set before any
	 * getInstance call returns and every caller gets the same object.
	 */
	static
	{
		PIN_A_Validator.instance = new PIN_A_Validator();
	}

	/**
	 * Instantiates a new Pin a validator.
	 */
	private PIN_A_Validator()
	{
		// The superclass constructor leaves hashes null, so initHashes must run before validate is
		// ever called; otherwise the for loop in validate would throw a NullPointerException on
		// the null list.
		super();
		this.initHashes();
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static PIN_A_Validator getInstance()
	{
		// Every PIN_A holds this same object, so all of them search one shared list and never a
		// copy of their own.
		return PIN_A_Validator.instance;
	}

	/**
	 * The entered text is compared as a string through String.equals, and reduce is not used, so
	 * case and leading zeros matter. A code stored with a leading zero matches only when that zero
	 * is typed.
	 */
	@Override
	protected String convert(String PIN_Text)
	{
		// The text is returned unchanged, so the stored entries are compared directly with what
		// the user typed.
		return PIN_Text;
	}

	/**
	 * Entries are searched in the order they are added here, one after another. If the same code
	 * is added more than once, validate returns the first matching PIN_Hash, so that entry's
	 * purchase date, or its lack of one, is what the caller sees.
	 */
	@Override
	protected void initHashes()
	{

		// The list is created before any addHash call because addHash appends to this.hashes.
		// Calling initHashes again would replace the list and discard the earlier entries.
		this.hashes = new ArrayList<>();
		// The one-argument addHash creates a PIN_Hash whose purchased field is null. Such an entry
		// still passes validate, but isPurchasedWithinYear returns false for it.
		this.addHash("15248624");
		this.addHash("78549258");
		this.addHash("86974826");
		this.addHash("95867458");
		this.addHash("68573588");
		this.addHash("94578623");
		this.addHash("24868538");
		this.addHash("36487598");
		this.addHash("82154207");
		this.addHash("08594784");
		this.addHash("67841025");
		this.addHash("90847152");
		this.addHash("15214022");
		this.addHash("88757204");
		this.addHash("94811577");
		this.addHash("78459780");
		this.addHash("12548712");
		this.addHash("15842654");
		this.addHash("77485175");
		this.addHash("95682642");
		this.addHash("14175482");
		this.addHash("15243516");
		this.addHash("95867842");
		this.addHash("95868111");
		this.addHash("05174899");
		this.addHash("01245842");
		this.addHash("99848511");
		this.addHash("21311595");
		this.addHash("75735551");
		this.addHash("64648849");
		this.addHash("44857611");
		this.addHash("31157944");
		this.addHash("44581197");
		this.addHash("44978484");
		this.addHash("67669948");
		this.addHash("55481174");
		this.addHash("99487744");
		this.addHash("33446948");
		this.addHash("55884847");
		this.addHash("84857695");
		this.addHash("25487689");
		this.addHash("34587695");
		this.addHash("47845112");
		this.addHash("56987442");
		this.addHash("69985721");
		this.addHash("78529634");
		this.addHash("88475112");
		this.addHash("97865455");
		this.addHash("01524777");
		this.addHash("16584237");
		this.addHash("26699558");
		this.addHash("34477885");
		this.addHash("41593578");
		this.addHash("56969894");
		this.addHash("65848777");
		this.addHash("71211451");
		this.addHash("85564588");
		this.addHash("91253358");
		this.addHash("01477558");
		this.addHash("83412544");
		this.addHash("13424866");
		this.addHash("33499458");
		this.addHash("63484575");
		this.addHash("23458469");
		this.addHash("93412124");
		this.addHash("73458511");
		this.addHash("63428120");
		this.addHash("73481542");
		this.addHash("23422011");
		this.addHash("43484115");
		this.addHash("63487775");
		this.addHash("53464211");
		this.addHash("13400512");
		this.addHash("33481255");
		this.addHash("63415299");
		this.addHash("23410548");
		this.addHash("93478450");
		this.addHash("43487651");
		this.addHash("13484602");
		this.addHash("77845723");
		this.addHash("95863345");
		this.addHash("95847521");
		this.addHash("02454369");
		this.addHash("48025173");
		this.addHash("95135740");
		this.addHash("13025844");
		this.addHash("84762510");
		this.addHash("45845724");
		this.addHash("66584871");
		this.addHash("50628901");
		this.addHash("84857223");
		this.addHash("15847623");
		this.addHash("44685811");
		this.addHash("45695847");
		this.addHash("35261845");
		this.addHash("77848661");
		this.addHash("58422315");
		this.addHash("65847712");
		this.addHash("19458192");
		this.addHash("94587624");
		this.addHash("82486731");
		this.addHash("50150488");
		this.addHash("15699584");
		this.addHash("65483237");
		this.addHash("46819735");
		this.addHash("80480658");
		this.addHash("84752566");
		this.addHash("11753486");
		this.addHash("95864228");
		this.addHash("68562401");
		this.addHash("35236835");
		this.addHash("68954732");
		this.addHash("75848692");
		this.addHash("84561253");
		this.addHash("45869582");

		// Undated entries continue here. validate returns the same success result for dated and
		// undated codes; only the PIN_Hash inside the ObjectResult tells them apart.
		this.addHash("58102501");
		this.addHash("61020339");
		this.addHash("20135884");
		this.addHash("76481994");
		this.addHash("48755814");
		this.addHash("26593151");
		this.addHash("15248752");
		this.addHash("59687433");
		this.addHash("55487596");
		this.addHash("69125411");
		this.addHash("64587334");
		this.addHash("99586413");
		this.addHash("54682857");
		this.addHash("58259964");
		this.addHash("48487588");
		this.addHash("12313145");
		this.addHash("65668859");
		this.addHash("25251141");
		this.addHash("33625933");
		this.addHash("45848577");
		this.addHash("95822458");
		this.addHash("48758441");
		this.addHash("68594587");
		this.addHash("58711252");
		this.addHash("48457469");
		this.addHash("85472288");
		this.addHash("65856223");
		this.addHash("95869915");
		this.addHash("77584772");
		this.addHash("33253314");
		this.addHash("95858224");
		this.addHash("15528556");
		this.addHash("58477586");
		this.addHash("45484425");
		this.addHash("65958869");
		this.addHash("15447584");
		this.addHash("65825855");
		this.addHash("48575899");
		this.addHash("88594858");
		this.addHash("36263655");
		this.addHash("75847758");
		this.addHash("95848444");
		this.addHash("77584855");
		this.addHash("48758115");
		this.addHash("11254335");
		this.addHash("18279134");
		this.addHash("45781355");
		this.addHash("26154889");
		this.addHash("98657742");
		this.addHash("59683221");
		this.addHash("15427889");
		this.addHash("15455686");
		this.addHash("55478456");
		this.addHash("95683362");
		this.addHash("48596587");
		this.addHash("76596335");
		this.addHash("59683225");
		this.addHash("78994568");
		this.addHash("56488568");
		this.addHash("35268894");
		this.addHash("75846644");
		this.addHash("65668995");
		this.addHash("78445848");
		this.addHash("12544588");
		this.addHash("78994577");
		this.addHash("84571428");
		this.addHash("98645725");
		this.addHash("14357845");
		this.addHash("65849757");
		this.addHash("15245867");
		this.addHash("97845862");
		this.addHash("65482583");
		this.addHash("48572515");
		this.addHash("14251885");
		this.addHash("45288153");
		this.addHash("84576678");
		this.addHash("12457841");
		this.addHash("28145826");
		this.addHash("69369699");
		this.addHash("58258842");
		this.addHash("47147111");
		this.addHash("42411755");
		this.addHash("95864321");
		this.addHash("74837882");
		this.addHash("98992881");
		this.addHash("90290001");
		this.addHash("76888276");
		this.addHash("54357772");
		this.addHash("12876411");
		this.addHash("27836382");
		this.addHash("34726113");
		this.addHash("58731922");
		this.addHash("09433922");
		this.addHash("87462274");
		this.addHash("87444324");
		this.addHash("76283772");
		this.addHash("98923388");
		this.addHash("98767332");
		this.addHash("65746443");
		this.addHash("56474332");
		this.addHash("84736643");
		this.addHash("23984722");
		this.addHash("75893234");
		this.addHash("81236829");
		this.addHash("56382931");
		this.addHash("12334922");
		this.addHash("97923422");
		this.addHash("98723498");
		this.addHash("65732399");
		this.addHash("12796292");
		this.addHash("97289367");
		this.addHash("47837892");
		this.addHash("57837429");
		this.addHash("56873431");
		this.addHash("79877896");
		this.addHash("09879873");
		this.addHash("78374533");
		this.addHash("12839722");
		// The four-argument addHash sets the purchase date through Calendar.getInstance and
		// set(year, month, date), so the current time of day is kept. The month argument is
		// zero-based, as in java.util.Calendar. Within a year counts an entry whose getDaysElapsed
		// returns 365 as valid, while 366 fails the check in isPurchasedWithinYear.
		this.addHash("12914234", 2010, 5, 2);
		this.addHash("98768723", 2010, 5, 4);
		this.addHash("78329831", 2010, 5, 17);
		this.addHash("91237394", 2010, 5, 24);
		this.addHash("92368395", 2010, 6, 2);
		this.addHash("73829615", 2010, 6, 6);
		this.addHash("92836829", 2010, 6, 9);
		this.addHash("98792388", 2010, 7, 8);
		this.addHash("90173926", 2010, 7, 18);
		this.addHash("26389561", 2010, 8, 27);
		this.addHash("16723602", 2010, 9, 18);
		this.addHash("79340379", 2010, 9, 18);
		this.addHash("65329103", 2010, 9, 18);
		this.addHash("75637892", 2010, 9, 26);
		this.addHash("09872619", 2010, 9, 26);
		this.addHash("74639283", 2010, 9, 26);
		this.addHash("98373948", 2010, 9, 27);
		this.addHash("67847239", 2010, 9, 28);
		this.addHash("54783921", 2010, 10, 4);
		this.addHash("57973692", 2010, 10, 19);
		this.addHash("09877432", 2010, 11, 7);
		this.addHash("79874639", 2011, 1, 16);
		this.addHash("54324533", 2010, 11, 15);
		this.addHash("09383734", 2010, 11, 16);
		this.addHash("68746398", 2010, 11, 18);
		this.addHash("43234543", 2010, 11, 20);
		this.addHash("87287246", 2010, 11, 29);
		// A month argument of 0 is the first month of the year and not an empty or missing value,
		// because Calendar months count from zero.
		this.addHash("43597883", 2011, 0, 3);
		this.addHash("82362916", 2011, 0, 3);
		this.addHash("28371909", 2011, 0, 3);
		this.addHash("12978236", 2011, 0, 5);
		this.addHash("73829163", 2011, 0, 11);
		this.addHash("56832202", 2011, 0, 23);
		this.addHash("84560213", 2011, 0, 26);
		this.addHash("86912938", 2011, 0, 26);
		this.addHash("23861036", 2011, 0, 28);
		this.addHash("98746291", 2011, 0, 29);
		this.addHash("64628913", 2011, 1, 3);
		this.addHash("01738926", 2011, 1, 3);
		this.addHash("19362003", 2011, 1, 3);
		this.addHash("48879311", 2011, 1, 3);
		this.addHash("87478313", 2011, 1, 3);
		this.addHash("67838687", 2011, 1, 3);
		this.addHash("23429832", 2011, 1, 9);
		this.addHash("67563521", 2011, 1, 11);
		this.addHash("09273813", 2011, 1, 15);
		this.addHash("79874639", 2011, 1, 16);
		this.addHash("98746201", 2011, 2, 2);
		this.addHash("48973011", 2011, 2, 10);
		this.addHash("68763922", 2011, 2, 14);
		this.addHash("09887494", 2011, 2, 17);
		this.addHash("89792723", 2011, 2, 30);
		this.addHash("79867464",2011,3,2);
		this.addHash("98678589",2011,3,2);
		this.addHash("12397332",2011,3,6);
		this.addHash("43231908",2011,3,12);
		this.addHash("78962230",2011,3,14);
		this.addHash("09879389",2011,3,14);
		this.addHash("89790287",2011,3,20);
		this.addHash("67850021",2011,3,20);
		this.addHash("08979468",2011,4,16);
		this.addHash("34352313",2011,4,17);
		this.addHash("34532245",2011,4,21);
		this.addHash("09879847",2011,5,10);
		this.addHash("23423552",2011,5,10);
		this.addHash("79079348",2011,5,15);
		this.addHash("12341229",2011,6,4);
		this.addHash("09874938",2011,6,18);
		this.addHash("78968300",2011,6,18);
		this.addHash("23423993",2011,6,19);
		this.addHash("12100993",2011,6,23);
		this.addHash("78974900",2011,6,25);
		this.addHash("15673002",2011,6,26);
		this.addHash("89870344",2011,6,26);
		this.addHash("79803422",2011,6,28);
		this.addHash("80282933",2011,7,1);
		this.addHash("45311334",2011,7,7);
		this.addHash("89007034",2011,7,8);
		this.addHash("23786000",2011,7,12);
		
		// More undated entries follow. They behave like the earlier undated ones: they are
		// accepted by validate but never count as purchased within a year.
		this.addHash("07803441");
		this.addHash("23423990");
		this.addHash("08789723");
		this.addHash("43522342");
		this.addHash("37281918");
		this.addHash("49783820");
		this.addHash("08381220");
		this.addHash("47629202");
		this.addHash("09484922");
		this.addHash("58474637");
		this.addHash("12299029");
		this.addHash("87949492");
		this.addHash("85748493");
		this.addHash("39889923");
		this.addHash("40895849");
		this.addHash("39377923");
		this.addHash("43523221");
		this.addHash("09790872");
		this.addHash("43522897");
		this.addHash("87972932");
		this.addHash("98029233");
		this.addHash("23334321");
		this.addHash("89879790");
		this.addHash("67786968");
		this.addHash("34235323");
		this.addHash("35322233");
		this.addHash("54543233");
		this.addHash("79887110");
		this.addHash("15243568");
		this.addHash("08847755");
		this.addHash("85457695");
		this.addHash("58694758");
		this.addHash("45857695");
		this.addHash("16635584");
		this.addHash("26647875");
		this.addHash("35626534");
		this.addHash("46965847");
		this.addHash("54867771");
		this.addHash("84757471");
		this.addHash("20154835");
		this.addHash("31542705");
		this.addHash("61820475");
		this.addHash("95124355");
		this.addHash("65182205");
		this.addHash("54817571");
		this.addHash("65235264");
		this.addHash("98568584");
		this.addHash("10241524");
		this.addHash("48755855");
		this.addHash("95869985");
		this.addHash("75865956");
		this.addHash("36253999");
		this.addHash("48577859");
		this.addHash("25114255");
		this.addHash("84578596");
		this.addHash("26253585");
		this.addHash("69596684");
		this.addHash("48571132");
		this.addHash("47392918");
		this.addHash("49583119");
		this.addHash("47263839");
		this.addHash("12837290");
		this.addHash("90873729");
		this.addHash("23947923");
		this.addHash("79278303");
		this.addHash("12307098");
		this.addHash("34579876");
		this.addHash("23423222");

		// Several entries here share one purchase date, but each PIN_Hash builds its own Calendar
		// in setPurchased. Changing one entry's date therefore leaves the others unchanged.
		this.addHash("62382093", 2010, 10, 2);
		this.addHash("84729992", 2010, 10, 2);
		this.addHash("89748392", 2010, 10, 2);
		this.addHash("62378193", 2010, 10, 2);
		this.addHash("64830023", 2010, 10, 2);
		this.addHash("98749822", 2010, 10, 2);
		this.addHash("19387083", 2010, 10, 2);
		this.addHash("38267902", 2010, 10, 2);
		this.addHash("57830690", 2010, 10, 2);
		
		// Undated again, so validate accepts this code but the date check on its PIN_Hash returns
		// false.
		this.addHash("67862922");
		
		this.addHash("70723422");
		
		// This is the last entry added. Nothing else in this class adds to the list, so validate
		// searches exactly what this method built.
		this.addHash("13470978");
	}

}
