/*
 * Part of the backend stand-in: Taobao goods, categories and share codes.
 */
package backend;

class TaobaoApi {

    static void register(BackendServer server) {
    }
}
