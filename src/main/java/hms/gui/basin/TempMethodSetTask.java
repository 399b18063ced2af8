/*
 * Runnable that, unless the owning SedimentPanel is disposed, writes its stored string into that
 * panel's gravelRetention field.
 */
package hms.gui.basin;

final class TempMethodSetTask implements Runnable {

  final SedimentPanel owner;
  private final String value;

  TempMethodSetTask(SedimentPanel owner, String value) {
  	this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;
    
    owner.gravelRetention.setText(value);
  } 
}
