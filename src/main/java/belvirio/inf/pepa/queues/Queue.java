package belvirio.inf.pepa.queues;

/**
 * This is a queue.
 */

public class Queue {
    /**
     * Nodes are chained from first to last through their getBP links; pushes go at last and pops
     * take first.
     */
    public qNode first; //The first element in the queue.
    public qNode last; //The last element in the queue.
    private int noOfElements = 0; //Number of elements in the queue.

    //Constructor for the queue.
    public Queue() {
        first = null;
        last = null;
        int i = 0;
    }

    /**
     * This method copies another queue into this queue.
     *
     * @param queue the queue the method copies from
     */
    public final void copyQueue(Queue queue) {
        // Shares the nodes of the other queue rather than duplicating them.
        first = queue.first;
        last = queue.last;
        noOfElements = queue.noOfElements;
    }

    /**
     * This method returns the number of elements.
     *
     * @return number of elements in the queue
     */
    public final int retNOE() {
        return noOfElements;
    }

    /**
     * This method removes all the elements from the queue.
     */
    public final void clearQueue() {
        last = null;
        first = null;
        noOfElements = 0;
    }

    /**
     * This method tests if the queue is empty.
     *
     * @return true if noOfElements==0
     */
    public final boolean isEmpty() {
        // Emptiness comes from the count, so the count has to change with every link change.
        return (noOfElements == 0);
    }

    /**
     * This method tests if there is only one element in a queue.
     *
     * @return true if noOfElements==1
     */
    public final boolean singleton() {
        return (noOfElements == 1);
    }

    /**
     * This method pushes an element into the back of the queue.
     *
     * @param object the object to be stored in the queue
     */
    public void pushQueue(Object object) {
        if (isEmpty()) {
            first = new qNode(object);
            last = first;
        } else {
            last.setBP(new qNode(object));
            last = last.getBP();
        }
        noOfElements++;
    }

    /**
     * This method merges two queues.
     *
     * @param queue the queue to merged
     */
    public void concatQueue(Queue queue) {
        // An empty argument leaves both queues untouched.
        if (queue.first != null) {
            if (first == null) {
                first = queue.first;
                last = queue.last;
            } else {
                last.setBP(queue.first);
                last = queue.last;
            }
            noOfElements = noOfElements + queue.noOfElements;
            // Clearing the argument leaves the moved nodes reachable only from this queue, so
            // later pushes to the argument cannot extend this chain.
            queue.clearQueue();
        }
    }

    /**
     * This method removes the first element in the queue.
     *
     * @return the first element in the queue
     */
    public Object popQueue() {
        // Expects a non-empty queue.
        qNode ret = first;
        if (singleton()) {
            last = null;
            first = null;
        } else {
            first = first.getBP();
        }
        noOfElements--;
        return ret.getElement();
    }
}
