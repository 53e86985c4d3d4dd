package app.playservices.error;

public final class PlayServicesUnavailableException extends RuntimeException {
    /**
     * The message is constant, and no constructor takes a message or cause.
     */
    @Override
    public String getMessage() {
        return "Google Play services is not available";
    }
}
