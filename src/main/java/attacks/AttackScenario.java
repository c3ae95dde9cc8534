/*
 * Empty abstract base class that attack scenario classes such as WMFlike extend.
 */
package attacks;

public abstract class AttackScenario {
}
