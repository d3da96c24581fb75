/*
 * Lists the coin packs sold by in-app purchase, each with a store product id, a display title and
 * the number of coins it grants. The companion gathers all product ids and builds playKey by
 * joining two strings decoded from Base64.
 */
package vc.rux.guessplace.ui

import android.util.Base64

enum class IAP(val id: String, val title: String, val coins: Int) {
    C100("coins_100", "Get 100 coins", 100),
    C200("coins_200", "Get 200 coins", 200),
    C1000("coins_1000", "Get 1000 coins", 1000);

    companion object {
        /**
         * Built once from values() in declaration order, giving coins_100, coins_200, coins_1000.
         */
        val allIds: List<String> = values().map { it.id }
        /**
         * Each getter decodes again on every read, with flag 0 (Base64.DEFAULT), and turns the
         * bytes into text with the platform default charset.
         */
        val keyb64_1: String
            get() = String(Base64.decode("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFobnlSdGFkMTY2YUtrZjVPdlJaZVRneDkwcmdKMmNRdG8zZ1doZmplN2trOVJRdkYxZDZEZnVlTlNGa1JwYW1ZUTFS", 0))
        val keyb64_2: String
            get() = String(Base64.decode("dkk2L1czaVB4QmVMUjNzaWNlbG5ONjZsUmZaR3NLVXExREx0b2RmTUdEWWdNcFZMcExlOEp3MGE4TjZtQ3RJMmtzem1Rbm1xUW0vMEZjd2ZDRUM3bDNra083QzVpV01UbnJ6clFaK0MxbGlMUnNXOTR3TmdCQU9HNEFNUjluZGkyUDdRdmhPMDRwVlBoL1dvcjN4RnZZbjZPbmt0VHNVMGNHYnFwWCs0OW9XSzNzdnRzbUdjamNVUi9ubEZ1MWsxVThJSnNTYTM5WWFSZnRkeWNNTjJuQ0FZNEcrMnMwMHM5YTdrL1IzbTRja1g1czlMVHNsWEVWcnNodlRSS0Q3b1Q3SWh5TUtBMmhFb1pIcUVjaXdJREFRQUI=", 0))
        val playKey: String
            get() = keyb64_1 + keyb64_2
    }
}
