/*
 * Part of the backend stand-in: home page, goods, stores and mutual help.
 */
package backend;

class HomeApi {

    static void register(BackendServer server) {
    }
}
