/*
 * Upgrades the stored Realm schema by running a chain of schema steps, where each step adds a
 * class or fields. migrate picks its starting point in the chain from oldVersion and runs every
 * later step in a fixed order, so each branch is a tail of the full list. The private helpers edit
 * the shared RealmSchema in place: two create new classes, and the rest add fields to an existing
 * class, with the contact step also rebuilding that class's primary key. newVersion is used only
 * in the log line.
 */
package com.syrolix.bivy.app

import android.util.Log

import io.realm.DynamicRealm
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

class BivyMigration : RealmMigration {
    private val TAG = BivyMigration::class.java.simpleName

    /**
     * Each branch starts at the first step that the stored version lacks; for example, oldVersion
     * 9 skips the first six steps and runs the last five, starting with the group search class.
     * Each step runs at most once per migration, and the order matters because the check-in step
     * links to the Contact class that the contact step rebuilds.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

        val schema = realm.schema
        if (oldVersion == 3L) {
            addContactWithEmail(schema)
            addCheckInConfig(schema)
            updateUserModel(schema)
            addSOSMessageAcknowledgedSupport(schema)
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 4L) {
            addCheckInConfig(schema)
            updateUserModel(schema)
            addSOSMessageAcknowledgedSupport(schema)
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)
        } else if (oldVersion == 5L) {
            updateUserModel(schema)
            addSOSMessageAcknowledgedSupport(schema)
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 6L) {
            addSOSMessageAcknowledgedSupport(schema)
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 7L) {
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 8L) {
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 9L) {
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if (oldVersion == 10L) {
            // Version 10 already has the group search class and both thread fields, so only the
            // two message fields remain.
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        } else if(oldVersion == 11L){
            addMessageId(schema)

        } else {
            // Any oldVersion not matched above, whether below 3 or above 11, gets the full chain,
            // the same as version 3.
            addContactWithEmail(schema)
            addCheckInConfig(schema)
            updateUserModel(schema)
            addSOSMessageAcknowledgedSupport(schema)
            addBivyStickState(schema)
            addNewUserFields(schema)
            addGroupSearchDataConfig(schema)
            addGroupMessageThreads(schema)
            addMessageThreadFields(schema)
            addMessageSentThroughStick(schema)
            addMessageId(schema)

        }
        Log.d(TAG, "Migrating from old version: $oldVersion to new version:$newVersion")
    }

    /**
     * Short::class.java is the primitive short, so the field is required and existing threads get
     * 0; if MessageThread is absent, the lookup yields null and the step is skipped silently.
     */
    private fun addGroupMessageThreads(schema: RealmSchema) {
        schema["MessageThread"]?.addField("groupId", Short::class.java)
    }

    private fun addGroupSearchDataConfig(schema: RealmSchema) {
        // The class starts empty, so making id its key cannot run into duplicate values in
        // existing rows.
        val groupSearchDataSchema = schema.create("GroupSearchData")
        groupSearchDataSchema?.addField("id", Long::class.java)
        groupSearchDataSchema?.addField("name", String::class.java)
        groupSearchDataSchema?.addField("ownerUserId", Long::class.java)
        groupSearchDataSchema?.addField("photoId", Long::class.java)
        groupSearchDataSchema?.addField("lat", Float::class.java)
        groupSearchDataSchema?.addField("lng", Float::class.java)
        groupSearchDataSchema?.addField("shortId", Short::class.java)
        groupSearchDataSchema?.addField("numMembers", Short::class.java)
        groupSearchDataSchema?.addField("typeMask", Byte::class.java)
        groupSearchDataSchema?.addPrimaryKey("id")
    }

    private fun addMessageThreadFields(schema: RealmSchema) {
        schema["MessageThread"]?.addField("apiAccountId", Long::class.java)

    }

    private fun addMessageSentThroughStick(schema: RealmSchema) {
        schema["Message"]?.addField("sentThroughStick", Boolean::class.java)
    }


    private fun addBivyStickState(schema: RealmSchema) {
        schema["User"]?.addField("bivyStickState", Int::class.java)
    }

    private fun addContactWithEmail(schema: RealmSchema) {
        // Re-keys Contact on a new String id and adds email fields alongside the existing phone
        // data.
        val contactRealmObjectSchema = schema["Contact"]

        // The old key is dropped first, because a class holds only one primary key and id takes
        // that role at the end.
        contactRealmObjectSchema?.removePrimaryKey()
        contactRealmObjectSchema?.addField("emailAddress", String::class.java)

        contactRealmObjectSchema?.addField("isEmailContact", Boolean::class.java)

        // id starts with no values; the transform fills it for every existing row before
        // addPrimaryKey runs, because the key needs a distinct value on each row.
        val field = contactRealmObjectSchema?.addField("id", String::class.java)

        // The new id is built from the phone number and display name of each contact
        field?.transform(RealmObjectSchema.Function { obj ->
            obj.setString("id", obj.getString("phoneNumber") + obj.getString("displayName")) })

        // Two old contacts whose phone number and display name join to the same string, such as
        // "12" + "3" and "1" + "23", end up with the same id here.
        contactRealmObjectSchema?.addPrimaryKey("id")

    }

    /**
     * Every new field is a primitive Long or Int, so existing users start at 0 for each timestamp,
     * score, level and counter.
     */
    private fun addNewUserFields(schema: RealmSchema) {
        val userSchema = schema["User"]
        userSchema?.addField("joinTime", Long::class.java)
        userSchema?.addField("detailsTime", Long::class.java)
        userSchema?.addField("activeTrackTime", Long::class.java)

        userSchema?.addField("climbingScore", Int::class.java)
        userSchema?.addField("trailsScore", Int::class.java)
        userSchema?.addField("waterwaysScore", Int::class.java)
        userSchema?.addField("contributorScore", Int::class.java)
        userSchema?.addField("offroadScore", Int::class.java)

        userSchema?.addField("climbingLevel", Int::class.java)
        userSchema?.addField("trailsLevel", Int::class.java)
        userSchema?.addField("waterwaysLevel", Int::class.java)
        userSchema?.addField("contributorLevel", Int::class.java)
        userSchema?.addField("offroadLevel", Int::class.java)

        userSchema?.addField("numCorrections", Int::class.java)
        userSchema?.addField("reputation", Int::class.java)
    }

    private fun addSOSMessageAcknowledgedSupport(schema: RealmSchema) {
        schema["Message"]?.addField("sosAcknowledged", Boolean::class.java)
    }

    private fun addMessageId(schema: RealmSchema){
        schema["Message"]?.addField("messageId", Int::class.java)
    }
    private fun updateUserModel(schema: RealmSchema) {
        schema["User"]?.addField("premiumExp", Long::class.java)
    }

    /**
     * Creates the class with an Int key, a message string and a list of links to Contact; it reads
     * schema["Contact"], so it depends on the chain order in migrate, where the contact step runs
     * first.
     */
    private fun addCheckInConfig(schema: RealmSchema) {
        val checkInConfigSchema = schema.create("CheckInMessageConfig")
        checkInConfigSchema?.addField("id", Int::class.java)
        checkInConfigSchema?.addField("checkInMessage", String::class.java)
        checkInConfigSchema?.addRealmListField("checkInTargets", schema["Contact"])
        checkInConfigSchema?.addPrimaryKey("id")
    }
}
