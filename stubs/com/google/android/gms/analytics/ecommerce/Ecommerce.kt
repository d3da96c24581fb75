// Stand-in for the Google Analytics e-commerce fields: each keeps what it was given.
package com.google.android.gms.analytics.ecommerce

class Product {
    val fields = mutableMapOf<String, String>()

    fun setId(id: String) = apply { fields["id"] = id }

    fun setName(name: String?) = apply { if (name != null) fields["name"] = name }

    fun setCategory(category: String) = apply { fields["category"] = category }

    fun setPrice(price: Double) = apply { fields["price"] = price.toString() }
}

class ProductAction(action: String) {
    val fields = mutableMapOf("action" to action)

    fun setTransactionId(id: String?) = apply { if (id != null) fields["transactionId"] = id }
}
