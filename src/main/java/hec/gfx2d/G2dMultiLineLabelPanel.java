package hec.gfx2d;

public class G2dMultiLineLabelPanel extends javax.swing.JPanel {
}
