package hec.event;

import hec.script.ScriptIdentifier;

/**
 * <p>Title: ScriptEvent.java</p>
 * <p>Description: Event object to indicate a change has happened to a script.</p>
 */
public class ScriptEvent{
  private ScriptIdentifier scriptIdentifier;
  private int type;


  /**
   * The type code is stored without a range check, and only the identifier has a getter.
   */
  public ScriptEvent(ScriptIdentifier scriptIdentifier, int type)
  {
   this.type = type;
   this.scriptIdentifier = scriptIdentifier;
  }

  /**
   * return the ScriptIdentifier
   */
  public ScriptIdentifier getScriptIdentifier() {
    return scriptIdentifier;
  }

}
