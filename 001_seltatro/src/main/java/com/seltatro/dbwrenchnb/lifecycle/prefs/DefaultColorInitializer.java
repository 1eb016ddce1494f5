/*
 * Registers the default colors for table glyphs, notes and zones with the shared DefaultColorCtrl,
 * keyed by each class, so later color lookups for those classes find them.
 */
package com.seltatro.dbwrenchnb.lifecycle.prefs;

import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;

public class DefaultColorInitializer {
	public static void initDbwColors() {
		DefaultColorCtrl colorCtrl = DefaultColorCtrl.getInstance();
		
		// Set default colors for specific classes
		colorCtrl.putDefaultColor(DbTableGlyph.class, DbTableGlyph.MAIN_BOX_DEFAULT_COLOR);
		colorCtrl.putDefaultColor(Note.class, Note.DEFAULT_COLOR);
		colorCtrl.putDefaultColor(Zone.class, Zone.DEFAULT_COLOR);
	}
}
