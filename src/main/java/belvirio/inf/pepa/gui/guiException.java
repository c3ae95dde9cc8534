/*
 * Defines an exception whose getMessage returns the string given to its constructor.
 */
package belvirio.inf.pepa.gui;

public class guiException extends Exception {

	public String guiStr;
  public guiException(String gerr){
      guiStr = gerr;
    }
    
  public String getMessage(){
        return(guiStr);
    }
}
