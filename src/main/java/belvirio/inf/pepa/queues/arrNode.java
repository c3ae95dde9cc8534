package belvirio.inf.pepa.queues;

/**
 * The arrNode class is a node in the binary tree constructed using arrays.
 */
public class arrNode {
    /**
     * Kept by reference; changing the array after insertion would break the tree's ordering by
     * contents.
     */
    private byte element[]; //Representation of a state(a byte array)
    /**
     * arrTree hands out these numbers from 1 upward in insertion order.
     */
    private int noOfarrNode; //The number assigned to the node
    /**
     * The left subtree holds arrays that compare smaller and the right subtree those that compare
     * larger, under arrTree.compArray.
     */
    private arrNode left; //Left child
    private arrNode right; //Right child

    /**
     * Constructs an arrNode with the element and key specified.
     *
     * @param element byte Array corresponding to the state
     * @param key The key(number assigned to a particular node) identifies the node.
     */
    public arrNode(byte element[], int key) {
        this.element = element;
        this.noOfarrNode = key;
        left = null;
        right = null;
    }

    /**
     * This method is used to retrieve the left child.
     * @return left child.
     */
    public final arrNode getLN() {
        return left;
    }
    /**
     * This method is used to retrieve the right child.
     * @return right child.
     */
    public final arrNode getRN() {
        return right;
    }

    /**
     * This method is used to retrieve the byte array representation of the state
     * @return byte array.
     */
    public final byte[] getElement() {
        return element;
    }

    /**
     * This method is used to retrieve the node's number.
     * @return the key.
     */
    public final int getInt(){
        return noOfarrNode;
    }

    /**
     * This method is used to set the left child.
     * @param left the new left child.
     */
    public final void setLN(arrNode left) {
        this.left = left;
    }
    /**
     * This method is used to set the right child.
     * @param right the new right child.
     */
    public final void setRN(arrNode right) {
        this.right = right;
    }
}
