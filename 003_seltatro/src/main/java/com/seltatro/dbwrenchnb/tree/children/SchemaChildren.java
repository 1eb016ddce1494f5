/*
 * Builds the folder nodes under a schema. Tables and views are always shown. Procedures, sequences
 * and custom types are shown only when the schema holds at least one such object or the matching
 * explorer option is on. The option manager comes from the user given by App.getUser(). The folder
 * list is worked out whenever addNotify runs, not on schema updates.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchnb.tree.folders.CustomTypeFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ProcFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.SequenceFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.TableFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ViewFolderNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a schema node.
 * The sub-nodes (children) are [Tables] and [Views], plus [Procs], [Sequences] and [Custom Types]
 * when the schema has some or the explorer option asks to show them.
 */
public class SchemaChildren extends Children.Keys<Node> {
	public SchemaChildren(Schema schema) {
		schema_ = schema;
		// user_ is set by its field initializer, which Java runs before this constructor body, so
		// it is ready for this lookup.
		optMgr_ = user_.getOptionMgr("db.explorer.option.mgr");
	}

	@Override
	protected Node[] createNodes(Node key) {
		return new Node[] { key };
	}

	@Override
	protected void addNotify() {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(getTableFolderNode());
		nodes.add(getViewFolderNode());
		addOptionalFolder(nodes, getProcFolderNode(), "db.explorer.show.proc.folder", Proc.getClassName());
		addOptionalFolder(nodes, getSequenceFolderNode(), "db.explorer.show.sequence.folder", Sequence.getClassName());
		addOptionalFolder(nodes, getCustomTypeFolderNode(), "db.explorer.show.custom.type.folder", CustomType.getClassName());
		Node[] folderNodes = nodes.toArray(new Node[0]);
		setKeys(folderNodes);
	}

	/**
	 * Adds nodeToAdd when the schema's count for mapNm is above zero or optKey is true. For
	 * example, 0 sequences with the option off leaves the sequence folder out, while 2 procedures
	 * add the procedure folder whatever the option says.
	 */
	private void addOptionalFolder(List<Node> nodes, Node nodeToAdd, String optKey, String mapNm) {
		int idfCount = schema_.size(mapNm);
		boolean hasIdfs = idfCount > 0;
		if(hasIdfs || optMgr_.getBoolValue(optKey))
			nodes.add(nodeToAdd);
	}

	private Node getTableFolderNode() {
		return new TableFolderNode(schema_);
	}
	private Node getViewFolderNode() {
		return new ViewFolderNode(schema_);
	}
	private Node getProcFolderNode() {
		return new ProcFolderNode(schema_);
	}
	private Node getSequenceFolderNode() {
		return new SequenceFolderNode(schema_);
	}
	private Node getCustomTypeFolderNode() {
		return new CustomTypeFolderNode(schema_);
	}

	private Schema schema_;
	private DbUser user_ = App.getUser();
	private IOptionMgr optMgr_ = null;
}
