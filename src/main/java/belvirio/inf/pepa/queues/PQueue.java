package belvirio.inf.pepa.queues;

/**
 * Class for the priority queue.
 */

public class PQueue {
    /**
     * Nodes run from first to last through back links and back again through front links; the
     * count, not the links, decides emptiness.
     */
    public pqNode first; //First element in the priority queue.
    public pqNode last; //Last element in the priority queue.
    /**
     * isEmpty and isSingleton read this count, so every link change has to be matched by add or
     * sub.
     */
    private int noOfElements = 0; //Number of elements in the priority queue.

    //Constructor for the priority queue.
    public PQueue() {
        first = null;
        last = null;
    }

    /**
     * This method removes all the elements from the priority queue.
     */
    public void pqClear() {
        last = null;
        first = null;
        noOfElements = 0;
    }

    /**
     * This method copies another priority queue into this priority queue.
     *
     * @param queue the priority queue that the method copies from
     */
    public void pqCopy(PQueue queue) {
        // Shares the other queue's nodes rather than duplicating them, so later changes made
        // through either queue show in both.
        first = queue.first;
        last = queue.last;
        noOfElements = queue.noOfElements;
    }

    /**
     * This method pushes an element into the back of the priority queue.
     *
     * @param key     key of the new element
     * @param element the object to be stored in the queue
     */
    public void pqPush(Object element, int key) {
        // Appends without looking at the key, so the queue stays in key order only if elements go
        // in through pqInsertFF or pqInsertFB.
        if (isEmpty()) {
            first = new pqNode(element, key);
            last = first;
        } else {
            last.setBP(new pqNode(element, key, last, null));
            last = last.getBP();
        }
        add();
    }

    /**
     * This method inserts an element to the queue according to its priority from the front.
     *
     * @param key     key of the new element
     * @param element the object to be stored in the priority queue
     * @return true if the insertion is successful
     */
    public boolean pqInsertFF(Object element, int key) {
        if (isEmpty()) {
            first = new pqNode(element, key);
            last = first;
        } else {
            pqNode temp = first;
            // Stops at the first node whose key is not smaller than the new one; with keys 2, 5, 9
            // and key 7 it stops at 9.
            while ((temp != null) && (key > temp.retInt())) {
                temp = temp.getBP();
            }
            // No larger or equal key was found, so the new node becomes the last.
            if (temp == null) {
                last.setBP(new pqNode(element, key, last, null));
                last = last.getBP();
            } else if (temp.retInt() == key) {
                return false;
            } else {
                // The old front neighbour has to be read before setFP overwrites it.
                pqNode left = temp.getFP();
                temp.setFP(new pqNode(element, key, temp.getFP(), temp));
                if (left == null) {
                    first = temp.getFP();
                } else {
                    left.setBP(temp.getFP());
                }
            }
        }
        add();
        return true;
    }

    /**
     * This method inserts an element to the queue according to its priority from the back.
     *
     * @param key     key of the new element
     * @param element the object to be stored in the priority queue
     * @return true if the insertion is successful
     */
    public boolean pqInsertFB(Object element, int key) {
        if (isEmpty()) {
            last = new pqNode(element, key);
            first = last;
        } else {
            pqNode temp = last;
            // Scans from the back for the first key not larger than the new one; with keys 2, 5, 9
            // and key 7 it stops at 5 and links the new node after it.
            while ((temp != null) && (temp.retInt() > key)) {
                temp = temp.getFP();
            }
            if (temp == null) {
                first.setFP(new pqNode(element, key, null, first));
                first = first.getFP();
            } else if (temp.retInt() == key) {
                return false;
            } else {
                // Saved before setBP replaces the back link of temp.
                pqNode right = temp.getBP();
                temp.setBP(new pqNode(element, key, temp, temp.getBP()));
                if (right == null) {
                    last = temp.getBP();
                } else {
                    right.setFP(temp.getBP());
                }
            }
        }
        add();
        return true;
    }

    /**
     * This method merges two priority queues.
     *
     * @param queue the priority queue to be merged
     */
    public void pqConcat(PQueue queue) {
        if (queue.first != null) {
            if (first == null) {
                first = queue.first;
                last = queue.last;
            } else {
                last.setBP(queue.first);
                queue.first.setFP(last);
                last = queue.last;
            }
            noOfElements = noOfElements + queue.noOfElements;
        }
    }

    /**
     * This method removes the first element in the priority queue.
     *
     * @return the first element in the queue
     */
    public Object pqPop() {
        // Expects a non-empty queue.
        pqNode ret = first;
        if (isSingleton()) {
            first = null;
            last = null;
        } else {
            first = first.getBP();
            first.setFP(null);
        }
        sub();
        return ret.getElement();
    }

    /**
     * This method removes a specific element from the queue according to its key.
     *
     * @param key key of the element to be removed
     * @return the element from the queue with the key specified
     */
    public Object pqRemove(int key) {
        // Expects an element with this key to be in the queue.
        pqNode ret = first;
        if (isSingleton()) {
            first = null;
            last = null;
        } else {
            while (ret.retInt() != key) {
                ret = ret.getBP();
            }
            // Unlinks on the front side: the next node becomes first, or the node in front skips
            // over ret.
            if (ret == first) {
                first = first.getBP();
                ret.getBP().setFP(null);
            } else {
                ret.getFP().setBP(ret.getBP());
            }
            // Unlinks on the back side in the same way, moving last forward when ret was last.
            if (ret == last) {
                last = last.getFP();
                ret.getFP().setBP(null);
            } else {
                ret.getBP().setFP(ret.getFP());
            }
        }
        sub();
        return ret.getElement();
    }

    /**
     * This method tests if the priority queue is empty.
     *
     * @return true if there are no elements stored in the priority queue
     */
    public final boolean isEmpty() {
        return (noOfElements == 0);
    }

    /**
     * This method tests if there is only one element in the priority queue
     *
     * @return true if noOfElements==1
     */
    private boolean isSingleton() {
        return (noOfElements == 1);
    }

    /**
     * This method increments the number of elements in the queue by 1.
     */
    private void add() {
        noOfElements++;
    }

    /**
     * This method decreases the number of elements in the queue by 1.
     */
    private void sub() {
        noOfElements--;
    }

    /**
     * This method gets the key of the first element in the queue.
     *
     * @return key of the first element in the queue
     */
    public int getFirstKey() {
        return first.retInt();
    }

    /**
     * This method returns the number of elements.
     *
     * @return number of elements in the queue
     */
    public final int retNOE() {
        return noOfElements;
    }
}
