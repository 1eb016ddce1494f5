package com.seltatro.coregui.dnd;

import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Used to make transfer strings such as ForeignKey:FK_CUSTID;<br>
 *    Can also be used to have multiple objects in the 'wrapping',
 *    one item per object.
 * </p>
 */
public final class TransferWrapper{

  /**
   * The field delimiter separates map name from name; the item delimiter ends each item.
   */
  public static String getFieldDelimiter(){ return ":"; }
  public static String getItemDelimiter(){ return ";"; }

    public static String wrap(Object obj){
        String encoded = null;

        if(obj instanceof Identifiable){
            Identifiable idf = (Identifiable)obj;

            String mapName = idf.getMapName();

            if(idf instanceof IDotNotable){
               IDotNotable dotNotable = (IDotNotable)idf;
               // Dot-notable objects are encoded by their dot note instead of their plain name.
               encoded = mapName + getFieldDelimiter() + dotNotable.getDotNote();
            }else{
               encoded = mapName + getFieldDelimiter() + idf.getName();
            }
        }//end if

        // A non-Identifiable object yields "null;" because encoded stays null.
        return encoded + getItemDelimiter();
    }//end method

    /**
     * @param encoded items separated by the item delimiter
     */
    public static List unWrap(String encoded){
        List names = new ArrayList();

        // split takes a regular expression; ";" has no special meaning, and trailing empty items
        // are dropped by split.
        String [] items = encoded.split(getItemDelimiter());

        for(int i=0; i < items.length; ++i)
            names.add(items[i]);

        return names;
    }//end method
}//end class
