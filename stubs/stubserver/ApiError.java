package stubserver;

/**
 * An error answer of the replacement server: a code and a readable (Chinese) message.
 */
public class ApiError extends Exception {
    private final String mCode;

    public ApiError(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
