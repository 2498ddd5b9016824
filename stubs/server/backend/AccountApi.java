package backend;

/**
 * The endpoints of the app's account part.
 */
class AccountApi {

    static void register(Backend backend) {
    }
}
