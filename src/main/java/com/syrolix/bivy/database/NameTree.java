/*
 * Indexes names word by word in a byte trie so that items (an id plus a type byte) can be found by
 * whole or partial words, and writes the index to a stream and reads it back. addItem splits a
 * name with NameWordParser into lowercase words, walks or grows the trie one byte per level from
 * the root, and records the item at each word's end node in a bucket chosen by the word's position
 * in the name. The query getItems walks the same path for each query word and feeds the items
 * under the reached node into a SearchResults, with ratings that favour full matches at the same
 * position, then prunes the results by rating and word count. Every item also sits in one list,
 * mItems, which save numbers so that nodes can refer to items by index in the stream; load expects
 * the same mNumKeyWords that was used to save.
 */
package com.syrolix.bivy.database;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class NameTree {
    /**
     * Callback the query uses to accept (true) or skip an item before it is added to the results;
     * a null filter accepts every item.
     */
    public interface SearchFilter {
        public boolean filter(long id, byte type);
    }

    /**
     * One indexed entry; mNext chains all entries in the tree's mItems list, and mIndex is its
     * position in that list, which only save assigns.
     */
    public static class NameItem {
        public NameItem mNext;
        public long     mId;
        public int      mIndex;
        public byte     mType;

        private NameItem() {}
    }

    /**
     * Link in a per-node bucket list; several nodes can point at the same NameItem, one for each
     * word of its name.
     */
    public static class NameItemNode {
        public NameItem     mItem;
        public NameItemNode mNext;

        private NameItemNode() {}
    }

    /**
     * Trie node: mValue is the byte that leads to it from its parent, mChildren heads a sibling
     * list linked by mNext, and mItems holds one bucket per word position.
     */
    public static class NameNode {
        public byte         mValue;
        public NameNode     mChildren;
        public NameNode     mNext;
        public NameItemNode mItems[];

        public NameNode(int numKeyWords) {
            mChildren = null;
            mNext     = null;

            // Buckets 0 to numKeyWords-1 hold words at that position in a name, and bucket
            // numKeyWords takes every later word, so numKeyWords 3 gives four buckets.
            mItems = new NameItemNode[numKeyWords + 1];
            for (int i = 0; i <= numKeyWords; i++) {
                mItems[i] = null;
            }
        }

        /**
         * Prepends, so each bucket lists items newest first; keyWord must lie in 0..numKeyWords.
         */
        public void addItem(NameItem item, int keyWord) {
            NameItemNode node = new NameItemNode();

            node.mItem = item;

            NameItemNode tempItemNode = mItems[keyWord];
            node.mNext = tempItemNode;
            mItems[keyWord] = node;
        }

        /**
         * Linear scan of the siblings; returns null when no child has this byte.
         */
        public NameNode getChild(byte letter) {
            NameNode child = mChildren;

            while (child != null) {
                if (child.mValue == letter) {
                    break;
                }

                child = child.mNext;
            }

            return child;
        }

        public NameNode getOrCreateChild(byte letter, int numKeyWords) {
            NameNode child = getChild(letter);

            if (child == null) {
                child = new NameNode(numKeyWords);
                child.mValue = letter;

                if (mChildren == null) {
                    mChildren = child;
                }
                else {
                    // children are kept sorted by value
                    NameNode parent  = mChildren;
                    NameNode node    = mChildren;

                    while (node != null) {
                        // getChild already found no equal value, so this stops at the first larger
                        // byte; values compare as signed bytes.
                        if (node.mValue >= letter) {
                            break;
                        }

                        parent  = node;
                        node   = node.mNext;
                    }

                    child.mNext = node;
                    // parent still equals node only when the loop stopped at the first child, so
                    // the new child becomes the head; for children b,d, adding c stops at d with
                    // parent b, giving b,c,d.
                    if (parent == node) {
                        mChildren = child;
                    }
                    else {
                        parent.mNext = child;
                    }
                }
            }

            return child;
        }
    }

    /**
     * Splits a string into words one at a time: mWord holds the current word, mWordSize its length
     * (0 once the input runs out) and mWordIndex its 0-based position among non-empty words.
     */
    public static class NameWordParser {
        public byte mSource[];
        public byte mWord[];
        public int  mWordSize;
        public int  mWordIndex;
        public int  mCurrentChar;

        public NameWordParser(String source) {
            // getBytes uses the platform default charset; only ASCII letters, digits, commas and
            // apostrophes can become word bytes.
            mSource = source.getBytes();
            mWord = new byte[16];
            mWordSize = 0;
            mWordIndex = -1;
            mCurrentChar = 0;

            // Primes the first word, so callers read mWord right after construction.
            getNextWord();
        }

        public void getNextWord() {
            mWordSize = 0;

            // A zero byte ends the input just as the array end does.
            if (mCurrentChar >= mSource.length || mSource[mCurrentChar] == 0) {
                return;
            }

            // Collects at most 16 bytes of letters, digits and commas, lowercasing A-Z; a longer
            // run stops at 16 and the rest stays for the next call, so a 20-letter run yields a
            // 16-byte word and then a 4-byte word.
            while (mCurrentChar < mSource.length && mSource[mCurrentChar] != 0 &&
                   mWordSize < 16 &&
                   (mSource[mCurrentChar] >= 'A' && mSource[mCurrentChar] <= 'Z' ||
                    mSource[mCurrentChar] >= 'a' && mSource[mCurrentChar] <= 'z' ||
                    mSource[mCurrentChar] >= '0' && mSource[mCurrentChar] <= '9' ||
                    mSource[mCurrentChar] == ',' ||
                    mSource[mCurrentChar] == '\'')) {

                // apostrophes are dropped from the word
                if (mSource[mCurrentChar] == '\'') {
                    mCurrentChar += 1;
                    continue;
                }

                byte currentChar = mSource[mCurrentChar];
                if (currentChar >= 'A' && currentChar <= 'Z') {
                    currentChar = (byte)(currentChar + ('a' - 'A'));
                }

                mWord[mWordSize++] = currentChar;

                mCurrentChar += 1;
            }

            // Skips separators up to the next word byte.
            while (mCurrentChar < mSource.length && mSource[mCurrentChar] != 0 &&
                   !(mSource[mCurrentChar] >= 'A' && mSource[mCurrentChar] <= 'Z') &&
                   !(mSource[mCurrentChar] >= 'a' && mSource[mCurrentChar] <= 'z') &&
                   !(mSource[mCurrentChar] >= '0' && mSource[mCurrentChar] <= '9') &&
                   !(mSource[mCurrentChar] == ',') &&
                   !(mSource[mCurrentChar] == '\'')) {

                mCurrentChar += 1;
            }

            if (mWordSize > 0) {
                mWordIndex += 1;
            }
            else {
                // A run of only apostrophes gives an empty word; the recursion moves on without
                // counting it and ends at the end check above.
                getNextWord();
            }
        }
    }

    private ReentrantLock mLock;
    /**
     * Root of the trie; it carries no byte of its own and is created by the first addItem.
     */
    private NameNode      mTree;
    /**
     * Every added or loaded item, newest first; save numbers items in this order.
     */
    private NameItem      mItems;
    /**
     * Word positions with their own bucket; must match between save and load because each node
     * stores mNumKeyWords+1 bucket counts.
     */
    private int           mNumKeyWords = 3;

    public NameTree(int numKeyWords) {
        mNumKeyWords = numKeyWords;

        mLock       = new ReentrantLock();
        mTree       = null;
        mItems      = null;
    }

    /**
     * Adds the accepted items of one bucket to results with the given rating. When preloaded,
     * every item is added and none is counted; otherwise items stop being added once numAdded
     * reaches max, and only those the filter accepts are counted. Returns the updated count.
     */
    private int addWordList(NameNode node, SearchResults results, SearchFilter filter, int numAdded, int max, boolean preloaded, int keyIndex, int rating) {
        NameItemNode nodeItem = node.mItems[keyIndex];

        while (nodeItem != null) {
            if (preloaded  ||  numAdded < max) {
                if (filter == null || filter.filter(nodeItem.mItem.mId, nodeItem.mItem.mType)) {
                    results.addItem(nodeItem.mItem.mId, nodeItem.mItem.mType, rating);

                    if (!preloaded) {
                        numAdded++;
                    }
                }
            }

            nodeItem = nodeItem.mNext;
        }

        return numAdded;
    }

    /**
     * Adds the bucket of node and then the buckets of every descendant, that is, every longer word
     * that starts with the matched bytes. Only the node itself may be preloaded; each descendant
     * is capped at max on its own because each call restarts the count at 0, and the count passed
     * in is returned unchanged.
     */
    private int getWordItems(NameNode node, SearchResults items, SearchFilter filter, int numAdded, int max, boolean preloaded, int keyIndex, int rating) {
        addWordList(node, items, filter, 0, max, preloaded, keyIndex, rating);

        NameNode child = node.mChildren;
        while (child != null) {
            if (max > 0) {
                getWordItems(child, items, filter, 0, max, false, keyIndex, rating);
            }

            child = child.mNext;
        }

        return numAdded;
    }

    /**
     * Doubles the rating for the bucket that matches the query word's position and uses the plain
     * rating, capped at 200 per node, for the other positions below mNumKeyWords; with a full
     * match, same-position items get 2 and the others get 1.
     */
    private int getItems(NameNode node, SearchResults items, SearchFilter filter, int numAdded, int max, boolean preLoaded, int index, int rating) {
        numAdded = getWordItems(node, items, filter, numAdded, max, preLoaded, index, rating * 2);

        for (int i = 0; i < mNumKeyWords; i++) {
            if (i != index)  {
                numAdded = getWordItems(node, items, filter, numAdded, 200, preLoaded, i, rating);
            }
        }

        return numAdded;
    }

    /**
     * Reads one node in the layout saveNameNode writes and recurses into its children, relinking
     * them in stream order; cachedItems maps saved indexes back to items. Each bucket is rebuilt
     * by prepending, so its order is the reverse of the stream.
     */
    private NameNode loadNameNode(DataInputStream inStream, NameItem cachedItems[]) throws IOException {
        int      index = 0;
        NameNode node  = new NameNode(mNumKeyWords);

        node.mValue = inStream.readByte();

        for (int j = 0; j <= mNumKeyWords; j++) {
            int numIndexes = inStream.readInt();
            for (int i = 0; i < numIndexes; i++) {
                index = inStream.readInt();
                NameItemNode item = new NameItemNode();
                item.mItem = cachedItems[index];
                item.mNext = node.mItems[j];
                node.mItems[j] = item;
            }
        }

        byte                     numChildren = inStream.readByte();
        NameNode                 prevNode    = null;
        for (byte i = 0; i < numChildren; i++) {
            NameNode child = loadNameNode(inStream, cachedItems);

            if (prevNode != null) {
                prevNode.mNext = child;
            }
            else {
                node.mChildren = child;
            }

            prevNode = child;
        }

        return node;
    }

    /**
     * Each word of the name leads from the root to its end node, where the item goes into the
     * bucket for that word's position; a name with no words is still kept in mItems but cannot be
     * reached by any word. The lock covers both the list and the trie changes.
     */
    public void addItem(String name, long id, byte type) {
        if (name == null) {
            return;
        }

        NameWordParser parser = new NameWordParser(name);
        mLock.lock();

        NameItem nameItem = new NameItem();
        nameItem.mId = id;
        nameItem.mType = type;

        nameItem.mNext = mItems;
        mItems = nameItem;

        if (mTree == null) {
            mTree = new NameNode(mNumKeyWords);
        }

        while (parser.mWordSize > 0) {
            int keyWord = parser.mWordIndex;
            // Words past position mNumKeyWords share the last bucket; with 3, the fourth and all
            // later words land in bucket 3.
            if (keyWord > mNumKeyWords) {
                keyWord = mNumKeyWords;
            }

            NameNode node = mTree;

            for (int i = 0; i < parser.mWordSize; i++) {
                node = node.getOrCreateChild(parser.mWord[i], mNumKeyWords);
            }

            node.addItem(nameItem, keyWord);

            parser.getNextWord();
        }

        mLock.unlock();
    }

    /**
     * Runs each query word through the trie and collects the matching items into searchResults,
     * then keeps at most max of them.
     */
    public void getItems(String name, int max, SearchResults searchResults, SearchFilter filter) {
        if (name == null) {
            return;
        }

        if (mTree == null) {
            return;
        }

        NameWordParser parser = new NameWordParser(name);

        int parserIndex = 0;

        int numFound = 0;

        while (parser.mWordSize > 0) {
            parserIndex = parser.mWordIndex;
            if (parserIndex > mNumKeyWords) {
                parserIndex = mNumKeyWords;
            }

            NameNode node = mTree;

            int i = 0;
            // Follows the word as far as the trie allows; i ends as the number of matched bytes.
            while (i < parser.mWordSize) {
                NameNode child = node.getChild(parser.mWord[i]);
                if (child == null) {
                    break;
                }
                i += 1;
                node = child;
            }

            // When not even the first byte matches, the search stops here and the results are left
            // unpruned, including items gathered for earlier words.
            if (node == mTree) {
                return;
            }

            int     sendMax;
            boolean preLoaded;
            int     sendRating;

            // A full match lets the end node's own bucket bypass the cap and rates 1 (2 at the
            // same position); a partial match uses the matched prefix, caps at 200 and rates 0.
            if (i >= parser.mWordSize) {
                sendMax    = 2000;
                preLoaded  = true;
                sendRating = 1;
            }
            else {
                sendMax    = 200;
                preLoaded  = false;
                sendRating = 0;
            }

            numFound = getItems(node, searchResults, filter, numFound, sendMax, preLoaded, parserIndex, sendRating);
            parser.getNextWord();
        }

        // parserIndex is now the last word's position, so for n query words (with n-1 not above
        // mNumKeyWords) only items added at least n-1 times survive, sorted by rating.
        searchResults.cleanListWithWordCount(max, parserIndex);
    }

    /**
     * Reads the layout that save writes and adds to the current contents rather than replacing
     * them. Items are prepended to mItems, so their list order is the reverse of the stream, and
     * the next save recomputes their indexes. A count of 0 leaves the tree unchanged; a read error
     * returns false after any items read so far have been added.
     */
    public boolean load(DataInputStream inStream) {
        try {
            int              numItems    = inStream.readInt();
            NameItem         cachedItems[];

            if (numItems > 0) {
                cachedItems = new NameItem[numItems];

                for(int j = 0; j < numItems; j++){
                    cachedItems[j] = new NameItem();
                    cachedItems[j].mId   = inStream.readLong();
                    cachedItems[j].mType = inStream.readByte();

                    cachedItems[j].mNext = mItems;
                    mItems = cachedItems[j];
                }

                mTree = loadNameNode(inStream, cachedItems);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes the item count, then each item's id and type in mItems order, then the trie from the
     * root; mIndex is numbered first so that buckets can refer to items by position. Nothing
     * follows a count of 0.
     */
    public boolean save(DataOutputStream outStream) {
        try {
            NameItem item = mItems;
            int index = 0;

            while (item != null) {
                item.mIndex = index++;
                item = item.mNext;
            }

            outStream.writeInt(index);

            if (index > 0) {
                item = mItems;
                while (item != null) {
                    outStream.writeLong(item.mId);
                    outStream.writeByte(item.mType);
                    item = item.mNext;
                }

                saveNameNode(outStream, mTree);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Per node: the value byte, then for each of the mNumKeyWords+1 buckets an int count followed
     * by the item indexes in list order, then the child count as one byte and each child in the
     * same layout, depth first.
     */
    public void saveNameNode(DataOutputStream outStream, NameNode node) throws IOException {
        outStream.writeByte(node.mValue);

        for (int i = 0; i <= mNumKeyWords; i++) {
            int size = 0;

            NameItemNode currItem = node.mItems[i];

            while (currItem != null) {
                size++;
                currItem = currItem.mNext;
            }

            outStream.writeInt(size);

            currItem = node.mItems[i];
            while (currItem != null) {
                outStream.writeInt(currItem.mItem.mIndex);
                currItem = currItem.mNext;
            }
        }

        byte size = 0;

        NameNode child = node.mChildren;
        while (child != null) {
            size++;
            child = child.mNext;
        }

        outStream.writeByte(size);

        child = node.mChildren;
        while (child != null) {
            saveNameNode(outStream, child);

            child = child.mNext;
        }
    }
}
