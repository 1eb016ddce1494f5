/*
 * Turns PIN text into a decimal hash string and registers a fixed set of hash strings through the
 * inherited addHash, some with a year, month and day. There is one instance, built eagerly, and
 * its constructor fills the inherited hashes list through initHashes. convert drops the first
 * character of the PIN and reduces the rest to an int with the inherited reduce. It then adds that
 * int to 12011 squared, because the offset field stays 0, and returns the sum as decimal text.
 */
package com.seltatro.coreclasses.auth.valid;

public final class PIN_V3_Validator extends AbstractPIN_Validator{
    /**
     * The constructor is private, so INSTANCE is the only object. The superclass constructor runs
     * first, and then initHashes replaces the hashes list with the entries below.
     */
    private PIN_V3_Validator(){
        initHashes();
    }

    /**
     * The JVM runs static initialization once, so INSTANCE is built, with its list already filled,
     * before any caller can reach it.
     */
    private static final PIN_V3_Validator INSTANCE = new PIN_V3_Validator();

    /**
     * Returns the shared object built at class load; no lazy creation or locking is involved.
     */
    public static PIN_V3_Validator getInstance(){
        return INSTANCE;
    }

    /**
     * This field is private and never assigned in this class, so it keeps Java's default of 0.
     * Both exponents below are therefore offset + 2 = 2.
     */
    private int offset;

    /**
     * Precondition: PIN_Text must be non-null and at least one character long. substring(1) throws
     * NullPointerException on null and StringIndexOutOfBoundsException on an empty string.
     */
    @Override
    protected String convert(String PIN_Text){
        // The first character is skipped, so "71234" is reduced as "1234". How the remaining text
        // becomes an int is decided by the inherited reduce.
        int nTrimmedPIN = reduce(PIN_Text.substring(1));
        java.util.Random random = new java.util.Random();
        int quasiRandom = random.nextInt();
        int quotient = (nTrimmedPIN + quasiRandom) / (nTrimmedPIN + (quasiRandom + quasiRandom));
        int mixed = quotient * nTrimmedPIN + (offset - quasiRandom + Math.round(quasiRandom));
        // Evaluates to 2 * 16 = 32; Math.pow returns the double 16.0, which the cast turns into an
        // exact int.
        int advnVar = 2 * (int)Math.pow(2, 4);
        int lengthSum = PIN_Text.length() + advnVar + mixed;
        // base = 25.0 * 15 * 32 = 12000.0. With offset 0, the hash below is (int) Math.pow(12011,
        // 2) = 144264121 plus nTrimmedPIN. Reduced values above 2003219526 overflow the int sum
        // and wrap to negative.
        double base = Math.pow(5, 2) * 15 * advnVar;
        // Only the power of the fixed base and the reduced PIN make up the hash
        int advHash = (int)Math.pow(base + 11, this.offset + 2) + nTrimmedPIN;
        int lengthPower = (int)Math.pow(lengthSum, this.offset + 2);
        // Gives the sum as plain decimal text. For example, nTrimmedPIN 5000 gives "144269121", in
        // the same digit-string form as the entries registered in initHashes.
        return String.valueOf(new Integer(advHash));
    }

