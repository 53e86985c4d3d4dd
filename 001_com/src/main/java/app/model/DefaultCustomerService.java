package app.model;

public final class DefaultCustomerService {
    public static final ClearCustomerService defaultService = new ClearCustomerService("555-010-0199");
    public static final ClearCustomerService getDefaultService() {
        return defaultService;
    }
}
