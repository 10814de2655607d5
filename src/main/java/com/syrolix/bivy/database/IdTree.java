/*
 * Maps long ids to IdItem objects using an unbalanced binary search tree of IdTreeNode links and a
 * node count, mSize, that the rebalancing math depends on. addItem, getItem and removeItem walk
 * down from the root comparing ids. optimize first flattens the tree into an ascending chain of
 * right links, then folds that chain with passes of left rotations. save and load use a node count
 * followed by a pre-order walk, with a flag byte before each child slot, and each item serializes
 * itself through IdItem.
 */
package com.syrolix.bivy.database;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*

 optimize - convert to a single-sided right branch, then to a balanced tree

 */

public class IdTree
{

    /**
     * load is called on a prototype instance and returns the item read from the stream. An
     * implementation must read exactly the bytes its save wrote, or every later node is misread.
     */
    static public interface IdItem {
        public void save(DataOutputStream outputStream);
        public IdItem load(DataInputStream inputStream);
    }

    private IdTreeNode mTree = null;
    /**
     * Kept equal to the real node count by addItem, removeItem and load;
     * convertRightBranchToBalanced sizes its rotations from it.
     */
    private int mSize = 0;

    public IdTree()
    {
        mTree = null;
        mSize = 0;
    }

    /**
     * An existing id keeps its node and position and only swaps the item, so mSize grows only when
     * a node is created. In an empty tree the loop is skipped and the new node becomes the root.
     */
    public void addItem(IdItem item, long id)
    {

        IdTreeNode treeNode = mTree;
        IdTreeNode parentTreeNode = mTree;

        while (treeNode != null)
        {
            parentTreeNode = treeNode;

            if (id < treeNode.mId) {
                treeNode = treeNode.mLeft;
                if (treeNode == null) {
                    parentTreeNode.mLeft = new IdTreeNode(item, id);
                    ++mSize;
                    return;
                }
            } else if (id > treeNode.mId) {
                treeNode = treeNode.mRight;
                if (treeNode == null) {
                    parentTreeNode.mRight = new IdTreeNode(item, id);
                    ++mSize;
                    return;
                }
            } else
            {
                // replace the item in the existing node
                treeNode.mItem = item;
                return;
            }
        }

        mTree = new IdTreeNode(item, id);
        ++mSize;
    }

    /**
     * Expects the all-right chain from convertToRightBranch. The first pass rotates the surplus
     * beyond a full-tree shape, and each later pass halves the count. Example with mSize 10:
     * treeSize is 9 and the counter grows 1, 3, 7, 15, then halves to 7. That gives a first pass
     * of 2 rotations, then passes of 3 and 1. With mSize 1 every count is 0 and the tree comes
     * back unchanged.
     */
    public IdTreeNode convertRightBranchToBalanced(IdTreeNode tree) {

        IdTreeNode newTree = null;

        int treeSize = mSize - 1;
        int numberOfRotates = 1;
        // Finds the smallest 2^k - 1 that is at least treeSize.
        while (numberOfRotates < treeSize)
        {
            numberOfRotates = numberOfRotates << 1;
            numberOfRotates = numberOfRotates + 1;
        }

        numberOfRotates = numberOfRotates >> 1;

        newTree = rotateLeft(tree, treeSize - numberOfRotates);

        while (numberOfRotates > 1) {
            numberOfRotates = numberOfRotates >> 1;
            newTree = rotateLeft(newTree, numberOfRotates);
        }

        return newTree;
    }

    /**
     * Rotates right at each node until it has no left child, then moves down the right link. Every
     * node ends up on one right chain in ascending id order, with all left links null. The
     * synthetic root gives top-level rotations a parent, and its right link becomes the new root.
     */
    public IdTreeNode convertToRightBranch(IdTreeNode tree) {

        IdTreeNode syntheticRootNode = new IdTreeNode(null, 0L);
        syntheticRootNode.mLeft = null;
        syntheticRootNode.mRight = tree;

        IdTreeNode parent = syntheticRootNode;
        IdTreeNode node = tree;
        while (node != null) {
            IdTreeNode left = node.mLeft;
            if (left == null) {
                parent = node;
                node = node.mRight;
            } else {
                // rotate right and continue with the new subtree root
                node.mLeft = left.mRight;
                left.mRight = node;
                parent.mRight = left;
                // Stays on the lifted node, since it may still have a left child to rotate up.
                node = left;
            }
        }

        return syntheticRootNode.mRight;
    }

    public IdItem getItem(long id) {
        IdTreeNode node = mTree;
        while (node != null) {
            if (id < node.mId) {
                node = node.mLeft;
            } else if (id > node.mId) {
                node = node.mRight;
            } else {
                return node.mItem;
            }
        }

        return null;
    }

    /**
     * Returns the smallest-id node of a non-null subtree; that node has no left child but may have
     * a right one.
     */
    public IdTreeNode getLeftMostLeaf(IdTreeNode tree) {
        IdTreeNode leaf = tree;

        while (leaf.mLeft != null) {
            leaf = leaf.mLeft;
        }

        return leaf;
    }

