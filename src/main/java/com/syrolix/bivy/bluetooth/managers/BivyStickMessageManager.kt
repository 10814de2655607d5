/*
 * Moves text messages between the local Realm store and a Bivy Stick, in both directions. For
 * incoming messages, the handle*Received methods find or create the sending Contact and its
 * MessageThread, then append a received Message inside one transaction. After that they charge a
 * MESSAGE_RECEIVED credit, unless the thread is an SOS thread, and post a notification. For
 * outgoing messages, checkAndAddPendingMessages hands each pending Message to BivyStickBleManager
 * according to its thread kind and records its id in messageIdQueue; messageSentToBivyStick and
 * messageSentFailed remove that id again. Status strings then move from sending to sent through
 * messageSendSuccess or allMessagesSent, or to failed through markMessagesAsFailed.
 */
package com.syrolix.bivy.bluetooth.managers

import android.content.Context
import android.util.Log

import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.WriteCommand
import com.syrolix.bivy.bluetooth.bivystickv1.BivystickV1
import com.syrolix.bivy.bluetooth.bivystickv1.SOS_RESPONSE_FINAL_NUMBER
import com.syrolix.bivy.bluetooth.bivystickv1.SOS_RESPONSE_MESSAGE_NUMBER
import com.syrolix.bivy.bluetooth.bivystickv1.SOS_RESPONSE_TICKET_NUMBER
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.helper.ApiAccountsManager
import com.syrolix.bivy.helper.ConversationHelper
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.NotificationHelper
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.model.MessageThread

import io.realm.Case
import io.realm.Realm
import io.realm.RealmList

import java.util.Date
import java.util.concurrent.locks.ReentrantLock

import splitties.init.appCtx

/**
 * Singleton, so the queue and lock below are shared by every caller in the process.
 */
object BivyStickMessageManager
{
    private val TAG = BivyStickMessageManager::class.java.simpleName
    // Ids of messages handed to BivyStickBleManager and not yet cleared by the sent or failed
    // path. An id can appear more than once: sendMessage adds it once per participant, so a thread
    // with three non-SOS participants gives three entries. Read or change it only while holding
    // reentrantLock.
    private var messageIdQueue = mutableListOf<Long>()
    // Guards messageIdQueue. It is separate from the synchronized(this) in
    // checkAndAddPendingMessages, which serializes whole pending scans but not the sent and failed
    // paths.
    private var reentrantLock = ReentrantLock()

    // Builds the notification text from the best name available: the display name, else the
    // formatted phone number, else Unknown, followed by ' sent you a message.'. The thread id is
    // passed to the notification, and the badge is refreshed only if a MainActivity instance
    // exists.
    fun createMessageNotification(
        contact: Contact,
        context: Context,
        messageThreadId: Long
    )
    {
        val notificationBuilder = StringBuilder()

        if (contact.displayName?.isNotEmpty() == true)
        {
            notificationBuilder.append(contact.displayName)
        }
        else if (contact.phoneNumber?.isNotEmpty() == true)
        {
            notificationBuilder.append(FormatHelper.prettyUpPhoneNumber(contact.phoneNumber))
        }
        else
        {
            notificationBuilder.append("Unknown")
        }

        notificationBuilder.append(" sent you a message.")
        NotificationHelper.showNotification(
            context,
            NotificationHelper.MESSAGING_NOTIFICATION,
            "New Message",
            notificationBuilder.toString(),
            messageThreadId
        )

        MainActivity.sMainActivity?.updateMessageNotificationBadge()
    }

