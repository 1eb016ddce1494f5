/*
 * Holds one shared instance that turns a PIN into a decimal integer string and fills the inherited
 * hash list with fixed eight-digit strings. The constructor runs initHashes once. The singleton is
 * built when the class loads, so the list is ready before getInstance returns it. convert reduces
 * every character of the PIN except the first, raises a constant base to exponent + 2, adds the
 * reduced value and returns the result as text.
 */
package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;
import java.util.Random;

public class PIN_C_Validator extends AbstractPIN_Validator{
    /**
     * Created eagerly during class initialization, and the private constructor keeps this the only
     * instance getInstance hands out.
     */
    private static PIN_C_Validator instance = new PIN_C_Validator();
    /**
     * Not assigned in this class, so it keeps the int default 0 and convert raises its base to the
     * power 2.
     */
    private int exponent;

    /**
     * initHashes runs after super(), so this class's list replaces whatever the inherited hashes
     * field held.
     */
    private PIN_C_Validator(){
        super();
        this.initHashes();
    }

    public static PIN_C_Validator getInstance(){
        return instance;
    }

    // Only the reduced PIN value (without its first character) affects the returned hash.
    @Override
    protected String convert(String PIN_Text){
        // substring(1) throws StringIndexOutOfBoundsException on an empty PIN and
        // NullPointerException on null, so callers must pass at least one character.
        int fact_1 = reduce(PIN_Text.substring(1));
        Random rng = new Random();
        int fact_2 = rng.nextInt();
        int fact_3 = fact_1 / (fact_1 + (fact_2 + fact_2 + fact_2));
        int fact_4 = fact_3 * fact_1 * 2 + ((fact_2 - fact_3) + Math.round(fact_2));
        // 2^4 = 16, which makes fact_7 below 25 * 9 * 16 = 3600.
        int fact_5 = (int) Math.pow(2, 4);
        int fact_6 = PIN_Text.length() + fact_5 + fact_4;
        double fact_7 = Math.pow(5, 2) * 9 * fact_5;
        // With exponent 0 this is 3621^2 = 13111641 plus fact_1. If a larger exponent pushes the
        // power past the int range, the double-to-int cast saturates at Integer.MAX_VALUE, and
        // adding fact_1 to that can wrap to a negative value.
        int fact_8 = (int) Math.pow(fact_7 + 21, this.exponent + 2) + fact_1;
        int fact_9 = (int) Math.pow(fact_6, this.exponent + 2);
        // Yields the decimal text, with a leading minus sign when fact_8 is negative; for example,
        // fact_1 = 5 gives "13111646".
        return String.valueOf(new Integer(fact_8));
    }

    @Override
    protected void initHashes(){
        // A fresh list is assigned on each call, so calling this again never duplicates entries.
        super.hashes = new ArrayList<>();
        // 101 fixed eight-digit strings follow, added in this order.
        super.addHash("45647896");
        super.addHash("38481636");
        super.addHash("25615006");
        super.addHash("98758666");
        super.addHash("58136774");
        super.addHash("73363066");
        super.addHash("33436799");
        super.addHash("88951894");
        super.addHash("94670163");
        super.addHash("75651610");
        super.addHash("65270509");
        super.addHash("64360500");
        super.addHash("36736743");
        super.addHash("23362891");
        super.addHash("23323166");
        super.addHash("33266119");
        super.addHash("43363796");
        super.addHash("75651599");
        super.addHash("63365793");
        super.addHash("74363756");
        super.addHash("94696393");
        super.addHash("55534152");
        super.addHash("65263841");
        super.addHash("73335241");
        super.addHash("64360496");
        super.addHash("54236756");
        super.addHash("75648242");
        super.addHash("25336753");
        super.addHash("64360499");
        super.addHash("34337089");
        super.addHash("44237197");
        super.addHash("44237527");
        super.addHash("88807463");
        super.addHash("75670089");
        super.addHash("90696129");
        super.addHash("46633743");
        super.addHash("57997163");
        super.addHash("79470083");
        super.addHash("90597163");
        super.addHash("65523169");
        super.addHash("33411896");
        super.addHash("98137225");
        super.addHash("90670063");
        super.addHash("79470193");
        super.addHash("68538279");
        super.addHash("97569896");
        super.addHash("80070116");
        super.addHash("46366127");
        super.addHash("78770499");
        super.addHash("35653896");
        super.addHash("25622892");
        super.addHash("45633196");
        super.addHash("77640196");
        super.addHash("74636388");
        super.addHash("67697226");
        super.addHash("37262766");
        super.addHash("36368266");
        super.addHash("78366529");
        super.addHash("25256056");
        super.addHash("45636885");
        super.addHash("33434156");
        super.addHash("34637203");
        super.addHash("34636126");
        super.addHash("75567459");
        super.addHash("34323893");
        super.addHash("78473899");
        super.addHash("54534185");
        super.addHash("34362766");
        super.addHash("71956496");
        super.addHash("46737225");
        super.addHash("57362774");
        super.addHash("79707507");
        super.addHash("38264086");
        super.addHash("49774169");
        super.addHash("57867496");
        super.addHash("23131756");
        super.addHash("43322893");
        super.addHash("34122796");
        super.addHash("65622766");
        super.addHash("98670089");
        super.addHash("38348599");
        super.addHash("68375010");
        super.addHash("57655756");
        super.addHash("36224162");
        super.addHash("27366822");
        super.addHash("25677899");
        super.addHash("35666485");
        super.addHash("33134966");
        super.addHash("73611892");
        super.addHash("38347863");
        super.addHash("23362896");
        super.addHash("43313663");
        super.addHash("73613892");
        super.addHash("53324174");
        super.addHash("33114966");
        super.addHash("24134194");
        super.addHash("35145266");
        super.addHash("58233896");
        super.addHash("35449418");
        super.addHash("80070529");
        super.addHash("39364974");
    }
}
