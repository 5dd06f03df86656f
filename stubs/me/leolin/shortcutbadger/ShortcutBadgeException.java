// Stand-in for the launcher-badge library's ShortcutBadgeException (an AAR).
package me.leolin.shortcutbadger;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
