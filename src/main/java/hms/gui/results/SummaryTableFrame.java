package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.util.ChangeNotifier;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class SummaryTableFrame extends JInternalFrame implements ResultData {

    protected ElementSummaryPanel summaryTable;

    protected String summaryName;

    public SummaryTableFrame(String t) {
        super();
        setFrameIcon(Icons.getIcon("EX_GlobalSummaryTable"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new GraphFrameCloseListener(this));
        // The close button does nothing by itself; closing is left to the registered listeners.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        summaryName = t;
        // The table is built later on the event dispatch thread, so summaryTable stays null until
        // then.
        final GlobalSumFrameBuilder run = new GlobalSumFrameBuilder(this, summaryName, this);
        SwingUtilities.invokeLater(run);
    }

    public String getSummaryName() {
        return summaryName;
    }

    @Override
    public void discard() {
        setVisible(false);
        summaryTable = null;
        dispose();
    }

    /**
     * This acts only while the frame is visible, so a second call does nothing. summaryTable must
     * be set by then, since close is called on it. discard() skips that step.
     */
    public void closeWindow() {
        if (isVisible()) {
            setVisible(false);
            summaryTable.close();
            summaryTable = null;
            dispose();
        }
    }

    public void showTable() {
        ChangeNotifier.apply(summaryTable, true);
    }
}
