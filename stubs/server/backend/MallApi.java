package backend;

/**
 * The endpoints of the app's mall part.
 */
class MallApi {

    static void register(Backend backend) {
    }
}
