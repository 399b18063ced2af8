/*
 * Runnable that, unless the owning SedimentPanel is disposed, writes its stored string into that
 * panel's boulderRetention field.
 */
package hms.gui.basin;

final class TempAverageSetTask implements Runnable {

  final SedimentPanel owner;
  private final String value;

  TempAverageSetTask(SedimentPanel owner, String value) {
  	this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;
    
    owner.boulderRetention.setText(value);
  } 
}
