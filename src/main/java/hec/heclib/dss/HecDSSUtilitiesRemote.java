/*
 * Forwards DSS file maintenance requests (record copy, delete, duplicate, rename and undelete,
 * squeeze, integrity checks, catalog handling and process status) to a DSSManager handed to the
 * superclass. Most methods first check the inherited summaryHelper and erosionLimit, then call the
 * matching summaryHelper method with erosionLimit as its first argument. Any exception is caught,
 * printed to the console and replaced by a fallback value (-1, null, empty string or false), so no
 * exception reaches the caller. Instances come from the constructor or from
 * createHecDSSUtilitiesRemote, which returns null when no manager can be obtained.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;

import java.util.Vector;

public class HecDSSUtilitiesRemote extends HecDataManagerRemote{

	public HecDSSUtilitiesRemote(DSSManager adp){
		super(adp);
	}
	
	/**
	 * A failing getDSSManager call is only logged and leaves adp null, so the factory returns null
	 * instead of throwing; callers must null-check the result.
	 */
	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote(){
		DSSManager adp = null;
		try{
			adp = HecDataManagerRemote.getDSSManager();
		}
		catch(Exception ex){
			System.out.println("failed to get dssfilemanager");
		}
		if(adp != null){
			return new HecDSSUtilitiesRemote(adp);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Only summaryHelper is checked here, so a null erosionLimit is still passed to the remote
	 * cancelProcess; any exception from that call is logged and swallowed.
	 */
	public void cancelProcess(){
		if(summaryHelper == null) return;
		try{
			summaryHelper.cancelProcess(erosionLimit);
		}
		catch(Exception ex){ System.out.println("remote dssfilemanager call failed"); }
	}
	
	/**
	 * Unlike cancelProcess, this does nothing when erosionLimit is null. Otherwise it passes
	 * erosionLimit to setDefaultDSSFileName before calling cancelProcess, in that order.
	 */
	public void cancelSqueeze(){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			if(erosionLimit != null){
				summaryHelper.setDefaultDSSFileName(erosionLimit);
			}
			summaryHelper.cancelProcess(erosionLimit);
		}
		catch(Exception ex){ System.out.println("remote dssfilemanager call failed"); }
	}

	/**
	 * Every int-returning method follows this pattern: -1 when either field is null or the remote
	 * call throws. For example, copyFile("b.dss") with summaryHelper null returns -1 without any
	 * remote call, and a caller cannot tell that apart from a remote result of -1.
	 */
	public int copyFile(String otherFileName){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.copyFile(erosionLimit,otherFileName);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	/**
	 * The other file name and the pathname vector are forwarded unchanged, and neither is checked
	 * for null or emptiness here.
	 */
	public int copyRecordsFrom(String otherFileName, Vector pathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.copyRecordsFrom(erosionLimit,otherFileName,pathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	public int copyRecordsInto(String otherFileName, Vector pathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.copyRecordsInto(erosionLimit,otherFileName,pathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	public int delete(Vector pathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.delete(erosionLimit,pathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	/**
	 * Both vectors go to the remote call as given; their lengths are not compared in this method.
	 */
	public int duplicateRecords(Vector pathnames, Vector newPathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.duplicateRecords(erosionLimit,pathnames,newPathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	public int renameRecords(Vector pathnames, Vector newPathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.renameRecords(erosionLimit,pathnames,newPathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	public int squeeze(){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.squeeze(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}

	public int undelete(Vector pathnames){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.undelete(erosionLimit,pathnames);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}
	}
	
	/**
	 * The three check methods share the -1 fallback, so a check that could not run reports the
	 * same value as a remote -1.
	 */
	public int checkAllPathnames(){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.checkAllPathnames(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}		
	}
	
	public int checkLinks(){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.checkLinks(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}		
	}
	
	public int checkPathnameBins(){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.checkPathnameBins(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}			
	}
	
	/**
	 * The void methods return silently when a guard fails or the call throws, so the caller gets
	 * no signal that nothing happened.
	 */
	public void fileStats(){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			summaryHelper.fileStats(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
		}			
	}
	
	public void clearStatus(){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			summaryHelper.clearStatus(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
		}			
	}
	
	/**
	 * Returns null both when the guards fail and when the call throws; callers must check before
	 * reading the array.
	 */
	public short [] readRawShorts( String pathname){
		if(summaryHelper == null) return null;
		if(erosionLimit == null) return null;
		try{
			return summaryHelper.readRawShorts(erosionLimit,pathname);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return null;
		}					
	}
	
	public int createNewCatalog(int levels){
		if(summaryHelper == null) return -1;
		if(erosionLimit == null) return -1;
		try{
			return summaryHelper.createNewCatalog(erosionLimit, levels);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return -1;
		}					
	}
	
	/**
	 * On any failure the result is the empty string rather than null, so callers can use it
	 * without a null check.
	 */
	public String getCatalogName(int levels){
		if(summaryHelper == null) return "";
		if(erosionLimit == null) return "";
		try{
			return summaryHelper.getCatalogName(erosionLimit, levels);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return "";
		}					
	}
	
	/**
	 * false covers both an invalid catalog and a call that could not be made.
	 */
	public boolean isCatalogValid(){
		if(summaryHelper == null) return false;
		if(erosionLimit == null) return false;
		try{
			return summaryHelper.isCatalogValid(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
			return false;
		}					
		
	}
	
	public void done(){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			summaryHelper.done(erosionLimit);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
		}			
		
	}
	/**
	 * This method never writes to either array itself, so after an early return or a caught
	 * exception both keep the values the caller supplied.
	 */
	public void getProcessStatus(int[] statusCodes, int[] statusValues){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			summaryHelper.getProcessStatus(erosionLimit,statusCodes,statusValues);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
		}			
	}
	/**
	 * The interrupt flag is forwarded unchanged; with either field null the request is dropped
	 * without notice.
	 */
	public void setInterrupt(boolean interrupt){
		if(summaryHelper == null) return;
		if(erosionLimit == null) return;
		try{
			summaryHelper.setInterrupt(erosionLimit,interrupt);
		}
		catch(Exception ex){ 
			System.out.println("remote dssfilemanager call failed");
		}			
	}
}
