/*
 * Lets the user create or open stream alignment files in the current project through the generic
 * new and open panels. Creating builds a file path from the panel's directory and a file-safe form
 * of the name, adds the localized extension when missing, and asks before replacing a non-empty
 * file; the work is then handed to CreateStreamAlignment. Opening passes the chosen file to
 * OpenStreamAlignmentCommand. Availability adds project checks on top of the inherited ones and
 * can limit a project to one alignment.
 */
package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.CreateStreamAlignment;
import com.ixnebex.commands.OpenStreamAlignmentCommand;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.GenericOpenObjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/** The factory for creating and opening stream alignments.
 */
public class NewStreamAlignmentFactory extends AbstractNewObjectFactory {

    /**
     * When false, isAvailable hides this factory once the project already holds any stream
     * alignment; as set, any number is allowed.
     */
    private static boolean multipleAllowed = true; 
    /** Create a new StreamAlignment ObjectFactory.
     *  Set the i18n labels.
     */
    public NewStreamAlignmentFactory(){
        super(I18n.getI18n("StreamAlignment.Information")); //$NON-NLS-1$
    }

    /** Creates a stream alignment panel and sets the existing stream alignments
     *  into the panel.
     */
    public JComponent createNewObjectPanel() {

        GenericNewObjectPanel panel = new GenericNewObjectPanel();
        Project project = Project.getCurrentProject();
        // Existing names come from the project's StreamAlignmentContainer managers, and the
        // default directory is the one holding the project file.
        panel.setExistingNamesList(project.getManagerListForType(StreamAlignmentContainer.class));
        panel.setDirectory(project.getProjectFile().getParent());
        return panel;
    }


    public Object createObject(JComponent component) {
    	if (component instanceof GenericNewObjectPanel) {
    		GenericNewObjectPanel panel = (GenericNewObjectPanel) component;
    		RmaFile destination = panel.getSelectedFile();
    		String extension = I18n.getI18n("StreamAlignment.FileExtension").getText(); //$NON-NLS-1$
                    String name = panel.getSelectedName();
                    name = RMAIO.userNameToFileName(name);
                    // The converted name only forms the file path, while the panel's raw name is
                    // still passed to the command. For example, destination /p and name river give
                    // /p/river followed by a dot and the extension, whereas a name already ending
                    // in that dot and extension is used unchanged.
                    String aGName = destination.getAbsolutePath()
                    	+ File.separator + name;
                    RmaFile saFile = null;
    			// A name already ending in a dot and the extension is kept.
    			// Otherwise a dot and the extension are appended.
    			if (!aGName.endsWith("." + extension)) { //$NON-NLS-1$
    				saFile = FileManagerImpl.getFileManager().getFile(aGName +
                        "." + extension); //$NON-NLS-1$
                    } else {
    				saFile = FileManagerImpl.getFileManager().getFile(aGName);
                    }
                    boolean overwrite = false;
                    // A missing or empty file is reused without asking. Yes sets overwrite, Cancel
                    // abandons creation, and No or closing the dialog goes on with overwrite
                    // false.
                    if (saFile.exists() && saFile.length() > 0) {
                        int answer = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
                            I18n.getI18n("Manager.OnNewFileExistsMessage").format(saFile.getPath()), //$NON-NLS-1$
                            I18n.getI18n("Manager.OnNewFileExistsMessage.Title").getText(), //$NON-NLS-1$
                            JOptionPane.YES_NO_CANCEL_OPTION);
                        if (answer == JOptionPane.YES_OPTION) overwrite = true;
                        else if (answer == JOptionPane.CANCEL_OPTION) return null;
                    }
    		// The command is built for its effect and then discarded.
    		new CreateStreamAlignment(panel.getSelectedName(), 
                panel.getSelectedDescription(), 
                saFile, overwrite);
        }
        // Callers always receive null here, even after a successful creation.
        return null;
    }
    
    public void openObject(JComponent component) {
	    if (component instanceof GenericOpenObjectPanel){
	        GenericOpenObjectPanel panel = (GenericOpenObjectPanel) component;
	        // The open panel built in createOpenObjectPanel offers only stream alignment files,
	        // and its selection is passed to the command as is.
	        new OpenStreamAlignmentCommand(panel.getSelectedFile());
	    }
    }


    public boolean isAvailable() {
        // The inherited check reads the project from the browser frame; the checks that follow
        // repeat the null and no-project tests using Project.getCurrentProject.
        if (!super.isAvailable()) return false;
        Project currentProject = Project.getCurrentProject();
        if (currentProject == null ) return false;
        if (currentProject == Project.getNoProject()) return false;
        if (multipleAllowed == false && 
            currentProject.getManagerListForType(StreamAlignmentContainer.class).size() > 0) { 
        	return false;
        }
        return true;
    }
    
   /** Creates an open stream alignment panel. The open panel has a filename
     *  selection and shows only stream alignment files.
     *
     * @return the new panel created.
     * @see #createNewObjectPanel()
     */
    public JComponent createOpenObjectPanel() {
        GenericOpenObjectPanel gop = new GenericOpenObjectPanel();
        List fileList = new ArrayList();
        fileList.add(
            new RMAFilenameFilter(
                I18n.getI18n("StreamAlignment.FileExtension").getText(), //$NON-NLS-1$
                I18n.getI18n("StreamAlignment.FileExtensionDescription").getText())); //$NON-NLS-1$
        gop.configurePanel(fileList,false);
        return gop;
    }
}
