package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.core.box.DiagramBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Rectangle2D;

/**
 * Represents one or more joints requested for link connecting diagram boxes in same position on diagrams boxes edge
 */
public final class JointSocket {

    private EdgeRanking edgeRanking;
    private Edge edge;
    private int linearOffset;
    private LinkBoxPair linkBoxPair;
    private ESocketEnd socketEnd;
    private DiagramBox diagramBox;

    /**
     * Constructor
     *
     * @param linkBoxPair
     * @param socketEnd
     */
    public JointSocket(LinkBoxPair linkBoxPair, ESocketEnd socketEnd) {
        this.linkBoxPair = linkBoxPair;
        this.socketEnd = socketEnd;
        // The box this socket sits on is fixed here from the constructor's end; setSocketEnd later
        // does not move it.
        if (socketEnd.equals(ESocketEnd.CHILD)) {
            this.diagramBox = linkBoxPair.getChildBox();
        } else {
            this.diagramBox = linkBoxPair.getParentBox();
        }
    }

    /**
     * Returns the bounds of the complimentary socket
     * @return
     */
    public Rectangle2D getComplimentaryRect() {
        // The complimentary rect is the box at the other end of the link: the child box for a
        // PARENT socket, the parent box otherwise.
        if (socketEnd.equals(ESocketEnd.PARENT)) {
            return linkBoxPair.getChildBox().getRect();
        } else {
            return linkBoxPair.getParentBox().getRect();
        }
    }

    /**
     * get line box pair
     *
     * @return
     */
    public LinkBoxPair getLinkBoxPair() {
        return linkBoxPair;
    }

    /**
     * get edge
     *
     * @return
     */
    public Edge getEdge() {
        return edge;
    }

    /**
     * set edge
     */
    public void setEdge(Edge edge) {
        this.edge = edge;
    }

    /**
     * get edge rank
     */
    public EdgeRanking getEdgeRanking() {
        return edgeRanking;
    }

    /**
     * set edge rank
     */
    public void setEdgeRank(EdgeRanking edgeRanking) {
        this.edgeRanking = edgeRanking;
    }

    /**
     * get linear offset
     *
     * @return
     */
    public int getLinearOffset() {
        return linearOffset;
    }

    /**
     * set linear offset
     */
    public void setLinearOffset(int linearOffset) {
        this.linearOffset = linearOffset;
    }

    /**
     * get socket type
     *
     * @return
     */
    public ESocketEnd getSocketEnd() {
        return socketEnd;
    }

    /**
     * set socket type
     */
    public void setSocketEnd(ESocketEnd socketType) {
        // Changes which box getComplimentaryRect reports, but leaves the stored diagram box as
        // chosen in the constructor.
        this.socketEnd = socketType;
    }

    @Override
    public String toString() {
        return "JointSocket{" +
                "diagramBox=" + diagramBox +
                " socketEnd=" + socketEnd +
                " edge=" + edge +
                " linkBoxPair=" + linkBoxPair +
                '}';
    }
}
