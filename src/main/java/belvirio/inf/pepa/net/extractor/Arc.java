package belvirio.inf.pepa.net.extractor;

/**
 * An arc of the net: a firing that moves a token from the source place to the target place,
 * printed as one line of the arcs section, e.g. "P1 --(move,mov)--> P2;".
 */
public class Arc {

  private String source;
  private String target;
  private String firing;
  private String rate;

  public Arc(String source, String target, String firing, String rate) {
    this.source = source;
    this.target = target;
    this.firing = firing;
    this.rate = rate;
  }

  @Override
  public String toString() {
    return source + " --(" + firing + "," + rate + ")--> " + target + ";";
  }
}
