/*
 * Schedules local notifications as AlarmManager broadcasts to LocalNotificationBroadcastReceiver,
 * with texts read from Firebase Remote Config under keys suffixed by the device language (ru, es,
 * in, else en). showOrScheduleNotification either sets a daily repeating alarm for one state code
 * or, through scheduleRetention, one-shot alarms measured from an install time stored once in
 * SharedPreferences. It then fetches Remote Config and hands the outcome to
 * FetchCompletionListener. createNotifier separately sets up a low-importance channel and returns
 * the compat manager that DownloadRunnable uses.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.example.savefromNew.R;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationScheduler {
    public Context context;
    public SharedPreferences prefs;
    public final AlarmManager alarmManager;
    public int requestCode;
    /**
     * Keys must run from 1 to size with no gap, and there can be at most three, since
     * scheduleRetention pairs key i with message i-1 from buildMessages.
     */
    public final HashMap<Integer, Long> delaysByDay = new HashMap<>();

    //Constructors
    public NotificationScheduler(Context context, int requestCode) {
        this.requestCode = requestCode;
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * This form leaves context null and requestCode 0, so state alarms made through it use request
     * code 0.
     */
    public NotificationScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    //Public Methods

    public static NotificationManagerCompat createNotifier(Context context){
        // Channels exist only from API 26; creating one whose id already exists keeps its
        // importance, so calling this for each download reuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel systemNotif = new NotificationChannel("notif_channel_vdp_local_notif",
                    "System notification", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(systemNotif);
        }

        return NotificationManagerCompat.from(context);
    }


    /**
     * Builds list of messages based on locale and fetches messages from remoteConfig
     */
    public final ArrayList<String> getMessages(FirebaseRemoteConfig remoteConfig, Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        switch (lang){
            case "ru":
                return buildMessages("ru", remoteConfig);

            case "es":
                return buildMessages("es", remoteConfig);

            // Java reports Indonesian under the legacy code "in", so this case selects it.
            case "in":
                return buildMessages("in", remoteConfig);

            default:
                return buildMessages("en", remoteConfig);
        }
    }

    /**
     * Based on locale builds List of string
     */
    public final ArrayList<String> buildMessages(String locale, FirebaseRemoteConfig remoteConfig){
        ArrayList<String> messages = new ArrayList<>();
        String key = "notification_message_24_hours_" + locale;
        // Order matters: the 24-hour, 7-day and 28-day texts land at indices 0, 1 and 2, which
        // scheduleRetention reads for delay keys 1, 2 and 3.
        messages.add(remoteConfig.getString(key));
        key = "notification_message_7_days_" + locale;
        messages.add(remoteConfig.getString(key));
        key = "notification_message_28_days_" + locale;
        messages.add(remoteConfig.getString(key));

        return messages;
    }

    /**
     * Based on locale fetches string from remote config
     */
    public final String getMessageForState(Context context, int reason, FirebaseRemoteConfig remoteConfig){

        final String lang = context.getResources().getConfiguration().locale.getLanguage();

        switch (lang){
            case "ru":
                return getMessageByCode(reason, remoteConfig, "ru");

            case "es":
                return getMessageByCode(reason, remoteConfig, "es");

            case "in":
                return getMessageByCode(reason, remoteConfig, "in");

            default:
                return getMessageByCode(reason, remoteConfig, "en");
        }

    }

    public final String getMessageByCode(int reason, FirebaseRemoteConfig remoteConfig, String locale){
        String key;
        switch (reason){

            case 66352:
                key = "notif_message_tap_to_open_" + locale;
                return remoteConfig.getString(key);

            case 9462:
                key = "notif_message_viewing_not_finished_" + locale;
                return remoteConfig.getString(key);


            // Any other reason gives null; showOrScheduleNotification calls replace on the result,
            // so only these two codes may reach it.
            default:
                return null;
        }
    }
    /**
     * Handles what user need to see when.
     * If isStateNotification is false, saves the install time in SharedPrefs once and schedules
     * the retention notifications.
     * If isStateNotification is true, schedules a daily repeating notification for the given state.
     * @param context context
     * @param isStateNotification if true schedules the state notification, otherwise the retention notifs
     * @param reason state code of the notification
      */
    public final void showOrScheduleNotification(Context context, boolean isStateNotification, int reason,
                                           String fileName, long totalTime){
        //init remote config
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        final FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
        final FirebaseRemoteConfigSettings configSettings = configBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_local_notifications);

        if (isStateNotification){

            //show regular system notification
            int requestCode = this.requestCode;
            String message = getMessageForState(context, reason, remoteConfig);

            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            intent.putExtra("local_notif_message", message.replace("%filename",fileName));
            intent.putExtra("local_notif_time_stamp", totalTime);
            intent.putExtra("local_notif_state", reason);
            intent.putExtra("local_notif_file_name", fileName);

            // FLAG_UPDATE_CURRENT with the same request code yields the same PendingIntent with
            // new extras, and setRepeating with it replaces the earlier alarm, so each request
            // code holds one state notification at a time.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //hours * min * sec * milli
            long remFirstNotificationTime = 25 * 60 * 60 * 1000;
            final long dayInMillis = 24 * 60 * 60 * 1000;
            // The first one fires 25 hours (90,000,000 ms) from now, then every 86,400,000 ms;
            // both products fit in an int. RTC alarms don't wake the device and fire at its next
            // wake.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + remFirstNotificationTime,
                    dayInMillis, pendingIntent);
        }else {

            //schedule alarmManager.RTC...
            scheduleRetention(context, getMessages(remoteConfig, context));
        }

        // The fetch starts after scheduling, so this call's alarms use the texts already
        // available; FetchCompletionListener gets the same arguments.
        remoteConfig.fetch().addOnCompleteListener(new FetchCompletionListener(this, isStateNotification, remoteConfig, context, reason));
    }


    public final void scheduleRetention(Context context, ArrayList<String> messages){
        prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        //save current time to prefs
        if (!prefs.getBoolean("is_install_time_saved", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_install_time_saved", true);
            editor.putLong("app_instaleed_time", System.currentTimeMillis()).apply();
        }

        // Example: installed at T with key 1's delay of 86,400,000, a call at T+1 h sets an alarm
        // for T+24 h, while a call at T+2 days skips it, so only delays still ahead are scheduled.
        for (int i = 1; i < delaysByDay.size()+1; i++){
            final long delay = delaysByDay.get(i);

            if (System.currentTimeMillis() < prefs.getLong("app_instaleed_time", 0L) + delay){
                String message = messages.get(i-1);
                Intent notifIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                // The "retention" action and request code i keep these PendingIntents distinct
                // from the state ones, and rescheduling the same i replaces its alarm rather than
                // adding one.
                notifIntent.setAction("retention");
                notifIntent.putExtra("local_notif_message", message);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                final long appInstallTime = prefs.getLong("app_instaleed_time", 0L);

                alarmManager.set(AlarmManager.RTC, (appInstallTime + delay), pendingIntent);
            }
        }
    }
}
