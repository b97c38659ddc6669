/*
 * Part of the backend stand-in: bargains.
 */
package backend;

class BargainApi {

    static void register(BackendServer server) {
    }
}