    // Stores a message that arrived from a phone number. SOS server numbers are routed away first.
    // Otherwise the sender is matched to a Contact, created if absent, and the message is appended
    // to that contact's thread. realm must be open and not already in a transaction, because
    // beginTransaction is called here.
    fun handleMessageReceived(
        context: Context,
        realm: Realm,
        time: Long,
        number: String,
        message: String
    )
    {
        var messageThread: MessageThread? = null
        var contact: Contact?

        //check device message is from
        //is this server phone number?
        if (matchesAnySosResponseNumber(number))
        {
            // SOS responses get a fresh Realm that use closes afterwards. The method returns
            // before any contact, credit or notification work, so these messages never create a
            // Contact here.
            AppRealm.freshRealm().use {
                BivystickV1.handleSosResponse(appCtx, it, time, number, message)
            }

            return
        }

        // Query contacts matching the number
        val contactsWithPhoneNumber = realm.where(Contact::class.java)
            .equalTo("phoneNumber", FormatHelper.removePhoneFormatting(number)).or()
            .equalTo(
                "phoneNumber",
                FormatHelper.getMinSearchablePhoneNumber(
                    FormatHelper.removePhoneFormatting(number).substring(2)
                )
            ).or()
            .equalTo("phoneNumber", FormatHelper.removeExitCodes(number)).or()
            .contains("phoneNumber", FormatHelper.removeExitCodes(number)).or()
            .contains("phoneNumber", FormatHelper.getMinSearchablePhoneNumber(number))
            .findAll()

        // The query above tries several forms of the number: digits only, a searchable form built
        // from the digits after the first two characters, exit codes removed, and two contains
        // matches. One incoming number can therefore hit several contacts, and the count decides
        // whether the disambiguation below is needed.
        if (contactsWithPhoneNumber.size == 1)
        {
            contact = contactsWithPhoneNumber.firstOrNull()
        }
        else if (contactsWithPhoneNumber.size == 0)
        {
            contact = null
        }
        else
        {
            // Find closest match, preferring a contact with a real display name
            contact = null
            // With several hits, only contacts accepted by Utils.arePhoneNumbersMatching count.
            // The loop stops at the first of those with a real name (not empty, not equal to its
            // phone number, not a single space). If none has a real name, the last matching
            // contact wins. If none matches, contact stays null and a new Contact is created
            // below.
            for (i in 0 until contactsWithPhoneNumber.size)
            {
                if (Utils.arePhoneNumbersMatching(
                        contactsWithPhoneNumber[i]?.phoneNumber,
                        FormatHelper.removeExitCodes(number)
                    )
                )
                {
                    contact = contactsWithPhoneNumber[i]
                    if (!contactsWithPhoneNumber[i]?.displayName.isNullOrEmpty() &&
                        contactsWithPhoneNumber[i]?.displayName != contactsWithPhoneNumber[i]?.phoneNumber &&
                        contactsWithPhoneNumber[i]?.displayName != " "
                    )
                    {
                        break
                    }
                }
            }
        }

        // Everything from here to commitTransaction runs in one write transaction, so the new
        // contact, thread and message are written together.
        realm.beginTransaction()

        // Get contact or create
        if (contact == null)
        {
            // Create Contact.
            contact = Contact().apply {
                this.contactId = RealmHelper.newId()
                this.phoneNumber = FormatHelper.removePhoneFormatting(number)
                // The international flag depends only on a '+' anywhere in the raw number: '+12
                // 345' is international, '12 345' is not.
                if (number.contains("+"))
                {
                    setIsInternational(true)
                }
                else
                {
                    setIsInternational(false)
                }
                // The raw number, formatting included, becomes the display name.
                this.displayName = number
                setIsEmailContact(false)
                this.id = this.generateId()
            }
            contact = realm.copyToRealm(contact)
        }
        else
        {
            // Query MessageThread based on phone number
            val contList = arrayListOf(contact)
            // Only an existing contact can already have a thread, so a newly created contact skips
            // this lookup and always gets a new thread.
            messageThread = ConversationHelper.getMessageThreadWithContacts(realm, contList)
        }

        // Create or get a message thread and apply the ParticipantId Participant
        messageThread = messageThread ?: createMessageThread(contact!!)
        // copyToRealmOrUpdate returns a managed thread whether it was just built or already
        // stored, so the messages list used below is the persisted one.
        messageThread = realm.copyToRealmOrUpdate(messageThread)

        // Create a new message with the sentBy ContactId set to the participants
        if (messageThread != null)
        {
            val newMessage = createNewMessage(
                messageThread,
                contact!!,
                message,
                time
            )

            // Every inbound handler here marks its stored message as sent through the stick.
            newMessage.isSentThroughStick = true
            val list = messageThread.messages
            list?.add(newMessage)
            // The commit comes before the credit call, which receives the same realm outside this
            // transaction.
            realm.commitTransaction()

            // SOS threads are not charged a received-message credit.
            if (!messageThread.isSOSThread)
            {
                BivyStickCreditManager.creditAction(
                    realm,
                    CreditUseType.MESSAGE_RECEIVED
                )
            }

            createMessageNotification(contact, context, messageThread.id!!)
        }
    }

