package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.CreateAnalysisGroup;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

/** The factory for creating analysis groups.
 */
public class NewAnalysisGroupFactory
    extends AbstractNewObjectFactory
    {

    /** Create a new AnalysisGroup ObjectFactory.
     *  Set the i18n labels.
     */
    public NewAnalysisGroupFactory(){
        super(I18n.getI18n("AnalysisTab.AnalysisGroupInformation"));
    }

    /** Creates an analysis group panel and sets the existing analysis groups
     *  into the panel.
     */
    public JComponent createNewObjectPanel() {

        GenericNewObjectPanel panel = new GenericNewObjectPanel();
        // The project is used without a null check, so a current project must exist. New groups
        // default to the folder holding the project file.
        Project project = Project.getCurrentProject();
        panel.setExistingNamesList(project.getManagerListForType(Browser.getBrowserFrame().getAnalysisGroupClass()));
        panel.setDirectory(project.getProjectFile().getParent());
        return panel;
    }

    /** Not supported at present, so we return null. */
    public JComponent createOpenObjectPanel(){
        return null;
    }

    public Object createObject(JComponent component) {
    	if (component instanceof GenericNewObjectPanel) {
    		GenericNewObjectPanel panel = (GenericNewObjectPanel) component;
    		RmaFile destination = panel.getSelectedFile();
                        String extension = I18n.getI18n("AnalysisGroup.FileExtension").getText(); //$NON-NLS-1$
                        String name = panel.getSelectedName();
                        // The file name comes from the converted name, but the group is created
                        // with the name as typed.
                        name = RMAIO.userNameToFileName(name);
                        String aGName = destination.getAbsolutePath()
                        	+ File.separator + name;
                        RmaFile aGFile = null;
    			// A name already ending in a dot and the extension is kept
    			// unchanged. Otherwise a dot and the extension are appended.
    			if (!aGName.endsWith("." + extension)) { //$NON-NLS-1$
    				aGFile = FileManagerImpl.getFileManager().getFile(aGName +
                            "." + extension); //$NON-NLS-1$
                        } else {
    				aGFile = FileManagerImpl.getFileManager().getFile(aGName);
                        }
                        boolean overwrite = false;
                        // An existing empty file is reused without asking. Yes sets overwrite and
                        // Cancel returns null. No, or closing the dialog, goes on with overwrite
                        // false.
                        if (aGFile.exists() && aGFile.length() > 0) {
                        	int answer = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
                                I18n.getI18n("Manager.OnNewFileExistsMessage").format(aGFile.getPath()), //$NON-NLS-1$
                                I18n.getI18n("Manager.OnNewFileExistsMessage.Title").getText(), //$NON-NLS-1$
                                JOptionPane.YES_NO_CANCEL_OPTION);
                            if (answer == JOptionPane.YES_OPTION) overwrite = true;
                            else if (answer == JOptionPane.CANCEL_OPTION) return null;
                        } 
    		return new CreateAnalysisGroup(panel.getSelectedName(), 
                panel.getSelectedDescription(), 
                aGFile,overwrite).getAnalysisGroup();
        }
        return null;
    }
    
    public void openObject(JComponent c) {
        // Nothing to do here as we do not allow opening of groups.
    }


    public boolean isAvailable() {
        // Besides the superclass check, which reads the project from the browser frame,
        // Project.getCurrentProject() must also give a real project.
        if (!super.isAvailable()) return false;
        Project currentProject = Project.getCurrentProject();
        if (currentProject == null ) return false;
        if (currentProject == Project.getNoProject()) return false;
        return true;
    }
}
