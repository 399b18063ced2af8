package hms.gui.basin;

public class SluiceOrificeCoefUpdate {
}
