/*
 * Base internal frame for result views. It holds the kind, title, subtitle and label that
 * subclasses hand to their panels, and it also acts as the ResultData and clipboard source for
 * those views. Subclasses build the view in display, and refresh, show and copy requests are
 * forwarded to the BaseGraphPanel in model. The default close operation does nothing, so closing
 * depends on the listener registered in the constructor.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.gui.ClipboardComponent;
import hms.util.ChangeNotifier;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;

public abstract class ResultFrame extends JInternalFrame implements ClipboardComponent, ResultData
{
    protected int kind;
    protected String title;
    protected String subtitle;
    protected String label;
    protected BaseGraphPanel model;
    
    public ResultFrame(final int kind, final String title, final String label) {
        this.setFrameIcon(Icons.getIcon("EX_Graph"));
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addInternalFrameListener(Hms.hmsFrame());
        // This form registers PlotFrameCloseHandler, and the subtitle form below registers
        // PlotFrameCloseListener.
        this.addInternalFrameListener(new PlotFrameCloseHandler(this));
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.kind = kind;
        this.title = title;
        // With no subtitle given, the field holds an empty string instead of null.
        this.subtitle = "";
        this.label = label;
    }
    
    public ResultFrame(final int kind, final String title, final String subtitle, final String label) {
        this.setFrameIcon(Icons.getIcon("EX_Graph"));
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addInternalFrameListener(Hms.hmsFrame());
        this.addInternalFrameListener(new PlotFrameCloseListener(this));
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
    }
    
    /**
     * Builds and shows the view. The subclasses here do this by queuing a task on the event
     * thread, with the frame as both target and result data.
     */
    public abstract void display();
    
    /**
     * The refresh, show and copy methods call through model. It is null after discard or
     * closeAndRelease.
     */
    public void refreshModelView() {
        this.model.refresh();
    }
    
    public void refreshModelData() {
        // Makes the same call as refreshModelView; the three refresh methods do not differ in
        // effect.
        this.model.refresh();
    }
    
    public void refreshModelLayout() {
        this.model.refresh();
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public String getResultTitle() {
        return this.title;
    }
    
    public int getKind() {
        return this.kind;
    }
    
    public void showModel() {
        // Hands the model and the flag true to ChangeNotifier.fireChange.
        ChangeNotifier.fireChange(this.model, true);
    }
    
    @Override
    public void discard() {
        this.setVisible(false);
        // Unlike closeAndRelease, this drops the model without calling release on it.
        this.model = null;
        this.dispose();
    }
    
    public void closeAndRelease() {
        // A second call finds the frame already hidden and does nothing, so release and dispose
        // are not repeated.
        if (this.isVisible()) {
            this.setVisible(false);
            this.model.release();
            this.model = null;
            this.dispose();
        }
    }
    
    @Override
    public boolean canCut() {
        // Cut and paste are refused and their methods do nothing; copy is the one clipboard action
        // offered.
        return false;
    }
    
    @Override
    public boolean canPaste(final Transferable transferable) {
        return false;
    }
    
    @Override
    public boolean canCopy() {
        return true;
    }
    
    @Override
    public void cut(final Clipboard clipboard) {
    }
    
    @Override
    public void copy(final Clipboard clipboard) {
        // Delegates to the model, so it needs the frame not yet discarded or closed.
        this.model.copyTo(clipboard);
    }
    
    @Override
    public void paste(final Transferable transferable) {
    }
}
