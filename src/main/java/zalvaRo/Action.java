/*
 * Base for process prefixes that hold a continuation and their source message.
 */
package zalvaRo;

import elroDex.Message;

public abstract class Action extends P {
	protected P theTail;
	protected Message generatingMsg;
	public Action(){
	}
	public void settail(P p){
		theTail = p;
	}
}
