/*
 * Hands photo lists and adventures between screens by storing them in static maps under a fresh
 * integer key, so only that key has to travel in an Intent.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Photo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ArgumentPassing {

    /**
     * Keys start at 1 and do not repeat within the process.
     */
    private static AtomicInteger sKey = new AtomicInteger();

    private static HashMap<Integer,List<Photo>> sPhotosMap = new HashMap<>();
    private static HashMap<Integer,Adventure> sAdventureMap = new HashMap<>();

    /**
     * Leaves the entry in place, so the same key can be read again; an unknown key gives null.
     */
    public static List<Photo> getPassedPhotos(int key) {
        return sPhotosMap.get(key);
    }
    /**
     * Removes the entry after reading, so a second call with the same key returns null.
     */
    public static Adventure getPassedAdventureAndClear(int key) {
        Adventure value = sAdventureMap.get(key);
        sAdventureMap.remove(key);
        return value;
    }
    public static List<Photo> getPassedPhotosAndClear(int key) {
        List<Photo> photos = getPassedPhotos(key);
        sPhotosMap.remove(key);
        return photos;
    }

    private static int nextKey() {
        return sKey.incrementAndGet();
    }

    /**
     * Entries stay in memory until a clearing getter reads them back.
     */
    public static int passPhotos(List<Photo> photos) {
        int key = nextKey();
        sPhotosMap.put(key,photos);
        return key;
    }
    public static int passAdventure(Adventure adventure) {
        int key = nextKey();
        sAdventureMap.put(key,adventure);
        return key;
    }
}
