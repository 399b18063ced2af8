/*
 * Maps model names, ignoring case, to the names of the workspaces that hold them. It uses one
 * static table filled at class load, with several aliases per workspace. addStandardModel
 * upper-cases each key and getWorkspaceName upper-cases each lookup, so a later addition in any
 * casing replaces an earlier mapping for that name.
 */
package hec.lang;

import java.util.HashMap;
import java.util.Map;

public class WorkspaceNameFactory {

	private static Map standardModels = new HashMap();
	static {
		addStandardModel("RSS", "rss");
		addStandardModel("RES", "rss");
		addStandardModel("ResSim", "rss");
		addStandardModel("HMS", "hfp");
		addStandardModel("HMS/HFP", "hfp");
		addStandardModel("HFP", "hfp");
		addStandardModel("RAS", "ras");
		addStandardModel("CAVI", "cavi");
		addStandardModel("FDA", "fda");
		addStandardModel("FIA", "fia");
		addStandardModel("gridUtil", "gridUtil");
		addStandardModel("MFP", "mfp");
		addStandardModel("SIA", "sia");
		addStandardModel("supmod", "supplemental");
		addStandardModel("supplemental", "supplemental");
		addStandardModel("dssmapgui", "dssmapgui");
		addStandardModel("resprm", "resprm");
		addStandardModel("rma", "rma");
		addStandardModel("rma2", "rma");
		addStandardModel("rma11", "rma");
		addStandardModel("hec5q", "rma");
	}

    public static String getWorkspaceName(String model, boolean standardOnly) {
		// Null or empty input selects the "main" workspace before any lookup.
		if((model == null) || model.equals("")) return "main";
		String s = model.toUpperCase();
		// The lookup is by upper case, e.g. "rma11" finds key "RMA11" and gives "rma".
		String workspaceName = (String) standardModels.get(s);
		if(workspaceName != null) return workspaceName;
		// An unknown model gives null when standardOnly is set, otherwise the input string itself
		// with its casing kept.
		return (standardOnly ? null : model);
	}

    public static void addStandardModel(String model, String workspaceName) {
		// A null model or workspace is ignored, so the table never gets a null key or value
		// through this method.
		if((model == null) || (workspaceName == null)) return;
		String key = model.toUpperCase();
		standardModels.put(key, workspaceName);
	}

}
