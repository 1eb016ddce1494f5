/*
 * Builds an icon click action that renames a zone. It takes the zone and diagram from the glyph
 * and wraps a PromptRenameIdf command seeded with the zone's current name and the application
 * command chain. It then sets the Zone icon and names the action after the zone.
 */
package com.seltatro.sketch.command.clickAction.zone;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.prompt.PromptRenameIdf;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Zone;

public class RenameZoneIconClickAction extends IconClickAction {
    public static final String MAP_NM = Zone.getClassName();

    private Zone zone;

    private Diagram diagram; //Diagram from which the rename icon can call fns from

    public RenameZoneIconClickAction(ZoneGlyph zoneGlyph, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.zone = zoneGlyph.getZone();
        this.diagram = zoneGlyph.getDiagram();
        setCommand();
        setImgs();
        super.setName(createName(zone));
    }

    /**
     * The zone name passed here is read once, when the action is constructed.
     */
    private void setCommand() {
        PromptRenameIdf cmdL = new PromptRenameIdf(diagram, zone, zone.getName(), App.getCommandChain());
        super.setCommand(cmdL);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Zone"));
    }

    /**
     * A zone named Z yields RenameZoneIconClickAction.Z, distinct from the text variant's name.
     */
    public static String createName(Identifiable idf) {
        return RenameZoneIconClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
