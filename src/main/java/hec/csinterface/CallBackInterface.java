package hec.csinterface;

/**
 * Local receiver of file notifications; hec.server.RmiFileCallBackImpl holds one weakly and
 * passes on what the file server sends ("modified" after a write, "...|Unlocked|..." after an
 * unlock).
 */
public interface CallBackInterface {

  public void notify(String msg);
}