    // Same flow as handleMessageReceived, for a message from an email address, but with no SOS
    // check. The contact lookup ignores case, so mixed-case and lower-case forms of one address
    // find the same contact. Otherwise a new email contact is created, then its thread is found or
    // created and the message is appended in one transaction.
    fun handleEmailReceived(
        context: Context,
        realm: Realm,
        time: Long,
        emailAddress: String,
        message: String
    )
    {
        // The contact lookup is case-insensitive.
        var messageThread: MessageThread? = null
        var contact: Contact?

        // Query Contacts based on Email
        //
        // NOTE: This does a case-insensitive compare.

        contact = realm.where(Contact::class.java)
            .equalTo("emailAddress", emailAddress, Case.INSENSITIVE).findFirst()

        realm.beginTransaction()

        // Get contact or create
        if (contact == null)
        {
            // Create Contact.
            contact = Contact().apply {
                setIsEmailContact(true)
                this.contactId = RealmHelper.newId()
                setIsEmailContact(true)
                this.emailAddress = emailAddress
                // The address doubles as display name, so createMessageNotification shows it
                // rather than Unknown.
                this.displayName = emailAddress
                this.id = this.generateId()
            }
            contact = realm.copyToRealm(contact)
        }
        else
        {
            // Query MessageThread based on email
            val contList = arrayListOf(contact)
            messageThread = ConversationHelper.getMessageThreadWithContacts(realm, contList)
        }

        // Create or get a message thread and apply the ParticipantId Participant
        messageThread = messageThread ?: realm.copyToRealm(createMessageThread(contact!!))
        messageThread = realm.copyToRealmOrUpdate(messageThread)

        // Create a new message with the sentBy ContactId set to the participant's
        if (messageThread != null)
        {
            val message = createNewMessage(
                messageThread,
                contact!!,
                message,
                time
            )

            message.isSentThroughStick = true
            val list = messageThread.messages
            list?.add(message)
            realm.commitTransaction()

            if (!messageThread.isSOSThread)
            {
                BivyStickCreditManager.creditAction(
                    realm,
                    CreditUseType.MESSAGE_RECEIVED
                )
            }

            createMessageNotification(contact, context, messageThread.id!!)
        }
    }

    // Stores a message from an API account. Unlike the other handlers, the thread is looked up by
    // apiAccountId rather than by participant. A new thread is created with no participants and
    // only that id, which is what makes addMessagesToQueue route replies through sendApiMessage.
    fun handleApiReceived(
        context: Context,
        realm: Realm,
        time: Long,
        apiAccountId: Long,
        message: String
    )
    {
        var messageThread: MessageThread?

        // Query Contacts based on API Account Id
        var participant: Contact? = realm.where(Contact::class.java)
            .equalTo("contactId", apiAccountId).findFirst()

        // The transaction starts before the thread lookup. The thread and participant writes below
        // share it.
        realm.beginTransaction()

        // Query MessageThread based on API account id
        messageThread = ConversationHelper.getMessageThreadWithApiAccountId(
            realm,
            apiAccountId
        )

        // Create or get a message thread and apply the ParticipantId Participant
        messageThread = messageThread ?: realm.copyToRealmOrUpdate(createMessageThread(apiAccountId))
        messageThread = realm.copyToRealmOrUpdate(messageThread!!)

        // Get participant or create
        if (participant == null)
        {
            //get API account
            val account = ApiAccountsManager.getApiAccountById(apiAccountId)

            // Create participant.
            participant = Contact()
            // The contact's contactId is the API account id, so the lookup by contactId at the top
            // of this method finds this contact next time.
            participant.contactId = apiAccountId
            if (account != null)
            {
                // The display name is the account's senderId when ApiAccountsManager knows the
                // account, otherwise a fixed placeholder.
                participant.displayName = account.senderId
            }
            else
            {
                participant.displayName = "Unknown Subscription"
            }
            participant.setIsEmailContact(false)
            participant.id = participant.generateId()
            participant = realm.copyToRealm(participant)
        }
        else
        {
            // For an existing participant, the name is refreshed from the account on every
            // message, so a changed senderId shows on the next one. When no account is found, the
            // old name is kept.
            val acct = ApiAccountsManager.getApiAccountById(apiAccountId)

            if (acct != null)
            {
                participant.displayName = acct.senderId
                participant = realm.copyToRealmOrUpdate(participant)
            }
        }

        // Create a new message with the sentBy ContactId set to the participants
        if (messageThread != null)
        {
            val newMessage = createNewMessage(
                messageThread,
                participant!!,
                message,
                time
            )

            newMessage.isSentThroughStick = true
            val list = messageThread.messages
            list?.add(newMessage)
            realm.commitTransaction()

            if (!messageThread.isSOSThread)
            {
                BivyStickCreditManager.creditAction(
                    realm,
                    CreditUseType.MESSAGE_RECEIVED
                )
            }

            createMessageNotification(participant, context, messageThread.id!!)
        }
    }

