/*
 * Part of the backend stand-in: wallets, bank card, recharge, withdrawal, transfer, records and scan orders.
 */
package backend;

class WalletApi {

    static void register(BackendServer server) {
    }
}
