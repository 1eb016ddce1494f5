/*
 * Builds a text click action that renames a zone. Instead of an icon it shows the glyph's display
 * name in a bold, enlarged font. Clicking it runs the same kind of PromptRenameIdf command as the
 * icon variant, seeded with the zone's current name and the application command chain.
 */
package com.seltatro.sketch.command.clickAction.zone;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.prompt.PromptRenameIdf;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Zone;

public class RenameZoneTextClickAction extends BaseClickAction {
    public static final String MAP_NM = Zone.getClassName();

    private Zone zone;

    private Diagram diagram; //Diagram from which the rename text can call fns from

    public RenameZoneTextClickAction(ZoneGlyph zoneGlyph, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.zone = zoneGlyph.getZone();
        this.diagram = zoneGlyph.getDiagram();

        // The label comes from the glyph's display name, while the command and the action name use
        // the zone's own name.
        setText(zoneGlyph.getDisplayNm());
        setIsBold(true);
        setIsEnlargedFont(true);

        setCommand();
        super.setName(createName(zone));
    }

    private void setCommand() {
        PromptRenameIdf cmdL = new PromptRenameIdf(diagram, zone, zone.getName(), App.getCommandChain());
        super.setCommand(cmdL);
    }

    public static String createName(Identifiable idf) {
        return RenameZoneTextClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