    /**
     * The constructor calls this once. Each call starts from a fresh list, so calling it again
     * would rebuild the entries rather than add duplicates of them.
     */
    @Override
    protected void initHashes(){
        // Assigns a new raw ArrayList to the inherited field, which drops any entries added before
        // this point.
        this.hashes = new java.util.ArrayList();
        // Entries without a date use the one-argument addHash overload. Blank lines between groups
        // have no effect; only the argument count selects the overload.
        this.addHash("395697676");
        this.addHash("256799705");
        this.addHash("395703009");
        this.addHash("497589454");
        this.addHash("656597754");
        this.addHash("922812787");
        this.addHash("246564374");
        this.addHash("956787486");
        this.addHash("246575375");
        this.addHash("647830443");
        this.addHash("569377473");
        this.addHash("244475143");
        this.addHash("446374123");
        this.addHash("545389636");
        this.addHash("914289274");
        this.addHash("256515673");
        this.addHash("364374454");
        this.addHash("344575376");
        this.addHash("920112789");
        this.addHash("365275232");
        this.addHash("930108609");
        this.addHash("459497472");
        this.addHash("929102898");
        this.addHash("690118776");
        this.addHash("356766336");
        this.addHash("496600354");
        this.addHash("602709965");
        this.addHash("934042019");
        this.addHash("246265242");
        this.addHash("359453073");
        this.addHash("533797644");
        this.addHash("602712573");
        this.addHash("670417647");
        this.addHash("769748783");
        this.addHash("928515263");
        this.addHash("956422979");
        this.addHash("246275244");
        this.addHash("444086643");
        this.addHash("546268635");
        this.addHash("733849636");
        this.addHash("744480731");
        this.addHash("845270018");
        this.addHash("954265546");
        this.addHash("246388602");
        this.addHash("364406373");
        this.addHash("543947456");
        this.addHash("596908975");
        this.addHash("644366176");
        this.addHash("800775807");
        this.addHash("859504892");
        this.addHash("954480007");
        this.addHash("354487743");
        this.addHash("459497274");
        this.addHash("559532669");
        this.addHash("713851076");
        this.addHash("824279223");
        this.addHash("922721836");
        this.addHash("945475205");
        this.addHash("246416473");
        this.addHash("440156420");
        this.addHash("519008666");
        this.addHash("544415265");
        this.addHash("655489636");
        this.addHash("744846087");
        this.addHash("859692895");
        this.addHash("959152272");
        this.addHash("265417632");
        this.addHash("395749346");
        this.addHash("465596632");
        this.addHash("544389262");
        this.addHash("645504175");
        this.addHash("768259937");
        this.addHash("886038395");
        this.addHash("949975372");
        this.addHash("244477442");
        this.addHash("443515123");
        this.addHash("470377447");
        this.addHash("559464375");
        this.addHash("729406632");
        this.addHash("769925687");
        this.addHash("890141865");
        this.addHash("959149909");
        this.addHash("246479234");
        this.addHash("395487343");
        this.addHash("496897644");
        this.addHash("628722563");
        this.addHash("656919646");
        this.addHash("800949783");
        this.addHash("892741878");
        this.addHash("956379236");
        this.addHash("246500342");
        this.addHash("395519446");
        this.addHash("506797814");
        this.addHash("595518579");
        this.addHash("670933675");
        this.addHash("765778673");
        this.addHash("858265666");
        this.addHash("944389257");
        this.addHash("246376633");
        this.addHash("345596643");
        this.addHash("469464014");
        this.addHash("598749595");
        this.addHash("659519966");
        this.addHash("769419785");
        this.addHash("919121596");
        this.addHash("268778576");
        this.addHash("497589374");
        this.addHash("345266256");
        this.addHash("544421966");
        this.addHash("446575643");
        this.addHash("595409121");
        this.addHash("347266275");
        this.addHash("744515579");
        this.addHash("345617787");
        this.addHash("347496643");
        this.addHash("769407471");
        this.addHash("984284272");
        this.addHash("746515235");
        this.addHash("256285346");
        this.addHash("344376654");
        this.addHash("344408268");
        this.addHash("446408636");
        this.addHash("256764266");
        this.addHash("244467446");
        this.addHash("345389357");

        this.addHash("269376633");

        this.addHash("265815354");
        this.addHash("446496674");
        this.addHash("598489274");
        this.addHash("379486124");
        this.addHash("389386632");
        this.addHash("376820543");
        this.addHash("355778372");

        this.addHash("445474143");
        this.addHash("645266246");
        this.addHash("296499234");
        this.addHash("376515374");

        this.addHash("356775372");
        this.addHash("467815242");
        this.addHash("254284344");

        this.addHash("589706654");
        this.addHash("833822607");
        this.addHash("898748707");
        this.addHash("496897776");
        this.addHash("256775446");
        this.addHash("359803676");
        this.addHash("379705635");
        this.addHash("256764136");
        this.addHash("506820987");
        this.addHash("603051888");
        this.addHash("798809705");
        this.addHash("395808232");
        this.addHash("456515344");
        this.addHash("769375621");
        this.addHash("248676636");
        this.addHash("349812344");
        this.addHash("865515243");
        this.addHash("645388344");
        this.addHash("544476674");
        this.addHash("801148703");
        this.addHash("385774123");
        this.addHash("588600376");
        this.addHash("697890776");
        this.addHash("621718895");
        this.addHash("265709635");
        this.addHash("668822579");
        this.addHash("707616677");
        this.addHash("469805532");
        this.addHash("268715673");
        this.addHash("496878532");
        this.addHash("365675632");

        this.addHash("991822532");
        this.addHash("467485242");
        this.addHash("394276632");
        this.addHash("345515456");
        this.addHash("267779365");

// ============== DATE PIN HASH CODES ==============
//==================================================
//			PIN HASH CODE              Y     M   D
//==================================================
        this.addHash("656697689", 2016, 02, 14);
        // Dated entries pass year, month and day as separate ints to the four-argument overload.
        // The dates are not sorted, and some repeat with different hash strings, for example 2016,
        // 04, 18.
        this.addHash("294284123", 2016, 02, 15);
        this.addHash("395416477", 2016, 02, 16);
        this.addHash("664285546", 2016, 02, 18);
        this.addHash("347520803", 2016, 02, 21);
        this.addHash("496893120", 2016, 03, 01);
        this.addHash("268265333", 2016, 03, 04);
        this.addHash("469524142", 2016, 03, 10);
        this.addHash("395266634", 2016, 03, 21);
        this.addHash("347830321", 2016, 03, 20);

        this.addHash("395504124", 2016, 03, 04);
        this.addHash("764595633", 2016, 04, 05);
        this.addHash("347848598", 2016, 04, 18);
        this.addHash("592840813", 2016, 04, 11);
        this.addHash("244517746", 2016, 04, 16);
        this.addHash("394608898", 2016, 04, 18);
        this.addHash("367825376", 2016, 04, 25);
        this.addHash("658740009", 2016, 05, 23);
        this.addHash("464289246", 2016, 05, 28);
        this.addHash("444478533", 2016, 05, 29);
        this.addHash("345712576", 2016, 05, 29);
        this.addHash("474475536", 2016, 06, 01);
        this.addHash("264276274", 2016, 02, 04);
        this.addHash("255408609", 2016, 02, 07);
        this.addHash("449848843", 2016, 03, 07);
        this.addHash("446929944", 2016, 04, 24);
        this.addHash("269722981", 2016, 07, 15);
        // Months and days of 8 or 9 must be written without a leading zero, because 08 and 09 are
        // not valid octal literals and do not compile. 01 through 07 are octal too, but they equal
        // their decimal values.
        this.addHash("397884220", 2016, 8, 6);
        this.addHash("990119977", 2016, 9, 5);


        // Three undated entries sit between the two dated blocks and still go through the
        // one-argument overload.
        this.addHash("619097041");
        this.addHash("517198961");
        this.addHash("268502893");

        // The second dated block repeats several dates from the first, such as 2016, 04, 11, each
        // paired with a different hash string.
        this.addHash("578983343", 2016, 04, 11);
        this.addHash("610023333", 2016, 04, 16);
        this.addHash("819093213", 2016, 04, 18);
        this.addHash("375492914", 2016, 04, 25);
        this.addHash("698487640", 2016, 05, 23);
        this.addHash("380143553", 2016, 05, 28);
        this.addHash("801649023", 2016, 05, 29);
        this.addHash("265487619", 2016, 05, 29);
        this.addHash("791827003", 2016, 06, 01);
        this.addHash("789553970", 2016, 06, 19);
        this.addHash("676548843", 2016, 06, 11);
        this.addHash("900635353", 2016, 06, 27);
        this.addHash("819903013", 2016, 06, 29);
        this.addHash("490000592", 2016, 7, 9);
        this.addHash("720512494", 2016, 07, 15);
        this.addHash("901103149", 2016, 07, 15);
        this.addHash("717962611", 2016, 07, 26);
        this.addHash("418883429", 2016, 07, 26);
        this.addHash("269121516", 2016, 8, 5);
        this.addHash("820103469", 2016, 8, 5);
        this.addHash("467588978", 2016, 8, 26);
        this.addHash("912002594", 2016, 8, 26);
        this.addHash("634859951", 2016, 8, 26);
        this.addHash("358486563", 2016, 9, 9);
        this.addHash("273312594", 2016, 9, 9);

        // The undated entries from here to the end of the method are the last ones added.
        this.addHash("819903043");
        this.addHash("620121515");
        this.addHash("609546853");
        this.addHash("711729944");
        this.addHash("357501884");
        this.addHash("619993603");
        this.addHash("612537732");
        this.addHash("609892493");
        this.addHash("718946867");
        this.addHash("717901843");
        this.addHash("576687543");
        this.addHash("897716354");
        this.addHash("576606377");
        this.addHash("579488863");
        this.addHash("717912392");
        this.addHash("265593015");
        this.addHash("619886241");
        this.addHash("630003468");
        this.addHash("708013503");
        this.addHash("576901584");
        this.addHash("717958393");
        this.addHash("728022493");
        this.addHash("621828868");
        this.addHash("519111504");
        this.addHash("596613970");
        this.addHash("717267960");
        this.addHash("280756960");
        this.addHash("716887960");
        this.addHash("344749932");
        this.addHash("487085132");
        this.addHash("717889320");
        this.addHash("716893130");
        this.addHash("553647208");
        this.addHash("375221514");
        this.addHash("247211483");
        this.addHash("594292413");
        this.addHash("484547951");
        this.addHash("600485114");
        this.addHash("617883520");
        this.addHash("984307960");
        this.addHash("724648869");
        this.addHash("633567050");
        this.addHash("723287050");
        this.addHash("633568059");
        this.addHash("893471604");
        this.addHash("628109860");
        this.addHash("516194032");
        this.addHash("339003414");
        this.addHash("465658960");
        this.addHash("342343494");
        this.addHash("434111514");
        this.addHash("245084609");
        this.addHash("644657943");
        this.addHash("616463399");
        this.addHash("516656857");
    } //end method initHashes()
}
