package hms.gui.basin;

public class StorageFunctionUpdate {
}