    // Stores a message from another Bivy user identified by user id. Two early returns, both
    // before any transaction begins, drop a message: one whose messageId is already stored, and
    // one whose userId is the current user's own. The device messageId is copied onto the stored
    // message so the first check catches a later repeat.
    fun handleUserIdMessageReceived(
        context: Context,
        realm: Realm,
        time: Long,
        userId: Long,
        messageId: Int,
        message: String
    )
    {
        var messageThread: MessageThread? = null

        // Do a database query for msgId and return if msg has been stored before
        // Check if msgId was already seen
        if (realm.where(Message::class.java)
            .equalTo("messageId", messageId)
            .findFirst() != null
        )
        {
            return
        }

        // Skip messages sent by the current user
        if ((UserManager.getCurrentUser() != null) && (UserManager.getCurrentUser()?.userId == userId))
        {
            return
        }

        // Query Contacts based on Bivy User Id
        var participant: Contact? = realm.where(Contact::class.java)
            .equalTo("contactId", userId).findFirst()

        realm.beginTransaction()

        // Get participant or create
        if (participant == null)
        {
            // Create participant.
            participant = Contact()
            // The name comes from BivyContactRepository. An unknown user gets the placeholder Bivy
            // User, which the else branch below replaces once the repository knows that user.
            val bivyUser = BivyContactRepository.getInstance().getUserById(userId)

            // contactId is the user id, the phone is null and no email is set here. sendMessage
            // relies on this shape (no phone, no email) to reply with the Bivy user send calls.
            participant.contactId = userId
            // Set phone as null
            participant.phoneNumber = null

            if (bivyUser == null)
            {
                participant.displayName = "Bivy User"
            }
            else
            {
                participant.displayName = bivyUser.displayName
            }

            participant.setIsEmailContact(false)
            participant.id = participant.generateId()
            participant = realm.copyToRealm(participant)
        }
        else
        {
            // Special case for new Bivy User
            if (participant.displayName == "Bivy User" || participant.displayName == "Unknown Bivy User")
            {

                // Check for name change
                val bivyUser = BivyContactRepository.getInstance().getUserById(userId)

                // Only placeholder names are replaced. A real name already stored is never
                // overwritten here.
                if (bivyUser != null)
                {
                    participant.displayName = bivyUser.displayName
                    participant = realm.copyToRealmOrUpdate(participant)
                }
            }

            // Query MessageThread based on Bivy User Id
            val partList = arrayListOf(participant)

            if (participant != null)
            {
                messageThread = ConversationHelper.getMessageThreadWithContacts(
                    realm,
                    partList
                )
            }
        }

        // Create or get a message thread and apply the ParticipantId Participant
        messageThread = messageThread ?: createMessageThread(participant!!)
        messageThread = realm.copyToRealmOrUpdate(messageThread)

        // Create a new message with the sentBy ContactId set to the participants
        if (messageThread != null)
        {
            val newMessage = createNewMessage(
                messageThread,
                participant!!,
                message,
                time
            )

            newMessage.isSentThroughStick = true
            // Stores the device messageId, which the duplicate check at the top of this method
            // queries.
            newMessage.messageId = messageId
            val list = messageThread.messages
            list?.add(newMessage)
            realm.commitTransaction()

            if (!(messageThread.isSOSThread))
            {
                BivyStickCreditManager.creditAction(
                    realm,
                    CreditUseType.MESSAGE_RECEIVED
                )
            }

            createMessageNotification(participant, context, messageThread.id!!)
        }
    }

