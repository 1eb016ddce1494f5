package com.seltatro.coreclasses.db.joint;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;

import java.util.List;

public final class CardinalityFactory
{
		/**
		 * Picks the Cardinality for one side of a foreign-key joint: CHILD always gets (true,
		 * true, true), and PARENT depends on fk's columns. A null jointType makes the switch throw
		 * NullPointerException.
		 */
		public static Cardinality createCardinality(ForeignKey fk,
				EJointType jointType)
		{
				switch(jointType)
				{
						case CHILD:
								return new Cardinality(true, true, true);
						case PARENT:
								return createParentCardinality(fk);
						default:
								return null;
				}
		}

		private static Cardinality createParentCardinality(ForeignKey fk)
		{
			// For example, a key with one nullable child column gives (true, true, false); if no
			// child column is nullable it gives (false, true, false).
			if(areAnyNullable(fk.getChildColumns()))
			{
				return new Cardinality(true, true, false);
			}
			return new Cardinality(false, true, false);
		}

		/**
		 * Receives fk's child columns from createParentCardinality; an empty list returns false.
		 */
		private static boolean areAnyNullable(List<Column> parentColumns)
		{
			for(Column column : parentColumns)
			{
				if(column.getIsNullable())
				{
						return true;
				}
			}
			return false;
		}
}
