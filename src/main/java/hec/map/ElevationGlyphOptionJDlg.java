package hec.map;

public class ElevationGlyphOptionJDlg extends javax.swing.JDialog {}
