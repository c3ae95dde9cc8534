/*
 * A component that also keeps a starting location; the no-argument constructor leaves that
 * location null.
 */
package belvirio.inf.pepa.net.extractor;

public class MobileComponent extends Component{
  private String initialLocation;
  
  public MobileComponent(){
    super();
    this.initialLocation = null;
  }

  public MobileComponent(String name, String location) {
    super(name);
    this.initialLocation = location;
  }
  
  public String getInitialLocation(){
    return initialLocation;
  }

}
