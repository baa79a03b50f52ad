package signin;

/**
 * Stand-in for the app's sign-in service (not rebuilt): the buyer is always signed in.
 */
public class SignIn {
    public static boolean isSignedIn() {
        return true;
    }
}
