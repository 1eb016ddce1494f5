package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.TextOption;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DbwErNotationFactory
{
    /**
     * Built eagerly when the class loads, so all four notations exist before any caller asks.
     */
    private static DbwErNotationFactory instance = new DbwErNotationFactory();
    
    private Map<String, IErNotation> notations;
        
    
    private DbwErNotationFactory()
    {
        init();
    }
    
    public static DbwErNotationFactory getInstance()
    {
        return instance;
    }
    
    
    public ArrayList<IErNotation> getNotations()
    {
        // Returns a new list each call; since the map is a TreeMap the order follows the NAME keys
        // alphabetically, not the order added in init.
        return new ArrayList<>(notations.values());
    }
    
    public IErNotation getNotation(String clsNm)
    {
        // Returns null for any name not registered in init.
        return notations.get(clsNm);
    }
    
    private void init()
    {
        // Keyed by each notation's NAME; adding two notations with the same name keeps only the
        // later one.
        notations = new TreeMap<>();
        addNotation(new BachmanErNotation());
        addNotation(new BarkerErNotation());
        addNotation(new DbwErNotation());
        addNotation(new InfoEngErNotation());
        
    }

    
    /**
     * Get the default notation, DbwErNotation.
     * 
     * @return the default IErNotation.
     */
    public IErNotation getDefaultNotation()
    {
        // Relies on DbwErNotation being registered in init.
        return getNotation(DbwErNotation.NAME);
    }
    
    /**
     * Get the notation as specified in the Option Manager. If the setting doesn't
     * exist, null is returned.
     * 
     * @return the notation Object.
     */
    public IErNotation getOptionMgrNotation()
    {
        IErNotation optionNotation = null;

        // Needs a current user with a diagram option manager available.
        DbUser user = App.getUser();
        IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
        TextOption erNotationOption = (TextOption) optMgr.getOption(TextOption.clazz(), "diagram.er.notation");
        
        // Result stays null both when the option is absent and when its value names no registered
        // notation.
        if (erNotationOption != null)
        {
            optionNotation = getNotation(erNotationOption.getValue());
        }

        
        return optionNotation;
    }//method-getOptionMgrNotation

    /**
     * Get the best guess for the notation type in case
     * the Option Manager hasn't been initialized yet.
     * 
     * @return the appropriate notation.
     */
    public IErNotation getBestGuessNotation()
    {
        IErNotation guessNotation = getOptionMgrNotation();
        
        // Didn't work, try another method.
        if (guessNotation == null)
        {
            guessNotation = getDefaultNotation();
        }
        return guessNotation;
    }
    
    
    /**
     * Add a notation to the notations Map.
     * 
     * @param notation IErNotation to be added.
     */
    private void addNotation(IErNotation notation)
    {
        notations.put(notation.getName(), notation);
    }


    
    
}//class
