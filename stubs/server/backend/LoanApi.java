package backend;

/**
 * The endpoints of the app's loan part.
 */
class LoanApi {

    static void register(Backend backend) {
    }
}
