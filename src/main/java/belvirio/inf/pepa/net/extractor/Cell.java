package belvirio.inf.pepa.net.extractor;

/**
 * A cell of a place, typed by the mobile component that may occupy it. A full cell holds the
 * component in its initial state and prints as "Agent[Agent]", an empty one as "Agent[_]".
 */
public class Cell {

  private MobileComponent mobileComponent;
  private boolean empty;

  public Cell(MobileComponent mobileComponent, boolean empty) {
    this.mobileComponent = mobileComponent;
    this.empty = empty;
  }

  public Component getMobileComponent() {
    return mobileComponent;
  }

  @Override
  public String toString() {
    String name = mobileComponent.getName();
    return name + "[" + (empty ? "_" : name) + "]";
  }
}
