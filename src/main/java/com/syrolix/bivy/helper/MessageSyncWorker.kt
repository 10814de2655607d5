/*
 * WorkManager worker that asks the gate API to fetch messages through the application context,
 * passing callbacks that do nothing.
 */
package com.syrolix.bivy.helper

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.app.BivyApplication

class MessageSyncWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val TAG = MessageSyncWorker::class.java.simpleName

    override fun doWork(): Result {
        // The result does not depend on the empty callbacks: success is returned once getMessages
        // returns, and only an exception thrown by the call itself gives failure.
        try {
            BivyGateApi.getMessages(BivyApplication.getBivyApplicationContext(), object : ApiCallback<Boolean> {
                override fun onSuccess(responseObject: Boolean) {
                }

                override fun onFailure(throwable: Throwable?) {
                }

            })
        } catch (e: Exception) {
            return Result.failure()
        }

        return Result.success()
    }
}
