/*
 * Gson reads each call-to-action JSON string, such as "book_now", as one constant and writes that
 * same string back when serializing.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField

enum class CallToAction {

    @JsonField("get_started") CTA_GET_STARTED,

    @JsonField("learn_more") CTA_LEARN_MORE,

    @JsonField("try_now") CTA_TRY_NOW,

    @JsonField("book_now") CTA_BOOK_NOW,

    @JsonField("order_now") CTA_ORDER_NOW,

    @JsonField("buy_now") CTA_BUY_NOW,

    @JsonField("visit_now") CTA_VISIT_NOW,

    @JsonField("more_tips") CTA_MORE_TIPS
}
