/*
 * Loads the trail id tree from a file when the single instance is created, and writes the tree
 * back after each add or remove. One static lock guards the tree during load, save and changes. A
 * flag set during load decides whether saving is allowed.
 */
package com.syrolix.bivy.database;

import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.model.TrailEx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton holding trails by id in an IdTree that is persisted to a file in the app's files
 * directory. Every add or remove rewrites that file, unless an existing file could not be read.
 */
public class TrailRepository {

    public final static String TRAIL_ID_FILE_NAME = "trail_id_data.txt";

    private static TrailRepository sTrailRepository;
    private static IdTree sTrailIdTree;
    /**
     * Static, so one lock guards the static tree for every caller.
     */
    private static ReentrantLock mLock;
    private static volatile boolean sLoadFailed;


    static {
        mLock = new ReentrantLock();
    }

    /**
     * Construction replaces the static tree and reloads it through init.
     */
    private TrailRepository() {

        init();
    }

    public static synchronized TrailRepository getInstance() {

        if (sTrailRepository == null) {
            sTrailRepository = new TrailRepository();
        }

        return sTrailRepository;
    }

    /**
     * Public, so calling it directly also discards the current tree and rereads the file.
     */
    public static void init() {

        sTrailIdTree = new IdTree();

        load();
    }

    public static void load() {

        mLock.lock();

        try {

            File trailIdFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), TRAIL_ID_FILE_NAME);

            // Set before opening: if the file exists and opening or reading throws, the flag stays
            // true; if the file does not exist, the open throws, the flag is false, and save may
            // create the file.
            sLoadFailed = trailIdFile.exists();

            FileInputStream fis  = new FileInputStream(trailIdFile);
            try {
                DataInputStream inStream = new DataInputStream(fis);
                // When reading completes, the flag follows what IdTree.load reports.
                sLoadFailed = !sTrailIdTree.load(inStream, new TrailEx());
            } finally {
                fis.close();
            }
        }
        catch (IOException e) {

            e.printStackTrace();
        }

        mLock.unlock();
    }

    public static void save() {

        // keep an existing file that could not be read rather than overwrite it
        if (sLoadFailed) {
            return;
        }

        mLock.lock();

        try {

            File trailIdFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), TRAIL_ID_FILE_NAME);

            // if file doesn't exist, then create it
            if (!trailIdFile.exists()) {

                trailIdFile.createNewFile();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(trailIdFile);
            try {
                DataOutputStream outStream        = new DataOutputStream(fileOutputStream);

                // The tree is optimised before it is written; opening the FileOutputStream has
                // already truncated the file.
                sTrailIdTree.optimize();
                sTrailIdTree.save(outStream);


                outStream.flush();
            } finally {
                fileOutputStream.close();
            }
        }
        catch (IOException e) {

            e.printStackTrace();
        }

        mLock.unlock();
    }

    /**
     * The lock is released before save, which takes it again for the write.
     */
    public void addTrail(TrailEx trailEx) {

        mLock.lock();

        sTrailIdTree.addItem(trailEx, trailEx.getId());

        mLock.unlock();

        save();
    }

    /**
     * Reads without taking the lock.
     */
    public TrailEx getTrailById(Long id) {

        return (TrailEx) sTrailIdTree.getItem(id);
    }

    public void removeTrail(TrailEx curentTrail) {

        mLock.lock();

        sTrailIdTree.removeItem(curentTrail.getId());

        mLock.unlock();

        save();
    }
}
