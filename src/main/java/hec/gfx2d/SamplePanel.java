package hec.gfx2d;

public class SamplePanel extends javax.swing.JPanel {
}
