package com.seltatro.sketch.linkStrategies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.ESocketEnd;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The foreign key between the sample tables Car and Engine is routed by each link strategy from
 * one table to the other, and routed again when a table moves.
 */
public class LinkStrategyTest {

    /** Room a joint (the crow's foot and its backbone) may take between a box and its line. */
    private static final double JOINT_ROOM = 30;

    private Diagram diagram;
    private Glyph car;
    private Glyph engine;

    @Before
    public void setUp() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        car = diagram.getGlyph(DataGenSketch.SCH_NM + "." + DataGenSketch.CAR_NM);
        engine = diagram.getGlyph(DataGenSketch.SCH_NM + "." + DataGenSketch.ENGINE_NM);
    }

    private List<Line2D> lines() {
        List<Line2D> lines = new ArrayList<Line2D>();
        for (Shape shape : ((Link)diagram.getLinkGlyphs().get(0)).getShapes()) {
            if (shape instanceof Line2D) {
                lines.add((Line2D)shape);
            }
        }
        return lines;
    }

    private static double distance(Rectangle2D rect, Point2D p) {
        double dx = Math.max(0, Math.max(rect.getX() - p.getX(), p.getX() - rect.getMaxX()));
        double dy = Math.max(0, Math.max(rect.getY() - p.getY(), p.getY() - rect.getMaxY()));
        return Math.max(dx, dy);
    }

    /**
     * The lines join end to end, and the path starts by one table and ends by the other.
     */
    private void assertJoinsTables(String strategy, boolean rightAngles) {
        List<Line2D> lines = lines();
        assertTrue(strategy, !lines.isEmpty());
        for (int i = 1; i < lines.size(); i++) {
            assertEquals(strategy, 0, lines.get(i - 1).getP2().distance(lines.get(i).getP1()), 0.5);
        }
        for (Line2D line : lines) {
            if (rightAngles) {
                assertTrue(strategy + " " + line.getP1() + line.getP2(), line.getX1() == line.getX2() || line.getY1() == line.getY2());
            }
        }
        Point2D first = lines.get(0).getP1();
        Point2D last = lines.get(lines.size() - 1).getP2();
        Rectangle2D a = car.getBounds2D();
        Rectangle2D b = engine.getBounds2D();
        boolean carToEngine = distance(a, first) <= JOINT_ROOM && distance(b, last) <= JOINT_ROOM;
        boolean engineToCar = distance(b, first) <= JOINT_ROOM && distance(a, last) <= JOINT_ROOM;
        assertTrue(strategy + " " + first + " " + last, carToEngine || engineToCar);
    }

    private void checkAllStrategies() {
        // the sample diagram's own key-to-key strategy draws right angles too
        diagram.refresh();
        assertJoinsTables("KeyToKey", true);

        diagram.getRenderConfig().setLinkStrategy(new OffsetDirect());
        diagram.refresh();
        assertJoinsTables("OffsetDirect", false);

        diagram.getRenderConfig().setLinkStrategy(new CenterDirect());
        diagram.refresh();
        assertJoinsTables("CenterDirect", false);

        diagram.getRenderConfig().setLinkStrategy(new RightAngleStrategy());
        diagram.refresh();
        assertJoinsTables("RightAngle", true);
    }

    @Test
    public void tablesSideBySide() {
        checkAllStrategies();

        // the boxes overlap in height, so the offset line is one horizontal line in that band
        diagram.getRenderConfig().setLinkStrategy(new OffsetDirect());
        diagram.refresh();
        Line2D line = lines().get(0);
        assertEquals(1, lines().size());
        assertEquals(line.getY1(), line.getY2(), 0);
        assertTrue(line.getY1() >= engine.getBounds2D().getY() && line.getY1() <= car.getBounds2D().getMaxY());
    }

    @Test
    public void engineMovedBelowCar() {
        engine.move(new Point(60, 300));
        checkAllStrategies();

        // now they overlap in width: one vertical line from the bottom of Car to the top of Engine
        Line2D line = lines().get(0);
        assertEquals(1, lines().size());
        assertEquals(line.getX1(), line.getX2(), 0);
        assertEquals(engine.getBounds2D().getY(), Math.max(line.getY1(), line.getY2()), 0.5);
        assertEquals(car.getBounds2D().getMaxY(), Math.min(line.getY1(), line.getY2()), 0.5);
    }

    /**
     * A link laid out first as three lines (Car's east side, a vertical middle line, Engine's west
     * side) takes the edges of its sockets, and its end lines start on those sides.
     */
    @Test
    public void threeLineLayoutUsesSocketEdges() {
        ForeignKeyGlyph link = (ForeignKeyGlyph)diagram.getLinkGlyphs().get(0);
        LinkBoxPair pair = new LinkBoxPair(link);
        pair.setChildBox(((DbTableGlyph)car).getDiagramBox());
        pair.setParentBox(((DbTableGlyph)engine).getDiagramBox());
        pair.setChildSocket(new JointSocket(pair, ESocketEnd.CHILD));
        pair.setParentSocket(new JointSocket(pair, ESocketEnd.PARENT));
        pair.getChildSocket().setEdge(Edge.EAST);
        pair.getChildSocket().setLinearOffset((int)car.getBounds2D().getCenterY());
        pair.getParentSocket().setEdge(Edge.WEST);
        pair.getParentSocket().setLinearOffset((int)engine.getBounds2D().getCenterY());
        pair.setMiddleLineOffset((car.getBounds2D().getMaxX() + engine.getBounds2D().getX()) / 2);
        pair.setLinkLineCount(3);
        LinkAutoLayoutInfo info = new LinkAutoLayoutInfo();
        info.setBoxLink(link);
        info.setLinkBoxPair(pair);

        info.getLinkPositionInitializer().initializeLinkPosition(info);

        assertEquals(Edge.EAST, link.getChildEdge());
        assertEquals(Edge.WEST, link.getParentEdge());
        List<? extends Shape> shapes = link.getShapes();
        assertEquals(engine.getBounds2D().getX(), ((Line2D)shapes.get(0)).getX1(), 0.5);
        assertEquals(car.getBounds2D().getMaxX(), ((Line2D)shapes.get(1)).getX1(), 0.5);
    }
}
