package unnamed;

/**
 * Example: "+8613800000001" loses "+86", leaving 11 digits that start "13", so it passes even when
 * strict; "12000000000" fails only when strict.
 */
public final class PhoneNumberUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1, after any leading +86. Strict also wants
     * 3 to 9 as the second digit.
     */
    public static boolean isMobile(String number, boolean strict) {
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number.length() == 11 && number.matches("1[0-9]+")
                && (!strict || number.charAt(1) >= '3');
    }
}
