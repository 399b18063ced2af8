/*
 * Shows the name of the project the manager has open and lets the user edit its description, which
 * is saved to the project when the field loses focus. refresh reads the current project from the
 * manager while a manager is held. setProject(null) detaches the listener and drops the manager;
 * from then on refresh keeps whatever project setProject last stored, and the panel shows blanks.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;

import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Shows the open project's name and lets its description be edited; it follows the open project. */
class ProjectPanel extends JPanel
{
	private ProjectManager manager;
	private ModelManager project;
	private final JLabel nameLabel = new JLabel();
	private final JTextField descriptionField = new JTextField(24);
	private final ModelListenerAdapter listener;

	ProjectPanel(ProjectManager manager)
	{
		super(new GridLayout(0, 2, 6, 4));
		add(new JLabel(Messages.getMessage("NewPrj_Name")));
		add(nameLabel);
		add(new JLabel(Messages.getMessage("NewPrj_Description")));
		add(descriptionField);
		descriptionField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				// The description is written only when focus is lost, so typing alone does not
				// change the project; with no project nothing is written.
				if (project != null) project.setDescription(descriptionField.getText());
			}
		});
		this.manager = manager;
		// The listener is created after the manager field is set, because it is built from that
		// manager.
		listener = new ModelListenerAdapter(this, this, manager);
		refresh();
	}

	void setProject(ModelManager project)
	{
		this.project = project;
		if (project == null) {
			listener.detach();
			manager = null;
		}
		refresh();
	}

	/** Shows the project the manager has open now. */
	void refresh()
	{
		// While a manager is held, its open project replaces whatever setProject stored.
		if (manager != null) project = manager.project();
		nameLabel.setText(project == null ? "" : project.getName());
		descriptionField.setText(project == null ? "" : project.getDescription());
		descriptionField.setEnabled(project != null);
	}
}
