/*
 * Supplies fixed names and numbers for database, schema, table and column renames. It also builds
 * ready-made Rename, RenameContext, RenameChain and RenameMgr objects from them. The chains add
 * their renames oldest first, so after addRename the newest rename sits at the front, and each old
 * name equals the new name of the rename before it. The contexts pass object class, parent name,
 * parent class, super collector name and super collector class, in the order used by
 * RenameChain.fromXml.
 */
package com.seltatro.coreclasses.rename;

public class RnmData {

	public static final int	RNM_A_ID		= 14;
	public static final String RNM_A_OLD_NM = "oldNameA";
	public static final String RNM_A_NEW_NM  = "newNameA";

	public static final String	DB_CLS		= "Database";
	public static final String	SCH_CLS		= "Schema";
	public static final String	TBL_CLS		= "Table";
	public static final String	COL_CLS		= "Column";

	public static final String	CTX_PAR_DB_NM	= "myDb";
	public static final String	CTX_PAR_SCH_NM	= "schDefault";
	public static final String	CTX_PAR_A_NM	= "tableA";
	public static final String	CTX_PAR_B_NM	= "tableB";
	public static final String	CTX_PAR_C_NM	= "tableC";

	/**
	 * SCH_NM_0 and SCH_NM_1 are the same string, so getRnmSch0 keeps the name unchanged.
	 */
	public static final String	SCH_NM_0	= "schPublic";
	public static final String	SCH_NM_1	= "schPublic";
	public static final String	SCH_NM_2	= "schpubliz";
	public static final String	SCH_NM_3	= "schpublitz";

	public static final int		SCH_ID_0	= 320;
	public static final int		SCH_ID_1	= 319;
	public static final int		SCH_ID_2	= 318;

	/**
	 * The table names differ only in letter case or one trailing letter, so case-sensitive and
	 * case-insensitive lookups give different results.
	 */
	public static final String	TBL_NM_0	= "CarPart";
	public static final String	TBL_NM_1	= "carPart";
	public static final String	TBL_NM_2	= "carpart";
	public static final String	TBL_NM_3	= "carparts";
	public static final String	TBL_NM_4	= "carPartz";

	public static final int		TBL_ID_0	= 120;
	public static final int		TBL_ID_1	= 119;
	public static final int		TBL_ID_2	= 118;
	public static final int		TBL_ID_3	= 117;

	public static final String	COLA_NM_NEW	= "VendorNames";
	public static final String	COLA_NM_0	= "VendorName";
	public static final String	COLA_NM_1	= "VendorNm";
	public static final String	COLA_NM_2	= "Vendormm";
	public static final String	COLA_NM_3	= "Vdnm";

	public static final int		COLA_ID_0	= 240;
	public static final int		COLA_ID_1	= 234;
	public static final int		COLA_ID_2	= 232;

	public static final String	COLC_NM_0	= "ShipperName";
	public static final String	COLC_NM_1	= "shpNm";

	public static final int		COLC_ID_0	= 350;


	public static Rename getRenameA() {
		return new Rename(RNM_A_ID, RNM_A_OLD_NM, RNM_A_NEW_NM);
	}


	/**
	 * After three front inserts the list is Sch0, Sch1, Sch2, and the current name is SCH_NM_0.
	 */
	public static RenameChain getRenameChainSch() {
		RenameContext ctx = getCtxSch();
		RenameChain chain = new RenameChain(ctx);
		chain.addRename(getRnmSch2());
		chain.addRename(getRnmSch1());
		chain.addRename(getRnmSch0());
		return chain;
	}

	/**
	 * The chain runs carPartz, carparts, carpart, carPart, CarPart, so getLatestName returns
	 * "CarPart".
	 */
	public static RenameChain getRenameChainTbl() {
		RenameContext ctx = getCtxTbl();
		RenameChain chain = new RenameChain(ctx);
		chain.addRename(getRnmTbl3());
		chain.addRename(getRnmTbl2());
		chain.addRename(getRnmTbl1());
		chain.addRename(getRnmTbl0());
		return chain;
	}

	/**
	 * The chain runs Vdnm, Vendormm, VendorNm, VendorName, so the current name is "VendorName".
	 */
	public static RenameChain getRenameChainColA() {
		RenameContext ctx = getCtxColTblA();
		RenameChain chain = new RenameChain(ctx);
		chain.addRename(getRnmColA2());
		chain.addRename(getRnmColA1());
		chain.addRename(getRnmColA0());
		return chain;
	}

