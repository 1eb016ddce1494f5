/*
 * Holds one instance of each of four ER notations in a map keyed by notation name, built once when
 * the shared factory is created. Callers look a notation up by name, list them all, or ask for a
 * best guess, which tries the user's saved diagram option first and falls back to Barker.
 */
package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.TextOption;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Singleton factory to provide Er Notations for displaying joins
 */
public class DbwErNotationFactory {

	private static DbwErNotationFactory instance = new DbwErNotationFactory();
	private Map<String,IErNotation> notations;

	private DbwErNotationFactory() {
		init();
	}

	public static DbwErNotationFactory getInstance() {
		return instance;
	}

	public ArrayList<IErNotation> getNotations() {
		// Returns a fresh list in TreeMap key order (the Bachman, Barker, Dbw and InfoEng names),
		// so callers may change it without touching the registry.
		return new ArrayList<>(notations.values());
	}

	public IErNotation getNotation(String clsNm) {
		// Yields null for a name that was never registered.
		return notations.get(clsNm);
	}

	private void init() {
		notations = new TreeMap<>  ();
		addNotation(new BachmanErNotation());
		addNotation(new BarkerErNotation());
		addNotation(new DbwErNotation());
		addNotation(new InfoEngErNotation());

	}

	public IErNotation getDefaultNotation() {
		return getNotation(BarkerErNotation.NAME);
	}

	public IErNotation getOptionMgrNotation() {
	    IErNotation optionNotation = null;
        DbUser user = App.getUser();
        IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
        // A missing option and a value that names no registered notation both lead to a null
        // result.
        TextOption erNotationOption = (TextOption)optMgr.getOption(TextOption.clazz(), "diagram.er.notation");
        if (erNotationOption != null) {
            optionNotation = getNotation(erNotationOption.getValue());
        }
        return optionNotation;
    }

	public IErNotation getBestGuessNotation() {
		IErNotation guessNotation =  getOptionMgrNotation();
		if( guessNotation == null) {
			guessNotation = getDefaultNotation();
		}
		return guessNotation;
	}

	private void addNotation(IErNotation notation) {
		// Keyed by getName(), so a second notation with the same name would replace the first.
		notations.put(notation.getName(),notation);
	}

}
