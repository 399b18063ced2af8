package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericOpenObjectPanel;
import com.ixnebex.ui.NewProjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/** The factory for creating projects. This factory has information
 *  that is common between most new object factories, but it does not
 *  subclass AbstractNewObjectFactory.
 */
public class NewProjectFactory implements NewObjectFactory {
    /**
     * This is the existing project,if one exists, to be displayed in
     * the create project panel.
     */
    protected Project _existingProject;
    
    /** This is a string representing the starting directory to be
     * shown the the user in the new project panel.
     */
    protected String _startDir;

    /** Creates a new project panel to be used in the "newObject" dialog.
     *
     * @return the new panel created.
     *
     * @see #createOpenObjectPanel()
     */
    public JComponent createNewObjectPanel() {
        NewProjectPanel npp = new NewProjectPanel();
        // An existing project supplies the name, description and file shown as defaults.
        if( _existingProject != null ){
            npp.setSelectedName(_existingProject.getName());
            npp.setSelectedDescription(_existingProject.getDescription());
            npp.setSelectedFile(_existingProject.getProjectFile());
        }
        // A null start directory leaves the panel's own default.
        if( _startDir != null )
            npp.setDirectory(_startDir);

        return npp;
    }
    
    public void setStartingDirectory(String s){
        _startDir=s;
    }

    /** Creates an open project object panel. The open panel has a filename
     *  selection and shows only the valid projects that can be opened.
     *
     * @return the new panel created.
     * @see #createNewObjectPanel()
     */
    public JComponent createOpenObjectPanel() {
        GenericOpenObjectPanel gop = new GenericOpenObjectPanel();
        List fileList = new ArrayList();
        // Only files with the browser's project extension are listed.
        fileList.add(
            new RMAFilenameFilter(
                getProjectFileExtension(),
                getProjectFileExtensionDescription()));
        gop.configurePanel(fileList,false);
        return gop;
    }

    /** Validates the panel component passed in. Makes sure that all the information
     *  needed to create a new object exists, that the directory for the object
     *  exists or can be created, and that a file does not exist with the name
     *  selected for the object.
     *
     * @param panel  the JComponent that is the newObject panel.
     *
     * @throws IllegalStateException when validation fails.
     *
     */
    public void validPanel(JComponent panel) {
        // Other component types pass without any check.
        if( panel instanceof NewProjectPanel ){
            validatePanel((NewProjectPanel)panel);
        }else if( panel instanceof GenericOpenObjectPanel ){
            validPanel((GenericOpenObjectPanel)panel);
        }

    }

    protected void validatePanel(NewProjectPanel npp) {
        if( npp.getSelectedName().length() == 0 ){
            throw new IllegalStateException(I18n.getI18n("NewProject.MissingName").format(Browser.getBrowser().getProjectLabel())); //$NON-NLS-1$
        }

        if( npp.getSelectedFile() == null ){
            throw new IllegalStateException(I18n.getI18n("NewProject.MissingFile").getText()); //$NON-NLS-1$
        }

        File f = npp.getSelectedFile();

        // Validation itself creates a missing directory, with its parents. An existing directory
        // is rejected if it already holds a project file under the derived name.
        if( ! f.exists() ){
            if( ! f.mkdirs() ){
                throw new IllegalStateException(I18n.getI18n("NewProject.CreateDirectoryFailed").getText()); //$NON-NLS-1$
            }
        }else if (f.exists()) {
            String name = npp.getSelectedName();
            RmaFile selectedFile = npp.getSelectedFile();
            // Uses the same name-to-file conversion as createProject, so the check targets the
            // file that would be written.
            name = getProjectFileName(name);
            f = FileManagerImpl.getFileManager().getFile(selectedFile.getAbsolutePath()
            	+ File.separator + name);
            if ( f.exists() ) {
        		throw new IllegalStateException(I18n.getI18n("NewProject.ProjectExists").format(npp.getSelectedName())); //$NON-NLS-1$
        	}
		}

        // Here f is the directory if it was just created, and otherwise the would-be project file.
        if (_existingProject != null && _existingProject.getProjectFile().equals(f) ) {
            throw new IllegalStateException(I18n.getI18n("NewProject.ProjectExists").getText()); //$NON-NLS-1$
        }
    }

    /**
     * A missing choice and a missing file give the same message.
     */
    protected void validPanel(GenericOpenObjectPanel panel) {
        if (panel.getSelectedFile() == null ){
            throw new IllegalStateException(I18n.getI18n("OpenProject.MissingFile").getText()); //$NON-NLS-1$
        }

        if( !panel.getSelectedFile().exists() ){
            throw new IllegalStateException(I18n.getI18n("OpenProject.MissingFile").getText()); //$NON-NLS-1$
        }

    }

    public Object createObject(JComponent component) {
        if( component instanceof NewProjectPanel ){
            //For the ProjectFactory we may sometimes use this method for other
            //kinds of creating projects. The subclasses for those factories should
           // override the createNewProject panel appropriately.
            Object obj = createNewProject((NewProjectPanel)component);
            return obj;
        }
        return null;
    }
    
