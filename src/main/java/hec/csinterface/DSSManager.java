package hec.csinterface;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;

import java.util.Vector;

/**
 * Adds file-level operations to the base record access; most calls name the DSS file as the first
 * argument.
 */
public interface DSSManager extends BaseDSSManager {
  public Vector DssFileManagerStatus();

  public hec.io.TextContainer readTextData(hec.io.DSSIdentifier identifier)
      throws java.rmi.RemoteException;

  public int writeTextData(hec.io.DSSIdentifier identifier, 
                           TextContainer textData)
      throws java.rmi.RemoteException;

  public String defaultDSSFileName();

  public void setDefaultDSSFileName(String filename);

  public boolean doesDSSFileExist(String filename);

  public boolean recordExists(String filename, String pathname);

  public String cleanDSSFileName(String filename);

  public int zinqir(String filename, String pathname);

  public void setForceNewCatalog(String filename, boolean action);

  public int numberRecords(String filename);

  public int recordType(String filename, String partFile);

  public String nextTimeSeriesPathname(String filename, String partPathname);

  public boolean writeAccess(String filename);

  public Vector searchDSSPaths(DSSIdentifier search_id, String partFile);

  public Vector searchDSSCatalog(DSSIdentifier search_id, String if_partFile);

  public String[] getPathnameList(DSSIdentifier id, boolean romotePath);

  /**
   * Narrows the search by part type, version string and an earliest and latest date, all passed as
   * strings.
   */
  public Vector searchDSSPaths(DSSIdentifier id, String partFile,
                               String partPathnameType, String versionString,
                               String ifEarliestDate, String ifLatestDate,
                               String ifPerFunction);

  public void close(String filename);

  public boolean fileOpened(String fileName);

  public boolean fileAccessible(String filename);

  public int setDSSFileName(String filename, boolean replaceStar);

  public void setMessageLevel(int i);

  public void setUnit(int unitSet);

  /**
   * Checking, clearing and fetching the last severe error are three separate calls.
   */
  public boolean checkForSevereError();

  public void clearSevereError();

  public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage();

  public boolean isAlive();

  public Vector getGriddedData(DSSIdentifier did);

  public void cancelProcess(String process);

  public int copyFile(String destinationFileName, String sourceFileName);

  /**
   * The source name here is partial and the destination is a full file name.
   */
  public int copyRecordsFrom(String destinationFileName,
                             String sourcePartialFileName, Vector sourcePathList);

  /**
   * The reverse of copyRecordsFrom: the destination name is partial and the source is a full file
   * name.
   */
  public int copyRecordsInto(String destinationPartialFileName,
                             String sourceFileName, Vector sourcePathList);

  /**
   * Takes a list of pathnames; undelete takes the same pair of arguments.
   */
  public int delete(String ifFileName, Vector pathList);

  /**
   * Both the input and the output pathnames come as lists; renameRecords takes the same arguments.
   */
  public int duplicateRecords(String ifFileName, Vector inputPath,
                              Vector outputPath);

  public int renameRecords(String ifFileName, Vector inputPath, Vector outputPath);

  public int squeeze(String filename);

  public int undelete(String ifFileName, Vector pathList);

  public int checkAllPathnames(String ifFileName);

  public int checkLinks(String ifFileName);

  public int checkPathnameBins(String ifFileName);

  public void fileStats(String ifFileName);

  public int createNewCatalog(String ifFileName, int minTimes);

  public String getCatalogName(String ifFileName, int process);

  public boolean isCatalogValid(String ifFileName);

  public void done(String filename);

  public void getProcessStatus(String ifFileName, int completed[], int total[]);

  public void setInterrupt(String ifFileName, boolean interrupt);

  public void clearStatus(String ifFileName);

  public short[] readRawShorts(String filename, String pathname);

  public int getTSRecordInfo(DSSIdentifier did, HecTime start, HecTime end,
                             stringContainer rNote1, stringContainer rNote2);
}
