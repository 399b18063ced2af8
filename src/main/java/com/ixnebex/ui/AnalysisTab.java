package com.ixnebex.ui;

import javax.swing.JPanel;

/**
 * A panel tab that holds an analysis tree.
 */
public abstract class AnalysisTab extends JPanel {

    /**
     * Get the analysis tree for the <code>AnalysisTab</code> 
     * @return AnalysisTree- the actual analysis tree for the <code>AnalysisTab</code>
     */
    public abstract AnalysisTree getAnalysisTree();
}
