package unnamed;

/**
 * Creates one AccountProvider on the first call and gives the same one afterwards.
 */
public final class ProviderHolder {

    private static AccountProvider provider = null;

    public static AccountProvider getProvider() {
        if (provider == null) {
            provider = new AccountProvider();
        }
        return provider;
    }
}
