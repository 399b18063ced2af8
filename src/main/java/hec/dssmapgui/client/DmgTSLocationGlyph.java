package hec.dssmapgui.client;

public class DmgTSLocationGlyph {}
