package belvirio.inf.pepa.net.extractor;

import java.util.HashSet;
import java.util.Set;

/**
 * A named PEPA component of a net: the mobile component or the static component of a place. It
 * collects the action types it performs, from which the cooperation sets of the places are built.
 */
public class Component {

  private String name;
  private Set actions;

  public Component() {
    this(null);
  }

  public Component(String name) {
    this.name = name;
    this.actions = new HashSet();
  }

  public String getName() {
    return name;
  }

  /**
   * The set itself, not a copy: callers add the actions they find.
   */
  public Set getActions() {
    return actions;
  }
}
