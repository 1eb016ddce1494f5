/*
 * Builds a delete-icon click action for one zone. The constructor copies the zone and diagram from
 * the glyph and creates a RemoveFromCollector command that targets the zone by name under the Zone
 * class key. It attaches the application command chain, sets the delete_x icon and names the
 * action.
 */
package com.seltatro.sketch.command.clickAction.zone;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Zone;

public class DeleteZoneClickAction2 extends IconClickAction {
    public static final String MAP_NM = Zone.getClassName();

    private Zone zone;

    private Diagram diagram; //Diagram from which the zone is removed

    /**
     * setCommand reads zone and diagram, so the two assignments above it have to stay first.
     */
    public DeleteZoneClickAction2(ZoneGlyph zoneGlyph, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.zone = zoneGlyph.getZone();
        this.diagram = zoneGlyph.getDiagram();
        setCommand();
        setImgs();
        super.setName(createName(zone));
    }

    private void setCommand() {
        Command cmdL = new RemoveFromCollector(diagram, MAP_NM, zone.getName());
        /* Apply to the command chain */
        cmdL.setCommandChain(App.getCommandChain());
        super.setCommand(cmdL);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("delete_x"));
    }

    /**
     * A zone named Z yields DeleteZoneClickAction2.Z, which keeps the 2 suffix of the class name.
     */
    public static String createName(Identifiable idf) {
        return DeleteZoneClickAction2.class.getSimpleName() + "." + idf.getName();
    }
}
