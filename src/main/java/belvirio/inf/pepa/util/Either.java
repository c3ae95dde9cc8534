/*
 * Tagged union holding one object in an Inl or Inr subclass: the factories build each variant, and
 * the constructor sets the public tag to Inl_tag or Inr_tag for callers to switch on.
 */
package belvirio.inf.pepa.util;

public class Either {
    static Either Inl(Object elem) {
        return new Inl(elem);
    }

    static Either Inr(Object elem) {
        return new Inr(elem);
    }

    static class Inl extends Either {
        Object elem;

        Inl(Object elem) {
            tag = Inl_tag;
            this.elem = elem;
        }
    }

    static class Inr extends Either {
        Object elem;

        Inr(Object elem) {
            tag = Inr_tag;
            this.elem = elem;
        }
    }

    public final static int Inl_tag = 1,
            Inr_tag = 2;
    public int tag;
}
