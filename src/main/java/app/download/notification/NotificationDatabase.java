/*
 * Declares an empty public class that has no fields or methods.
 */
package app.download.notification;

public class NotificationDatabase {
}
