package home;

import java.util.HashMap;

/** Notification counts by package, kept by NLService and shown by the badges. */
public class NotificationCounts {
    public static HashMap<String, Integer> counts = new HashMap<>();
}
