/*
 * Lists the analytics events the app names, each paired with the display string used to match and
 * label it.
 */
package belrenex.blackjack.helper;

public class AnalyticsConstants {

    public enum FIREBASE_EVENT_NAMES {

        START_SINGLE_GAME("OYUNA BAŞLANDI"),
        START_ONLINE_GAME("ONLINE OYUNA BAŞLANDI"),
        WIN("OYUJN KAZANILDI"),
        LOST("OYUN KAYBEDİLDİ"),
        CLICK_SETTINGS("AYARLAR SAYFASINA GİRİLDİ"),
        CLICK_OTHERS("DIĞER SAYFASINA GİRİLDİ"),
        CLICK_LEADERBOARD("LEADERBOARD SAYFASINA GİRİLDİ"),
        CLICK_HELP("YARDIM SAYFASINA GİRİLDİ");

        /**
         * Public and non-final, so any code can reassign it; getEventName returns the same field.
         */
        public String eventName;

        FIREBASE_EVENT_NAMES(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }
}
