/*
 * Part of the backend stand-in: personal screens: messages, poster, team, vouchers, customer service, shop application.
 */
package backend;

class PersonalApi {

    static void register(BackendServer server) {
    }
}
