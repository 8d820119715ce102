/*
 * Builds a random string of the requested length, each character drawn on its own by a
 * SecureRandom from the 62 letters and digits in CHARS; length 0 gives an empty string.
 */
package ixranix.com.bookashkemashk.App;

import java.security.SecureRandom;

/**
 * Makes the random token that is sent with a purchase.
 */
public class TokenGenerator {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    public String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return token.toString();
    }
}