    // Runs once a message has reached the stick. It marks the stored copy as sending, drops its id
    // from messageIdQueue, and charges a MESSAGE_SENT credit unless isSOS. sentMessage must be
    // non-null. The credit is charged even when no stored message with that id exists.
    fun messageSentToBivyStick(realm: Realm, sentMessage: Message?, isSOS: Boolean)
    {
        val msg: Message? = realm.where(Message::class.java)
            .equalTo("id", sentMessage!!.id).findFirst()

        if (msg != null)
        {
            realm.executeTransaction {
                Log.d(TAG, "messageSentToDevice()#realm: executing transaction")
                msg.status = "sending"
            }

            // deleteMessageWithIdFromQueue takes no lock itself, so each caller wraps it in lock
            // and unlock.
            reentrantLock.lock()
            deleteMessageWithIdFromQueue(sentMessage.id)
            reentrantLock.unlock()
        }
        else
        {
            Log.d(TAG, "Issue marking message sending: $msg")
        }

        //sent to GATT server on bivy stick device
        if (!isSOS)
        {
            BivyStickCreditManager.creditAction(
                realm,
                CreditUseType.MESSAGE_SENT
            )
        }
    }

    // Only removes the id from the queue; the message status is left unchanged. After removal, a
    // later checkAndAddPendingMessages can queue the message again if Message.getPendingMessages
    // still returns it.
    fun messageSentFailed(command: WriteCommand)
    {
        // message must be a Message, otherwise the cast throws ClassCastException.
        val message = command.message as Message

        reentrantLock.lock()
        deleteMessageWithIdFromQueue(message.id)
        reentrantLock.unlock()
    }

    // Marks every message in sending state as sent at once: clears its pending count and stamps
    // the current time in milliseconds. Each message gets its own transaction, so an exception
    // part way through leaves earlier messages already marked sent.
    fun allMessagesSent(realm: Realm)
    {
        val messageList = Message.queryAllSending(realm)

        messageList?.let { list ->
            for (m: Message in list)
            {
                realm.executeTransaction {
                    Log.d(TAG, "allMessagesSent()#realm: executing transaction")
                    m.setPendingMessageCount(0)
                    m.status = "sent"
                    m.timestamp = Date().time
                }
            }
        }
    }

    // Handles one per-recipient success, touching only the oldest sending message. Its pending
    // count drops by one, and it becomes sent only at zero or below. For example, a
    // three-participant thread starts at 3 from addMessagesToQueue, so the third success marks it
    // sent and stamps the time.
    fun messageSendSuccess(realm: Realm)
    {
        var m: Message? = Message.queryOldestSending(realm)
        Message.queryAllSending(realm)

        m?.let {
            realm.executeTransaction { _ ->
                Log.d(TAG, "messageSendSuccess()#realm: executing transaction")
                it.decrementPendingCount()

                if (it.pendingSendCount <= 0)
                {
                    it.status = "sent"
                    it.timestamp = Date().time
                }
            }

            Log.v("BivyStickHelper", "Marked message as sent: $m")
        } ?: Log.v("BivyStickHelper", "Issue message as sent")
    }

    // The synchronized block stops two scans from running together. Without it, the contains check
    // and the add in addMessagesToQueue could both pass for the same message in two parallel
    // scans, sending it twice.
    fun checkAndAddPendingMessages(realm: Realm)
    {
        synchronized(this)
        {
            val messages = Message.getPendingMessages(realm)
            addMessagesToQueue(realm, messages.toMutableList())
        }
    }

    // Removes every character other than digits and '+', then accepts the number if any digit
    // remains. '(12) 34' becomes '1234' and passes, while '+' alone or letters only fail. Any
    // exception gives false.
    fun isPhoneNumberValid(number: String): Boolean
    {
        return try
        {
            "[^0-9\\+]".toRegex().replace(number, "").any { it.isDigit() }
        }
        catch (e: Exception)
        {
            false
        }
    }

