/*
 * Builds forward-engineering steps for database sequences: CREATE SEQUENCE for an added one, DROP
 * SEQUENCE for a removed one, and for a pair where both exist, only the step that
 * CommentScriptBldr returns. getStep, needsUpdate and getRemoveManyScript each load an old/new
 * pair into shared fields through initObjs. The private step methods then read those fields, so
 * each call replaces the pair left by the previous one.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.Collection;
import java.util.Iterator;

	/**
	 * Returns scripts to add or remove sequences
	 *
	 */
	public final class SequenceScriptBldr implements IScriptBuilder
	{
		// names of objects
		private DbDisplayNmSvr nmSvr = new DbDisplayNmSvr();
		private JdbcConfig config_;
		private CommentScriptBldr commentBldr_;
		
		// forward engineer options
		private IOptionMgr forEngOptMgr_ = null;
		
		
		// state for the single sequence currently being processed
		private Sequence oldSequence_;
		/**
		 * Set only by initObjs; either side may be null, and buildStepDisp uses that to choose
		 * between add and remove.
		 */
		private Sequence newSequence_;
		private String newSequenceName_;
		private String className_;
		private String displayName_;
		/**
		 * Display name plus the new sequence's name, used in the create step's log entry; it ends
		 * in ": " when there is no new sequence.
		 */
		private String nameSuffix_;
		
		
		
		
		public SequenceScriptBldr(JdbcConfig config)
		{
			config_ = config;
			this.commentBldr_ = new CommentScriptBldr(config_);
			className_ = Sequence.getClassName();
			displayName_ = this.nmSvr.getDisplayName(className_);
		}
		
		
		public void setForEngOptMgr(IOptionMgr optionMgr)
		{
			this.forEngOptMgr_ = optionMgr;
		}
		
		
		/**
		 * Returns null when the configuration lacks sequence support; otherwise it loads the pair
		 * and lets buildStepDisp choose the step.
		 */
		public IStep getStep(Identifiable oldItem, Identifiable newItem)
		{
			if(!config_.supportsSequences())
			{
				return null;
			}
			initObjs(oldItem, newItem);
			
			return buildStepDisp();
		}
		
		
		/**
		 * Overwrites the current-pair fields with these two items, so later private step calls
		 * work on them. When both exist, an update is needed exactly when the comment builder
		 * returns a step for the pair.
		 */
		public boolean needsUpdate(Identifiable idfA, Identifiable idfB)
		{
			// first check to see if both items can exist
			if(!config_.supportsSequences())
			{
				return false;
			}
			
			if(idfA == null && idfB == null)
			{
				return false;
			}
			else if(idfA == null) // one item doesn't exist
			{
				return true;
			}
			else if(idfB == null)
			{
				return true;
			}
			
			
			// both items can exist.
			
			initObjs(idfA, idfB);
			IStep updStep = getUpdateStep();
			
			return (updStep != null);
		}
		
		
		
		private IStep buildStepDisp()
		{
			IStep step = null;
			
			// if the user has turned it off, don't generate any
			if(!isScriptingEnabled())
			{
				return null;
			}
			
			if(oldSequence_ == null && newSequence_ == null)
			{
				return null;
			}
			else if(oldSequence_ == null)  // add
			{
				step = getAddStep(newSequence_);
			}
			else if(newSequence_ == null) // remove
			{
				step = getRemoveStep();
			}
			else if(needsUpdate(oldSequence_, newSequence_)) // update
			{
				// needsUpdate above reloads the same pair and builds the comment step once to test
				// it, then the step is built again here.
				step = getUpdateStep();
			}
			
			return step;
		}
		
		
		public JdbcConfig getConfig()
		{
			return config_;
		}
		
		

		
		
		private String getSimpleComment(Sequence seq)
		{
			// A null sequence shows as NULL; for example, display name D and forward name S give
			// "D: S".
			String name = (seq != null) ? getForEngNm(seq) : "NULL";
			return displayName_ + ": " + name;
		}
		
		
		
		private String getForEngNm(Sequence seq)
		{
			// The configured forward-engineer name goes through StrHelper.removeDblQuoteDup before
			// it is used in DDL and labels.
			String forEngSeqNm = config_.getForEngNm(seq);
			forEngSeqNm = StrHelper.removeDblQuoteDup(forEngSeqNm);
			return forEngSeqNm;
		}
		
		
		
		private IStep getAddStep(Sequence seq)
		{
			// wrap in a script if there are comments
			String cmdNm = ResMgr.getRes("add.label") + "  " + getSimpleComment(seq);
			// The comment step comes from the stored pair, not from seq, so initObjs must already
			// hold the matching sequences.
			IStep cmmStep = getCommentStep();
			IStep createStep = getCreateStep(seq);
			return ScriptUtil.getAsScriptIfNeeded(createStep, cmmStep, cmdNm);
		}


		private IStep getCreateStep(Sequence seq)
		{
			// For a forward name ORDER_SEQ with increment 5, this gives CREATE SEQUENCE ORDER_SEQ
			// INCREMENT BY 5.
			String execText = "CREATE SEQUENCE " + getForEngNm(seq) + " INCREMENT BY "
					+ seq.getIncrement();
			
			IStep seqStep = new BasicStep(ResMgr.getRes("add.label") + " " + getSimpleComment(seq), execText);
			seqStep.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);
			
			return seqStep;
		}


		public IStep getRemoveStep()
		{
			// Public, but it reads oldSequence_, so a caller must load a non-null old sequence
			// first, as getRemoveManyScript does.
			String oldName = getForEngNm(oldSequence_);
			String execText =  "DROP SEQUENCE " + oldName;
			
			IStep step = new BasicStep(ResMgr.getRes("remove.label") + " " + oldName, execText);
			step.setLogEntry(ResMgr.getRes("dropped.label") + " " + displayName_ + ": " + oldName);
			return step;
		}


		private IStep getUpdateStep()
		{
			// for now, can't change anything on a sequence except comment
			return getCommentStep();
		}
		
		
		private IStep getCommentStep()
		{
			return commentBldr_.getStep(oldSequence_, newSequence_, null);
		}

		
		
		
		public IScript getRemoveManyScript(Collection seqs, Schema schema)
		{
			if(!config_.supportsSequences())
			{
				return null;
			}
			
			String comment = FileHelper.getRes("remove.label") + " " 
					+ nmSvr.getDisplayPlural(className_) + " in Schema: " + schema.getName();
			
			
			IScript script = new BasicScript(comment + " - " + schema.getName(), comment);
			
			
			Iterator it = seqs.iterator();
			while(it.hasNext())
			{
				Sequence sequence = (Sequence) it.next();
				// Each sequence is loaded as the old side with no new side, so getRemoveStep drops
				// it; the fields keep the last sequence afterwards.
				initObjs(sequence, null);
				IStep step = getRemoveStep();
				ScriptUtil.addNotNullStep(script, step);
			}
			// An empty collection, or one that yields no steps, gives null rather than an empty
			// script.
			if(script.hasSubSteps())
			{
				return script;
			}
			
			return null;
		}
		
		
		
		private void initObjs(Identifiable oldItem, Identifiable newItem)
		{
			// The casts throw ClassCastException for items that are not Sequences; null passes
			// through.
			oldSequence_ = (Sequence) oldItem;
			newSequence_ = (Sequence) newItem;
			newSequenceName_ = (newSequence_ != null) ? newSequence_.getName() : "";
			nameSuffix_ = displayName_ + ": " + newSequenceName_;
		}
		
		
		
		private boolean isScriptingEnabled()
		{
			// Reads the forward.engineer.sequences option, with true as the fallback value.
			return BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.sequences", true);
		}
	}
