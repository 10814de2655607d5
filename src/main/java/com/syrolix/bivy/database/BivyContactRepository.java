/*
 * Keeps contacts in two static indexes shared by every caller: an IdTree from contact id to
 * BivyContact, and a NameTree keyed by a "first last username" string that yields ids. init builds
 * both trees and fills the id tree from a file in the application files directory. init runs once,
 * through the lazily created singleton. save rebalances the id tree and writes it back to that
 * same file. Name searches get ids from the name tree, then resolve each id in the id tree and
 * return the hits as JSON. The static methods need init to have run first, since both trees start
 * out null.
 */
package com.syrolix.bivy.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.model.BivyContact;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BivyContactRepository {

    /**
     * Holds the serialized id tree: load reads it and save overwrites it whole.
     */
    public static final String BIVY_CONTACT_ID_FILE_NAME = "bivy_contact_id_data.txt";
    public static final String BIVY_CONTACT_SEARCH_FILE_NAME = "bivy_contact_search_data.txt";
    private static BivyContactRepository sBivyContactRepository = null;
    /**
     * Static, so every caller shares one pair of trees, created by init when getInstance first
     * builds the instance.
     */
    private static IdTree sBivyContactIdTree;
    private static NameTree sBivyContactNameTree;

    private BivyContactRepository() {
        init();
    }

    /**
     * Indexes a contact for name search only and leaves the id tree alone. load restores just the
     * id tree, so getUsersByName finds a loaded contact only after it passes through here or
     * addContact. Any exception, including a null name tree before init, is printed and swallowed.
     */
    public static void addContactToSearchTree(BivyContact bivyContact) {
        try {

            // add name and userName to contact name search tree
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.setLength(0);

            if (bivyContact.getmFirstName() != null) {
                stringBuilder.append(bivyContact.getmFirstName());
                stringBuilder.append(" ");
            }
            if (bivyContact.getmLastName() != null) {
                stringBuilder.append(bivyContact.getmLastName());
                stringBuilder.append(" ");
            }
            // Key example: first name "Ann", last name null and user name "ann7" give "Ann ann7".
            // A missing name part adds neither text nor a space.
            stringBuilder.append(bivyContact.getmUserName());

            sBivyContactNameTree.addItem(stringBuilder.toString(), bivyContact.getmContactId(), (byte) 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lazy: the first call runs init, which builds both trees and reads the contact file.
     */
    public static BivyContactRepository getInstance() {
        if (sBivyContactRepository == null) {
            sBivyContactRepository = new BivyContactRepository();
        }
        return sBivyContactRepository;
    }

    /**
     * maxCount goes straight to NameTree.getItems. Each hit becomes an object with id,
     * bivyStickId, userName, firstName and lastName.
     */
    public static JsonArray getUsersByName(String userName, int maxCount) {
        JsonArray jsonArray = new JsonArray();

        SearchResults searchResults= new SearchResults();
        try {
            sBivyContactNameTree.getItems(userName, maxCount, searchResults, null);
        } catch (NullPointerException ex) {
            return jsonArray;
        }

        SearchResults.SearchItem searchItem = searchResults.getList();
        // Walks the result list by its mNext links in the order getList gives. Ids the name tree
        // returns but the id tree lacks are skipped.
        for (; searchItem != null; searchItem = searchItem.mNext) {
            BivyContact bivyContact = (BivyContact) sBivyContactIdTree.getItem(searchItem.mId);
            if (bivyContact != null) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", bivyContact.getmContactId());
                jsonObject.addProperty("bivyStickId", bivyContact.getmBivyStickId());
                jsonObject.addProperty("userName", bivyContact.getmUserName());
                jsonObject.addProperty("firstName", bivyContact.getmFirstName());
                jsonObject.addProperty("lastName", bivyContact.getmLastName());

                jsonArray.add(jsonObject);
            }
        }

        return jsonArray;
    }

    /**
     * Replaces both trees, so calling it again drops contacts added since the last save. The name
     * tree starts empty because load fills only the id tree.
     */
    public static void init() {

        sBivyContactNameTree = new NameTree((byte) 3);
        sBivyContactIdTree = new IdTree();

        load();

        saveAsRealmContacts();

    }

    private static void saveAsRealmContacts() {
    }

    /**
     * A missing file throws FileNotFoundException, an IOException, so a first run prints it and
     * starts with an empty id tree. The new BivyContact only serves as the prototype whose load
     * reads each stored item.
     */
    public static void load() {
        try {
            File inputFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), BIVY_CONTACT_ID_FILE_NAME);
            FileInputStream inputStream = new FileInputStream(inputFile);
            try {
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                sBivyContactIdTree.load(dataInputStream, new BivyContact());
            } finally {
                inputStream.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebalances before writing, so the pre-order file rebuilds a balanced tree on the next load.
     * This also keeps the recursion in loadNode shallow.
     */
    public static void save() {
        try {
            File outputFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), BIVY_CONTACT_ID_FILE_NAME);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            sBivyContactIdTree.optimize();
            sBivyContactIdTree.save(dataOutputStream);
            dataOutputStream.flush();
            outputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the contact to the id tree, or replaces the entry with the same id. It then indexes the
     * contact by name as addContactToSearchTree does, but without catching exceptions.
     */
    public void addContact(BivyContact bivyContact) {
        sBivyContactIdTree.addItem(bivyContact, bivyContact.getmContactId());

        // add name and userName to contact name search tree
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);

        if (bivyContact.getmFirstName() != null) {
            stringBuilder.append(bivyContact.getmFirstName());
            stringBuilder.append(" ");
        }
        if (bivyContact.getmLastName() != null) {
            stringBuilder.append(bivyContact.getmLastName());
            stringBuilder.append(" ");
        }
        stringBuilder.append(bivyContact.getmUserName());

        sBivyContactNameTree.addItem(stringBuilder.toString(), bivyContact.getmContactId(), (byte) 0);
    }

    /**
     * Returns null when no contact has this id. A null userId throws NullPointerException when it
     * is unboxed to long.
     */
    public BivyContact getUserById(Long userId) {
        return (BivyContact) sBivyContactIdTree.getItem(userId);
    }

}
