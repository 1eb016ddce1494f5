/*
 * Creates a new, empty Diagram for a database. When a user is logged in, the link strategy, font
 * size and whether FK names are shown come from that user's diagram options; otherwise fixed
 * defaults apply. Rendering starts at scale 1.0 with a fresh DbVerbosity, and the ER notation is
 * the factory's best guess.
 */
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
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.xml.DiagramProps;

import java.awt.Font;
import java.util.ArrayList;

public class DefaultDbwDiagramBldr {
	
	public static final String DEFAULT_DIA_NM = "diagramA";
	
	public Diagram createDefaultDiagram(Database db){
		return createDiagram(db, DEFAULT_DIA_NM);
	}

	public Diagram createDiagram(Database db, String name) {
		DbUser user = App.getUser();
		// Defaults used when App.getUser() returns null: right-angle links, an 11-point font and
		// FK names shown.
		LinkStrategy strategy = new RightAngleStrategy();
		int fontSize = 11;
		boolean showFkNms = true;
		if(user!=null){
			IOptionMgr diagramOptMgr = user.getOptionMgr("diagram.option.mgr");
			int strategyId = diagramOptMgr.getIntValue("diagram.default.strategy");
			// strategy ids: 2 key to key, 3 right angle, 0 direct
			if(strategyId == 2){
				strategy = new KeyToKeyStrategy(db);
			}
			if(strategyId == 3){
				strategy = new RightAngleStrategy();
			}
			if(strategyId == 0){
				strategy = new OffsetDirect();
			}
			fontSize = diagramOptMgr.getIntValue("diagram.default.font.size");
			showFkNms = diagramOptMgr.getBoolValue("diagram.show.fk.nms");
		}
		
		// The font family is fixed; only the size comes from the options.
		Font newFont = new Font("Verdana", Font.PLAIN, fontSize);
		DbVerbosity dbVerbosity = new DbVerbosity();
		RenderConfig rc = new RenderConfig(1.0, strategy, dbVerbosity);
		rc.setFont(newFont);
		// The diagram starts with an empty glyph list.
		Diagram diagram = new Diagram(name, rc, new ArrayList<>());
		DiagramProps props = diagram.getDiagramProps();
		props.setErNotation(getErNotation());
		props.setShowFkNames(showFkNms);
		return diagram;
	}
	private IErNotation getErNotation(){
		return DbwErNotationFactory.getInstance().getBestGuessNotation();
	}
}
