package unnamed;

/**
 * Example: "02087654321" starts with "02" and gives 3; "03112345678" gives 4.
 */
public final class NumberParser {

    /**
     * The length of a landline's area code with its leading 0: 3 for 010 and 02x, else 4.
     */
    public static int getAreaCodeLength(String number) {
        return number.startsWith("010") || number.startsWith("02") ? 3 : 4;
    }
}
