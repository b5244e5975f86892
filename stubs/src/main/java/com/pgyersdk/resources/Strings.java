// Stand-in for Pgyer's message table: the feedback messages the app shows, by number.
package com.pgyersdk.resources;

public class Strings {

    public static String get(int id) {
        switch (id) {
            case 1056:
                return "Feedback not sent";
            case 1058:
                return "Feedback sent";
            case 1059:
                return "Feedback could not be sent";
            case 1060:
                return "Shake detection is not available on this device";
            default:
                return "";
        }
    }
}
