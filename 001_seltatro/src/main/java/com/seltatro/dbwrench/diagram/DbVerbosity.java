/*
 * Holds the on/off flags that choose which parts of a database table glyph are drawn, keyed by the
 * fixed strings that the static getKey methods return. The no-argument constructor sets all eleven
 * keys, while the map constructor keeps the given flags and adds only the four keys a stored map
 * may lack. Equality and toString walk the same eleven keys, and duplicate rebuilds an instance
 * from a copy of the flags through the map constructor.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.sketch.core.VerbosityConfig;

import java.util.TreeMap;

/**
 * Represents settings for displaying database tables in diagram form
 * Only applicable to database table glyphs - {@linkplain DbTableGlyph}.
 */
public final class DbVerbosity extends VerbosityConfig{
    /**
     * The defaults show only the name, length and data type; every other part starts hidden.
     */
    public DbVerbosity(){
        setShowFlag(getKeyColumName(), true);
        setShowFlag(getKeyLength(), true);
        setShowFlag(getKeyDataType(), true);
        setShowFlag(getKeyNullable(), false);
        setShowFlag(getKeyAutoNumber(), false);
        setShowFlag(getKeyDefault(), false);
        setShowFlag(getKeyCheck(), false);
        setShowFlag(getKeyComment(), false);
        setShowFlag(getKeySigned(), false);
        setShowFlag(getKeyEnum(), false);
        setShowFlag(getKeySchemaName(), false);
    }

    /**
     * Only the comment, signed, enum and schema-name keys are added when missing, each as false.
     * The other seven keys are taken from the given map as they are, and any key that is present
     * keeps its stored value.
     */
    public DbVerbosity(TreeMap showFlags){
        super(showFlags);

        // Add missing flags with default values.
        if (!getShowKeys().contains(getKeyComment())){
            setShowFlag(getKeyComment(), false);
        }
        if (!getShowKeys().contains(getKeySigned())){
            setShowFlag(getKeySigned(), false);
        }
        if (!getShowKeys().contains(getKeyEnum())){
            setShowFlag(getKeyEnum(), false);
        }
        if (!getShowKeys().contains(getKeySchemaName())){
            setShowFlag(getKeySchemaName(), false);
        }
    }

    /**
     * Two instances are equal when all eleven flags match; keys outside these eleven are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null){return false;}
        if (o == this){return true;}
        if (!(o instanceof DbVerbosity)) {return false;}

        DbVerbosity other = (DbVerbosity) o;

        if (other.getShowFlag(getKeyColumName()) != getShowFlag(getKeyColumName())){return false;}
        if (other.getShowFlag(getKeyLength()) != getShowFlag(getKeyLength())){return false;}
        if (other.getShowFlag(getKeyDataType()) != getShowFlag(getKeyDataType())){return false;}
        if (other.getShowFlag(getKeyNullable()) != getShowFlag(getKeyNullable())){return false;}
        if (other.getShowFlag(getKeyAutoNumber()) != getShowFlag(getKeyAutoNumber())){return false;}
        if (other.getShowFlag(getKeyDefault()) != getShowFlag(getKeyDefault())){return false;}
        if (other.getShowFlag(getKeyCheck()) != getShowFlag(getKeyCheck())){return false;}
        if (other.getShowFlag(getKeyComment()) != getShowFlag(getKeyComment())){return false;}
        if (other.getShowFlag(getKeySigned()) != getShowFlag(getKeySigned())){return false;}
        if (other.getShowFlag(getKeyEnum()) != getShowFlag(getKeyEnum())){return false;}
        if (other.getShowFlag(getKeySchemaName()) != getShowFlag(getKeySchemaName())){return false;}

        return true;
    }

    @Override
    public String toString(){
        // Short labels keep the text compact, e.g. "DbVerbosity: colName:true, ln:true, dt:true,
        // nul:false, ..." for the defaults.
        StringBuffer sb = new StringBuffer("DbVerbosity: ");

        sb.append("colName:" + this.getShowFlag(getKeyColumName()));
        sb.append(", ln:" + this.getShowFlag(getKeyLength()));
        sb.append(", dt:" + this.getShowFlag(getKeyDataType()));
        sb.append(", nul:" + this.getShowFlag(getKeyNullable()));
        sb.append(", an:" + this.getShowFlag(getKeyAutoNumber()));
        sb.append(", def:" + this.getShowFlag(getKeyDefault()));
        sb.append(", chk:" + this.getShowFlag(getKeyCheck()));
        sb.append(", com:" + this.getShowFlag(getKeyComment()));
        sb.append(", sig:" + this.getShowFlag(getKeySigned()));
        sb.append(", enm:" + this.getShowFlag(getKeyEnum()));
        sb.append(", scn:" + this.getShowFlag(getKeySchemaName()));

        return sb.toString();
    }

    /**
     * Gets the String key value for the showFlags TreeMap.
     * @return "Name".
     */
    public static String getKeyColumName(){return "Name";}

    /**
     * Gets the String key value for the showFlags TreeMap.
     * @return "Length"
     */
    public static String getKeyLength(){return "Length";}

    /**
     * These strings are the map keys, so changing one means flags saved under the old string are
     * no longer found.
     */
    public static String getKeyDataType(){return "Data Type";}
    public static String getKeyNullable(){return "Nullable";}
    public static String getKeyAutoNumber(){return "Auto Number";}
    public static String getKeyDefault(){return "Default";}
    public static String getKeyCheck(){return "Check";}
    public static String getKeyComment(){return "Comment";}
    public static String getKeySigned(){return "Signed";}
    public static String getKeyEnum(){return "ENUM Values";}
    public static String getKeySchemaName(){return "Schema Name";}
    public static String getClassName(){return "DbVerbosity";}

    @Override
    public String getDisplayClzNm(){
        // The display name is the map name from VerbosityConfig, and the plural form simply
        // appends an s.
        return this.getMapName();
    }

    @Override
    public String getDisplayClzPlural(){
        return this.getDisplayClzNm() + "s";
    }

    @Override
    public VerbosityConfig duplicate() {
        // Going through the map constructor means the copy also gets any missing default keys
        // added.
        return new DbVerbosity(cloneFlags());
    }
}
