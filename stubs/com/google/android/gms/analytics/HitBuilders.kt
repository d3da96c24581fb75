// Stand-in for the Google Analytics hit builders: each hit is a plain map of what it was given.
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

object HitBuilders {

    open class HitBuilder<T : HitBuilder<T>>(type: String) {
        /**
         * Keys are plain names such as type, category and action, unlike the real builders, which
         * use hit parameters such as &t, &ec and &ea.
         */
        private val fields = mutableMapOf("type" to type)

        @Suppress("UNCHECKED_CAST")
        operator fun set(name: String, value: String?): T = apply { if (value != null) fields[name] = value } as T

        fun build(): Map<String, String> = fields.toMap()
    }

    class EventBuilder() : HitBuilder<EventBuilder>("event") {
        constructor(category: String, action: String) : this() {
            setCategory(category).setAction(action)
        }

        fun setCategory(category: String) = set("category", category)

        fun setAction(action: String) = set("action", action)

        fun setLabel(label: String) = set("label", label)

        fun setValue(value: Long) = set("value", value.toString())

        fun addProduct(product: Product) = apply { product.fields.forEach { (k, v) -> set("product.$k", v) } }

        fun setProductAction(action: ProductAction) = apply { action.fields.forEach { (k, v) -> set("productAction.$k", v) } }
    }

    class ExceptionBuilder : HitBuilder<ExceptionBuilder>("exception") {
        fun setDescription(description: String) = set("description", description)
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")
}
