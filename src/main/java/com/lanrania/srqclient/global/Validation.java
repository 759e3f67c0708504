package com.lanrania.srqclient.global;

/**
 * Password rule: 6 to 15 characters with at least one capital, one digit and one special
 * character.
 */
public class Validation {

    public static String password(String password) {
        if (password.length() < 6 || password.length() > 15) return "passwordLength";
        if (!password.matches(".*[A-Z].*") || !password.matches(".*[0-9].*") || !password.matches(".*[^A-Za-z0-9].*"))
            return "inValid";
        return "valid";
    }
}
