/*
 * Builds the properties dialog for line layers. It appends a Style tab and then a point-labels tab
 * to the base class's empty list. main shows the dialog on its own with the system look and feel.
 */
package hec.map.aishape.ui;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.UIManager;

public class AiShapeLinePropertiesDialog extends AiShapeFilePropertiesDialog
{
	
	public AiShapeLinePropertiesDialog(Frame parent, boolean modal, String title)
	{
		super(parent, modal, title);
	}
	
	
	public List createPropertiesPanels()
	{
		List panels = super.createPropertiesPanels();
		panels.add(new AiShapeLineSymbolPanel());
		panels.add(new AiShapePointLabelsPanel());
		
		return panels;
	}
	
	public static void main(String[] args)
	{
		try
		{
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		}catch (Exception ex) {}

		JDialog dialog = new AiShapeLinePropertiesDialog(null,true,"");
		dialog.setLocation(100,100);
		dialog.setSize(250,300);
		// pack replaces the size set above with the dialog's preferred size.
		dialog.pack();
		dialog.setVisible(true);
		// Because the dialog is modal, setVisible blocks until it closes, and the JVM exits after
		// that.
		System.exit(0);

	}
}
