package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;

import javax.swing.JComponent;

/** This class provides the basic functionality needed to create a new
 *  object factory that works with the file manager. For this implementation
 *  all the new objects take a string name and an RmaFile object which
 *  is a reference to a directory where the new object is to reside.
 *
 *  @see #validPanel(JComponent)
 */
public abstract class AbstractNewObjectFactory implements NewObjectFactory {

    I18n i18n = null;

    /** Create a new ObjectFactory whose label is taken from the given i18n entry.
     */
    public AbstractNewObjectFactory(I18n i18n){
        this.i18n = i18n;
    }
    /** Validates a GenericNewObjectPanel: a name and a directory must be
     *  selected, and the directory is created if it does not exist yet.
     *
     *  @throws IllegalStateException when validation fails.
     */
    public void validPanel(JComponent comp) {

        // Components of any other type pass without any check, so this never throws for them.
        if( comp instanceof GenericNewObjectPanel) {
            GenericNewObjectPanel panel = (GenericNewObjectPanel)comp;

            // The name is read without a null check, and an empty name fails before the directory
            // is looked at.
            if( panel.getSelectedName().length() == 0 ){
                throw new IllegalStateException(I18n.getI18n("NewObject.MissingName").format(this.toString())); //$NON-NLS-1$
            }

            if( panel.getSelectedFile() == null ){
                 throw new IllegalStateException(I18n.getI18n("NewObject.MissingFile").format(this.toString())); //$NON-NLS-1$
            }

            File f = panel.getSelectedFile();

            // An existing directory is accepted as it is. A missing one is created with any
            // missing parents, and if that fails the panel is rejected.
            if( ! f.exists() ){
                if( ! f.mkdirs() ){
                    throw new IllegalStateException(I18n.getI18n("NewObject.CreateDirectoryFailed").format(this.toString())); //$NON-NLS-1$
                }
            }
        }
    }

    /** @return the i18n label of this factory.
     */
    public String toString(){ return i18n.getText(); }

    /** The factory is available only when a current project exists,
     *  is not read only and is not the "no project" placeholder.
     */
    public boolean isAvailable() {
        // The project is read from the browser frame on each call, so the answer follows project
        // changes.
        Project project = Browser.getBrowserFrame().getCurrentProject();
        if ((project != null)&&
            (project.isReadOnly() == false)&&
            (project.isNoProject() == false))
        return true;
        return false;
    }

}
