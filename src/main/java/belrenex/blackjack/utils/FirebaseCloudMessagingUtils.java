package belrenex.blackjack.utils;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase Cloud Messaging callbacks. Each message is only logged here.
 */
public class FirebaseCloudMessagingUtils extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A message can carry both a data payload and a notification payload, so the two
            // checks run independently.
            Log.i(TAG, "Message data payload: " + remoteMessage.getData());

            handleNow();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getNotification() is non-null only when the message has a notification payload.
            Log.i(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        // Only the fact that a token arrived is logged, never the token itself.
        Log.i(TAG, "Refreshed token received");
        // The system calls this whenever the registration token changes, so it can run more than
        // once.
        sendRegistrationToServer(s);

    }


    private void handleNow() {
        Log.i(TAG, "Short lived task is done.");
    }

    /**
     * Will be called when the token is generated.
     *
     * @param token the new registration token
     */
    private void sendRegistrationToServer(String token) {
        // TODO: Implement this method to send token to your app server.
    }
}
