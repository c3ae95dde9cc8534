package belvirio.inf.pepa.queues;

import java.util.Stack;

/**
 * The arrTree class is a binary tree constructed of array nodes(using byte arrays).
 */
public class arrTree {
    /**
     * Also the number of the most recently inserted array, since numbers run 1, 2, 3 in insertion
     * order.
     */
    private int countarrNode; //Total number of nodes in the tree(initially set to zero).
    private arrNode topNode; //Top node of the tree.

    /**
     * Default constructor for arrTree class. Initially, the top node is null and total number of nodes are counted as zero.
     */
    public arrTree() {
        topNode = null;
        countarrNode = 0;
    }

    /**
     * This method inserts an element into the binary tree(only if the element is not already present in the tree).In either case, the number corresponding to the element is returned.
     * If a new element is inserted in the binary tree, the total number of elements in the tree is incremented.
     * @param un the byte array to look up or insert
     * @return the number assigned to the element.
     */
    public int retInt(byte[] un) {
        if (topNode == null) {
            // Pre-increment makes the first array number 1.
            topNode = new arrNode(un, ++countarrNode);
            return countarrNode;
        } else {
            arrNode temp = topNode;
            while (true) {
                // Only the first un.length bytes are compared, so all arrays in one tree are
                // expected to have the same length.
                int comp = compArray(un, temp.getElement());
                if (comp < 0) {
                    if (temp.getLN() == null) {
                        temp.setLN(new arrNode(un, ++countarrNode));
                        return countarrNode;
                    } else {
                        temp = temp.getLN();
                    }
                }
                if (comp > 0) {
                    if (temp.getRN() == null) {
                        temp.setRN(new arrNode(un, ++countarrNode));
                        return countarrNode;
                    } else {
                        temp = temp.getRN();
                    }
                }
                // An equal array already present keeps its number and the count is not raised.
                if (comp == 0) {
                    return temp.getInt();
                }
            }
        }
    }

    /**
     * This method is used to retrieve all stored arrays, indexed by node number minus one.
     * @return the stored arrays.
     */
    public byte[][] retarray(){
        // Every row takes the length of the top node's array; an empty tree gives a result with no
        // rows.
        int size = (topNode == null) ? 0 : topNode.getElement().length;
        byte[][] result = new byte[countarrNode][size];
        if (topNode==null){
            return result;
        }
        // Traverse the tree via stack
        Stack<arrNode> stack = new Stack<arrNode>();
        stack.push(topNode);
        while (!stack.isEmpty()){
            arrNode current = stack.pop();
            for (int loop=0 ; loop< size ; loop++){
                // Rows are placed by node number, so the visiting order does not matter; number 1
                // goes to row 0.
                result[current.getInt()-1][loop] = current.getElement()[loop];
            }
            if (current.getRN()!=null){
                stack.push(current.getRN());
            }
            if (current.getLN()!=null){
                stack.push(current.getLN());
            }
        }
        return result;
    }

    /**
     * This method is used to compare two arrays.
     * @param array1
     * @param array2
     * @return difference
     */
    private  int compArray(byte[] array1, byte[] array2) {
        for ( int c = 0; c < array1.length; c++ ){
            // Bytes are signed and compared from index 0: {1, 5} against {1, 3} gives 2, so the
            // first array goes right. The difference stays within -255..255, so it cannot
            // overflow.
            if (array1[c] - array2[c] == 0) continue;
            else return array1[c]-array2[c];
        }
        return 0;
    }

    /**
     * This method is used to retrieve the total number of nodes in the binary tree.
     * @return the number of nodes.
     */
    public int retPS(){
        return countarrNode;
    }
}
