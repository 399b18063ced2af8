package hec2.wat.plugin;

import com.ixnebex.client.Browser;

import rma.awt.RMAJDialog;

/**
 * Dialog for editor Time Step info
 *
 */
public class ResSimTimeStepEditor extends RMAJDialog
{
	private String baseTitle;

	/**
	 * Sets whether or not this dialog has been modified
	 * Updates the title bar
	 * @param state true if the dialog has been modified.
	 */
	@Override
	public void setModified(boolean state)
	{
		if(baseTitle == null) {
			baseTitle = getTitle();
		}
		super.setModified(state);
		if(state){
			// For example, a base title "Time Step" becomes "Time Step *" while the dialog is
			// modified.
			setTitle(baseTitle + " *");
		} 
		else {
			setTitle(baseTitle);
		}		
	}

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		if(!isVisible) {
			// Size and location are saved under the key "ResSimTimeStepEditor" every time the
			// dialog is hidden.
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ResSimTimeStepEditor");		
		}
	}
}
