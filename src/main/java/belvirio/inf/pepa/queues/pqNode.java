package belvirio.inf.pepa.queues;

/**
 * The pqNode class is used to represent an element in the priority queue.
 */

public class pqNode {
    private Object element; //Object stored in the queue.
    private int key; //Key of the pqNode.
    /**
     * Link toward the first element of the queue; null on the first node.
     */
    private pqNode tofront; //Element in front of this node.
    /**
     * Link toward the last element of the queue; null on the last node.
     */
    private pqNode toback; //Elemnt behind of this node.

    /**
     * Constructs a pqNode with the element specified.
     *
     * @param element the element which is to be stored in a pqNode
     */
    public pqNode(Object element,int key ) {
        // Creates a node with no links, as used when it becomes the only element of the queue.
        this(element, key, null, null);
    }

    /**
     * Constructs a pqNode with the element, tofront and toback specified.
     *
     * @param element the element which is to be stored in a pqNode
     * @param tofront element in front of this node
     * @param toback element behind of this node
     */
    public pqNode(Object element, int key, pqNode tofront, pqNode toback) {
        this.element = element;
        this.key = key;
        this.tofront = tofront;
        this.toback = toback;
    }

    /**
     * This method returns the element of the pqNode.
     *
     * @return the element in the pqNode
     */
    public Object getElement() {
        return element;
    }

    /**
     * This method returns the key of the pqNode.
     *
     * @return the key of the pqNode
     */
    public int retInt() {
        return key;
    }

    /**
     * This method returns the element in front of this pqNode.
     *
     * @return the element in front of this pqNode
     */
    public pqNode getFP() {
        return tofront;
    }

    /**
     * This method returns the element behind of this pqNode.
     *
     * @return the element behind of this pqNode
     */
    public pqNode getBP() {
        return toback;
    }

    /**
     * This method changes the field tofront.
     *
     * @param tofront the element in front of this pqNode
     */
    public void setFP(pqNode tofront) {
        this.tofront = tofront;
    }

    /**
     * This method changes the field toback.
     *
     * @param toback the element behind this pqNode
     */
    public void setBP(pqNode toback) {
        this.toback = toback;
    }
}
