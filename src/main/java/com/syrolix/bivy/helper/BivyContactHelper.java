/*
 * Looks up Contact records in Realm, including the one that belongs to the signed-in user.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.User;

import io.realm.Realm;
import io.realm.RealmResults;

public class BivyContactHelper {
    /**
     * True when at least one Contact is stored.
     */
    public static boolean areContactsAvailable() {
        RealmResults<Contact> contacts = AppRealm.getRealm().where(Contact.class).findAll();
        return contacts.size() > 0 ? true : false;
    }

    /**
     * Matches the contact whose contactId equals the current user's id; returns null when nobody
     * is signed in or no contact matches.
     */
    public static Contact getMyContact() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return null;
        }

        return AppRealm.getRealm().where(Contact.class).equalTo("contactId", currentUser.getUserId()).findFirst();
    }

    // Input realm instance directly if you're already using a realm instance that's running.
    public static Contact getMyContact(Realm realm) {
        // Both the user lookup and the contact query run on the given realm.
        User currentUser = UserManager.getCurrentUser(realm);
        if (currentUser == null) {
            return null;
        }

        return realm.where(Contact.class).equalTo("contactId", currentUser.getUserId()).findFirst();
    }
}
