package hec.dssgui;
import hec.data.DataEditorListener;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess.ErrorMessage;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.PhotoViewerInfo;
import hec.util.PhotoViewerJFrame;
import hec.util.Util;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ListSelection extends javax.swing.JFrame
implements DataEditorListener, SavableDataFrame, ScriptEventListener, ClipboardOwner, PropertyChangeListener, Observer {
	
	public String _programName = "HEC-DSSVue";
	protected CombinedDataManager _dataManager = null;

	protected Vector _objectList = new Vector();
	protected WindowClosingListener _windowClosingListener = new WindowClosingListener (this);
	public boolean _normalize = false;
	public boolean _synchPlotTimes = false;
	public boolean _remote = false;
	
	protected Preferences _preferences;
	
	protected PathnameTransferHandler _transferHandler = null;	
	static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 12);

	protected PhotoViewerJFrame _imageFrame = null;
	protected DataReferenceSet _imagePathnames = null;
	protected int _imageCount = 0;

	public SelectionAndFilterPanel _selectionAndFilterPanel;

	public Vector[] readData( DataReferenceSet pathnames, boolean includeRecordInfo ) {

		// Index 0: time series, 1: paired data, 2: text, 3: grids, 4: ratings, 5: images and files
		Vector[ ] vectors = new Vector[6];
		StringBuffer missingBuffer = new StringBuffer("No data found for:");
		int nErrors = 0;
		CombinedDataManager dm = _dataManager;

		// Read each referenced record
		for( int i = 0; i < pathnames.size(); i++ ) {
			DataReference ref = (DataReference)pathnames.get(i);

			if( !ref.getFilename().equals(dm.DSSFileName()) ) {
				if( !_dataManager.DSSFileName().equals( dm.DSSFileName() ) ) {
					dm.close();
					dm = _dataManager;
				}
				
				if( !ref.getFilename().equals(dm.DSSFileName() ) ) {
					dm = new CombinedDataManager(_remote); // otherwise open another one
					if( dm.setDSSFileName(ref.getFilename(), true ) < 0 || _dataManager.checkForSevereError() ) {
						errorProcessing();
						break;
					}
				}
			}
				
			String temp = ref.getPath( );
			int recordType = dm.recordType( temp );

			if( recordType >= 100 && recordType < 200 ) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				if( includeRecordInfo ) tsc.otherInfo = new HecDSSRecordInfo();
				if( dm.readData(ref, tsc, true) == 0 ) {	
					if( vectors[0] == null ) vectors[0] = new Vector();
					vectors[0].add( tsc );
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
					HecTime startTime = new HecTime();
					HecTime endTime = new HecTime();
					ref.getTimeWindow(startTime, endTime );
					if( startTime.isDefined() ) {
						missingBuffer.append("\nTime window:  " + startTime.toString(7) + 
								"   to   " + endTime.toString(7) );
					}
				}
			}
			else if( recordType >= 200 && recordType < 300 ) {
				PairedDataContainer pdc = new PairedDataContainer();
				if( includeRecordInfo ) pdc.otherInfo = new HecDSSRecordInfo();
				if( dm.readData( ref, pdc) == 0 ) {
					if( vectors[1] == null ) vectors[1] = new Vector();
					vectors[1].add(pdc);
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
				}
			}
			else if( recordType >=  300 && recordType < 400 ) {
				TextContainer tc = new TextContainer( );
				if( dm.readData( ref, tc ) > 0 ) {
					if( vectors[2] == null ) vectors[2] = new Vector();
					vectors[2].add(tc);
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());

				}
			}
			else if( recordType >= 400 && recordType < 500 ) {	// if gridded data type
				DSSIdentifier dp = new DSSIdentifier();
				dp.setDSSPath( ref.getPathname() );
				dp.setFileName( ref.getFilename() );
				Vector gridVector = dm.readGriddedData(dp);
				if(gridVector != null)
				{
					if(vectors[3] == null)vectors[3] = new Vector();
					vectors[3].add(gridVector);
				}
				else
				{
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
				}
			}
			else if( recordType == 560 ) {
				StreamRatingContainer src = new StreamRatingContainer( );
				if( dm.readData( ref, src ) == 0 ) {
					if( vectors[4] == null )
						vectors[4] = new Vector();
					vectors[4].add( src );
				}
				else {
					nErrors ++;
					missingBuffer.append("\n   " + ref.getPath( ) );
				}
			}
			else if( recordType == 610 || recordType == 600 ) {
				if( vectors[5] == null ) vectors[5] = new Vector();
				vectors[5].add(ref.getPathname());
			}
			
			if( dm.checkForSevereError() ) {
				ErrorMessage errorMessage = dm.lastSevereErrorMessage();
				StringBuffer buffer = new StringBuffer();
				if( errorMessage != null ) {  // should be set for an error condition
					buffer.append("Error; code: ");
					buffer.append(errorMessage.errorCode);
					buffer.append("\nMessage: ");
					buffer.append(errorMessage.errorMessage);
					buffer.append("\nHEC-DSS File: ");
					buffer.append(errorMessage.dssFileName);
					buffer.append("\n(After making a backup, squeeze the file for recovery)");
				}
				else {
					// no error message available
					buffer.append("DSS File Error;  File: ");
					buffer.append(dm.DSSFileName());
					if( _remote )
						buffer.append("\nCheck log file for details.");
				}
				JOptionPane.showMessageDialog( this, buffer.toString(), _programName,
						JOptionPane.ERROR_MESSAGE );
				dm.clearSevereError();
				return vectors;
			}
		}
		if( !_dataManager.DSSFileName().equals(dm.DSSFileName()) ) {
			dm.close( );
		}
		if( nErrors > 0 ) {
			JOptionPane.showMessageDialog(this, missingBuffer.toString(), _programName,
					JOptionPane.WARNING_MESSAGE );
		}
		return vectors;
	}

	/**
	 * Plot the selected items from the selection list.
	 */
	public void plot() {
		plot(getSelectedDataContainers());	
	}

	/**
	 * Plot the selected items from the selection list.
	 */
	public void plot(boolean withRecordInfo) {

		// Check how many Plot and Table windows are open
		checkNumberOpenWindows();

		Vector[ ] dataVectors = readData(false, withRecordInfo );
		boolean anyData = false;
		for( int i=0; i<dataVectors.length; ++i ) {
			if( dataVectors[i] != null ) anyData = true;
		}
		if( !anyData ) return;
		plot(dataVectors);
	}

	public void plot( List[] anyLists ) {
		if( anyLists == null ) return;
		Vector floatingObjects = new Vector();
		GridInfoFrame gridFrame = null;

		for( int data = 0; data < 6; data++ ) {
			if( data == 0 && anyLists.length >= 1 ) {
				if( anyLists[data] == null || anyLists[data].size( ) <= 0 ) continue;
				if( _normalize ) normalizePlot( anyLists[0] );

				if( _synchPlotTimes ) synchPlotTimes( anyLists[0] );

				floatingObjects.removeAllElements();

				for( int i=0; i<anyLists[data].size( ); ++i ) {
					TimeSeriesContainer tsc = (TimeSeriesContainer) anyLists[data].get(i);
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tsc);
					if( tsc.timeZoneID != null && !tsc.timeZoneID.equals("") ) {
						tsds.setGmtOffset(tsc.timeZoneRawOffset / 3600000);
					}
					tsds.setYParameterId( getParameterId(tsc.parameter) );
					floatingObjects.addElement(tsds);
				}
				G2dDialog d = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(
						(java.awt.Frame)this, ((DataContainer)anyLists[data].get(0)).fullName, false, floatingObjects);
				d.setTransferHandler( _transferHandler );
				d.setLocation( 75, 75 );
				d.setVisible(true);
				_objectList.addElement(d);
				d.addWindowListener( _windowClosingListener );
			}
			else if( data == 1 && anyLists.length >= 2 ) {
				if( anyLists[data] == null || anyLists[data].size() <= 0) continue;
				floatingObjects.removeAllElements();
				for( int i=0; i<anyLists[data].size(); ++i ) {
					G2dObject obj = PlotUtilities.createPlotDataObject( (DataContainer)anyLists[data].get(i) );
					if( obj != null) {
						floatingObjects.addElement(obj);
					}
				}
				G2dDialog d = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(
						(java.awt.Frame)this, ((DataContainer)anyLists[data].get(0)).fullName, false, floatingObjects );
				d.setLocation( 75, 75 );
				d.setVisible(true);
				_objectList.addElement(d);
				d.addWindowListener( _windowClosingListener );
			}
			else if( data == 3 && anyLists.length >= 4 ) {
				if( anyLists[data] == null )continue;
				int gridLocationX = 50;
				int gridLocationY = 50;	
				for( int i=0; i<anyLists[data].size(); ++i){
					
					GridData gd = (GridData) (((Vector)anyLists[data].get(i)).elementAt(1));
					DSSPathname pathname = (DSSPathname) (((Vector)anyLists[data].get(i)).elementAt(2));
					if( gridFrame == null ) {
						gridFrame = new GridInfoFrame(pathname, gd);
						gridFrame.setLocation( gridLocationX, gridLocationY );
						gridFrame.addWindowListener( _windowClosingListener );
						_objectList.addElement(gridFrame);
						gridLocationX += 20;
						gridLocationY += 20;
					}
					else {
						gridFrame.addGrid(pathname, gd );
					}
				}				
			}
			else if( data == 5 && anyLists.length >= 6 ) {
				if( anyLists[data] == null )continue;
				displayOther( (Vector)anyLists[data] );
			}
		}
		if( gridFrame != null ) {
			gridFrame.setVisible(true);
		}
	}

	protected int getParameterId(String param) {
		try {
			Parameter p = new Parameter(param);
			int pid = p.getParameterId();
			if(pid == Integer.MIN_VALUE) return -1;			// value for unrecognized parameter
			return pid;
		} catch (DataSetIllegalArgumentException ex) {
		}	
		return -1;
	}

	/**
	 * Show the images and run the files named by the given pathnames
	 */
	protected void displayOther( Vector pathnames ) {
		_imagePathnames = new DataReferenceSet();
		Vector fileList = new Vector();
		for( int i=0; i<pathnames.size(); ++i ) {
			String pathname = (String)pathnames.elementAt(i);
			if( pathname.indexOf("/IMAGE/") > 0 ) {
				DataReference reference = new DataReference(pathname, _dataManager.DSSFileName());
				_imagePathnames.add(reference);
			}
			else if( pathname.indexOf("/FILE/") > 0 ) {
				fileList.add( pathname );
			}
		}
		if( _imagePathnames.size() > 0 ) {
			_imageCount = 0;
			_imageFrame = null;
			nextImage();
		}
		if( fileList.size() > 0 ) runFile(fileList);
	}

	public void slideShow()
	{
		_imagePathnames = _selectionAndFilterPanel.getSelectedPathnames(true);
		if (_imagePathnames == null || _imagePathnames.size() == 0) return;
		_imageCount = 0;
		_imageFrame = null;
		nextImage( );
	}
	
	protected void nextImage( ) {
		if( _imagePathnames == null ) return;
		if( _imageCount < _imagePathnames.size() ) {
			DataReference ref = (DataReference)_imagePathnames.get(_imageCount);
			_imageCount++;	// to get next image
			boolean more = true;
			if( _imageCount >= _imagePathnames.size() ) more = false;
			if( _dataManager.recordType(ref.getPath()) == 610 ) {
				// this is an image ...
				PhotoViewerInfo pvi = new PhotoViewerInfo();
				if( _dataManager.readImage( ref, pvi ) == 0 ) {
					if( _imageFrame != null ) 
						_imageFrame.addNextImage(pvi,more);
					else  {
						_imageFrame = new PhotoViewerJFrame(pvi, _imagePathnames.size());
						_imageFrame.addObserver( this );
						_imageFrame.setVisible(true);
					}
				}
				else
					nextImage();
			}
			else
				nextImage();
		}
		else {
			if(_imageFrame != null) _imageFrame.dispose();	// done slide show; close image
			_imageFrame = null;
		}
	}



	/**
	 *  Run the files associated with the selected pathnames
	 */
	public void runFile() {

		DataReferenceSet pathnames = _selectionAndFilterPanel.getSelectedPathnames(true);
		if( pathnames == null || pathnames.size( ) == 0 ) return;
		Vector fileList = new Vector();
		for( int i=0; i<pathnames.size(); ++i ) {
			fileList.add( ((DataReference)pathnames.get(i)).getPath() );
		}
		runFile(fileList);
	}

	public void runFile( Vector fileList ) {

		for( int i=0; i<fileList.size(); i++ ) {
			String pathname = (String)fileList.get(i);
			int otherType = _dataManager.recordType( pathname );
			if( otherType != 610  && otherType != 600) continue;
			DSSPathname fullPathname = new DSSPathname( pathname );
			String fileName = fullPathname.cPart();
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
			File file = null;
			try {
				file = File.createTempFile( fileName, "." + fullPathname.ePart() );
				file.deleteOnExit();
				int status = _dataManager.exportFile( pathname, file, "" );
				if( status != 0 ) {
					JOptionPane.showMessageDialog( this, "Error in retrieving  " + pathname + ",  " + status,
							_programName, JOptionPane.WARNING_MESSAGE );
				}
				else {
					Util.runProcess(file.getAbsolutePath());
				}	
			}
			catch( Exception e2 ) {
				JOptionPane.showMessageDialog( this, "Error in writing \nPathname: " +
						pathname + "\n" + (file != null ? file.getAbsolutePath() : "") + "\n" + e2.toString(),
						_programName, JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	public void exportToFile() {
		DataReferenceSet pathnames = _selectionAndFilterPanel.getSelectedPathnames( true);
		
		if( pathnames == null || pathnames.size( ) == 0 ) return;
		DataReference firstRef = (DataReference)pathnames.get(0);
		DSSPathname pathname = new DSSPathname(firstRef.getPathname());
		
		JFileChooser chooser = null;
		String preferenceName = "FileDirectory";
		if( firstRef.getPathname().indexOf("/IMAGE/") > 0 ) {
			preferenceName = "ImageDirectory";
		}
		String directoryName = _preferences.get(preferenceName, "");
		
		if( directoryName != null && directoryName.length() > 0 ) {
			chooser = new JFileChooser( directoryName );
		}
		else {
			chooser = new JFileChooser();
		}
		chooser.setAcceptAllFileFilterUsed(false);

		chooser.setDialogType( JFileChooser.SAVE_DIALOG );

		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

		int returnVal = chooser.showSaveDialog( this );

		if( returnVal != JFileChooser.APPROVE_OPTION ) return;
		String selectedDirectory = chooser.getSelectedFile().getAbsolutePath();
		_preferences.put(preferenceName, selectedDirectory );
		int nWritten = 0;
		for( int i =0; i<pathnames.size( ); ++i ) {
			firstRef = (DataReference)pathnames.get(i);
			int otherType = _dataManager.recordType( firstRef.getPath() );
			if( otherType != 610 && otherType != 600 ) continue;
			try {
				int status = _dataManager.exportFile( firstRef.getPathname(), null, selectedDirectory );
				if( status != 0 ) {
					JOptionPane.showMessageDialog( this, "Error in retrieving  " + firstRef.getPath() + ",  " + status,
							_programName, JOptionPane.WARNING_MESSAGE );
				}
				else
					nWritten++;
			}
			catch( Exception e ) {
				JOptionPane.showMessageDialog( this, "Error in writing \nPathname: " +
						firstRef.pathname( ) + "\n" + e.toString(), _programName,
						JOptionPane.WARNING_MESSAGE );
			}
		}
		if( nWritten == 1 )
			JOptionPane.showMessageDialog( this, firstRef.pathname() + " written to " + selectedDirectory,_programName,
					JOptionPane.INFORMATION_MESSAGE);
		else if( nWritten > 1 )
			JOptionPane.showMessageDialog( this, nWritten + " files written to " + selectedDirectory,_programName,
					JOptionPane.INFORMATION_MESSAGE);
	}
	
/**
	 * Show a table with information from the records.
	 * If only one record is selected and is paired data or a time series,
	 * then the data can be edited.
	 */
	protected void tabulate( boolean editEnabled, boolean selectedOnly )
	{

		// Check how many Plot and Table windows are open
		checkNumberOpenWindows();

		Vector[] reads = readData( false, selectedOnly );

		boolean anyData = false;
		for( int i=0; i<reads.length; ++i ) {
			if( reads[i] != null ) anyData = true;
		}
		if( !anyData ) return;

		if( editEnabled ) {
			if( reads[0] != null && reads[0].size() == 1 ) {
				// If only selected one time series, allow editing
				TimeSeriesContainer tsc = (TimeSeriesContainer) reads[0].elementAt( 0 );
				TimeSeriesDataEntry tempTSDataEntry =
					new TimeSeriesDataEntry(this, _dataManager);
				tempTSDataEntry.setData(tsc);
				tempTSDataEntry.setTitle("Edit   " + tsc.fullName);
				tempTSDataEntry.setCheckDataAlreadyExists(false);
				tempTSDataEntry.setVisible( true );
				reads[0] = null;
			}
			if ( reads[1] != null && reads[1].size() == 1) {
				// If only selected one paired data set allow editing
				PairedDataContainer pdc = (PairedDataContainer)reads[1].elementAt( 0 );
				PairedDataEntry pde =  new PairedDataEntry(this, _dataManager);
				pde.setData(pdc);
				pde.setTitle("Edit   " + pdc.fullName);
				pde.setCheckDataAlreadyExists(false);
				pde.setVisible( true );
				reads[1] = null;
			}
		}
		tabulate( reads, editEnabled );
	}


	/**
	 * Tabulate the data from the current selection
	 */
	public void tabulate() {
		tabulate( false, false ); // to normal tabulation of current selection
	}
	/**
	 * Edit the selected record(s).
	 */
	public void tabularEdit() {
		tabulate( true, false );	// to editing of current selection
	}
}
