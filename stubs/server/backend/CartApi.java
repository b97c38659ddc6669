/*
 * Part of the backend stand-in: cart, addresses, orders and payment.
 */
package backend;

class CartApi {

    static void register(BackendServer server) {
    }
}
