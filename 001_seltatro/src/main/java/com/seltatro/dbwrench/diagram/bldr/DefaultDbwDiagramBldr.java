package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.xml.DiagramProps;

import java.awt.Font;
import java.util.ArrayList;

public class DefaultDbwDiagramBldr {

	public static final String DEFAULT_DIA_NM = "diagramA";

	public Diagram createDefaultDiagram(Database db) {
		return createDiagram(db, DEFAULT_DIA_NM);
	}

	public Diagram createDiagram(Database db, String name) {
		DbUser user = App.getUser();
		LinkStrategy strategy = new OffsetDirect();
		int fontSize = 9;
		boolean showFkNms = true;


		// When there is no user, OffsetDirect, font size 9 and shown FK names are used.
		if (user != null) {			//Without a user the defaults above are used
			IOptionMgr diagramOptMgr = user.getOptionMgr("diagram.option.mgr");
			int strategyId = diagramOptMgr.getIntValue("diagram.default.strategy");
			// A strategy id of 2 selects key-to-key links, and any other value selects direct
			// table links.
			String strategyStr = (strategyId==2) ? "Primary Key to Foreign Key Column" : "Table Direct";
			if (strategyStr.equals("Primary Key to Foreign Key Column")) {
				strategy = new KeyToKeyStrategy (db);
			} else {
				strategy = new OffsetDirect();
			}
			fontSize = diagramOptMgr.getIntValue("diagram.default.font.size");
			showFkNms = diagramOptMgr.getBoolValue("diagram.show.fk.nms");
		}

		//Set RenderConfig
		Font newFont = new Font("Verdana", Font.PLAIN, fontSize);
		DbVerbosity dbVerbosity = new DbVerbosity();
		// New diagrams start at zoom 1.0, so glyph positions built on them are not scaled.
		RenderConfig rc = new RenderConfig (1.00D, strategy, dbVerbosity);
		rc.setFont(newFont);

		//Create Diagram
		Diagram diagram = new Diagram(name, rc, new ArrayList<>());

		//Set DiagramProps - ER Notation & show fk names
		DiagramProps props = diagram.getDiagramProps();
		// The ER notation comes from the factory's best guess, not from user options.
		props.setErNotation(getErNotation());
		props.setShowFkNames(showFkNms);

		return diagram;
	}





	private IErNotation getErNotation() {
		return DbwErNotationFactory.getInstance().getBestGuessNotation();
	}
}