    /**
     * The format is an int node count followed by the nodes in pre-order, as save writes them. A
     * count of 0 leaves mTree as it was. Returns false when the stream could not be read.
     */
    public boolean load(DataInputStream inputStream, IdItem idItem) {
        try {

            int size = inputStream.readInt();
            if (size > 0) {
                mTree = loadNode(inputStream, idItem);
            }
            mSize = size;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads one pre-order node: the id, then the item through the prototype, then a flag byte for
     * each child, left before right, recursing on 1. This is the reverse of saveNode, and the
     * recursion depth equals the tree height.
     */
    public IdTreeNode loadNode(DataInputStream inputStream, IdItem idItem) throws IOException
    {
        long idValue = inputStream.readLong();
        IdItem item = idItem.load(inputStream);

        IdTreeNode node = new IdTreeNode(item, idValue);

        if (inputStream.readByte() == 1) {
            node.mLeft = loadNode(inputStream, idItem);
        }
        if (inputStream.readByte() == 1) {
            node.mRight = loadNode(inputStream, idItem);
        }

        return node;
    }

    public void optimize() {
        if (mTree != null) {
            // convert to a right branch
            mTree = convertToRightBranch(mTree);
            mTree = convertRightBranchToBalanced(mTree);
        }
    }

    // assumes no ids are duplicated
    public void removeItem(long id)
    {
        // find the node
        IdTreeNode parent = null;
        IdTreeNode node = mTree;
        // parent starts equal to node, so after the search parent == node means the match is the
        // root.
        parent = node;
        while (node != null) {
            IdTreeNode next;
            if (id < node.mId) {
                next = node.mLeft;
            } else if (id > node.mId) {
                next = node.mRight;
            } else {
                break;
            }
            parent = node;
            node = next;
        }

        // An absent id leaves the tree and mSize unchanged.
        if (node == null) {
            return;
        }

        // The right subtree takes the node's place, and the left subtree hangs under the right
        // subtree's smallest node. Order holds because every left id is smaller than every right
        // id. Example: removing 5 with children 3 and 8, where 8 has left child 6, links 8 up and
        // makes 3 the left child of 6.
        if (node.mRight != null) {
            // get the left most leaf of the node on the right branch
            IdTreeNode leafNode = getLeftMostLeaf(node.mRight);
            if (node != parent) {
                if (node == parent.mRight) {
                    parent.mRight = node.mRight;
                    leafNode.mLeft = node.mLeft;
                } else {
                    parent.mLeft = node.mRight;
                    leafNode.mLeft = node.mLeft;
                }
            } else {
                mTree = node.mRight;
                leafNode.mLeft = node.mLeft;
            }
        } else {
            // With no right subtree, the left subtree, possibly empty, replaces the node.
            IdTreeNode leftNode = node.mLeft;
            if (leftNode != null) {
                if (node != parent) {
                    if (node == parent.mRight) {
                        parent.mRight = node.mLeft;
                    } else {
                        parent.mLeft = node.mLeft;
                    }
                } else {
                    mTree = node.mLeft;
                }
            } else {
                // leaf node
                if (node != parent) {
                    if (node == parent.mRight) {
                        parent.mRight = null;
                    } else {
                        parent.mLeft = null;
                    }
                } else {
                    mTree = null;
                }
            }
        }

        --mSize;
    }

    /**
     * Each rotation lifts the current node's right child over it, then steps to the lifted node,
     * so rotations fall on every other node of the chain. The synthetic root lets the first
     * rotation replace the top node. The chain needs at least 2 * count nodes, or a null link is
     * dereferenced.
     */
    public IdTreeNode rotateLeft(IdTreeNode tree, int count) {
        IdTreeNode syntheticRootNode = new IdTreeNode(null, 0L);
        syntheticRootNode.mLeft = null;
        syntheticRootNode.mRight = tree;

        // rotate left
        IdTreeNode rootNode = syntheticRootNode;
        for (int i = 0; i < count; i++) {
            IdTreeNode backupNode = rootNode.mRight;
            rootNode.mRight = backupNode.mRight;
            backupNode.mRight = rootNode.mRight.mLeft;
            rootNode.mRight.mLeft = backupNode;
            rootNode = rootNode.mRight;
        }

        return syntheticRootNode.mRight;
    }

    /**
     * An empty tree is written as a lone count of 0, which load reads back without touching mTree.
     */
    public void save(DataOutputStream outputStream) {
        try {
            if ((mTree != null) && (mSize>0)) {
                outputStream.writeInt(mSize);
                saveNode(outputStream, mTree);
            } else {
                outputStream.writeInt(0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the id and the item, then for each child either a 1 and its subtree or a lone 0, left
     * before right, in the order loadNode reads.
     */
    public void saveNode(DataOutputStream outputStream, IdTreeNode node) throws IOException {
        outputStream.writeLong(node.mId);
        node.mItem.save(outputStream);

        if (node.mLeft != null) {
            outputStream.writeByte(1);
            saveNode(outputStream, node.mLeft);
        } else {
            outputStream.writeByte(0);
        }

        if (node.mRight != null) {
            outputStream.writeByte(1);
            saveNode(outputStream, node.mRight);
        } else {
            outputStream.writeByte(0);
        }
    }

    /**
     * The links are public and set directly by IdTree; the synthetic roots used during rotation
     * carry a null item and id 0 and never remain in the tree.
     */
    static public class IdTreeNode
    {
        public IdItem mItem;
        public IdTreeNode mLeft;
        public IdTreeNode mRight;
        public long mId;

        public IdTreeNode(IdItem item, long id)
        {
            mItem = item;
            mLeft = null;
            mRight = null;
            mId = id;
        }
    }

}
