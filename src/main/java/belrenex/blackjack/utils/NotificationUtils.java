/*
 * Schedules a series of local reminders through AlarmManager and posts them as notifications when
 * those alarms come back to this same receiver. An instance built with a Context loads the message
 * array, creates the notification channel and registers up to ten alarms. Each alarm is a
 * broadcast PendingIntent that carries an enum name under one extra key and has its own request
 * code, so no alarm replaces another. When an alarm fires, onReceive maps that name to an index in
 * the string array and posts the text with a tap action that opens BaseActivity. The test path
 * works the same way, with fixed text and time.
 */
package belrenex.blackjack.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import belrenex.blackjack.BaseActivity;
import belrenex.blackjack.R;

import java.util.Calendar;

public class NotificationUtils extends BroadcastReceiver {

    /**
     * Used both to create the channel and to build every notification; on API 26 and later the two
     * must match, or posted notifications have no channel to appear in.
     */
    private final String CHANNEL_ID = "Default";
    /**
     * Extra key under which each alarm intent carries its enum name; onReceive reads the same key
     * to choose the message.
     */
    private final String NOTIFICATION_ID = "notif_id";
    /**
     * Static instance that setupAllNotifications calls through instead of this.
     */
    public static NotificationUtils notificationUtilsInstance;
    public FirebaseAnalytics mFirebaseAnalytics;
    NotificationCompat.Builder builder;
    /**
     * Set only by the Context constructor, so the scheduling methods work only on instances built
     * that way.
     */
    private Context context;
    /**
     * Never changed, so every notification posted by onReceive uses id 0 and replaces whichever
     * one from this class is still showing.
     */
    private int notificationId = 0;
    private AlarmManager alarmManager;
    /**
     * Read at indexes 0 to 9 by onReceive; the resource array needs at least ten entries, or the
     * later cases throw ArrayIndexOutOfBoundsException.
     */
    private String notificationsStringsArray[];



    /**
     * Constant names, through toString, are the strings sent in the alarm extras and matched by
     * the case labels in onReceive, so renaming a constant without its label means that alarm
     * posts nothing.
     */
    private enum NOTIFICATION_IDENTIFIERS {
        first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, test
    }

    /**
     * The platform needs this no-arg constructor to instantiate the class as a broadcast receiver;
     * such an instance has no context, alarm manager or builder, so only onReceive, which uses its
     * own Context argument, can run on it.
     */
    public NotificationUtils() {

    }

    /**
     * Captures the context and looks up the alarm service and the message array once, so the setup
     * methods below can schedule alarms with no further lookups.
     */
    public NotificationUtils(Context context) {
        this.context = context;
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_h)
                .setContentTitle("Hello, LetterHunt")
                .setContentText("Test Notification.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);
    }

