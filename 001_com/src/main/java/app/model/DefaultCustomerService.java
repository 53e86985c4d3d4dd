package app.model;

public final class DefaultCustomerService {
    /**
     * The separators are en dash characters, not ASCII hyphens.
     */
    public static final CustomerService defaultService = new CustomerService("555–010–0199");
    public static final CustomerService getDefaultService() {
        return defaultService;
    }
}
