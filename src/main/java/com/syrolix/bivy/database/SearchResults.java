/*
 * Collects search hits keyed by id and type, adding up the rating and hit count when the same pair
 * is added again, and can reorder the hits by rating, prune them by count, or filter them. Items
 * live in a singly linked list from mFirst to mLast. Removed items go onto the mUnused free list,
 * and addItem reuses them before allocating new ones.
 */
package com.syrolix.bivy.database;

public class SearchResults {
    public interface SearchFilter {
        public boolean filter(long id, byte type);
    }

    public static class SearchItem {
        public SearchItem mNext;
        public long       mId;
        public int        mRating;
        public byte       mType;
        public int        mCount;
    }

    private SearchItem mFirst         = null;
    private SearchItem mLast          = null;
    private SearchItem mUnused        = null;
    /**
     * Largest rating seen since the last clear; cleanListWithWordCount starts its scan here and
     * does not lower it.
     */
    private int        mHighestRating = 0;
    private int        mNumItems      = 0;

    /**
     * Searches linearly for an existing id and type pair, so adding n distinct hits costs O(n
     * squared); new items are appended at the tail, which keeps insertion order.
     */
    public void addItem(long id, byte type, int rating) {
        SearchItem item;

        item = mFirst;
        while (item != null) {
            if (item.mId == id  &&  item.mType == type) {
                item.mRating += rating;
                item.mCount++;

                if (item.mRating > mHighestRating) {
                    mHighestRating = item.mRating;
                }

                return;
            }

            item = item.mNext;
        }

        if (rating > mHighestRating) {
            mHighestRating = rating;
        }

        if (mUnused != null) {
            item = mUnused;
            mUnused = mUnused.mNext;
        }
        else {
            item = new SearchItem();
        }

        item.mNext   = null;
        item.mId     = id;
        item.mType   = type;
        item.mRating = rating;
        item.mCount  = 1;

        if (mLast != null) {
            mLast.mNext = item;
            mLast       = item;
        }
        else {
            mFirst = item;
            mLast  = item;
        }

        mNumItems++;
    }

    /**
     * Rebuilds the list highest rating first, keeping insertion order among equal ratings, and
     * keeps at most max items whose count is at least minWordCount. Example with max 2 and A rated
     * 2, B rated 1, C rated 2: the rating 2 pass takes A and C, the rating 1 pass stops at once,
     * and B goes to the free list. Each rating level rescans the whole remaining list.
     */
    public void cleanListWithWordCount(int max, int minWordCount) {
        SearchItem first = null;
        SearchItem last  = null;
        int        rating   = mHighestRating;

        int     numItems = 0;

        // move items into a new list ordered by rating, highest first
        while (rating >= 0) {
            SearchItem prevItem = mFirst;
            SearchItem item     = mFirst;

            while (item != null) {
                if (numItems >= max) {
                    break;
                }

                if (item.mRating == rating) {
                    SearchItem nextItem;

                    // Removing the head keeps prevItem equal to item, which is how the next step
                    // knows it is still at the head.
                    if (prevItem == item) {
                        if (mLast == item) {
                            mLast = null;
                        }

                        mFirst   = item.mNext;
                        prevItem = mFirst;
                        nextItem = mFirst;
                    }
                    else {
                        if (mLast == item) {
                            mLast = prevItem;
                        }

                        prevItem.mNext = item.mNext;
                        nextItem       = item.mNext;
                    }

                    // Items below the count go straight to the free list and do not count toward
                    // max.
                    if (item.mCount < minWordCount) {
                        item.mNext = mUnused;
                        mUnused    = item;
                    }
                    else {
                        item.mNext = null;
                        if (last != null) {
                            last.mNext = item;
                        }
                        else {
                            first = item;
                        }

                        last      = item;
                        numItems += 1;
                    }

                    item = nextItem;
                }
                else {
                    prevItem = item;
                    item     = item.mNext;
                }
            }

            rating -= 1;
        }

        // Whatever was not placed, because it was over max or rated below 0, is recycled.
        while (mFirst != null) {
            SearchItem freeItem = mFirst;
            mFirst        = freeItem.mNext;

            freeItem.mNext = mUnused;
            mUnused        = freeItem;
        }

        mFirst    = first;
        mLast     = last;
        mNumItems = numItems;
    }

    /**
     * Moves every item onto the free list for reuse.
     */
    public void clear() {
        while (mFirst != null) {
            SearchItem freeItem = mFirst;

            mFirst       = freeItem.mNext;
            freeItem.mNext = mUnused;
            mUnused        = freeItem;
        }

        mLast          = null;
        mHighestRating = 0;
        mNumItems      = 0;
    }

    /**
     * Removes and recycles each item the filter rejects, keeping the order of the rest and mLast
     * in step.
     */
    public void filter(SearchFilter searchFilter) {
        SearchItem prevItem = mFirst;
        SearchItem item     = mFirst;

        while (item != null) {
            if (!searchFilter.filter(item.mId, item.mType)) {
                SearchItem nextItem;

                if (prevItem == item) {
                    if (mLast == item) {
                        mLast = null;
                    }

                    mFirst   = item.mNext;
                    prevItem = mFirst;
                    nextItem = mFirst;
                }
                else {
                    if (mLast == item) {
                        mLast = prevItem;
                    }

                    prevItem.mNext = item.mNext;
                    nextItem       = item.mNext;
                }

                SearchItem freeItem = item;
                freeItem.mNext = mUnused;
                mUnused        = freeItem;
                item           = nextItem;
                mNumItems     -= 1;
            }
            else {
                prevItem = item;
                item     = item.mNext;
            }
        }
    }

    /**
     * Follows index links from the head; returns null when index is at or past the end, and the
     * head for index 0 or less.
     */
    public SearchItem getItemAtIndex(int index) {
        SearchItem item = mFirst;

        int     itemIndex = 0;

        while (item != null  &&  itemIndex < index) {
            item = item.mNext;
            itemIndex++;
        }

        return item;
    }

    public SearchItem getList() {
        return mFirst;
    }

    public int getSize() {
        return mNumItems;
    }
}
