package belvirio.inf.pepa.queues;

/**
 * This qNode class is the node class of the queue data structure
 */
public class qNode {
    /**
     * Despite its name, Queue uses this link to reach the node pushed after this one, toward the
     * back of the queue.
     */
    private qNode previous = null; //Previous node of the queue(initially set to null).
    private Object element; //The element stored in the node.

    /**
     * Constructs a qNode with the element as specified.
     *
     * @param element element to be stored in the node
     */
    public qNode(Object element) {
        this.element = element;
    }

    /**
     * This method is used to retrieve the previous node of a node
     * @return the qNode previous that is stored in the qNode class
     */
    public final qNode getBP() {
        return previous;
    }

    /**
     * This method changes field previous
     * @param previous changes it to this
     */
    public final void setBP(qNode previous) {
        this.previous = previous;
    }

    /**
     * This method retrieves the element stored.
     * @return element in the qnode
     */
    public final Object getElement() {
        return element;
    }
}
