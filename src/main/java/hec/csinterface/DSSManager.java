/*
 * Builds on the base DSS read and write calls with remote file and catalog administration. It
 * covers naming, opening and closing DSS files; querying records and pathnames; copying,
 * duplicating, renaming, deleting and undeleting records; squeezing and catalog building; tracking
 * long-running work; and reporting severe errors. Most methods act on one file named by filename
 * or ifFileName. setMessageLevel, setUnit, isAlive and the severe-error calls take no file
 * argument. Many operations return an int status whose meaning the implementation defines.
 */
package hec.csinterface;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;

import java.util.Vector;

/**
 * Every method here, like those inherited from BaseDSSManager, declares RemoteException, so
 * callers must handle a network failure on each call.
 */
public interface DSSManager extends BaseDSSManager {
  /**
   * Returns a raw Vector, so the element type is fixed by the implementation and callers must cast
   * each element.
   */
  public Vector DssFileManagerStatus() throws java.rmi.RemoteException;

  public hec.io.TextContainer readTextData(hec.io.DSSIdentifier identifier)
      throws java.rmi.RemoteException;

  public int writeTextData(hec.io.DSSIdentifier identifier, 
                           TextContainer textData)
      throws java.rmi.RemoteException;

  public String defaultDSSFileName() throws java.rmi.RemoteException;

  public void setDefaultDSSFileName(String filename) throws java.rmi.RemoteException;

  public boolean doesDSSFileExist(String filename) throws java.rmi.RemoteException;

  public boolean recordExists(String filename, String pathname) throws java.rmi.RemoteException;

  public String cleanDSSFileName(String filename) throws java.rmi.RemoteException;

  public int zinqir(String filename, String pathname) throws java.rmi.RemoteException;

  public void setForceNewCatalog(String filename, boolean action) throws java.rmi.RemoteException;

  public int numberRecords(String filename) throws java.rmi.RemoteException;

  public int recordType(String filename, String partFile) throws java.rmi.RemoteException;

  public String nextTimeSeriesPathname(String filename, String partPathname) throws java.rmi.RemoteException;

  public boolean writeAccess(String filename) throws java.rmi.RemoteException;

  /**
   * The seven-argument overload below keeps the identifier and partFile and adds pathname type,
   * version, earliest and latest date, and function filters; both overloads return raw Vectors.
   */
  public Vector searchDSSPaths(DSSIdentifier search_id, String partFile) throws java.rmi.RemoteException;

  public Vector searchDSSCatalog(DSSIdentifier search_id, String if_partFile) throws java.rmi.RemoteException;

  public String[] getPathnameList(DSSIdentifier id, boolean romotePath) throws java.rmi.RemoteException;

  public Vector searchDSSPaths(DSSIdentifier id, String partFile,
                               String partPathnameType, String versionString,
                               String ifEarliestDate, String ifLatestDate,
                               String ifPerFunction) throws java.rmi.RemoteException;

  public void close(String filename) throws java.rmi.RemoteException;

  public boolean fileOpened(String fileName) throws java.rmi.RemoteException;

  public boolean fileAccessible(String filename) throws java.rmi.RemoteException;

  public int setDSSFileName(String filename, boolean replaceStar) throws java.rmi.RemoteException;

  public void setMessageLevel(int i) throws java.rmi.RemoteException;

  public void setUnit(int unitSet) throws java.rmi.RemoteException;

  /**
   * The three severe-error calls take no file name, so the error state they check, report and
   * clear is not tied to a single file in this signature.
   */
  public boolean checkForSevereError() throws java.rmi.RemoteException;

  public void clearSevereError() throws java.rmi.RemoteException;

  public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() throws java.rmi.RemoteException;

  public boolean isAlive() throws java.rmi.RemoteException;

  /**
   * Unlike the container-returning reads in BaseDSSManager, gridded data comes back as a raw
   * Vector.
   */
  public Vector getGriddedData(DSSIdentifier did) throws java.rmi.RemoteException;

  public void cancelProcess(String process) throws java.rmi.RemoteException;

  public int copyFile(String destinationFileName, String sourceFileName) throws java.rmi.RemoteException;

  /**
   * copyRecordsFrom names a full destination and a partial source file, while copyRecordsInto
   * below swaps those roles, pairing a partial destination with a full source; both take the
   * source paths as a Vector.
   */
  public int copyRecordsFrom(String destinationFileName,
                             String sourcePartialFileName, Vector sourcePathList) throws java.rmi.RemoteException;

  public int copyRecordsInto(String destinationPartialFileName,
                             String sourceFileName, Vector sourcePathList) throws java.rmi.RemoteException;

  public int delete(String ifFileName, Vector pathList) throws java.rmi.RemoteException;

  public int duplicateRecords(String ifFileName, Vector inputPath,
                              Vector outputPath) throws java.rmi.RemoteException;

  public int renameRecords(String ifFileName, Vector inputPath, Vector outputPath) throws java.rmi.RemoteException;

  public int squeeze(String filename) throws java.rmi.RemoteException;

  public int undelete(String ifFileName, Vector pathList) throws java.rmi.RemoteException;

  public int checkAllPathnames(String ifFileName) throws java.rmi.RemoteException;

  public int checkLinks(String ifFileName) throws java.rmi.RemoteException;

  public int checkPathnameBins(String ifFileName) throws java.rmi.RemoteException;

  public void fileStats(String ifFileName) throws java.rmi.RemoteException;

  public int createNewCatalog(String ifFileName, int minTimes) throws java.rmi.RemoteException;

  public String getCatalogName(String ifFileName, int process) throws java.rmi.RemoteException;

  public boolean isCatalogValid(String ifFileName) throws java.rmi.RemoteException;

  public void done(String filename) throws java.rmi.RemoteException;

  /**
   * Returns nothing; progress comes back through the completed and total array parameters, which
   * the caller must allocate because the method cannot replace the caller's references.
   */
  public void getProcessStatus(String ifFileName, int completed[], int total[]) throws java.rmi.RemoteException;

  /**
   * Together with getProcessStatus and clearStatus, this keys the progress and interrupt state by
   * ifFileName.
   */
  public void setInterrupt(String ifFileName, boolean interrupt) throws java.rmi.RemoteException;

  public void clearStatus(String ifFileName) throws java.rmi.RemoteException;

  /**
   * Returns the record's contents as a plain short array, with no data container around them.
   */
  public short[] readRawShorts(String filename, String pathname) throws java.rmi.RemoteException;

  /**
   * Besides its int result, the signature carries two stringContainer holders, which let the call
   * hand back text alongside the return value.
   */
  public int getTSRecordInfo(DSSIdentifier did, HecTime start, HecTime end,
                             stringContainer rNote1, stringContainer rNote2) throws java.rmi.RemoteException;
}
