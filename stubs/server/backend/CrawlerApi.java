package backend;

/**
 * The endpoints of the app's crawler part.
 */
class CrawlerApi {

    static void register(Backend backend) {
    }
}