    /**
     * This method opens a model object of the type this factory knows about.
     *
     * @param c The component that was used to get the necessary data to open
     * the object.
     *
     */
    public void openObject(JComponent c) {

        if( c instanceof GenericOpenObjectPanel){
            openProject( ((GenericOpenObjectPanel)c).getSelectedFile() );
        }
    }

    /** Opens the model object project. All this has to do is create
     *  an instance of the Project class and calls the browser.setProject()
     *  method.
     */
    public void openProject(RmaFile projectFile){
        BrowserFrame browser = Browser.getBrowserFrame();
        // A null name and description leave the BrowserProject's own values in place.
        Project project = createProject(null,null,projectFile);
        project.setMessageTaker(browser);
        // The current project is closed before the new one is set.
        browser.closeProjectAction();
        browser.setProject(project);
        Object[] args = { 
        	project.getName(), 
        	projectFile.getParent(),
            Browser.getBrowser().getProjectLabel()};
        if( project.isReadOnly() )
            browser.addMessage(I18n.getI18n("Project.OpenedReadOnly").format(args)); //$NON-NLS-1$
        else
            browser.addMessage(I18n.getI18n("Project.Opened").format(args)); //$NON-NLS-1$
    }

    /** Creates a new project on the RMA browser.
     *
     */
    protected Object createNewProject(NewProjectPanel npp) {
        RmaFile directory = npp.getSelectedFile();
        if( !directory.exists() )
                directory.mkdirs();
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        Project project = createProject(npp.getSelectedName(),
                            npp.getSelectedDescription(),
                            npp.getSelectedUnitSystem(),
                            directory);
        // Lock the project file.
        project.lockFile();

        // The lock is taken after createProject has already made the project current and saved it.
        return project;
    }

   /**
    * Builds the project file, then fills in date, creator and units, then makes the project
    * current and saves it, in that order.
    */
   public Project createProject(String name, String description,
       int units, RmaFile directory) {
    	// If user entered name has no file extension, the same wil be added
    	String fileName = getProjectFileName(name);
        // Example: directory /data and a name converting to river, with extension prj, give the
        // file /data/river.prj.
        Project project = createProject(name,description,
			FileManagerImpl.getFileManager().getFile(directory.getAbsolutePath() 
            	   + File.separator + fileName));
        project.setCreationDate(new Date());
        project.setCreator(Browser.getBrowser().getUser()); 
        project.setUnitSystem(units);
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        Object[] args = { 
        		fileName, 
        		directory.getAbsolutePath(), 
        		Browser.getBrowser().getProjectLabel()};

        browserFrame.addMessage(I18n.getI18n("Project.Created").format(args)); //$NON-NLS-1$
        // The project becomes current first. saveProjectAction takes no project argument, so it
        // works on the one set here.
        browserFrame.setProject(project);
        // Save the project by calling the browser frame save project action.
        browserFrame.saveProjectAction();
        return project;
    }
   
    private String getProjectFileName(String name) {
    	String fileName =  RMAIO.userNameToFileName(name);
       	String extension = getProjectFileExtension();
       	// river becomes river.prj, while river.prj is kept unchanged.
       	if (fileName.endsWith("." + extension)) return fileName; //$NON-NLS-1$
       	else return fileName.concat(".").concat(extension); //$NON-NLS-1$
    }
   
    /** Creates a project, so that custom properties can be put into the project.
     *  
     * @param name the name of the project, or null to keep the default.
     * @param description The description for the project, or null to keep the default.
     * @param projectFile the file used to contain the project data.
     * 
     * @return the newly created Project.
     */
    protected Project createProject(String name, String description, RmaFile projectFile){
        // Only the name and description are set here. Date, creator and units are left to the
        // caller.
        Project project = new BrowserProject(projectFile);
        if( name != null )
            project.setName(name);
        if( description != null)
            project.setDescription(description);
        return project;
    }

    /** The string representation of the factory. This string is used in
     *  the newObject dialog to represent the menu choice that is associated
     *  with the factory.
     *
     * @return the menu name of the factory.
     *
     */
    public String toString(){ return Browser.getBrowser().getProjectLabel(); }

   /**
     *  @return true
     *
     */
    public boolean isAvailable() { return true; }


    /**
     * Every NewProjectFactory, subclasses included, counts as equal to every other.
     */
    public boolean equals(Object obj){
        return (obj instanceof NewProjectFactory);
    }

    /** @return the file extension for a project, as given by the browser.
     *
     */
    public String getProjectFileExtension() {
        return Browser.getBrowser().getProjectFileExtension();
    }
    /** @return The extension description for the project file, as given
     * by the browser.
     */

    public String getProjectFileExtensionDescription() {
        return Browser.getBrowser().getProjectFileExtensionDescription();
    }
}