	/**
	 * Column and table renames are interleaved under two different contexts, but within each
	 * context they still arrive oldest first.
	 */
	public static RenameMgr getRenameMgrA() {
		RenameMgr mgr = new RenameMgr();
		RenameContext ctxTbl = getCtxTbl();
		RenameContext ctxColA = getCtxColTblA();
		mgr.addRename(getRnmColA2(), ctxColA);
		mgr.addRename(getRnmColA1(), ctxColA);
		mgr.addRename(getRnmTbl3(), ctxTbl);
		mgr.addRename(getRnmTbl2(), ctxTbl);
		mgr.addRename(getRnmTbl1(), ctxTbl);
		mgr.addRename(getRnmColA0(), ctxColA);
		mgr.addRename(getRnmTbl0(), ctxTbl);
		return mgr;
	}

	public static Rename getRnmSch0() {
		return new Rename(SCH_ID_0, SCH_NM_1, SCH_NM_0);
	}
	public static Rename getRnmSch1() {
		return new Rename(SCH_ID_1, SCH_NM_2, SCH_NM_1);
	}
	public static Rename getRnmSch2() {
		return new Rename(SCH_ID_2, SCH_NM_3, SCH_NM_2);
	}
	public static Rename getRnmTbl0() {
		return new Rename(TBL_ID_0, TBL_NM_1, TBL_NM_0);
	}
	public static Rename getRnmTbl1() {
		return new Rename(TBL_ID_1, TBL_NM_2, TBL_NM_1);
	}
	public static Rename getRnmTbl2() {
		return new Rename(TBL_ID_2, TBL_NM_3, TBL_NM_2);
	}
	public static Rename getRnmTbl3() {
		return new Rename(TBL_ID_3, TBL_NM_4, TBL_NM_3);
	}
	/**
	 * Its old name "VendorName" is the current name of getRenameChainColA, so this rename would
	 * extend that chain.
	 */
	public static Rename getRnmColA_New() {
		return new Rename(0, COLA_NM_0, COLA_NM_NEW);
	}
	public static Rename getRnmColA0() {
		return new Rename(COLA_ID_0, COLA_NM_1, COLA_NM_0);
	}
	public static Rename getRnmColA1() {
		return new Rename(COLA_ID_1, COLA_NM_2, COLA_NM_1);
	}
	public static Rename getRnmColA2() {
		return new Rename(COLA_ID_2, COLA_NM_3, COLA_NM_2);
	}

	public static RenameContext getCtxSch() {
		return new RenameContext(SCH_CLS, CTX_PAR_DB_NM, DB_CLS, null, null);
	}
	public static RenameContext getCtxTbl() {
		return new RenameContext(TBL_CLS, CTX_PAR_SCH_NM, SCH_CLS, null, null);
	}
	/**
	 * A column whose parent is table "tableA", under the schema "schDefault" as super collector.
	 */
	public static RenameContext getCtxColTblA() {
		return new RenameContext(COL_CLS, CTX_PAR_A_NM, TBL_CLS, CTX_PAR_SCH_NM, SCH_CLS);
	}
	public static RenameContext getCtxColTblB() {
		return new RenameContext(COL_CLS, CTX_PAR_B_NM, TBL_CLS, CTX_PAR_SCH_NM, SCH_CLS);
	}
	public static RenameContext getCtxColTblC() {
		return new RenameContext(COL_CLS, CTX_PAR_C_NM, TBL_CLS, CTX_PAR_SCH_NM, SCH_CLS);
	}
	/**
	 * Differs from getCtxColTblC only in the super collector name, "schPublic" instead of
	 * "schDefault".
	 */
	public static RenameContext getCtxColTblC_public() {
		return new RenameContext(COL_CLS, CTX_PAR_C_NM, TBL_CLS, SCH_NM_1, SCH_CLS);
	}
	/**
	 * ShipperName is the new name and shpNm the old one. No chain is built from this rename here.
	 */
	public static Rename getRnmColC0() {
		return new Rename(COLC_ID_0, COLC_NM_1, COLC_NM_0);
	}



}
