/*
 * Runs a foreground service that follows one consultation's status over a Pusher private channel
 * and stops itself when the consultation ends or the connection fails. Each start command first
 * posts the foreground notification, which on the first call also arms a one-shot 60-second timer
 * that reposts it. It then either handles the stop action or replaces MainApplication.pusherClient
 * with a new client built from the intent extras. Channel events go to handlePusherEvent, whose
 * statuses update the doctor fields and the notification or call stopService with a code. Both
 * stop paths release the self-binding made in onCreate before stopSelf.
 */
package com.selvivio.cds

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.selvivio.cds.consultation.ConsultationCallback
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class ConsultationService : Service() {
    private var timerTask: TimerTask? = null
    private var timerTask2: TimerTask? = null
    /**
     * Cleared only by the stop action; once false, createNotification returns at once, so no later
     * timer or event reposts the notification.
     */
    private var openNotification: Boolean = true
    private var doctorName: String? = null
    private var doctorImage: String? = null
    private var medium: String? = null
    /**
     * Set by the in_queue status; after that, only createNotification(null) calls get past its
     * guard.
     */
    private var doctorAccept: Boolean = false
    private var phr: String? = null
    inner class MyBinder : Binder() {
        private var callback: ConsultationCallback? = null

        fun setCallback(callback: ConsultationCallback) {
            this.callback = callback
        }
    }

    private var binder: MyBinder? = MyBinder()

    override fun onBind(intent: Intent): IBinder {
        return binder!!
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The self-binding is in-process, so the IBinder received is the MyBinder returned
            // from onBind and the cast holds.
            this@ConsultationService.binder = binder as MyBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder = null
        }
    }

    /**
     * Whether the binding made in onCreate is still held. A bound service is not destroyed by
     * stopSelf, so every way of stopping unbinds it, once.
     */
    private var boundToSelf = false

    /**
     * Clearing the flag before unbinding makes any second call a no-op, so stopService and the
     * stop action can both reach this.
     */
    private fun unbindFromSelf() {
        if (boundToSelf) {
            boundToSelf = false
            unbindService(serviceConnection)
        }
    }

    /**
     * bindService returns false when the bind fails, which leaves boundToSelf false so
     * unbindFromSelf skips the unbind.
     */
    override fun onCreate() {
        super.onCreate()

        // Initialize the binder
        binder = MyBinder()

        // Bind to this service
        val intent = Intent(this, ConsultationService::class.java)
        // The service binds to itself. Stopping unbinds this connection first.
        boundToSelf = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * One Timer per service instance; once cancelled it cannot schedule again, and createdJob
     * never resets, so at most one timeout task is scheduled.
     */
    private val timeOut : Timer = Timer();
    private var createdJob = false;

    private fun setupTimers(){
        createdJob = true;
        val task = object : TimerTask() {
            override fun run() {
                createNotification(2)
            }
        }
        timerTask = task

        // Runs once after 60 * 1000 = 60000 ms and reposts with state 2, which the doctorAccept
        // guard skips if a doctor has accepted.
        timeOut.schedule(task, 60 * 1000)
    }

    private fun cancelTimers(){
        timerTask?.cancel()
        timerTask2?.cancel()

        timeOut.cancel();
    }

    /**
     * The code is only printed: 0 in_progress, 1 closed, 3 auth failure, 4 disconnect. An
     * exception is printed and swallowed, leaving later steps undone.
     */
    private fun stopService(i: Int) {
        try {
            println("Stopping service with code: $i")
            timerTask?.cancel()
            timerTask2?.cancel()

            timeOut.cancel();

            MainApplication.pusherClient?.disconnect()

            unbindFromSelf()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Runs on every start, the stop action included, so the service is in the foreground
        // before any early return.
        createNotification(1);

        try {
            if (intent != null && "STOP_SERVICE_ACTION" == intent.action) {
                openNotification = false;
                // createNotification(1) above may just have armed the 60-second timer.
                cancelTimers()
                MainApplication.pusherClient?.disconnect()

                unbindFromSelf()

                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()

                return START_NOT_STICKY
            }


            // Any earlier client stops being the current one before it is told to disconnect,
            // so its disconnect stops nothing.
            val earlierClient = MainApplication.pusherClient
            MainApplication.pusherClient = null
            earlierClient?.disconnect()

            // With a null intent, as on a sticky restart, every extra is null, so the endPointUrl
            // check returns before any client is built.
            phr = intent?.getStringExtra("phrName")

            val endPointUrl: String? = intent?.getStringExtra("authEndPoint")
            val key: String? = intent?.getStringExtra("apiKey")
            val cluster: String? = intent?.getStringExtra("cluster")
            val useTls: Boolean = intent?.getBooleanExtra("useTls", true) ?: true
            val channelName: String? = intent?.getStringExtra("channelName")
            medium = intent?.getStringExtra("medium")

            // The earlier client has already been disconnected and cleared above, so this path
            // leaves no client at all.
            if(endPointUrl == null) return super.onStartCommand(intent, flags, startId)


            val options = com.pusher.client.PusherOptions()
            // A missing cluster extra falls back to "eu"; useTls likewise defaults to true.
            options.setCluster(cluster ?: "eu")
            options.setUseTLS(useTls)

            options.setMaxReconnectionAttempts(10)


            options.setChannelAuthorizer(com.pusher.client.util.HttpChannelAuthorizer(endPointUrl))

            val pusher = com.pusher.client.Pusher(key, options)
            // Published before connect so the connection listener's identity check matches this
            // client.
            MainApplication.pusherClient = pusher

            pusher.connect(object :
                com.pusher.client.connection.ConnectionEventListener {
                override fun onConnectionStateChange(change: com.pusher.client.connection.ConnectionStateChange) {
                    // A disconnect of the current client ends the service with code 4.
                    if (change.currentState == com.pusher.client.connection.ConnectionState.DISCONNECTED
                        && MainApplication.pusherClient === pusher) {
                        stopService(4)
                    }
                }

                override fun onError(message: String, s: String?, e: Exception?) {
                    if (e != null) {
                        e.printStackTrace()
                    }
                }
            })

            MainApplication.pusherClient!!.subscribePrivate(
                channelName,
                object : com.pusher.client.channel.PrivateChannelEventListener {
                    override fun onSubscriptionSucceeded(channelName: String) {
                        // bindGlobal attaches this listener to every event on the channel, so each
                        // event reaches handlePusherEvent.
                        MainApplication.pusherClient?.getPrivateChannel(channelName)?.bindGlobal(this)
                    }

                    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
                        handlePusherEvent(event)
                    }

                    override fun onAuthenticationFailure(message: String, e: Exception) {
                        stopService(3)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // START_STICKY lets the system restart the service after a kill; that restart may deliver
        // a null intent.
        return START_STICKY
    }

    /**
     * Only null versus non-null state matters: start commands and the timer pass a number, the
     * in_queue status passes null.
     */
    private fun createNotification(state: Int?){

        if(!openNotification) return;

        if(doctorAccept && state != null) return;

        val notificationChannel =
            android.app.NotificationChannel(
                "selvivioConsultationStatus",
                "Consultation Status",
                android.app.NotificationManager.IMPORTANCE_HIGH
            )
        val notificationManager =
            getSystemService(android.app.NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)


        val notificationBuilder =
            NotificationCompat.Builder(this, "selvivioConsultationStatus")
                .setSmallIcon(R.drawable.baseline_cancel_24)
                .setContentTitle("Consultation Ongoing")
                .setContentText("Waiting for doctor or processing consultation...")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)


        // Android 13 and later use the data-sync foreground type; id 1 each time, so reposts
        // replace one notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(1, notificationBuilder.build())
        } else {
            startForeground(
                1,
                notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        }

        if(!createdJob){
            setupTimers();
        }
    }

    private fun handlePusherEvent(event: com.pusher.client.channel.PusherEvent?) {
        try {
            // A null event becomes the text "null", which fails to parse and, like a missing
            // status key, ends in the catch below.
            val rObj = JSONObject(event?.data.toString())
            val statusString = rObj.getString("status")
            println("Status => $statusString")
            when (statusString) {

                "in_queue" -> {
                    doctorAccept = true
                    cancelTimers();
                    // location holds a JSON object encoded as a string, so it is read as a string
                    // and parsed again.
                    val locationObj = JSONObject(rObj.getString("location"))
                    doctorName = locationObj.getString("name")
                    doctorImage = locationObj.getString("image")


                    createNotification(null);
                }

                "in_progress" -> {
                    // Stops with code 0 unless medium equals "GSM" ignoring case; a null medium
                    // does not match, so it stops too.
                    if (!"GSM".equals(medium, ignoreCase = true)) {
                        MainApplication.pusherClient?.disconnect()
                        stopService(0);
                    }

                }

                "closed" -> {
                    stopService(1);
                    MainApplication.pusherClient?.disconnect()
                }

                "waiting_free_doctor" -> {
                }


            }
        } catch (e: Exception) {
            // A malformed event is printed and otherwise ignored; the service keeps running.
            e.printStackTrace()
        }
    }
}
