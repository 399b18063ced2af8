/*
 * Opens a 350 by 400 frame with Axis and Graph editing tabs for a G2dDialog, and shows it from the
 * constructor.
 */
package hec.gfx2d;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class EditTabFrame extends JFrame
{
    JTabbedPane tabbedPane;
    AxisEditPanel axisPanel = new AxisEditPanel( this );
    G2dDialog dialog;
    public EditTabFrame(G2dDialog dialog)
    {
        super("Edit Apperance");
        this.dialog = dialog;
        // axisPanel is created at field initialization, before the dialog is known, so it receives
        // the dialog here.
        axisPanel.setDialog( this.dialog );
        setSize(350,400);
        Container cp = getContentPane();
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Axis", axisPanel );
        tabbedPane.addTab("Graph", new GraphEditPanel( this ) );
        cp.add( tabbedPane );
        setVisible(true);
    }
}
