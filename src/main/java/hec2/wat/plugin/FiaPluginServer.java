/*
 * Runs the FIA application in-process as a plugin server. startApp boots the application with no
 * visible frame, and project requests are either delegated to a HecNfServerHandler or built here.
 * createProject makes a project in a fia/ subfolder, registers every .fsys impact area set and
 * .falt alternative found there, saves it, and then attaches the stream alignment. openProject
 * opens the project through the handler and attaches the alignment the same way.
 * attachStreamAlignment keeps one alignment listener registered at a time, replacing the previous
 * one on each create or open.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.fda.model.BaseInventory;
import hec.io.DBFFileNameFactory;

import hec2.fia.FIA;
import hec2.fia.factories.NewFiaProjectFactory;
import hec2.fia.model.FiaAlternative;
import hec2.fia.model.ImpactAreaSetManager;
import hec2.fia.model.Structure;
import hec2.fia.util.FiaUtilities;
import hec2.fia.wizard.ImportAlternativeWizardDialog;
import hec2.watershed.model.StudyProject;

import java.awt.Dimension;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class FiaPluginServer extends AbstractJavaPluginServer implements HecNfPlugin {
	ImportAlternativeWizardDialog importDialog;
	private HecNfServerHandler _serverHandler;

	/**
	 * This must run before any project call. It creates the handler that closeProject, openProject
	 * and getProjectName use, and the handler's checkApp calls back into this method when no
	 * browser exists.
	 */
	public void startApp() {
		_serverHandler = new HecNfServerHandler(this);
		System.setProperty("Codebase.MonitorFile", "true");
		// Sets the DBF file names that the structure and inventory classes use, as relative paths
		// under fda/.
		DBFFileNameFactory.setFileNameForClass(Structure.class.getName(), "fda/structure.dbf");
		DBFFileNameFactory.setFileNameForClass(BaseInventory.class.getName(), "fda/inventory.dbf");

		String[] args = new String[0];
						
		// The application is told not to show its frame and not to exit the JVM before FIA.main
		// starts it inside this process.
		Browser.setNoFrameDisplayed(true);
		Browser.setCanExitJVM(false);
		FIA.main(args);
		StudyProject.setStaticStudyDirectory("/../");

	}



	public void closeProject()
	{
		_serverHandler.closeProject();
	}


	public boolean createProject(String name, String dir, int projType, int loadWtype) {
		Project p = null;
		
		NewFiaProjectFactory newFiaProjectFactory = new NewFiaProjectFactory();
		// Adds a trailing slash if one is missing, then appends fia/, so "C:/study" becomes
		// "C:/study/fia/". The directory is created before the factory builds the project in it.
		if (!dir.endsWith("/")) dir = dir + "/";
		dir = dir + "fia/";
		FileManagerImpl.getFileManager().getFile(dir).mkdirs();
		p = newFiaProjectFactory.createProject(name, "", projType, FileManagerImpl.getFileManager().getFile(dir));
		
		// This is recorded before the null check, so the handler keeps the fia/ path even when the
		// factory returned no project.
		_serverHandler.setProjectDir(dir);
		if (p == null) return false;
		
		//read in all "fsys" file
		WildCardFileFilter fsysFilter = new WildCardFileFilter("*.fsys");
		fsysFilter.setAcceptDirectories(false);
		List fsysList = FileManagerImpl.getFileManager().list(dir, fsysFilter);
		// Each .fsys file becomes an impact area set with fixed settings: no configuration, no
		// structure inventory, no non-structural measure, and time-series hydrology. The set is
		// added only if the project has no impact area set with the same name, so any existing set
		// with that name is kept.
		for (int i = 0; i < fsysList.size(); i++) {
			ImpactAreaSetManager iasm = new ImpactAreaSetManager("","");
			iasm.setFile(FileManagerImpl.getFileManager().getFile(((String) fsysList.get(i)).toString()));
			iasm.setProject(p);
			iasm.readData();	
// Now have to set up the impact area set settings	
			iasm.setProjectConfiguration(null);
			iasm.setUseStructureInventory(false);
			iasm.setNonStructuralMeasure(null);
			iasm.setHydrologyComputationType("Time Series");
// end impact area set settings
			Manager tmpMan = p.getManager(iasm.getName(), ImpactAreaSetManager.class);
			if (tmpMan == null) {
				p.addManager(iasm);
			}
		}
		
		// read in all "falt" file
		WildCardFileFilter faltFilter = new WildCardFileFilter("*.falt");
		faltFilter.setAcceptDirectories(false);
		List faltList = FileManagerImpl.getFileManager().list(dir, faltFilter);
		// Alternatives follow the same rule: each is read from its .falt file and added only when
		// no FiaAlternative with that name already exists.
		for (int i = 0; i < faltList.size(); i++) {
			FiaAlternative fa = new FiaAlternative();
			fa.setFile(FileManagerImpl.getFileManager().getFile(((String) faltList.get(i)).toString()));
			fa.setProject(p);
			fa.readData();
			
			Manager tmpMan = p.getManager(fa.getName(), FiaAlternative.class);
			if (tmpMan == null) {
				p.addManager(fa);
			}
		}
		// save the new project
		p.saveProject();
	
		boolean rv = (p != null);
		if (rv) {
			attachStreamAlignment(p);
		}
		
		return rv;
	}


	


	public boolean openProject(String name, String dir)
	throws PluginException {

        // The handler looks in dir + "fia/" and picks the *.prj file whose name matches the
        // project name, or the first one it finds.
        Project project = _serverHandler.openProject(name, dir, "fia/", "*.prj");

		if (project != null) {
			attachStreamAlignment(project);
		}

		return project != null;

		
	}

	/**
	 * Only the first StreamAlignmentContainer manager is used. Its file is set to stream.align in
	 * the directory that RMAIO.getDirectoryFromPath derives from the project directory. The old
	 * listener is then unregistered, the new one registered, and only after that is the data read.
	 */
	private void attachStreamAlignment(Project project) {
		List managers = project.getManagerListForType(StreamAlignmentContainer.class);
		if (managers.size() > 0) {
			Manager manager = (Manager) managers.get(0);
			String dssFilename = RMAIO.getDirectoryFromPath(project.getProjectDirectory());
			RmaFile file = FileManagerImpl.getFileManager().getFile(dssFilename + 
				"/stream.align");
			manager.setFile(file);
			// The previous listener is removed from its own alignment's file first. Without this,
			// alignments from earlier projects would keep reloading and repainting the maps.
			if (_streamAlignListener != null) {
				FileManagerImpl.getFileManager().removeFileListener(_streamAlignListener.getAlignment().getFile(), _streamAlignListener);
			}
			_streamAlignListener = new FiaPluginServer$StreamAlignFileListener(this, (StreamAlignmentContainer) manager);
			FileManagerImpl.getFileManager().addFileListener(file, _streamAlignListener);
			manager.readData();
		}
	}


	public String getProjectName() {
		return _serverHandler.getProjectName();
}

	/**
	 * Builds a new wizard on every call, sizes it to 700 by 500, shows it, clears its fields after
	 * showing, and brings it to the front.
	 */
	public void importData() {
		importDialog = new ImportAlternativeWizardDialog(null, false);
		Dimension importDialogSize = importDialog.getSize();
		importDialogSize.width = 700;
		importDialogSize.height = 500;
		importDialog.setSize(importDialogSize);
		importDialog.setVisible(true);
		importDialog.clearDialog();
		FiaUtilities.toFront(importDialog);
	}



	/**
	 * Starts the server process, passing 1901 to getRmiPort as the default port; init is given
	 * this class by its fully qualified name.
	 */
	public static void main(String args[]) {
		int port = getRmiPort(args, 1901);
		init(port, "hec2.wat.plugin.FiaPluginServer");
		System.out.println("main:FIA server up and running");
	}



	private FiaPluginServer$StreamAlignFileListener _streamAlignListener;
}
