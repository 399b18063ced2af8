/*
 * Keeps a reference to the DlgMap passed in at construction.
 */
package hec.map.dlg;

public class DlgMap$DlgFlag {
    final DlgMap owner;

    public DlgMap$DlgFlag(DlgMap owner) {
        this.owner = owner;
    }
}