    // Sets every message in sending or pending state to failed in one transaction. use closes the
    // passed realm when done, so the caller must not use that Realm afterwards.
    fun markMessagesAsFailed(realm: Realm)
    {
        val results = realm.where(Message::class.java)
            .equalTo("status", "sending").or()
            .equalTo("status", "pending").findAll()

        realm.use {
            it.executeTransaction {
                results.iterator().forEach {
                    it.status = "failed"
                }
            }
        }
    }

    // Internals
    private fun queueContainsMessage(msg: Message): Boolean
    {
        // Linear scan of messageIdQueue under the lock, stopping at the first match. An empty
        // queue gives false.
        var found = false

        reentrantLock.lock()

        for (id in messageIdQueue)
        {
            if (id == msg.id)
            {
                found = true
            }

            if (found)
            {
                break
            }
        }

        reentrantLock.unlock()

        return found
    }

    // Sends each message through BivyStickBleManager according to its thread. Group threads go by
    // groupId and API threads by apiAccountId, checked in that order; any other thread gets one
    // send per participant. Messages already in messageIdQueue are skipped, and messages whose
    // thread is not found are neither sent nor queued.
    private fun addMessagesToQueue(realm: Realm, messages: MutableList<Message>)
    {
        var messageThread: MessageThread? = null
        val cp = ArrayList(messages)

        for (msg: Message in cp)
        {
            Log.v(TAG, "message = $msg")
            messageThread = realm.where(MessageThread::class.java)
                .equalTo("id", msg.threadId).findFirst()

            if (queueContainsMessage(msg))
            {
                Log.d(TAG, "Message already in the queue.")
                continue
            }

            messageThread?. let {
                when
                {
                    (it.groupId > 0L) ->
                    {
                        // Group and API sends are single calls, so the id is queued once, before
                        // the send.
                        reentrantLock.lock()
                        messageIdQueue.add(msg.id)
                        reentrantLock.unlock()

                        BivyStickBleManager.sendMessageGroupSend(it.groupId, msg.text!!, msg)
                    }
                    (it.apiAccountId > 0L) ->
                    {
                        reentrantLock.lock()
                        messageIdQueue.add(msg.id)
                        reentrantLock.unlock()

                        BivyStickBleManager.sendApiMessage(it.apiAccountId, msg.text!!, msg)
                    }
                    else ->
                    {
                        // The pending count is set to the participant count, SOS contacts
                        // included, before any send. This lets messageSendSuccess count down one
                        // success per recipient.
                        realm.executeTransaction { _ ->
                            msg.setPendingMessageCount(it.participants.size)
                        }

                        Log.d(TAG, "Participants Size: ${it.participants.size}")
                        for (part: Contact in it.participants)
                        {
                            // i.e. the list of people in the thread
                            val number = part.messageSendPhoneNumber

                            // SOS contacts with a send number bypass sendMessage, so their sends
                            // skip the contact-type branching and do not add the id to the queue.
                            if (number != null && part.isSosContact)
                            {
                                Log.d(TAG, "sendSOSMessage()")
                                BivyStickBleManager.sendSOSMessage(number, msg.text!!, msg)
                            }
                            else
                            {
                                sendMessage(msg, part)
                            }
                        }
                    }
                }
            }
        }
    }

    // Removes every occurrence of msgId, not just the first, because sendMessage can queue the
    // same id once per participant. Callers must hold reentrantLock.
    private fun deleteMessageWithIdFromQueue(msgId: Long)
    {
        val iter = messageIdQueue.iterator()

        while (iter.hasNext())
        {
            val id = iter.next()

            if (id == msgId)
            {
                iter.remove()
            }
        }
    }