    /**
     * Must run before any notification fires on API 26 and later, which is why
     * setupAllNotifications calls it first; creating a channel whose ID already exists does not
     * add a second one.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Name and description come from string resources, so they follow the device language.
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Uses request code 0, which no numbered reminder uses, so scheduling the test never replaces
     * one of them; setupAllNotifications does not call it.
     */
    public void setupTestNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.test.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras, and set()
        // with an equal PendingIntent replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 15:28 today
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 28);
        // MILLISECOND is not reset, so the trigger keeps the current millisecond; if 15:28:00 has
        // already passed today, the time lies in the past and AlarmManager delivers it at once.
        calendar.set(Calendar.SECOND, 0);

        // RTC counts wall-clock time and does not wake the device, so a due alarm is delivered
        // when the device next wakes.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    private void setupFirstNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.first.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every alarm intent targets the same class and differs only in extras, which
        // PendingIntent matching ignores, so this distinct request code is what keeps the
        // reminders apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for noon the next day
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 1000*60*60*24 = 86,400,000 ms added to today's 12:00:00 gives the next day's noon at any
        // hour of the call; for example, a call at 20:00 Monday fires at 12:00 Tuesday. A fixed
        // count of milliseconds lands an hour off across a daylight saving change.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 24)  , pendingIntent);
    }

    private void setupSecondNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.second.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 2 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Today's 18:00 plus 172,800,000 ms (48 hours), so this reminder fires in the evening two
        // days after the call, unlike the noon ones.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 48)  , pendingIntent);
    }

    private void setupThirdNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.third.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 3 belongs to this reminder even when the weekend check below schedules
        // nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 3 days from now
        Calendar calendar = Calendar.getInstance();
        // This alarm is registered only when the day 72 hours from 11:00 today is a Saturday or a
        // Sunday. Its offset is 96 hours (345,600,000 ms) from 11:00 today.
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // A separate Calendar, in the device's default time zone, used only to read the weekday 72
        // hours (259,200,000 ms) after today's 11:00.
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.setTimeInMillis(calendar.getTimeInMillis() + (1000 * 60 * 60 * 72));
        // Example: a call on Wednesday checks Saturday and so fires on Sunday at 11:00, while a
        // call on Monday checks Thursday and schedules nothing. When skipped, no cancel is issued,
        // so an alarm left under request code 3 by an earlier call stays set.
        if(inThreeDays.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || inThreeDays.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 96), pendingIntent);
        }
    }

    private void setupFourthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.fourth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 6 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Today's noon plus 518,400,000 ms (144 hours).
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 144) , pendingIntent);
    }

    private void setupFifthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.fifth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 8 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 192 hours = 691,200,000 ms, so noon eight days after the call.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 192), pendingIntent);
    }

    private void setupSixthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.sixth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 10 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 240 hours = 864,000,000 ms, so noon ten days after the call.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 240), pendingIntent);
    }

    private void setupSeventhNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.seventh.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 12 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 288 hours = 1,036,800,000 ms, so noon twelve days after the call.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 288), pendingIntent);
    }

    private void setupEighthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.eighth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 2 weeks from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 336 hours = 1,209,600,000 ms, so noon fourteen days after the call.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 336), pendingIntent);
    }

    private void setupNinthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.ninth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 16 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 384 hours = 1,382,400,000 ms, so noon sixteen days after the call.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 384), pendingIntent);
    }

    private void setupTenthNotification(){
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.tenth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setting the time for 18 days from now
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 432 hours = 1,555,200,000 ms, so noon eighteen days after the call. These products use
        // int arithmetic, which holds only up to about 596 hours (2,147,483,647 ms); a longer
        // offset needs a long factor such as 1000L.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (1000 * 60 * 60 * 432), pendingIntent);

    }

    /**
     * Registers the channel first, then the ten reminders in order. notificationUtilsInstance must
     * already hold an instance built with a Context, or the first call throws
     * NullPointerException. Calling again reschedules every reminder from the new current date and
     * replaces the alarms under the same request codes, except that the third may keep an older
     * alarm when its weekend check fails.
     */
    public void setupAllNotifications() {
        notificationUtilsInstance.createNotificationChannel();
        notificationUtilsInstance.setupFirstNotification();
        notificationUtilsInstance.setupSecondNotification();
        notificationUtilsInstance.setupThirdNotification();
        notificationUtilsInstance.setupFourthNotification();
        notificationUtilsInstance.setupFifthNotification();
        notificationUtilsInstance.setupSixthNotification();
        notificationUtilsInstance.setupSeventhNotification();
        notificationUtilsInstance.setupEighthNotification();
        notificationUtilsInstance.setupNinthNotification();
        notificationUtilsInstance.setupTenthNotification();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The platform runs this on an instance made by the no-arg constructor, so the array is
        // loaded here from the supplied Context rather than read from a field that constructor
        // never fills.
        notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);
        // One launch intent shared by every case, so tapping any of these notifications opens
        // BaseActivity.
        Intent launchIntent = new Intent(context, BaseActivity.class);

        // Guards the switch, which throws NullPointerException on a null String; an intent without
        // the extra, or with a name that matches no case, posts nothing.
        if(intent.getExtras() != null && intent.getExtras().getString(NOTIFICATION_ID) != null) {
            switch (intent.getExtras().getString(NOTIFICATION_ID)) {
                case "first":
                    // Request code 0 and an identical launch intent in every case yield the same
                    // PendingIntent each time, which FLAG_UPDATE_CURRENT only refreshes.
                    PendingIntent pendingIntent0 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Text comes from index 0 of the array and no title is set; setAutoCancel
                    // dismisses the notification once it is tapped.
                    NotificationCompat.Builder builder0 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[0])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent0)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager0 = NotificationManagerCompat.from(context);
                    // Id 0 here, as in every case, so a newly fired reminder replaces any older
                    // one still in the shade.
                    notificationManager0.notify(notificationId, builder0.build());
                    break;
                // Each following case repeats the first with an array index one below its ordinal
                // word; for example, sixth reads index 5.
                case "second":
                    PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[1])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent1)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager1 = NotificationManagerCompat.from(context);
                    notificationManager1.notify(notificationId, builder1.build());
                    break;
                // This case arrives only if the weekend check passed when the alarm was scheduled;
                // it reads index 2.
                case "third":
                    PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[2])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent2)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context);
                    notificationManager2.notify(notificationId, builder2.build());
                    break;
                case "fourth":
                    PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder3 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[3])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent3)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager3 = NotificationManagerCompat.from(context);
                    notificationManager3.notify(notificationId, builder3.build());
                    break;
                case "fifth":
                    PendingIntent pendingIntent4 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder4 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[4])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent4)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager4 = NotificationManagerCompat.from(context);
                    notificationManager4.notify(notificationId, builder4.build());
                    break;
                case "sixth":
                    PendingIntent pendingIntent5 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder5 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[5])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent5)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager5 = NotificationManagerCompat.from(context);
                    notificationManager5.notify(notificationId, builder5.build());
                    break;
                case "seventh":
                    PendingIntent pendingIntent6 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder6 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[6])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent6)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager6 = NotificationManagerCompat.from(context);
                    notificationManager6.notify(notificationId, builder6.build());
                    break;
                case "eighth":
                    PendingIntent pendingIntent7 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder7 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[7])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent7)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager7 = NotificationManagerCompat.from(context);
                    notificationManager7.notify(notificationId, builder7.build());
                    break;
                case "ninth":
                    PendingIntent pendingIntent8 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder8 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[8])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent8)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager8 = NotificationManagerCompat.from(context);
                    notificationManager8.notify(notificationId, builder8.build());
                    break;
                // Index 9 is the highest one read, which sets the minimum length of ten for the
                // resource array.
                case "tenth":
                    PendingIntent pendingIntent9 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder9 = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText(notificationsStringsArray[9])
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent9)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManager9 = NotificationManagerCompat.from(context);
                    notificationManager9.notify(notificationId, builder9.build());
                    break;
                // Uses fixed text rather than the array, so this case reads no array index.
                case "test":
                    PendingIntent pendingIntentTest = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builderTest = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_h)
                            .setContentText("This is a test notification!")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntentTest)
                            .setAutoCancel(true);
                    NotificationManagerCompat notificationManagerTest = NotificationManagerCompat.from(context);
                    // Also id 0, so a test notification and a reminder replace each other.
                    notificationManagerTest.notify(notificationId, builderTest.build());
                    break;
            }
        }
    }
}
