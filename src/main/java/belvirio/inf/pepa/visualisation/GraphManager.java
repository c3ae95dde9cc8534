/*
 * Lets a holder report whether its graph is two-dimensional, three-dimensional or other.
 */
package belvirio.inf.pepa.visualisation;

public interface GraphManager {
	enum graphType {TWODIMENSIONAL,THREEDIMENSIONAL,OTHER};
	
	public graphType getType();
}