    // Picks the send call from two facts: whether the text carries a GPS:[ location marker, and
    // what kind of address the contact has. A contact with neither phone nor email is addressed as
    // a Bivy user by contactId. Otherwise, email contacts use the email call, and the rest need a
    // phone number that isPhoneNumberValid accepts. The id is queued after the branch, also when
    // the message was marked failed.
    private fun sendMessage(message: Message, participant: Contact)
    {
        if (message.text.contains("GPS:["))
        {
            if (participant.phoneNumber == null && participant.emailAddress == null && participant.contactId != null)
            {
                BivyStickBleManager.sendBivyUserMessageWithLocation(
                    participant.contactId,
                    message.text!!,
                    message
                )
            }
            else
            {
                if (participant.isEmailContact)
                {
                    BivyStickBleManager.sendEmailMessageWithLoc(
                        participant.emailAddress!!,
                        message.text!!,
                        message
                    )
                }
                else
                {
                    // Non-email contacts reaching this point must have a non-null
                    // messageSendPhoneNumber.
                    if (isPhoneNumberValid(participant.messageSendPhoneNumber!!))
                    {
                        BivyStickBleManager.sendMessageWithLoc(
                            participant.messageSendPhoneNumber!!,
                            message.text!!,
                            message
                        )
                    }
                    else
                    {
                        // The failure is written through a fresh Realm and a dialog tells the
                        // user. No send call is made for this participant.
                        AppRealm.freshRealm().executeTransaction {
                            message.status = "failed"
                        }

                        DialogHelper.createOk(
                            appCtx,
                            "Message failed to send. Make sure the recipient has a valid phone number.",
                            "Message Failed"
                        )
                    }
                }
            }
        }
        else
        {
            if (participant.phoneNumber == null && participant.emailAddress == null && participant.contactId != 0L)
            {
                BivyStickBleManager.sendBivyUserMessage(
                    participant.contactId,
                    message.text!!,
                    message
                )
            }
            else
            {
                if (participant.isEmailContact)
                {
                    BivyStickBleManager.sendEmailMessage(
                        participant.emailAddress!!,
                        message.text!!,
                        message
                    )
                }
                else
                {
                    if (isPhoneNumberValid(participant.messageSendPhoneNumber!!))
                    {
                        BivyStickBleManager.sendMessage(
                            participant.messageSendPhoneNumber!!,
                            message.text!!,
                            message
                        )
                    }
                    else
                    {
                        AppRealm.freshRealm().executeTransaction {
                            message.status = "failed"
                        }

                        DialogHelper.createOk(
                            appCtx,
                            "Message failed to send. Make sure the recipient has a valid email or phone number.",
                            "Message Failed"
                        )
                    }
                }
            }
        }

        reentrantLock.lock()
        messageIdQueue.add(message.id)
        reentrantLock.unlock()
    }

    // Exact string equality with the three SOS response numbers, so a differently formatted
    // variant of one of them is handled as an ordinary sender.
    private fun matchesAnySosResponseNumber(number: String): Boolean
    {
        return (SOS_RESPONSE_MESSAGE_NUMBER == number) ||
                (SOS_RESPONSE_TICKET_NUMBER == number) ||
                (SOS_RESPONSE_FINAL_NUMBER == number)
    }

    // Builds an unmanaged thread with the one contact, a fresh id and an empty message list.
    // Callers copy it into Realm inside their transaction.
    private fun createMessageThread(contact: Contact): MessageThread
    {
        val mt = MessageThread()

        mt.id = RealmHelper.newId()
        mt.participants = RealmList(contact)
        mt.messages = RealmList()

        return mt
    }

    // API threads have no participants; apiAccountId alone identifies them for lookup and outbound
    // routing.
    private fun createMessageThread(apiAccountId: Long): MessageThread
    {
        val mt = MessageThread()

        mt.id = RealmHelper.newId()
        mt.participants = RealmList()
        mt.messages = RealmList()
        mt.apiAccountId = apiAccountId

        return mt
    }

    // Builds an unmanaged, unread message with status received, linked to the thread by threadId
    // and to its sender. timestamp arrives in seconds and is stored in milliseconds, so 1000
    // becomes 1000000. The message is stored only when the caller adds it to the managed thread's
    // list.
    private fun createNewMessage(
        messageThread: MessageThread,
        participant: Contact,
        message: String,
        timestamp: Long
    ): Message
    {
        val newMessage = Message()

        newMessage.id = RealmHelper.newId()
        newMessage.status ="received"
        newMessage.threadId = messageThread.id
        newMessage.sender = participant
        newMessage.isRead = false
        newMessage.text = message

        try
        {
            newMessage.timestamp = timestamp * 1000
        }
        catch (e:Exception){}

        return newMessage
    }

    // Matches the address case-sensitively, Realm's default, unlike the case-insensitive lookup in
    // handleEmailReceived. Returns the first hit or null.
    fun isEmailAlreadyInContacts(realm: Realm, emailAddress: String): Contact? =
        realm.where(Contact::class.java).equalTo("emailAddress", emailAddress).findFirst()
}
